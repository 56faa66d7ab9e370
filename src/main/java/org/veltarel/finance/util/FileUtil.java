package org.veltarel.finance.util;

import java.io.File;

/**
 * Checks and creates directories by path.
 */
public class FileUtil {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Creates the directory with any missing parents; true when it exists afterwards.
     */
    public static boolean mkdirs(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.mkdirs() || dir.isDirectory();
    }
}
