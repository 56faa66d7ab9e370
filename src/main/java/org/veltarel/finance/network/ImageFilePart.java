/*
 * Supplies the bytes of one image file for an upload part. Files under 512 KiB are sent exactly as
 * read. Larger ones are decoded with downsampling near the screen width in RGB_565 and
 * recompressed by ImageUtils2.compressToLimit. The file name is the last path segment.
 */
package org.veltarel.finance.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.veltarel.device.info.DeviceGlobals;

import org.ellalix.utils.FileUtils2;
import org.veltarel.finance.util.ImageUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 图片 part
 */
public class ImageFilePart extends UploadFile {
    public ImageFilePart(String filepath) {
        super(filepath);
    }

    @Override
    public byte[] getData() {

        byte[] bytes = null;

        // The threshold is 512 × 1024 = 524288 bytes.
        if (ImageUtils2.getFileSize(filePath) < 512 * 1024) {
            bytes = FileUtils2.readBytes(filePath);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // A bounds-only decode fills outWidth without allocating pixels, so the sample size
            // can be chosen first.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);

            // Samples by at least 2. For a 3000 px wide image on a 1080 px screen, ratio =
            // 3000/1080 + 1 = 3, so the size becomes 3. A 1500 px image gives 2.
            int sampleSize = 2;
            int ratio;
            int screenWidth = DeviceGlobals.screenWidth;

            if (options.outWidth > screenWidth) {
                ratio = options.outWidth / screenWidth + 1;
                sampleSize = ratio > sampleSize ? ratio : sampleSize;

            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;

            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            // The decoded bitmap is compressed with 512 passed as the limit.
            ByteArrayOutputStream baos = ImageUtils2.compressToLimit(bitmap, 512);

            bytes = baos.toByteArray();
        }
        return bytes;
    }

    @Override
    public String getFileName() {
        return (new File(filePath)).getName();
    }

    @Override
    public String getFieldName() {
        return fieldName;
    }

    @Override
    public String getContentType() {
        return "image/*; charset=\" + \"utf-8\"";
    }
}
