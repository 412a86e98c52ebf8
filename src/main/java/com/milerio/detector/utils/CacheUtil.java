/*
 * Measures and empties the app's internal and external cache folders. getFolderSize and
 * deleteContents both walk a folder tree recursively, and a null or missing folder counts as zero
 * bytes and is skipped when clearing.
 */
package com.milerio.detector.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存: the app's cache folder and its external cache folder, where there is one.
 */
public class CacheUtil {

    public static long getTotalCacheSizeLong(Context context) throws Exception {
        // getExternalCacheDir can return null when there is no external storage; getFolderSize
        // counts that as 0.
        return getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * Formats a size in bytes with its unit, B, KB, MB or GB, with two decimals.
     */
    public static String getFormatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        BigDecimal value = new BigDecimal(size);
        int unit = 0;
        // The loop stops at GB, so 3 TB prints as "3072.00GB". Dividing by 1024, a power of two,
        // always gives an exact decimal, so divide without a scale cannot throw.
        while (unit < units.length - 1 && value.compareTo(BigDecimal.valueOf(1024)) >= 0) {
            value = value.divide(BigDecimal.valueOf(1024));
            unit++;
        }
        // 1536 bytes divides once to 1.5 and prints "1.50KB"; HALF_UP turns 1.005 into "1.01".
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Each child is emptied before it is deleted, because File.delete fails on a non-empty
            // folder; dir itself is kept.
            deleteContents(child);
            child.delete();
        }
    }
}
