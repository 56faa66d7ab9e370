/*
 * Builds QR code bitmaps with ZXing and downloads images over HTTP, scaling wide images down
 * toward the screen width. createQrCode turns the encoder's BitMatrix into an array of black and
 * white pixels. downloadBitmap reads the whole response into memory, decodes it once for its size,
 * then decodes it again with a sample size. Both methods catch exceptions and return null instead
 * of throwing.
 */
package org.veltarel.finance.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.veltarel.device.info.DeviceGlobals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

/**
 * 生成二维码的工具类
 */
public class QrCodeUtil {

    /**
     * 生成二维码
     */
    public static Bitmap createQrCode(String memberCode, int QR_WIDTH, int QR_HEIGHT) {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        //设置字符编码
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        //二维码与边沿保持1个二维码位的大小
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            //参数顺序分别为：编码内容，编码类型，生成图片宽度，生成图片高度，设置参数
            BitMatrix bitMatrix = new QRCodeWriter().encode(memberCode, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            // Pixels are stored row by row: point (x, y) sits at index y * QR_WIDTH + x, so in a
            // code 200 pixels wide, (5, 2) is index 405.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    //读取像素的bool
                    if (bitMatrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000;//黑色像素
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;//白色像素
                    }
                }
            }
            // RGB_565 has no alpha channel and uses 2 bytes per pixel, which is enough for pure
            // black and white.
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 下载图片
     */
    public static Bitmap downloadBitmap(String url) {
        HttpURLConnection urlConnection = null;
        try {
            URL realUrl = new URL(url);
            urlConnection = (HttpURLConnection) realUrl.openConnection();
            // Connect and read timeouts use the same value.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestMethod("GET");
            // Any response code other than 200 skips decoding and returns null.
            if (urlConnection.getResponseCode() == 200) {
                InputStream inputStream = urlConnection.getInputStream();
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                // With inJustDecodeBounds set, the first decode fills in only outWidth and
                // outHeight and allocates no pixels.
                options.inJustDecodeBounds = true;
                //先读取图片
                byte[] bytes = readStreamBytes(inputStream);
                //再解析出图片尺寸
                BitmapFactory.decodeByteArray(bytes, 0,
                        bytes.length, options);
                //获取本地屏幕的宽度
                int screenWidth = DeviceGlobals.screenWidth;
                // Example: a 2500-pixel-wide image on a 1080-pixel-wide screen gives 2500 / 1080 =
                // 2, plus 1, so a sample size of 3; an image no wider than the screen keeps 1.
                int be = 1;
                if (options.outWidth > screenWidth) {
                    be = options.outWidth / screenWidth;
                    be += 1;
                }
                //再解析一次图片
                options.inJustDecodeBounds = false;
                options.inSampleSize = be;
                //重新读取图片，注意此时已经把 options.inJustDecodeBounds 设回 false 了
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is disconnected on every path, including the null returns.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    //通过io字节流读取图片资源
    private static byte[] readStreamBytes(InputStream inputStream) throws IOException {
        // Reads in 1 KB chunks until the end of the stream, then closes the input stream, so the
        // caller must not reuse it.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buff)) != -1) {
            outStream.write(buff, 0, len);
        }
        inputStream.close();
        outStream.close();
        return outStream.toByteArray();
    }
}
