package org.ellalix.img;

import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Checks made before compressing a picture: whether it is a JPEG (the only kind carrying an EXIF
 * rotation), how far its EXIF data says to rotate it, and whether the file is big enough to be
 * worth compressing.
 */
public enum ExifOrientation {
    SINGLE;

    /**
     * True for JPEG data (it starts with FF D8), whose EXIF orientation has to be applied.
     * The stream is closed.
     */
    public boolean needsRotation(InputStream input) {
        try {
            int first = input.read();
            int second = input.read();
            return first == 0xFF && second == 0xD8;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(input);
        }
    }

    /**
     * Degrees to rotate by clockwise, from the EXIF orientation tag; 0 when there is none.
     * The stream is closed.
     */
    public int getRotationDegrees(InputStream input) {
        try {
            ExifInterface exif = new ExifInterface(input);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        } finally {
            close(input);
        }
    }

    /**
     * True when the file at path exists and is larger than leastSizeKb kilobytes; with 0 or less,
     * always true.
     */
    public static boolean needCompress(int leastSizeKb, String path) {
        if (leastSizeKb > 0) {
            File source = new File(path);
            return source.exists() && source.length() > ((long) leastSizeKb << 10);
        }
        return true;
    }

    public static boolean needsCompression(int leastSizeKb, File file) {
        return needCompress(leastSizeKb, file.getAbsolutePath());
    }

    public static boolean needsRotation(int leastSizeKb, String path) {
        return needCompress(leastSizeKb, path);
    }

    private static void close(InputStream input) {
        try {
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
