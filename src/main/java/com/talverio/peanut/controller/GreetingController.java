/*
 * Loads a CSV file into an in-memory map once, when the class is initialised, and serves lookups
 * from it over HTTP. Each record runs from its first comma-split field, the key, to a final 0 or 1
 * flag. Lines are buffered until one ends the record. Each request to the greeting endpoint only
 * reads the shared map.
 */
package com.talverio.peanut.controller;

import com.talverio.peanut.entity.Information;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class GreetingController {

    private static final Map<String, Information> database = new HashMap<>();

    static {
        // The csv.file system property, if set, replaces the default path.
        String csvFile = System.getProperty("csv.file", "/home/ra_data_classifier.csv");
        BufferedReader br = null;
        String line = "";

        try {

            br = new BufferedReader(new FileReader(csvFile));
            // skip the header row
            br.readLine();
            // a record may span several lines; it ends with a line ending in ",1" or ",0"
            StringBuffer itemLines = new StringBuffer();
            while ((line = br.readLine()) != null) {
                if (!isEndOfAnItem(line))
                    itemLines.append(line);
                else {
                    // Buffered continuation lines are joined with no separator, so line breaks
                    // inside a record are dropped.
                    line = itemLines + line;
                    String hid = line.substring(0, line.indexOf(","));
                    boolean has_space = line.substring(line.lastIndexOf(",")).trim().equals(",1");
                    // For "a7,hi, there,1" this gives hid "a7", content "hi, there", flag true.
                    // With a single comma, Math.min picks the last comma, so content is empty.
                    String content = line.substring(Math.min(line.indexOf(",") + 1, line.lastIndexOf(",")), line.lastIndexOf(","));
                    System.out.println(line);
                    itemLines = new StringBuffer();
                    // A repeated hid replaces the earlier record.
                    database.put(hid, new Information(hid, content, has_space));
                }
            }

        } catch (FileNotFoundException e) {
            // Thrown from the static initialiser, this makes the class fail to load.
            throw new UncheckedIOException(e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @RequestMapping("/greeting")
    public Information greeting(@RequestParam(value = "hid") String hid) {
        Information result = database.get(hid);

        // An unknown hid yields a placeholder record rather than null.
        return result == null ? new Information("hid not exist", "hid not exist", false) : result;
    }

    private static boolean isEndOfAnItem(String line) {
        return (line.trim().endsWith(",1") || line.trim().endsWith(",0"));
    }
}
