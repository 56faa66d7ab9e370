/*
 * Static camera helpers. They convert dp to px, save a bitmap as a timestamped JPEG in an
 * image_cache folder on external storage, and snap a sensor angle to the nearest right angle with
 * hysteresis. They also map degrees to an ActivityInfo orientation, show a toast that skips null
 * or empty input, and check for a Samsung device, which saveBitmap uses to turn back-camera shots
 * 180 degrees.
 */
package com.welnolin.camera.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.OrientationEventListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.ellalix.utils.AppUtils;

public class ImageUtils2 {

	/**
	 * 将dp转为px
	 * 
	 * @return int px
	 */
	public static int dpToPx(Context context, float dp) {
		if (context == null) {
			return 0;
		}
		// densityDpi / 160 is the scale factor: 10dp at 480dpi gives 10 × 3 = 30px, and the cast
		// truncates any fraction. A null context returns 0.
		return (int) (dp * (context.getResources().getDisplayMetrics().densityDpi / 160F));
	}

	/**
	 * 保存图片至本地
	 * 
	 * @param isBackCamera
	 *            是否是后置摄像头
	 */
	public static String saveBitmap(Bitmap bitmap, boolean isBackCamera) {
		String rootPath = Environment.getExternalStorageDirectory().getPath() + "/welnolin";
		String cachePath = rootPath + "/image_cache";
		String prefix = "koudai_social_camera_";
		String suffix;
		String fileName;
		String path;
		FileOutputStream fos = null;
		File cacheDir;
		File cacheFile;

		// The millisecond timestamp makes names such as koudai_social_camera_<millis>.jpg.
		suffix = System.currentTimeMillis() + "";
		fileName = prefix + suffix + ".jpg";
		cacheDir = new File(cachePath);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		path = cachePath + "/" + fileName;
		cacheFile = new File(path);
		try {
			fos = new FileOutputStream(cacheFile);
			// For back-camera shots on a Samsung device, the bitmap is replaced by a copy rotated
			// 180 degrees before compressing.
			if (ImageUtils2.isSamsung() && isBackCamera) {
				Matrix matrix = new Matrix();
				matrix.setRotate(180F);
				bitmap = Bitmap
						.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
								false);
			}
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// On an I/O error the exception is printed and the path is still returned.
		return path;
	}

	/**
	 * 角度
	 */
	public static int snapRotation(int orientation, int lastOrientation) {
		// The previous snapped angle is kept unless the new reading is at least 50 degrees away
		// around the circle. With last 0, a reading of 40 or 350 keeps 0, since 350 is only 10
		// away. A reading of 60 changes it: (60 + 45) / 90 × 90 = 90.
		boolean changeOrientation = false;
		if (lastOrientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
			changeOrientation = true;
		} else {
			int diff = Math.abs(orientation - lastOrientation);
			if (Math.min(diff, 360 - diff) >= 50) {
				changeOrientation = true;
			}
		}
		if (changeOrientation) {
			orientation = (orientation + 45) / 90 * 90;
			// The modulo turns a reading rounded up to 360 back into 0; for example, 320 gives 365
			// / 90 × 90 = 360, then 0.
			orientation %= 360;
		} else {
			orientation = lastOrientation;
		}
		return orientation;
	}

	/**
	 * 显示吐司
	 * 
	 * @return void
	 */
	public static void showToast(Context context, String msg) {
		if (context == null) {
			return;
		}
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		AppUtils.showShortToast(context, msg);
	}

	/**
	 * 是否为三星手机
	 */
	public static boolean isSamsung() {
		// The manufacturer is lowercased first, so any casing of samsung matches.
		String mode = Build.MANUFACTURER.toLowerCase();
		return mode.contains("samsung");
	}

	/**
	 * 根据角度返回屏幕方向
	 */
	public static int degreesToOrientation(int degrees) {
		int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

		// 0 to 45 and above 315 stay portrait. 100 gives REVERSE_LANDSCAPE, 180 gives
		// REVERSE_PORTRAIT and 270 gives LANDSCAPE. Negative degrees pass the outer test but match
		// no branch, so they stay portrait too.
		if ((degrees < 0 || degrees > 45) && degrees <= 315) {
			if (degrees > 45 && degrees <= 135) {
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
			} else if (degrees > 135 && degrees <= 225) {
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			} else if (degrees > 225 && degrees <= 315) {
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			}
		}

		return orientation;
	}
}
