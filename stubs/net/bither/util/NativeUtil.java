// Stand-in for bither's NativeUtil (a JNI JPEG compressor): compresses a bitmap to a JPEG file with Bitmap.compress.
package net.bither.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class NativeUtil {

    /** Writes the bitmap as a JPEG of at most maxSizeKb kilobytes, lowering the quality until it fits. */
    public static void compressImage(Bitmap bitmap, int maxSizeKb, String filePath) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxSizeKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        write(out.toByteArray(), filePath);
    }

    /** Writes the bitmap as a JPEG of the given quality (0-100). */
    public static void compressBitmap(Bitmap bitmap, int quality, String filePath, boolean optimize) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        write(out.toByteArray(), filePath);
    }

    private static void write(byte[] data, String filePath) {
        FileOutputStream file = null;
        try {
            file = new FileOutputStream(filePath);
            file.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
