/*
 * Stand-in for the COM bridge's log: logImmediately starts the log file.
 */
package com.linar.jintegra;

import java.io.FileWriter;
import java.io.IOException;

public class Log {
    public static void logImmediately(int level, String file) throws IOException {
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write("log started at level " + level + System.lineSeparator());
        }
    }
}
