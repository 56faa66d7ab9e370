/*
 * Static helpers for form screens: reading an image file as upload bytes, formatting prices and
 * eight-character dates, matching a name against a character pattern, and focusing an EditText
 * before raising the soft keyboard. The methods share no state.
 */
package org.veltarel.finance.boc.accumulationgold.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ellalix.utils.FileUtils2;
import org.veltarel.finance.util.ImageUtils2;
import com.veltarel.device.info.DeviceGlobals;


public class FormUtils {

  /**
   * Files under 100 KB are returned as their raw bytes. Larger files are measured, decoded with
   * subsampling to roughly screen width, and the bitmap is handed to ImageUtils2.compressToLimit
   * with limit 100.
   */
  public static byte[] loadCompressedImage(String path) {
    Bitmap bitmap = null;

    // 小于100K不压缩
    if (ImageUtils2.getFileSize(path) < 1024 * 100) {
      return FileUtils2.readBytes(path);
    }

    // 缩放到适应屏幕宽度
    BitmapFactory.Options opt = new BitmapFactory.Options();
    // RGB_565 uses two bytes per pixel and has no alpha channel, which halves the decoded bitmap's
    // memory compared with ARGB_8888.
    opt.inPreferredConfig = Bitmap.Config.RGB_565;
    // A bounds-only decode fills outWidth without allocating pixels, so the sample size can be
    // chosen before the real decode.
    opt.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, opt);

    int scale = 2;
    int screen_width = DeviceGlobals.screenWidth;

    if (opt.outWidth > screen_width) {
      // Example: a 3000 px wide image on a 1080 px screen gives 3000/1080+1 = 3, and the decoder
      // rounds inSampleSize down to a power of two, so 2 is used. Images no wider than the screen
      // keep the default of 2.
      scale = opt.outWidth / screen_width + 1;
    }

    opt.inJustDecodeBounds = false;
    opt.inSampleSize = scale;

    bitmap = BitmapFactory.decodeFile(path, opt);
    return ImageUtils2.compressToLimit(bitmap, 100).toByteArray();

  }

  // 格式化输入输出
  public static String formatPrice(double price) {
    // Uses the default locale, so the decimal separator can differ by locale; 3.456 gives "3.46".
    return String.format("%.2f", price);
  }

  public static String formatDateDots(String rawStr) {

    // 8位日期插入分隔点
    if (rawStr.length() == 8 ) {

      StringBuffer stringBuffer = new StringBuffer(rawStr);
      stringBuffer.insert(4, ".");
      stringBuffer.insert(7, ".");

      return stringBuffer.toString();
    }

    return rawStr;
  }

  /**
   * 判断是否为中文姓名
   */
  public static boolean isChineseName(String realName) {
    String regex = "^([\u4e00-\u9fa5]{1})([\u4e00-\u9fa5\u00b7]{0,38})([\u4e00-\u9fa5]{1})$";
    Pattern p = Pattern.compile(regex);
    Matcher m = p.matcher(realName);
    return m.matches();
  }

  public static void focusAndShowKeyboard(final EditText editText) {

    editText.setFocusable(true);
    editText.setFocusableInTouchMode(true);
    editText.requestFocus();
    editText.requestFocusFromTouch();

    // The task runs once, 300 ms later, on the Timer's own thread, and cancel() then ends that
    // thread.
    final Timer timer = new Timer();
    timer.schedule(new TimerTask() {

      @Override
      public void run() {
        InputMethodManager mgr = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(editText, 0);
        timer.cancel();
      }

    }, 300);

  }
}
