// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): file size formatting.
package com.qiyukf.basesdk.util.file;

import java.util.Locale;

public class FileUtils {
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
