// Replacement for the 7moor customer-service SDK's file helper (not served by any registry here):
// tells whether a file exists.
package com.m7.imkfsdk.utils;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    public static boolean isExists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }
}
