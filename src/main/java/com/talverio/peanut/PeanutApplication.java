/*
 * Boots the Spring application, letting Spring Boot auto-configure and scan this package for
 * components.
 */
package com.talverio.peanut;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class PeanutApplication {

    public static void main(String[] args) {
        SpringApplication.run(PeanutApplication.class, args);
    }

}
