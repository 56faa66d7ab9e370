package org.veltarel.finance.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;

/**
 * 图片工具：保存、压缩、解码、合成
 */
public class ImageUtils2 {

    /**
     * Writes the bitmap as JPEG (quality 100) into file, creating dir first. Returns false when
     * the bitmap is missing or the write fails.
     */
    public static boolean saveJpegToFile(Context context, File dir, File file, Bitmap bitmap) {
        return writeBitmap(dir, file, bitmap, Bitmap.CompressFormat.JPEG, 100);
    }

    public static boolean save(Context context, File dir, File file, Bitmap bitmap) {
        return saveJpegToFile(context, dir, file, bitmap);
    }

    public static boolean saveImage(Context context, File dir, File file, Bitmap bitmap) {
        return saveJpegToFile(context, dir, file, bitmap);
    }

    public static boolean saveJpegToDirectory(Bitmap bitmap, String dir, String filename) {
        File folder = new File(dir);
        return writeBitmap(folder, new File(folder, filename), bitmap, Bitmap.CompressFormat.JPEG, 100);
    }

    /**
     * Saves into dir as name + ".jpg". With notify set the file is announced to the media
     * scanner and a toast tells the user where it went.
     */
    public static File saveJpg(Context context, String dir, String name, Bitmap bitmap, boolean notify) {
        return saveToDir(context, dir, name + ".jpg", bitmap, Bitmap.CompressFormat.JPEG, notify);
    }

    /**
     * Saves into dir as name + ".png"; notify works as in saveJpg.
     */
    public static File savePng(Context context, String dir, String name, Bitmap bitmap, boolean notify) {
        return saveToDir(context, dir, name + ".png", bitmap, Bitmap.CompressFormat.PNG, notify);
    }

    /**
     * Saves the bitmap as name + ".jpg" in the app cache dir and returns the file, or null.
     */
    public static File saveBitmapToCache(Context context, Bitmap bitmap, String name) {
        File dir = context.getCacheDir();
        File file = new File(dir, name + ".jpg");
        return writeBitmap(dir, file, bitmap, Bitmap.CompressFormat.JPEG, 100) ? file : null;
    }

    public static File saveBitmap(Context context, Bitmap bitmap, String name) {
        return saveBitmapToCache(context, bitmap, name);
    }

    /**
     * Saves the bitmap as name + ".jpg" in the external cache dir (the cache dir when there is
     * none) and returns the file, or null.
     */
    public static File saveBitmapToExternalCache(Context context, Bitmap bitmap, String name) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File file = new File(dir, name + ".jpg");
        return writeBitmap(dir, file, bitmap, Bitmap.CompressFormat.JPEG, 100) ? file : null;
    }

    /**
     * Inserts the bitmap into the system gallery. Returns the new item's uri, or null.
     */
    public static Uri saveImageToGallery(Context context, Bitmap bitmap, String filename, String mimeType,
                                         Bitmap.CompressFormat format) {
        if (context == null || bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        OutputStream out = null;
        try {
            out = context.getContentResolver().openOutputStream(uri);
            if (out == null) {
                return null;
            }
            bitmap.compress(format, 100, out);
            out.flush();
            return uri;
        } catch (IOException e) {
            Logger.logWarning("saveImageToGallery failed: " + e.getMessage());
            return null;
        } finally {
            close(out);
        }
    }

    /**
     * JPEG bytes of the bitmap, lowering the quality in steps of 10 until they fit in limitKb
     * kilobytes or the quality reaches 10.
     */
    public static ByteArrayOutputStream compressToLimit(Bitmap bitmap, int limitKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > limitKb * 1024 && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return baos;
    }

    /**
     * Size in bytes of the file at path; 0 when it does not exist.
     */
    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        return getFileSize(new File(path));
    }

    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        return file.length();
    }

    /**
     * Whether the file at path is larger than limitKb kilobytes.
     */
    public static boolean needsCompress(int limitKb, String path) {
        return getFileSize(path) > limitKb * 1024L;
    }

    public static boolean shouldCompress(int limitKb, String path) {
        return needsCompress(limitKb, path);
    }

    /**
     * The largest power-of-two sample size that keeps the decoded image at least reqWidth by
     * reqHeight.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes the file so that its longer side is at most about maxSize pixels.
     */
    public static Bitmap decodeSampledFile(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, maxSize, maxSize);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes the stream so that its longer side is at most about maxSize pixels. The stream is
     * read once into memory and closed.
     */
    public static Bitmap decodeSampledStream(InputStream in, int maxSize) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            byte[] data = buffer.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = calculateInSampleSize(options, maxSize, maxSize);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException e) {
            Logger.logWarning("decodeSampledStream failed: " + e.getMessage());
            return null;
        } finally {
            close(in);
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The file path behind a content or file uri; null when it cannot be resolved.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            Logger.logWarning("getPathFromUri failed: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.getPath();
    }

    public static String getPathFromUri(Uri uri, Context context) {
        return getPathFromUri(context, uri);
    }

    public static String getPath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    /**
     * Draws overlay onto the bottom-right corner of base, inset by margin pixels. base must be
     * mutable; it is changed in place.
     */
    public static void overlayBitmap(Bitmap base, Bitmap overlay, int margin) {
        if (base == null || overlay == null || base.isRecycled() || overlay.isRecycled() || !base.isMutable()) {
            return;
        }
        Canvas canvas = new Canvas(base);
        canvas.drawBitmap(overlay, base.getWidth() - overlay.getWidth() - margin,
                base.getHeight() - overlay.getHeight() - margin, null);
    }

    /**
     * A copy of base with qr drawn on it, centred horizontally. qr is first scaled to
     * sizeRatio of base's width. A positive topRatio puts its top edge at that fraction of base's
     * height; otherwise its bottom edge sits botRatio of the height above the bottom.
     */
    public static Bitmap composeBitmaps(Bitmap base, Bitmap qr, float sizeRatio, float topRatio, float botRatio) {
        if (base == null || qr == null) {
            return null;
        }
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        int size = (int) (sizeRatio * base.getWidth());
        Bitmap scaled = size > 0 ? Bitmap.createScaledBitmap(qr, size, size, true) : qr;
        float left = (base.getWidth() - scaled.getWidth()) / 2f;
        float top = topRatio > 0 ? topRatio * base.getHeight()
                : base.getHeight() * (1 - botRatio) - scaled.getHeight();
        new Canvas(result).drawBitmap(scaled, left, top, null);
        return result;
    }

    private static File saveToDir(Context context, String dir, String fileName, Bitmap bitmap,
                                  Bitmap.CompressFormat format, boolean notify) {
        File folder = new File(dir);
        File file = new File(folder, fileName);
        if (!writeBitmap(folder, file, bitmap, format, 100)) {
            return null;
        }
        if (notify && context != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            AppUtils.showToast(context, "图片已保存至" + file.getAbsolutePath());
        }
        return file;
    }

    private static boolean writeBitmap(File dir, File file, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || bitmap.isRecycled() || file == null) {
            return false;
        }
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(format, quality, out);
            out.flush();
            return true;
        } catch (IOException e) {
            Logger.logWarning("save bitmap failed: " + e.getMessage());
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignore) {
            }
        }
    }
}
