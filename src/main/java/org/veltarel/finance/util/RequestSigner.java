/*
 * Provides static helpers for the app's screens: checking and launching installed packages,
 * converting between dp and px, building date and relative-time labels, parsing number text and
 * formatting it with DecimalFormat, reading Intent extras with fallbacks, stacking two images into
 * one file, and fetching request header maps from RequestHeaderManager. The class keeps no fields
 * of its own; shared state is read from GloableData.requestHeaderMap, SettingData and Preferences.
 * Most methods below the core ones are one-line aliases that forward to a core method. Number text
 * usually travels through parseDoubleSafe into formatDouble or one of its rounding variants.
 */
package org.veltarel.finance.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.UrlUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.network.LegacyHttpClient;
import org.veltarel.finance.view.dialog.PraiseDialog;

public class RequestSigner {
    public static void showToast(Context context,String text){
        AppUtils.showShortToast(context,text);
    }
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            // Flag 0 requests no extra package details, because only whether the lookup throws
            // NameNotFoundException matters here.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean launchApp(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        PackageInfo pkginfo;
        try {
            pkginfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        // Builds the same MAIN/LAUNCHER query the home screen uses, restricted to this package, so
        // only its launcher activities are returned.
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pkginfo.packageName);

        List<ResolveInfo> apps = context.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        // If the package has several launcher activities, the first one returned by
        // queryIntentActivities is started. A package with none returns false even though it is
        // installed.
        ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
        if (ri != null) {
            String packageName2 = ri.activityInfo.packageName;
            String className = ri.activityInfo.name;

            Intent intent2 = new Intent(Intent.ACTION_MAIN);
            intent2.addCategory(Intent.CATEGORY_LAUNCHER);

            // The new intent names the resolved component explicitly, so starting it does not go
            // through intent resolution again.
            ComponentName cn = new ComponentName(packageName2, className);
            intent2.setComponent(cn);
            context.startActivity(intent2);
            return true;
        }
        return false;
    }

    public static void vibrate2(Context context, long milliseconds) {
        if (context == null) {
            return;
        }
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    public static int px2dp(Context context,float pxValue) {
        final float scale = context.getResources()
                .getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative values half up. At density 3.0, 47 px
        // gives 15.67 + 0.5, which becomes 16, while 46 px gives 15.83, which becomes 15. Unlike
        // dp2px, there is no null check here, so the context must be non-null.
        return (int) (pxValue / scale + 0.5f);
    }

    public static String formatDate(Date date, String pattern) {
        // Each call builds a new SimpleDateFormat in the default locale and time zone. A pattern
        // with letters SimpleDateFormat does not accept throws IllegalArgumentException.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(date);
    }

    public static String formatNow(String pattern) {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(date);
    }

    public static String stripHtmlTags(String html) {
        String htmlStr = html;
        // Removes every tag unless "tr" follows the '<' directly. "<p>a<br>b</p><tr>" becomes
        // "ab<tr>". A closing "</tr>" is removed because '/' follows the '<'. Tags such as
        // "<track>" are kept because they also begin with "tr".
        htmlStr = htmlStr.replaceAll("<(?!tr)[^>]+>", "");
        return htmlStr;
    }

    public static String formatTimestamp(long stamp, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(new Date(stamp));
    }

    public static String formatTimeString(String pattern, String timeString) {
        // The text is read as a millisecond timestamp through NumberUtils.toLong before it is
        // formatted.
        long stamp = NumberUtils.toLong(timeString);
        return formatTimestamp(stamp, pattern);
    }

    public static Date parseDate(String pattern, String dateString) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        // The Date is created before parsing, so text that throws ParseException returns the
        // current time, not null.
        Date date = new Date();
        try {
            date = formatter.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static int dp2px(Context context, float dpValue) {
        if (context == null)
            return 0;
        // Scales by densityDpi / 160 and truncates the result: 10 dp at 480 dpi gives 30 px, and
        // 1.5 dp at 420 dpi gives 3.9375, which becomes 3. A null context returns 0.
        return (int) (dpValue * ((float) context.getResources()
                .getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    public static boolean hasLaunchIntent(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName))
            return false;
        PackageManager packageManager = context.getPackageManager();
        // Unlike isPackageInstalled, this returns true only when the package declares a launchable
        // entry point, not just when it is installed.
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        return intent != null;
    }

    public static void removeDuplicates(List list) {
        if (list == null || list.size() <= 0)
            return;
        // Duplicates are decided by equals and hashCode. After the list is refilled, its order
        // follows the HashSet's iteration, not the original order. A list that cannot be cleared
        // or added to throws UnsupportedOperationException.
        HashSet set = new HashSet<>(list);
        list.clear();
        list.addAll(set);
    }

    public static ArrayList<String> jsonArrayToList(JSONArray jsonArray) {
        // An absent array and an empty array both return null, not an empty list, so callers must
        // check for null.
        if (null == jsonArray || jsonArray.length() <= 0) {
            return null;
        }
        ArrayList<String> arrayList = new ArrayList<>(jsonArray.length());
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                String value = jsonArray.getString(i);
                arrayList.add(value);
            } catch (JSONException e) {
                e.printStackTrace();
                // If getString throws for any element, the whole call returns null rather than a
                // partial list.
                return null;
            }
        }
        return arrayList;
    }

    public static boolean hasInstalledPackage(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        final PackageManager pm = context.getPackageManager();
        if (pm == null)
            return false;
        // Scans every package the PackageManager lists and compares names without regard to case.
        // A null packageName never matches, so the method returns false.
        List<PackageInfo> packagelist = pm.getInstalledPackages(0);
        if (null != packagelist) {
            for (int i = 0; i < packagelist.size(); i++) {
                String packages = packagelist.get(i).packageName;
                if (packages.equalsIgnoreCase(packageName))
                    return true;
            }
        }
        return false;
    }

    /**
     * 合并图片
     *
     * @param path1 图片1路径
     * @param path2 图片2路径
     * @param dest  合并路径
     */
    public static void mergeBitmapsToFile(String path1, String path2, String dest) {
        FileInputStream fis = null;
        FileInputStream fis1 = null;
        FileOutputStream fos = null;
        Bitmap bitmap1 = null;
        Bitmap bitmap2 = null;
        Bitmap newBitmap = null;
        try {
            fis = new FileInputStream(path1);
            bitmap1 = BitmapFactory.decodeStream(fis);
            fis1 = new FileInputStream(path2);
            bitmap2 = BitmapFactory.decodeStream(fis1);
            if (null == bitmap1 || null == bitmap2) {
                return;
            }
            // The images are stacked vertically: the width is the larger of the two and the height
            // is their sum. A 100x50 image over an 80x30 image gives 100x80. Where the narrower
            // image does not reach, the new bitmap keeps its initial pixels.
            newBitmap = Bitmap.createBitmap(Math.max(bitmap1.getWidth(), bitmap2.getWidth()),
                    bitmap1.getHeight() + bitmap2.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(bitmap1, 0f, 0f, null);
            canvas.drawBitmap(bitmap2, 0f, bitmap1.getHeight(), null);
            File file = new File(dest);
            if (!file.exists()) {
                // createNewFile needs the parent directory to exist. If it does not, the
                // IOException is caught below and nothing is written.
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            // RGB_565 has no alpha channel, and JPEG at quality 50 is written straight to the
            // destination stream.
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block also runs after the early return when decoding fails, so both
            // input streams are closed and any decoded bitmap is recycled. newBitmap is recycled
            // last, after compress has already written its pixels.
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != fis1) {
                try {
                    fis1.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != bitmap1 && !bitmap1.isRecycled()) {
                bitmap1.recycle();
            }
            if (null != bitmap2 && !bitmap2.isRecycled()) {
                bitmap2.recycle();
            }
            if (null != newBitmap && !newBitmap.isRecycled()) {
                newBitmap.recycle();
            }
        }
    }

    @SuppressLint("MissingPermission")
    public static Map<String, String> getRequestParams(Context context, com.android.volley.a.RequestParams params) {
        // Uses the application context so the RequestHeaderManager singleton never holds an
        // Activity. The per-request header map is built from params.
        return RequestHeaderManager.getInstance(context.getApplicationContext()).buildHeaders(params);
    }

    @SuppressLint("MissingPermission")
    public static Map<String, String> getDefaultParams(Context context) {
        // Returns the headers that need no request parameters, taken from the same
        // RequestHeaderManager singleton.
        return RequestHeaderManager.getInstance(context.getApplicationContext()).getCollectHeaders();
    }

    public static String padTwoDigits(int number) {
        // A number below 10 gets a leading zero: 5 gives "05", while 12 gives "12".
        String value = (number < 10) ? "0" + number : number + "";
        return value;
    }

    /**
     * 数字n位精度格式化工具
     *
     * @param str           数字字符串
     * @param n             保留小数位数
     * @param includeThouSep 是否需要千分位
     * @return
     */
    public static String formatNumber(String str, int n, boolean includeThouSep) {
        // Null text is formatted as zero: with n = 2 it gives "0.00".
        if (str == null) {
            return formatDouble(0.0f, n, includeThouSep);
        }
        // The "--" text that formatYiAmount and formatYiValue return on failure passes through
        // unchanged, so chained formatting keeps it.
        if ("--".equals(str)) {
            return str;
        }
        // parseDoubleSafe drops spaces, '+' and '%' first, so "+12.5%" with n = 2 gives "12.50".
        // Text with grouping commas such as "1,234" fails to parse and gives "0.00".
        return formatDouble(parseDoubleSafe(str), n, includeThouSep);
    }

    /***
     * 两位小数点的
     *
     * @param str
     * @return
     */
    public static String formatTwoDecimals(String str) {
        return formatFixed(str, 2);
    }

    public static String formatFixed(String str, int n) {
        return formatNumber(str, n, false);
    }

    /***
     * 两位小数点千分位
     *
     * @param str
     * @return
     */
    public static String formatNumberGrouped(String str, boolean includeThouSep) {
        return formatNumber(str, 2, includeThouSep);
    }

    public static String formatDouble(double d, int n, boolean includeThouSep) {
        StringBuffer sb = new StringBuffer();
        // Builds the fraction part of the pattern. n = 3 gives ".000", while n = 0 or a negative n
        // adds nothing, so the result has no decimal point.
        for (int i = 0; i < n; i++) {
            if (0 == i) {
                sb.append(".");
            }
            sb.append("0");
        }
        // DecimalFormat rounds half-even by default and uses the default locale's symbols. With
        // grouping and n = 2, 1234.5 gives "1,234.50", and 0.125 gives "0.12".
        DecimalFormat df = includeThouSep ? new DecimalFormat("###,###,###,##0" + sb.toString()) : new DecimalFormat("##0" + sb.toString());
        return df.format(d);
    }

    /**
     * 四舍五入取区数字
     */
    public static double roundDouble(double d, int n) {
        // Formats without grouping, so the string passed to NumberUtils.toDouble carries
        // no separators.
        return NumberUtils.toDouble(formatDouble(d, n, false));
    }


    /***
     * 取区数字，不四舍五入
     *
     * @param d
     * @param n
     * @param includeThouSep
     * @return
     */
    public static String formatDoubleDown(double d, int n, boolean includeThouSep) {

        // Builds the pattern the same way as formatDouble; only the rounding mode set below is
        // different.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < n; i++) {
            if (0 == i) {
                sb.append(".");
            }
            sb.append("0");
        }
        DecimalFormat df;
        if (includeThouSep) {
            df = new DecimalFormat("###,###,###,##0" + sb.toString());
        } else {
            df = new DecimalFormat("##0" + sb.toString());
        }
        // DOWN truncates toward zero: with n = 1, 2.75 gives "2.7" and -2.75 gives "-2.7".
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(d);
    }

    /***
     * 千分位格式化
     *
     * @param d
     * @param n
     * @return
     */
    public static String formatDoubleGrouped(double d, int n) {
        return formatDouble(d, n, true);
    }

    public static String formatDoublePlain(double d) {
        // Double.toString is kept unless it uses an exponent, so 123.45 stays "123.45".
        String org = d + "";
        String tmp = formatDouble(d, 15, true);

        String result;
        // With an exponent, the value is formatted to 15 grouped decimals and the zeros are
        // trimmed. 1.0E-4 becomes "0.000100000000000" and then "0.0001". 1.0E7 becomes
        // "10,000,000", so the grouping commas appear only on this branch.
        if (org.contains("E")) {
            result = trimTrailingZeros(tmp);
        } else {
            result = org;
        }
        return result;
    }

    public static String trimTrailingZeros(String str) {
        // Only text with a '.' after its first character is trimmed, so "100" keeps its zeros and
        // ".50" is left untouched.
        if (str.indexOf(".") > 0) {
            // The pattern is anchored at the end, so the whole trailing run of zeros goes,
            // followed by a dangling point: "12.000" becomes "12." and then "12", while
            // "1,234.5000" becomes "1,234.5".
            str = str.replaceAll("0+?$", "");
            str = str.replaceAll("[.]$", "");
        }
        return str;
    }

    public static boolean getBooleanExtraSafe(final Intent intent, String key, boolean defValue) {
        // A missing intent or a missing key returns defValue without reading anything.
        if (null == intent || !intent.hasExtra(key)) {
            return defValue;
        }

        String sValue = "";
        try {
            // The same key may hold either a String or a boolean. For a boolean extra,
            // getStringExtra yields null, and the empty check below falls back to getBooleanExtra.
            sValue = intent.getStringExtra(key);
        } catch (Exception ignore) {

        }
        if (TextUtils.isEmpty(sValue)) {
            return intent.getBooleanExtra(key, defValue);
        } else {
            // Only "true", in any letter case, gives true. Other text, such as "1" or "yes", gives
            // false rather than defValue.
            return Boolean.parseBoolean(sValue);
        }
    }

    public static double parseDoubleSafe(final String text) {
        double value = 0d;
        // Null, empty and "--" all give 0, as does any text that still fails to parse after
        // spaces, '+' and '%' are removed.
        if ("--".equals(text) || TextUtils.isEmpty(text)) {
            return value;
        }
        try {
            // " +3.5 %" parses as 3.5. Grouping commas are not removed, so "1,000" is caught and
            // gives 0.
            return Double.parseDouble(text.replace(" ", "").replace("+", "")
                    .replace("%", ""));
        } catch (Exception ignore) {

        }
        return value;
    }

    public static long parseLongSafe(final String text) {
        long value = 0;
        try {
            // Null text throws NullPointerException inside the try, which is caught and gives 0.
            // Decimal text such as "12.5" also gives 0, while "+1 000" gives 1000.
            return Long.parseLong(text.replace(" ", "").replace("+", "").replace("%", ""));
        } catch (Exception ignore) {

        }
        return value;
    }

    /***
     * 换算为亿，保留四位小数并带单位
     *
     * @param value
     * @return
     */
    public static String formatYiAmount(String value) {
        String result;
        try {
            // Writes the input and each intermediate value to the log with the tag "debugtag" at
            // warning level.
            Logger.logWarning("debugtag", value);

            // Yi
            BigDecimal bigDecimal = new BigDecimal(value);
            BigDecimal hundredMillion = new BigDecimal(100000000);
            // Dividing by 10^8 always produces a terminating decimal, so divide without a
            // MathContext does not throw here. Null or non-numeric text throws in the BigDecimal
            // constructor and gives "--".
            BigDecimal yi = bigDecimal.divide(hundredMillion);
            Logger.logWarning("debugtag", yi);
            // Rounds half up to four places: "123456789" gives 1.23456789, which becomes
            // "1.2346亿". "0" gives "0.0000亿".
            yi = yi.setScale(4, BigDecimal.ROUND_HALF_UP);
            Logger.logWarning("debugtag", yi.toString());
            result = yi.toString() + "亿";
        } catch (Exception e) {
            result = "--";
        }
        return result;
    }
    public static String formatYiValue(String value) {
        String result;
        try {
            Logger.logWarning("debugtag", value);
            // Yi
            BigDecimal bigDecimal = new BigDecimal(value);
            BigDecimal hundredMillion = new BigDecimal(100000000);
            // Same division and rounding as formatYiAmount, but without the 亿 unit: "123456789"
            // gives "1.2346".
            BigDecimal yi = bigDecimal.divide(hundredMillion);
            Logger.logWarning("debugtag", yi);
            yi = yi.setScale(4, BigDecimal.ROUND_HALF_UP);
            Logger.logWarning("debugtag", yi.toString());
            result = yi.toString();
        } catch (Exception e) {
            result = "--";
        }
        return result;
    }

    public static String getStringExtraOrDefault(final Intent intent, String key, String defValue) {
        String result;

        // A null intent or a missing key returns defValue.
        if (null == intent || !intent.hasExtra(key)) {
            return defValue;
        }

        String sValue = "";
        try {
            sValue = intent.getStringExtra(key);
        } catch (Exception ignore) {

        }
        // An extra stored as an empty string, or as a non-String type, is treated like a missing
        // one and returns defValue.
        if (TextUtils.isEmpty(sValue)) {
            return defValue;
        } else {
            result = sValue;
        }
        return result;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when a view has focus, because the call needs that view's
        // window token.
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 相对时间显示：刚刚；分钟前；小时前；天前;MM-dd HH:mm   一个月前
     *
     * @param beginTimes
     * @return
     */
    public static String formatRelativeTime(long beginTimes) {
        long nowTimes = System.currentTimeMillis();
        // A timestamp in the future makes diff negative, so every unit below is negative or zero
        // and the method ends with "刚刚".
        long diff = nowTimes - beginTimes;
        Date date = new Date(nowTimes);
        int month = date.getMonth() + 1;
        int year = date.getYear();

        long minItem = diff / 1000 / 60;
        long hourItem = minItem / 60;
        long dayItem = hourItem / 24;
        // The length of the current month decides this. In February of a non-leap year, 28 days
        // ago gives monthItem 1, while in a 31-day month, 35 days ago gives 1.
        long monthItem = dayItem / getDaysInMonth(year, month);


        Date date2 = new Date(beginTimes);
        // Any other calendar year is checked first, so a post from late last year shows a full
        // date even if it is only a day old.
        if (date2.getYear() != year) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date2);
        }

        // 大于等于一月,返回MM-dd HH:mm
        if (monthItem > 0 || dayItem > 30) {
            // This branch also takes more than 30 days when the current month is 31 days long and
            // monthItem is still 0.
            Date date1 = new Date(beginTimes);
            return new SimpleDateFormat("MM-dd HH:mm").format(date1);
        }
        // 大于等于一天，返回X天前
        if (dayItem > 0) {
            // Whole days, truncated: 47 hours gives "1天前" ("days ago").
            return dayItem + "天前";
        }
        // 大于等于一小时，返回X小时前
        if (hourItem > 0) {
            // 90 minutes gives hourItem 1, so the label is "1小时前" ("hours ago").
            return hourItem + "小时前";
        }
        // 大于等于10分钟，返回X分钟前
        if (minItem > 9) {
            // Minutes are shown only from 10 upward, so 10 minutes gives "10分钟前" ("minutes ago").
            return minItem + "分钟前";
        }
        // Anything under 10 minutes, and any future time, gives "刚刚" ("just now").
        return "刚刚";
    }

    /***
     * 显示时间：今天返回HH:mm，昨天、前天返回文字，今年其他日期返回MM-dd，往年返回yyyy-MM-dd
     *
     * @param beginTimes
     * @return
     */
    public static String formatDayLabel(long beginTimes) {
        String result;

        // The year is compared first, so a stamp from December 31 viewed on January 1 gets a full
        // yyyy-MM-dd date instead of "昨天".
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Calendar cal = Calendar.getInstance();

        cal.setTimeInMillis(beginTimes);
        Date date = cal.getTime();
        if (year == cal.get(Calendar.YEAR)) {
            Calendar now = Calendar.getInstance();
            // 今天已经过去的毫秒数
            long timeOfDay = (now.get(Calendar.HOUR_OF_DAY) * 3600
                    + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND)) * 1000;
            // The milliseconds elapsed since beginTimes are compared with windows measured back
            // from today's midnight. At 10:00, timeOfDay is 36,000,000. A stamp from 14:00
            // yesterday is 72,000,000 ms old, which is below 36,000,000 + 86,400,000, so it gives
            // "昨天".
            long days = now.getTimeInMillis() - beginTimes;

            // Anything after today's midnight, including a future stamp whose elapsed value is
            // negative, is shown as HH:mm.
            if (days < timeOfDay) {
                result = new SimpleDateFormat("HH:mm").format(date);
            } else if (days < timeOfDay + 24 * 3600 * 1000) {
                result = "昨天";
            } else if (days < timeOfDay + 48 * 3600 * 1000) {
                result = "前天";
            } else {
                result = new SimpleDateFormat("MM-dd").format(date);
            }
        } else {
            result = new SimpleDateFormat("yyyy-MM-dd").format(date);
        }

        return result;
    }

    // 返回指定年月的天数
    private static int getDaysInMonth(int year, int month) {

        int days = 0;
        // month must be 1 to 12. Any other value returns 0. formatRelativeTime always passes
        // getMonth() + 1, so it never gets 0.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 2:
                // The Gregorian rule: a century year is leap only if it is divisible by 400, and
                // any other year only if it is divisible by 4. So 1900 is not leap and 2000 is.
                boolean leapYear = year % 100 == 0 ? year % 400 == 0 : year % 4 == 0;
                days = leapYear ? 29 : 28;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
        }
        return days;
    }

    /***
     * 计算与当前时间的差值：1 返回分钟部分，2 返回小时部分，3 返回天数，其他返回分钟部分
     *
     * @param stamp
     * @param part
     * @return
     */
    public static long getTimeDiffPart(long stamp, int part) {
        Date date = new Date();
        Date date2 = new Date(stamp);
        long day = 0;
        long hour = 0;
        long minute = 0;
        //计算时间差
        long mss = date.getTime() - date2.getTime();
        // Splits the elapsed time into days, leftover hours and leftover minutes. One day, 3 hours
        // and 25 minutes gives day 1, hour 3 and minute 25. A future stamp gives negative parts.
        day = mss / (1000 * 60 * 60 * 24);
        hour = mss / (1000 * 60 * 60) - day * 24;
        minute = mss / (1000 * 60) - day * 24 * 60 - hour * 60;
        // Part 1 returns 25 in that example, part 2 returns 3 and part 3 returns 1. Any other part
        // value also returns the minute part.
        switch (part) {
            case 1:
                return minute;
            case 2:
                return hour;
            case 3:
                return day;
            default:
                break;
        }
        return minute;
    }

    public static boolean isServiceRunning(Context context, String className) {

        if (context == null) {
            return false;
        }

        boolean isRunning = false;
        ActivityManager activityManager = null;
        List<ActivityManager.RunningServiceInfo> serviceList;
        try {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // At most 200 running services are examined, and the class name must match exactly.
            // Any exception is logged and the method reports false.
            serviceList = activityManager.getRunningServices(200);

            if (null == serviceList)
                return false;

            int size = serviceList.size();
            for (int i = 0; i < size; i++) {
                if (serviceList.get(i).service.getClassName().equals(className)) {
                    isRunning = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isRunning;
    }

    /**
     * check a string is empty
     *
     * @param str
     * @return
     */

    public static boolean isBlank(String str) {
        // Whitespace-only text counts as blank, as does null.
        return str == null || str.trim().length() <= 0;
    }

    public static Class loadClassWithParams(String str, HashMap<String, String> params)
            throws Exception {
        // "a.b.C?x=1&y=2" splits into the class name and the query. "a.b.C?" splits to a single
        // element because trailing empty strings are dropped, so it takes the branch without
        // parameters.
        String[] classGoParams = str.split("[?]");
        Class myClass;
        String[] strParams;
        String[] kv;
        if (classGoParams.length > 1) {
            String localStr = classGoParams[0];
            // The name is replaced through GloableData.requestHeaderMap only when a query is
            // present; a bare class name is loaded as written.
            if (GloableData.requestHeaderMap.containsKey(localStr)) {
                classGoParams[0] = GloableData.requestHeaderMap.get(localStr);
            }
            myClass = Class.forName(classGoParams[0]);

            // Each pair is URL-decoded as UTF-8 into params, which must be non-null. A pair
            // without '=' makes kv[1] throw, and the exception propagates. For "k=a=b", only "a"
            // is stored as the value.
            strParams = TextUtils.split(classGoParams[1], "&");
            for (String param : strParams) {
                kv = TextUtils.split(param, "=");
                params.put(UrlUtils.decode(kv[0],"UTF-8"), UrlUtils.decode(kv[1],"UTF-8"));
            }
        } else {
            myClass = Class.forName(classGoParams[0]);

        }
        return myClass;
    }



    public static String getDefaultMessage() {
        // Passing empty text makes getOrDefaultMessage return its fixed text "请求失败" ("request
        // failed").
        return getOrDefaultMessage("");
    }

    public static String getOrDefaultMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            return msg;
        }
        return "请求失败";
    }

    /***
     * 开启仅WiFi刷新时，只有连接WiFi才允许
     *
     * @param context
     * @return 是否允许展示数据
     */
    public static boolean isDataAllowed(Context context) {

        if (null == context) {
            return true;
        }
        // A null context, or the only-Wi-Fi setting turned off, allows data. With the setting on,
        // data is allowed only while LegacyHttpClient reports a Wi-Fi connection.
        boolean bOnlyWifi = SettingData.getInstance(context).isOnlyWifiRefresh();
        if (bOnlyWifi) {
            LegacyHttpClient httpClient = LegacyHttpClient.getInstance(context);
            if (httpClient.isWifiConnected()) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    public static void showRatingDialogOnce(Activity activity) {
        if (null == activity || activity.isFinishing()) {
            return;
        }
        Preferences pref = Preferences.getInstance(activity.getApplicationContext());
        // isFinishing is checked again after the Preferences instance is fetched, before the
        // dialog is built on the activity.
        if (activity.isFinishing())
            return;
        // The praise flag is saved before the dialog is shown, so later calls find it set and show
        // nothing. The stored praise time is copied from the server praise time, and the event
        // "haoping_show" is reported through MobclickAgent.
        if (!pref.isPraise()) {
            pref.setPraise(true);
            pref.setPraiseTime(pref.getServerPraiseTime());
            MobclickAgent.onEvent(activity.getApplicationContext(), "haoping_show");
            PraiseDialog dialog = new PraiseDialog(activity);
            dialog.show();
        }
    }

    // 判断代码是否属于指定的几种类型
    public static boolean isSpecialType(final String fnCodeId) {

        // TextUtils.equals tolerates null, so a null code simply gives false. Only these five
        // exact code strings match.
        return TextUtils.equals(fnCodeId, "6") ||
                TextUtils.equals(fnCodeId, "144") ||
                TextUtils.equals(fnCodeId, "5") ||
                TextUtils.equals(fnCodeId, "294") ||
                TextUtils.equals(fnCodeId, "295");


    }


    /**
     * 渐变字体颜色
     */
    public static SpannableStringBuilder highlightText(String text, int beginColor, int endColor) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        GradientSpan span = new GradientSpan(beginColor, endColor);
        // The span covers the whole text. With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted later at
        // either end does not pick up the GradientSpan built from the two colours.
        ssb.setSpan(span, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    // ---- Headers for HTTP requests (signed per rtp) and for TCP requests ----

    public static Map<String, String> sign(Context context, com.android.volley.a.RequestParams params) {
        // This overload and every other two-argument overload down to buildSignParams forward to
        // getRequestParams, so they return the same header map for the same params.
        return getRequestParams(context, params);
    }

    public static Map<String, String> signParams(Context context, com.android.volley.a.RequestParams params) {
        return getRequestParams(context, params);
    }

    public static Map<String, String> buildHeaders(Context context, com.android.volley.a.RequestParams params) {
        return getRequestParams(context, params);
    }

    public static Map<String, String> getHeaders(Context context, com.android.volley.a.RequestParams params) {
        return getRequestParams(context, params);
    }

    public static Map<String, String> buildParams(Context context, com.android.volley.a.RequestParams params) {
        return getRequestParams(context, params);
    }

    public static Map<String, String> signUrl(Context context, com.android.volley.a.RequestParams params) {
        return getRequestParams(context, params);
    }

    public static Map<String, String> signRequest(Context context, com.android.volley.a.RequestParams params) {
        return getRequestParams(context, params);
    }

    public static Map<String, String> buildSignedUrl(Context context, com.android.volley.a.RequestParams params) {
        return getRequestParams(context, params);
    }

    public static Map<String, String> buildSignParams(Context context, com.android.volley.a.RequestParams params) {
        return getRequestParams(context, params);
    }

    public static Map<String, String> sign(Context context) {
        // Each one-argument variant in this group forwards to getDefaultParams and returns the
        // headers built without request parameters.
        return getDefaultParams(context);
    }

    public static Map<String, String> signParams(Context context) {
        return getDefaultParams(context);
    }

    public static Map<String, String> buildHeaders(Context context) {
        return getDefaultParams(context);
    }

    public static Map<String, String> buildHeader(Context context) {
        return getDefaultParams(context);
    }

    public static Map<String, String> buildSignParams(Context context) {
        return getDefaultParams(context);
    }

    public static Map<String, String> getCommonParams(Context context) {
        return getDefaultParams(context);
    }

    public static Map<String, String> signWithoutParams(Context context) {
        return getDefaultParams(context);
    }

    // ---- The default failure text ----

    public static String getErrorMessage() {
        // getDefaultMessage passes empty text, so every method in this group returns "请求失败".
        return getDefaultMessage();
    }

    public static String getErrorText() {
        return getDefaultMessage();
    }

    public static String getErrorDesc() {
        return getDefaultMessage();
    }

    public static String errorMessage() {
        return getDefaultMessage();
    }

    public static String defaultErrorMessage() {
        return getDefaultMessage();
    }

    public static String getDefaultErrorMessage() {
        return getDefaultMessage();
    }

    public static String getDefaultErrorDesc() {
        return getDefaultMessage();
    }

    public static String getNetworkErrorMessage() {
        return getDefaultMessage();
    }

    public static String networkErrorMessage() {
        return getDefaultMessage();
    }

    public static String getNetErrorMessage() {
        return getDefaultMessage();
    }

    public static String netErrorMessage() {
        return getDefaultMessage();
    }

    public static String networkErrorText() {
        return getDefaultMessage();
    }

    // ---- dp and px ----

    public static int dpToPx(Context context, float dpValue) {
        // Each of these forwards to dp2px, so it truncates and returns 0 for a null context.
        // pxToDp forwards to px2dp and rounds half up instead.
        return dp2px(context, dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int dipToPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int toPixels(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int toPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int pxToDp(Context context, float pxValue) {
        return px2dp(context, pxValue);
    }

    // ---- Parsing ----

    public static double toDouble(String text) {
        // The double parsers here all give 0 for null, "--" or unparseable text. The long parsers
        // below give 0 for null or for decimal text.
        return parseDoubleSafe(text);
    }

    public static double parseDouble(String text) {
        return parseDoubleSafe(text);
    }

    public static double parseAmount(String text) {
        return parseDoubleSafe(text);
    }

    public static double parseNumber(String text) {
        return parseDoubleSafe(text);
    }

    public static double parsePrice(String text) {
        return parseDoubleSafe(text);
    }

    public static long toLong(String text) {
        return parseLongSafe(text);
    }

    public static long parseLong(String text) {
        return parseLongSafe(text);
    }

    public static long toMillis(String text) {
        return parseLongSafe(text);
    }

    /**
     * A millisecond timestamp in text form as a Date; text that does not parse gives the epoch.
     */
    public static Date parseTime(String text) {
        return new Date(parseLongSafe(text));
    }

    /**
     * The number in plain decimal form without trailing zeros: "1.0E-4" gives "0.0001", "0.010"
     * gives "0.01" and "5.0" gives "5". Text that is no number comes back as it was.
     */
    private static String toPlainString(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            BigDecimal value = new BigDecimal(text.trim()).stripTrailingZeros();
            return value.toPlainString();
        } catch (NumberFormatException e) {
            return text;
        }
    }

    /**
     * Each of these forwards to toPlainString: "1.0E-4" gives "0.0001", and non-numeric text comes
     * back unchanged.
     */
    public static String toPlainNumber(String text) {
        return toPlainString(text);
    }

    public static String normalize(String text) {
        return toPlainString(text);
    }

    public static String normalizeNumber(String text) {
        return toPlainString(text);
    }

    public static String normalizeUnit(String text) {
        return toPlainString(text);
    }

    public static String formatUnit(String text) {
        return toPlainString(text);
    }

    public static String formatMinUnit(String text) {
        return toPlainString(text);
    }

    // ---- Number formatting ----

    public static String format(double d, int n, boolean includeThouSep) {
        // All of these round half-even through formatDouble. formatDown truncates through
        // formatDoubleDown instead.
        return formatDouble(d, n, includeThouSep);
    }

    public static String formatDecimal(double d, int n, boolean includeThouSep) {
        return formatDouble(d, n, includeThouSep);
    }

    public static String formatPrice(double d, int n, boolean includeThouSep) {
        return formatDouble(d, n, includeThouSep);
    }

    public static String formatAmount(double d, int n, boolean includeThouSep) {
        return formatDouble(d, n, includeThouSep);
    }

    public static String formatValue(double d, int n, boolean includeThouSep) {
        return formatDouble(d, n, includeThouSep);
    }

    public static String formatMoney(double d, int n, boolean includeThouSep) {
        return formatDouble(d, n, includeThouSep);
    }

    public static String formatFloat(double d, int n, boolean includeThouSep) {
        return formatDouble(d, n, includeThouSep);
    }

    public static String formatLimitPrice(double d, int n, boolean includeThouSep) {
        return formatDouble(d, n, includeThouSep);
    }

    public static String round(double d, int n, boolean includeThouSep) {
        return formatDouble(d, n, includeThouSep);
    }

    public static String formatDown(double d, int n, boolean includeThouSep) {
        return formatDoubleDown(d, n, includeThouSep);
    }

    /***
     * 取区数字，向远离零的方向进位：n = 2 时 1.231 为 "1.24"，-1.231 为 "-1.24"
     */
    public static String formatUp(double d, int n, boolean includeThouSep) {
        // Builds the pattern the same way as formatDouble; only the UP rounding mode set below is
        // different.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < n; i++) {
            if (0 == i) {
                sb.append(".");
            }
            sb.append("0");
        }
        DecimalFormat df = includeThouSep ? new DecimalFormat("###,###,###,##0" + sb.toString()) : new DecimalFormat("##0" + sb.toString());
        df.setRoundingMode(RoundingMode.UP);
        return df.format(d);
    }

    /**
     * The two-argument double overloads format without grouping.
     */
    public static String formatDecimal(double d, int n) {
        return formatDouble(d, n, false);
    }

    public static String formatPrice(double d, int n) {
        return formatDouble(d, n, false);
    }

    public static String formatMoney(double d, int n) {
        return formatDouble(d, n, false);
    }

    /**
     * The String overloads parse through formatNumber, so null gives zero, "--" is kept unchanged
     * and "+5%" is read as 5.
     */
    public static String format(String str, int n) {
        return formatFixed(str, n);
    }

    public static String formatPrice(String str, int n) {
        return formatFixed(str, n);
    }

    public static String formatAmount(String str, int n) {
        return formatFixed(str, n);
    }

    public static String formatMoney(String str, int n) {
        return formatFixed(str, n);
    }

    /**
     * These keep two decimal places, with grouping chosen by the flag.
     */
    public static String format(String str, boolean includeThouSep) {
        return formatNumberGrouped(str, includeThouSep);
    }

    public static String formatAmount(String str, boolean includeThouSep) {
        return formatNumberGrouped(str, includeThouSep);
    }

    public static String formatMoney(String str, boolean includeThouSep) {
        return formatNumberGrouped(str, includeThouSep);
    }

    public static String formatText(String str, boolean includeThouSep) {
        return formatNumberGrouped(str, includeThouSep);
    }

    /**
     * Each of these gives two decimal places without grouping. For example, "1234.567" gives
     * "1234.57".
     */
    public static String format(String str) {
        return formatTwoDecimals(str);
    }

    public static String formatAmount(String str) {
        return formatTwoDecimals(str);
    }

    public static String formatValue(String str) {
        return formatTwoDecimals(str);
    }

    public static String formatMoney(String str) {
        return formatTwoDecimals(str);
    }

    public static String formatMoneyPlain(String str) {
        return formatTwoDecimals(str);
    }

    public static String formatPrice(String str) {
        return formatTwoDecimals(str);
    }

    public static String formatDecimal(String str) {
        return formatTwoDecimals(str);
    }

    public static String formatSigned(String str) {
        return formatTwoDecimals(str);
    }

    public static String formatVolume(String str) {
        return formatTwoDecimals(str);
    }

    /**
     * Rounds half-even through formatDouble and parses the text back into a double.
     */
    public static double roundPrice(double d, int n) {
        return roundDouble(d, n);
    }

    /**
     * Pads a number below 10 with a leading zero, as padTwoDigits does.
     */
    public static String padZero(int number) {
        return padTwoDigits(number);
    }

    // ---- Dates and times ----

    public static String formatTime(long stamp, String pattern) {
        return formatTimestamp(stamp, pattern);
    }

    /**
     * This overload takes no pattern and gives the relative label from formatRelativeTime, not a
     * formatted date.
     */
    public static String formatTime(long stamp) {
        return formatRelativeTime(stamp);
    }

    public static String formatCurrentTime(String pattern) {
        return formatNow(pattern);
    }

    /**
     * A duration in milliseconds in whole units: 0 seconds, 1 minutes, 2 hours, 3 days; any other
     * unit gives seconds.
     */
    public static long convertDuration(long millis, int unit) {
        // Truncates to whole units: 90,061,000 ms gives 1501 with unit 1, 25 with unit 2, 1 with
        // unit 3 and 90,061 with any other unit.
        switch (unit) {
            case 1:
                return millis / (1000 * 60);
            case 2:
                return millis / (1000 * 60 * 60);
            case 3:
                return millis / (1000 * 60 * 60 * 24);
            default:
                return millis / 1000;
        }
    }

    // ---- Intents, packages, classes ----

    public static String getStringExtra(final Intent intent, String key, String defValue) {
        // Empty or non-String extras give defValue, as in getStringExtraOrDefault.
        return getStringExtraOrDefault(intent, key, defValue);
    }

    public static String getExtra(final Intent intent, String key, String defValue) {
        return getStringExtraOrDefault(intent, key, defValue);
    }

    public static String recordSource(final Intent intent, String key, String defValue) {
        return getStringExtraOrDefault(intent, key, defValue);
    }

    /**
     * Accepts the extra as either a String or a boolean, as getBooleanExtraSafe does.
     */
    public static boolean getBooleanExtra(final Intent intent, String key, boolean defValue) {
        return getBooleanExtraSafe(intent, key, defValue);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    public static boolean openApp(Context context, String packageName) {
        return launchApp(context, packageName);
    }

    /**
     * Throws the same exceptions as loadClassWithParams, and fills params from any query part.
     */
    public static Class resolveClass(String str, HashMap<String, String> params) throws Exception {
        return loadClassWithParams(str, params);
    }

    public static Class parseClass(String str, HashMap<String, String> params) throws Exception {
        return loadClassWithParams(str, params);
    }

    public static Class parseTargetClass(String str, HashMap<String, String> params) throws Exception {
        return loadClassWithParams(str, params);
    }

    /**
     * Returns null for an empty array, not an empty list.
     */
    public static ArrayList<String> toStringList(JSONArray jsonArray) {
        return jsonArrayToList(jsonArray);
    }

    public static ArrayList<String> toIdList(JSONArray jsonArray) {
        return jsonArrayToList(jsonArray);
    }

    // ---- Messages, dialogs, keyboard ----

    public static void showMessage(Context context, String text) {
        // Shows the text as a short toast through AppUtils.
        showToast(context, text);
    }

    public static void showError(Context context, String text) {
        showToast(context, text);
    }

    public static void showPraiseDialog(Activity activity) {
        showRatingDialogOnce(activity);
    }

    /**
     * Only shows the one-time praise dialog through showRatingDialogOnce; no settings are
     * reported.
     */
    public static void reportQuoteSettings(Activity activity) {
        showRatingDialogOnce(activity);
    }

    // ---- Other checks ----

    public static boolean isEmpty(String str) {
        // Unlike TextUtils.isEmpty, whitespace-only text also counts as empty here.
        return isBlank(str);
    }

    public static boolean isNetworkAvailable(Context context) {
        // Passes the context straight to LegacyHttpClient.isNetworkConnected.
        return LegacyHttpClient.isNetworkConnected(context);
    }

    public static void compress(String path1, String path2, String dest) {
        // Stacks the two images vertically into a JPEG at dest; it does not shrink a single image.
        mergeBitmapsToFile(path1, path2, dest);
    }

    public static boolean useSettlementPrice(String fnCodeId) {
        // True only for the five code strings matched in isSpecialType.
        return isSpecialType(fnCodeId);
    }

    /**
     * A post still being published has no id from the server yet.
     */
    public static boolean isPublishing(String id) {
        // A null, empty or whitespace-only id all count as still publishing.
        return isBlank(id);
    }

    public static String buildShareText(String html) {
        // The share text is the HTML with its tags removed, except those beginning with "tr".
        return stripHtmlTags(html);
    }

    /**
     * An empty list, for callers that report "no data".
     */
    public static ArrayList<String> getEmptyData() {
        // Each call returns a new, modifiable list, so callers may add to it.
        return new ArrayList<>();
    }

    // ---- Members that callers reach under the other names of this class ----


















    /**
     * Starts an activity from any context; outside an Activity the intent gets a new task.
     */
    public static void startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // A context that is not an Activity has no task of its own, so the intent is given
        // FLAG_ACTIVITY_NEW_TASK. The flag is added to the caller's intent object itself.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 是否在交易时段：周日全天、周一6:00前、周六5:00后休市
     */
    public static boolean isTradingTime() {
        Calendar c = Calendar.getInstance();
        // Uses minutes since midnight in the device's default time zone: 06:00 is 360 and 05:00 is
        // 300.
        int minutes = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                return false;
            case Calendar.MONDAY:
                // Monday opens at 06:00, so 05:59 (minute 359) returns false.
                return minutes >= 6 * 60;
            case Calendar.SATURDAY:
                // Saturday closes at 05:00, so 04:59 (minute 299) returns true and 05:00 returns
                // false. All other weekdays count as open all day.
                return minutes < 5 * 60;
            default:
                return true;
        }
    }






    /**
     * Detaches the web view from its parent, stops it and releases it.
     */
    public static void destroyWebView(org.veltarel.finance.common.BaseWebView webView) {
        if (webView == null) {
            return;
        }
        // The view is removed from its parent before it is destroyed, so the layout no longer
        // holds a destroyed view.
        if (webView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) webView.getParent()).removeView(webView);
        }
        // Loading is stopped and the child views are removed before destroy releases the view.
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * These overloads mirror the names above: one-argument text gives two decimals, the boolean
     * form adds grouping, and the double form formats without grouping.
     */
    public static String formatNumber(String str) {
        return formatTwoDecimals(str);
    }

    public static String formatNumber(String str, boolean includeThouSep) {
        return formatNumberGrouped(str, includeThouSep);
    }

    public static String formatNumber(double d, int n) {
        return formatDouble(d, n, false);
    }

    public static double round(double d, int n) {
        return roundDouble(d, n);
    }

    /**
     * A single timestamp gives the relative label, while the overloads below take a pattern and
     * give a formatted date.
     */
    public static String formatTimestamp(long stamp) {
        return formatRelativeTime(stamp);
    }

    public static String formatDate(long stamp, String pattern) {
        return formatTimestamp(stamp, pattern);
    }

    public static String formatDate(String pattern, String timeString) {
        return formatTimeString(pattern, timeString);
    }
}
