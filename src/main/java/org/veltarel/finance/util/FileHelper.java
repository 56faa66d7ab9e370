package org.veltarel.finance.util;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Checks files before they are read.
 */
public class FileHelper {

    public static final FileHelper instance = new FileHelper();

    private FileHelper() {
    }

    /**
     * Throws when file is missing, not a file, or can't be read.
     */
    public void check(File file) throws FileNotFoundException {
        if (file == null || !file.isFile() || !file.canRead()) {
            throw new FileNotFoundException(file == null ? "null" : file.getPath());
        }
    }
}
