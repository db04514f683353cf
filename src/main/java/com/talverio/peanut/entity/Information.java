/*
 * Immutable value holder pairing an hid with its content text and a has_space flag, all fixed by
 * the constructor and exposed only through getters.
 */
package com.talverio.peanut.entity;

public class Information {

    private final String hid;
    private final String content;
    private final boolean has_space;

    public Information(String hid, String content, boolean has_space) {
        this.hid = hid;
        this.content = content;
        this.has_space = has_space;
    }

    public String getHid() {
        return hid;
    }

    public String getContent() {
        return content;
    }

    public boolean isHas_space() {
        return has_space;
    }
}
