package org.ellalix.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Whether external storage is there and how many bytes are free on it and on internal storage.
 */
public class StorageUtils {

    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasSdCard() {
        return hasExternalStorage();
    }

    public static boolean isSdCardAvailable() {
        return hasExternalStorage();
    }

    private static long availableBytes(File dir) {
        StatFs stat = new StatFs(dir.getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /**
     * Free bytes on external storage, 0 when it is not mounted.
     */
    public static long getAvailableExternalSize() {
        return hasExternalStorage() ? availableBytes(Environment.getExternalStorageDirectory()) : 0L;
    }

    public static long getExternalAvailableSize() {
        return getAvailableExternalSize();
    }

    public static long getAvailableSize() {
        return getAvailableExternalSize();
    }

    public static long getFreeSize() {
        return getAvailableExternalSize();
    }

    public static long getAvailableInternalSize() {
        return availableBytes(Environment.getDataDirectory());
    }

    public static long getInternalAvailableSize() {
        return getAvailableInternalSize();
    }
}
