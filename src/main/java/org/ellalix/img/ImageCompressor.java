/*
 * Downscales and re-encodes an image file on Android. The three-argument constructor reads only
 * the source's pixel dimensions. computeSampleSize turns those dimensions into a BitmapFactory
 * sample size, which every later decode uses; the no-argument constructor sets none of these
 * fields. compressToFile decodes the sampled bitmap and rotates it when ExifOrientation.SINGLE
 * reports that a rotation is needed. It then encodes the bitmap as PNG or JPEG at quality 60 into
 * memory and writes those bytes to the destination file.
 */
package org.ellalix.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {
    /**
     * Source dimensions in pixels, taken from the bounds decode; computeSampleSize rounds odd
     * values up to even in place.
     */
    private int width;
    private int height;
    private File outputFile;
    private boolean usePng;
    private File sourceFile;

    public ImageCompressor(){

    }

    public ImageCompressor(File sourceFile, File destinationFile, boolean usePng) throws IOException {
        this.outputFile = destinationFile;
        this.sourceFile = sourceFile;
        this.usePng = usePng;

        // first decode the bounds
        final BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels, so even a
        // very large image is measured cheaply and the decode's return value is not needed.
        boundsOptions.inJustDecodeBounds = true;
        boundsOptions.inSampleSize = 1;

        try (FileInputStream boundsStream = openStream(sourceFile)) {
            BitmapFactory.decodeStream(boundsStream, null, boundsOptions);
        }

        // remember the source sizes
        width = boundsOptions.outWidth;
        height = boundsOptions.outHeight;
    }

    private FileInputStream openStream(File sourceFile) throws FileNotFoundException {
        return new FileInputStream(sourceFile);
    }

    /**
     * Chooses the decode divisor from the side ratio and the long side; for example, 3000x2000 has
     * ratio 0.667 and long side 3000, which gives 2.
     */
    private int computeSampleSize() {
        // round odd sides up to the next even value
        width = width % 2 == 1 ? width + 1 : width;
        height = height % 2 == 1 ? height + 1 : height;

        // determine the longest side
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);

        // calculates the side ratio between the two sides
        float ratio = ((float) shortSide / longSide);

        // The ratio is at most 1 because the short side is divided by the long side; near-square
        // images step by long side, so 5000 gives 4.
        if (ratio <= 1.0 && ratio > 0.5625) {
            // the image is close to a square
            if (longSide < 1664) {
                // we are in the small area
                return 1;
            } else if (longSide < 4990) {
                return 2;
            } else if (longSide > 4990 && longSide < 10240) {
                return 4;
            } else {
                // A 12800-pixel long side gives 10 here.
                return longSide / 1280 == 0 ? 1 : longSide / 1280;
            }
        } else if (ratio <= 0.5625 && ratio > 0.5) { // between 9:16 and 1:2
            // 1920x1080 has ratio 0.5625 and lands here with 1920/1280 = 1; a long side under 1280
            // would give 0, so the fallback yields 1.
            return longSide / 1280 == 0 ? 1 : longSide / 1280;
        } else { // thinner rectangles
            // 1280.0/ratio equals 1280*longSide/shortSide, so this is ceil(shortSide/1280); for
            // example, 10000x3000 gives ceil(2.34) = 3.
            return (int) Math.ceil((longSide / (1280.0 / ratio)));
        }
    }

    private Bitmap rotate(Bitmap src, int rotate) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Writes the compressed image (see compressToFile).
     */
    public File compress() throws IOException {
        return compressToFile();
    }

    /**
     * Decodes the file scaled down (see decodeSampled).
     */
    public Bitmap decode(File sourceFile) {
        return decodeSampled(sourceFile);
    }

    public Bitmap decodeBitmap(File sourceFile) {
        return decodeSampled(sourceFile);
    }

    /**
     * Decodes the given file with a sample size from the dimensions read in the constructor, not
     * from this file's own. It returns null after printing the stack trace when opening or reading
     * fails.
     */
    public Bitmap decodeSampled(File sourceFile){
        Bitmap bitmap;
        // set up the bitmap factory
        final BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
        factoryOptions.inSampleSize = computeSampleSize();

        // finally decode the resource
        try (FileInputStream inputStream = new FileInputStream(sourceFile)) {
            bitmap = BitmapFactory.decodeStream(inputStream, null, factoryOptions);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * Throws IOException when any stream fails; the sampled bitmap is encoded fully into memory
     * before the destination file is opened.
     */
    public File compressToFile() throws IOException {
        Bitmap bitmap;
        // set up the bitmap factory
        final BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
        factoryOptions.inSampleSize = computeSampleSize();

        // finally decode the resource
        try (FileInputStream decodeStream = openStream(sourceFile)) {
            bitmap = BitmapFactory.decodeStream(decodeStream, null, factoryOptions);
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        boolean needsRotation;
        // Each EXIF query opens a fresh stream because a FileInputStream cannot be rewound after
        // it has been read.
        try (FileInputStream exifStream = openStream(sourceFile)) {
            needsRotation = ExifOrientation.SINGLE.needsRotation(exifStream);
        }
        if (needsRotation) {
            try (FileInputStream exifStream = openStream(sourceFile)) {
                bitmap = rotate(bitmap, ExifOrientation.SINGLE.getRotationDegrees(exifStream));
            }
        }
        bitmap.compress(usePng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);

        // The encoded bytes are already in the buffer, so the bitmap's pixel memory is released
        // before the file write.
        bitmap.recycle();

        // The finally block closes the output stream even when the write throws.
        FileOutputStream outputStream = new FileOutputStream(outputFile);
        try {
            outputStream.write(byteArrayOutputStream.toByteArray());
            outputStream.flush();
        } finally {
            outputStream.close();
        }
        byteArrayOutputStream.close();
        return outputFile;
    }

}
