/*
 * Collects static helpers used across the app: regular-expression input checks, date and decimal
 * string handling, link and gallery navigation, starting the quote float-window and notification
 * services, login and user-data bookkeeping, and device actions such as playing a ring, dialing,
 * copying to the clipboard and hiding the keyboard. Navigation runs from openLink through
 * replaceActivityPath into openLinkFinishingMain. For page URLs that method calls
 * resolveRedirectUrl and then RequestSigner.parseClass to get a target class and its extras, and
 * it falls back to a fixed web page when anything throws. On login, onLoginSuccess calls
 * saveUserToAccount first and then stores the user locally, logs analytics, syncs quotes and
 * bindings, and invokes router targets. State shared between calls lives in preference, setting
 * and global-data singletons such as GloableData, and the later sections are thin aliases that
 * forward to these methods or to RequestSigner.
 */
package org.veltarel.finance.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.sdk.android.man.MANServiceProvider;
import com.baidu.mobstat.StatService;
import com.hyphenate.helpdesk.callback.Callback;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ellalix.log.Logger;
import org.ellalix.oaid.OaidProvider;
import org.ellalix.router.Router;
import org.veltarel.finance.R;
import org.veltarel.finance.SplashActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.bean.UserBindingBean;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.common.data.KeyData;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.CustomQuotesSync;
import org.veltarel.finance.push.PushTagManager;
import org.veltarel.finance.service.QuoteFloatWindowService;
import org.veltarel.finance.service.QuoteNotificationService;
import org.veltarel.finance.trade.modules.ImgModule;
import org.veltarel.finance.trade.modules.UserModelInfo;
import org.veltarel.finance.util.channel.BankOpenAccountJumper;
import com.veltarel.account.AccountManager;
import com.veltarel.device.util.DeviceInfo2;
import com.download.PathConfig;

public class AppUtils {
    /**
     * 闹钟音量不为0时播放推送提示音
     */
    public static void playPushRing(Context context) {
        // A null context ends the call silently; nothing is played and nothing is thrown.
        if (context == null) {
            return;
        }
        // Both are declared outside the try so the catch blocks can release the player and the
        // finally block can close the asset descriptor, whichever step failed.
        MediaPlayer mediaPlayer = null;
        AssetFileDescriptor afd = null;

        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Only the alarm stream volume gates playback: with alarm volume 0 no player is
            // created, even if other streams are loud.
            int vol = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
            if (vol != 0) {
                mediaPlayer = new MediaPlayer();
                // The listener releases the player when the sound ends, so on the success path no
                // reference is kept and no caller has to release it.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                final String PUSH_RING_FILE = "push_ring.aac";
                // The asset is opened as a descriptor with an offset and a length because it is
                // read from inside the APK; if openFd fails, for example on a compressed asset,
                // the IOException branch handles it.
                afd = context.getAssets().openFd(PUSH_RING_FILE);
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                mediaPlayer.setLooping(false);
                // prepare is synchronous, so start runs only once the data source is ready.
                // Because looping is off, the completion listener fires after a single play.
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // After a failure the completion listener will never fire, so the player is released
            // here; mediaPlayer is still null if the failure came before it was created.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        } finally {
            // The descriptor is closed on every path, including success, because the player reads
            // it only during setDataSource.
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs two independent steps. When the stored version name differs from the installed one, it
     * records the new name and resets keys, prompts, praise state and risk reminders. Then, while
     * no notification-bar quote names are stored, it rebuilds them from the user's custom quotes.
     * Any exception in either step is printed and ends the call.
     */
    public static void checkAppVersionUpdate(Context c) {
        if (c == null) {
            return;
        }
        PackageManager pm = c.getPackageManager();
        Preferences p = Preferences.getInstance(c);
        try {
            // Flag 0 asks only for basic package info; versionName is the only field read.
            PackageInfo pi = pm.getPackageInfo(c.getPackageName(), 0);
            String lastAppVersion = Preferences.getInstance(c).getAppVersion();
            // Any difference counts as an update, including a downgrade; when the names are equal
            // the whole reset block is skipped.
            if (!lastAppVersion.equals(pi.versionName)) {
                p.setAppVersion(pi.versionName);
                // Both KeyData keys are overwritten with fixed values on every version change,
                // before any other reset.
                KeyData.getInstance(c).setKey("XI-MimxP-Oe-8R4xY2v/jw==");
                KeyData.getInstance(c).setSecondKey("sxuU+jvNZ9PMmJHZs4vB+pY6syCMmLBVv5Q7rR9+oIuqDVyXd/Huda/6imh+EonU");
                // Help and homepage prompts are turned back on only when the major part changes;
                // the flags below are reset on any version change.
                if (isMajorVersionChanged(lastAppVersion, pi.versionName)) {
                    p.setShowHelp(true);
                    p.setShowHomepage(true);
                }
                org.veltarel.finance.common.data.Preferences.getInstance(c).setPraise(false);
                org.veltarel.finance.common.data.Preferences.getInstance(c).setPraiseTime(0L);
                p.setNewVersionTime(0L);
                p.setAppLiberror(false);
                p.setAppFirstLiberror(false);
                p.setAppFixed(false);
                p.setShowYbMine(true);
                SettingData.getInstance(c).setOpenRiskReminder(true);
                SettingData.getInstance(c).setIcbcOpenRiskReminder(true);
                SettingData.getInstance(c).setZdFuturesOpenRiskReminder(true);
                SettingData.getInstance(c).setXjyFuturesOpenRiskReminder(true);
                SettingData.getInstance(c).setBocAgOpenRiskReminder(true);
            }
            // This step runs on every call, whether or not the version changed, but it does work
            // only while the stored name is empty.
            String code = p.getNotigyName();
            if (TextUtils.isEmpty(code)) {
                //保存通知栏的品种信息
                LinkedHashMap<String, QuotesBean> mQuoteNamedMap;
                mQuoteNamedMap = CustomQuotesData.getInstance(c).getQuotes();
                StringBuilder keyIds = new StringBuilder();
                StringBuilder keys = new StringBuilder();
                // The stored request is a comma-separated id list. Ids missing from the
                // custom-quote map are skipped, so the result follows the order of this list, not
                // the order of the map.
                String[] curIds = p.getNotificationRequest().split(",");
                if (mQuoteNamedMap.size() > 0) {
                    for (String id : curIds) {
                        if (mQuoteNamedMap.containsKey(id)) {
                            QuotesBean quote = mQuoteNamedMap.get(id);
                            // The first match is appended without a separator; later names are
                            // joined with 、 and later ids with commas. For example, request "6,12"
                            // where quotes 6 and 12 are named A and B gives the names "A、B" and
                            // the ids "6,12".
                            if (TextUtils.isEmpty(keys)) {
                                keys.append(quote.getName());
                                keyIds.append(quote.getId());
                            } else {
                                keys.append("、");
                                keys.append(quote.getName());
                                keyIds.append(",");
                                keyIds.append(quote.getId());
                            }
                        }
                    }
                }
                String key;
                String keyId;
                key = keys.toString();
                keyId = keyIds.toString();
                // If nothing matched, or the custom-quote map is empty, a fixed default name and
                // id are stored; the next call then finds a non-empty name and skips this rebuild.
                if (TextUtils.isEmpty(key)) {
                    p.setNotigyName("白银T+D");
                    p.setNotificationRequest("6");
                } else {
                    p.setNotigyName(key);
                    p.setNotificationRequest(keyId);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否变化了主版本号
     */
    public static boolean isMajorVersionChanged(String last, String current) {
        String lastMainVersion;
        String currentMainVersion;
        try {
            // A few legacy version strings are first mapped to dotted forms so that the substring
            // step below can compare them.
            if ("46".equals(last)) {
                last = "5.6.0";
            } else if ("47".equals(last)) {
                last = "5.6.1";
            } else if ("5.7.0".equals(last)) {
                last = "5.6.3";
            }
            // The major part is everything before the first dot at index 2 or later. For example,
            // "5.6.1" gives "5.6"; compared with "5.7.0", which gives "5.7", the result is true,
            // and compared with "5.6.3" it is false.
            lastMainVersion = last.substring(0, last.indexOf(".", 2));
            // If a name has no dot at index 2 or later, indexOf returns -1 and substring throws,
            // and the catch reports a change; a null last version ends the same way.
            currentMainVersion = current.substring(0, current.indexOf(".", 2));
        } catch (Exception e) {
            //截取异常则认为发生了变化，能进行next操作
            return true;
        }
        // Reached only when both strings could be cut; a current version of "8.0.2" then always
        // counts as a major change, whatever the last version was.
        if ("8.0.2".equals(current)) {
            return true;
        }
        return !TextUtils.equals(lastMainVersion, currentMainVersion);
    }

    /**
     * 身份证验证
     */
    public static boolean isIdCardNumber(String idNumber) {
        // Pattern.matches needs the whole string to match one of three forms: 15 digits, 18
        // digits, or 17 digits plus one letter or digit. In every form the first digit is
        // non-zero.
        String regex = "[1-9]\\d{14}|[1-9]\\d{17}|[1-9]\\d{16}[a-zA-Z0-9]{1}";
        return Pattern.matches(regex, idNumber);
    }

    /**
     * 中文名字验证
     */
    public static boolean isChineseName(String name) {
        // The first and last characters must be CJK ideographs in U+4E00–U+9FA5. Up to eight
        // characters between them may also be the middle dot U+00B7, so an accepted name is 2 to
        // 10 characters long.
        String regex = "^([\u4e00-\u9fa5]{1})([\u4e00-\u9fa5\u00b7]{0,8})([\u4e00-\u9fa5]{1})$";
        Pattern r = Pattern.compile(regex);
        Matcher m = r.matcher(name);
        return m.matches();

    }

    /**
     * 密码验证
     */
    public static boolean isValidPassword(String password) {
        // matches() needs the whole input to match, so the trailing $ adds nothing. Six to 18
        // ASCII letters or digits pass; spaces, symbols and other lengths fail.
        String pattern = "[0-9A-Za-z]{6,18}$";//允许数字和字母的组合
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(password);
        return m.matches();
    }

    /**
     * 六位数字验证
     */
    public static boolean isSixDigitCode(String password) {
        // Exactly six ASCII digits pass; five or seven digits fail.
        String pattern = "[0-9]{6}$";//允许数字
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(password);
        return m.matches();
    }

    /**
     * 用户昵称验证
     */
    public static boolean isValidUsername(String userName) {
        // Same length range as isValidPassword, but underscore is also allowed.
        String pattern = "^[0-9a-zA-Z_]{6,18}$";//允许数字、字母大小写和下划线组合 ，输入6-18个字符
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(userName);
        return m.matches();
    }

    /**
     * 邮箱验证
     */
    public static boolean isEmail(String email) {
        // Leading and trailing whitespace is accepted. The local part starts with word characters
        // and may contain single dots or hyphens, so two dots in a row fail. The domain must end
        // in a dot followed by letters.
        String pattern = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";//验证邮箱
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(email);
        return m.matches();
    }

    /*
   手机验证
    */
    public static boolean isMobilePhone(String phoneNumber) {
        // Accepts eleven digits whose first digit is 1; spaces, separators and country prefixes
        // are rejected.
        String pattern = "^(1)\\d{10}$";//验证手机号
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(phoneNumber);
        return m.matches();
    }

    /**
     * 将 yyyyMMdd 格式的日期转为指定格式，解析失败时使用当前时间
     */
    public static String formatDateString(String date, String format) {
        // Both formats use the default locale. A pattern that SimpleDateFormat rejects throws from
        // the constructor, before the try.
        DateFormat serverFormat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat format1 = new SimpleDateFormat(format);
        Date serverDataformat = new Date();
        try {
            // If parsing fails, the initial new Date() is kept, so the current date is formatted
            // instead of an error being returned.
            serverDataformat = serverFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String dateStr = format1.format(serverDataformat);
        return dateStr;
    }

    /**
     * 计算小数位数
     */
    public static int getDecimalPlaces(String num) {
        if (TextUtils.isEmpty(num)) {
            return 0;
        }
        // TextUtils.split takes a regex, hence the escaped dot. "3.140" gives 3; "12" and "12."
        // give 0.
        String[] strings = TextUtils.split(num, "\\.");
        if (strings.length > 1) {
            return strings[1].length();
        } else {
            return 0;
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the window token of the focused view, so with nothing focused the keyboard
        // is left as it is. HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED.
        if (activity.getCurrentFocus() != null) {
            inputMgr.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 广告mark转code
     */
    public static int getWpTypeCode(String mark) {
        // The comparisons are case-sensitive and accept null. Any other mark, including null,
        // stays 0, which onGalleryItemClick treats as no wp type.
        int code = 0;
        if (TextUtils.equals("JMWP", mark)) {
            code = 1;
        } else if (TextUtils.equals("YWP", mark)) {
            code = 2;
        }
        return code;
    }

    /**
     * Rewrites the old personal-center class path to its new package before dispatching, and never
     * asks to finish back to the main activity. url must be non-null here because
     * replaceActivityPath calls contains on it.
     */
    public static void openLink(final Context mContext, final String action, final String url, final String launchTag) {
        openLinkFinishingMain(mContext, action, replaceActivityPath(url), launchTag, false);
    }

    /**
     * 处理跳个人中心跳转逻辑
     */
    private static String replaceActivityPath(String url) {
        // Every occurrence of the old class name is replaced; URLs without it are returned as the
        // same string.
        return url.contains("org.veltarel.finance.active.me.PersonalCenterActivity") ? url.replace("org.veltarel.finance.active.me.PersonalCenterActivity", "com.veltarel.me.PersonalCenterActivity") : url;
    }

    /**
     * 按 action 打开网页、外部 scheme 或应用内页面
     */
    public static void openLinkFinishingMain(final Context mContext, final String action, final String url, final String launchTag, boolean isFinishToMainActivity) {
        if (mContext == null) {
            return;
        }

        try {
            // An HTML5 action, in any letter case, takes priority over every URL form; the URL is
            // passed unchanged to the route target as the "url" extra.
            if (!TextUtils.isEmpty(action) && "HTML5".equalsIgnoreCase(action)) {
                Intent secondIntent = new Intent(mContext, (Class<?>) Router.getInstance().getRouteTarget(100663297));
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK; an Activity context starts it in its own task.
                if (!(mContext instanceof Activity)) {
                    secondIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                secondIntent.putExtra("isFinishToMainActivity", isFinishToMainActivity);
                secondIntent.putExtra("url", url);
                mContext.startActivity(secondIntent);
            } else if (url.startsWith("scheme:")) {
                String scheme = "";
                final String schemePrefix = "scheme:";
                // Everything after the "scheme:" prefix becomes the URI, so "scheme:tel:123" opens
                // "tel:123"; if nothing follows the prefix, the scheme stays empty.
                if (url.split(schemePrefix).length > 1) {
                    scheme = url.split(schemePrefix)[1];
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                // A missing handler is caught here, so this branch never reaches the fallback
                // page.
                try {
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(url, "GKDTDOpenAccount")) {
                // The cast requires an Activity context; any exception raised here is handled by
                // the outer catch.
                BankOpenAccountJumper.openAccount((Activity) mContext, -1);
            } else {
                String resultUrl = url;
                HashMap<String, String> extra = new HashMap<String, String>();
                // resolveRedirectUrl first maps legacy page paths to current ones; parseClass then
                // returns the target class and fills extra with the parsed parameters.
                Class<?> targetClass = RequestSigner.parseClass(resolveRedirectUrl(resultUrl), extra);//解析完成，跳转targetClass.

                Intent secondIntent = new Intent(mContext, targetClass);
                secondIntent.putExtra("isFinishToMainActivity", isFinishToMainActivity);

                // For the main activity, CLEAR_TOP together with SINGLE_TOP reuses an existing
                // instance and removes the activities above it instead of stacking a new copy.
                if (targetClass != null && TextUtils.equals(targetClass.getName(), "org.veltarel.finance.MainActivity")) {
                    secondIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    secondIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    secondIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else {
                    // setFlags replaces any earlier flags, so every other page starts with
                    // NEW_TASK only, which also lets a context that is not an Activity start it.
                    secondIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // Each parsed parameter becomes a string extra with the same name.
                if (extra.size() > 0) {
                    for (String key : extra.keySet()) {
                        secondIntent.putExtra(key, extra.get(key));
                    }
                }

                // With a launch tag, the intent is not started here. It is passed to
                // SplashActivity.openSplash with the tag attached as an extra.
                if (TextUtils.isEmpty(launchTag)) {
                    mContext.startActivity(secondIntent);
                } else {
                    secondIntent.putExtra("launchTag", launchTag);
                    AppUtils.openSplash(mContext, secondIntent);
                }

            }
        } catch (Exception e) {
            // Any failure in the branches above, such as a null url or a target that cannot be
            // resolved, opens a fixed web page in the route target instead. The
            // isFinishToMainActivity extra is kept.
            e.printStackTrace();
            Intent intent = new Intent(mContext, (Class<?>) Router.getInstance().getRouteTarget(100663297));
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("url", "https://finance-app.example/2017/versionTooLow.html");
            intent.putExtra("isFinishToMainActivity", isFinishToMainActivity);

            mContext.startActivity(intent);
        }
    }

    /**
     * Opens the target of a gallery item and records click analytics. PAGE items open a parsed
     * page, HTML5 items open the route target with a url and a title, and other actions open
     * nothing but are still counted.
     */
    public static void onGalleryItemClick(Context mContext, ImgModule imgModule, boolean fromChartActivity) {
        if (mContext == null) {
            return;
        }
        // The Activity check runs outside the try, so a wrong context throws to the caller instead
        // of reaching the fallback page.
        if (!(mContext instanceof Activity)) {
            throw new RuntimeException("Require Activity Context！");
        }
        try {
            if (TextUtils.equals("PAGE", imgModule.action)) {
                String url = imgModule.action_detail;
                HashMap<String, String> extra = new HashMap<String, String>();
                // action_detail goes straight to parseClass without resolveRedirectUrl, unlike the
                // page branch of openLinkFinishingMain.
                Class<?> targetClass = RequestSigner.parseClass(url, extra);//解析完成，跳转targetClass.
                Intent intent = new Intent(mContext, targetClass);
                if (extra.size() > 0) {
                    for (String key : extra.keySet()) {
                        intent.putExtra(key, extra.get(key));
                    }
                }
                mContext.startActivity(intent);
                // For PAGE items the events are logged only after startActivity returns, so a
                // failed launch skips them and shows the fallback page instead.
                MobclickAgent.onEvent(mContext.getApplicationContext(), "click_gallary_" + imgModule.index);
                MobclickAgent.onEvent(mContext.getApplicationContext(), "click_price_gallary");
                if (!TextUtils.isEmpty(imgModule.mark)) {
                    MobclickAgent.onEvent(mContext.getApplicationContext(), "click_gallary_" + imgModule.mark);
                    if (!TextUtils.isEmpty(imgModule.mark)) {
                        MobclickAgent.onEvent(mContext.getApplicationContext(), "click_disco_" + imgModule.mark);
                        // The marks JMWP and YWP (codes 1 and 2) add an overall wp event plus one
                        // event for their type; the mark "kdlive" adds a broadcast event instead.
                        int wpTypeCode = getWpTypeCode(imgModule.mark);
                        if (wpTypeCode > 0) {
                            MobclickAgent.onEvent(mContext.getApplicationContext(), "wp_all_click");
                            if (wpTypeCode == 1) {
                                MobclickAgent.onEvent(mContext.getApplicationContext(), "wp_jm_all");

                                //百度统计
                                StatService.onEvent(mContext.getApplicationContext(), "wp_jm_all", "click");
                            } else if (wpTypeCode == 2) {
                                MobclickAgent.onEvent(mContext.getApplicationContext(), "wp_yue_all");

                                //百度统计
                                StatService.onEvent(mContext.getApplicationContext(), "wp_yue_all", "click");
                            }
                        } else if (TextUtils.equals("kdlive", imgModule.mark)) {
                            MobclickAgent.onEvent(mContext.getApplicationContext(), "broadcast_click_all");

                            //百度统计
                            StatService.onEvent(mContext.getApplicationContext(), "broadcast_click_all", "click");
                        }
                    }
                }

                if (!TextUtils.isEmpty(imgModule.activity_id)) {
                    MobclickAgent.onEvent(mContext.getApplicationContext(), "activity_" + imgModule.activity_id + "_gallary");
                    // The popup event is added only when the call comes from the chart screen and
                    // the item's alert equals 1.
                    if (fromChartActivity && imgModule.alert == 1) {
                        MobclickAgent.onEvent(mContext.getApplicationContext(), "activity_" + imgModule.activity_id + "_popup");
                    }
                }
            } else if (TextUtils.equals("HTML5", imgModule.action)) {
                // No NEW_TASK flag is added because the context was already checked to be an
                // Activity.
                Intent intent = new Intent(mContext, (Class<?>) Router.getInstance().getRouteTarget(100663297));
                String url = imgModule.action_detail;
                intent.putExtra("url", url);
                String title = imgModule.text;
                intent.putExtra("title", title);
                mContext.startActivity(intent);
            }

            // Every other action, including HTML5 and unknown actions, logs the same gallery, mark
            // and activity events here, but without the disco and wp events of the PAGE branch.
            if (!TextUtils.equals("PAGE", imgModule.action)) {
                MobclickAgent.onEvent(mContext.getApplicationContext(), "click_gallary_" + imgModule.index);
                MobclickAgent.onEvent(mContext.getApplicationContext(), "click_price_gallary");
                if (!TextUtils.isEmpty(imgModule.mark)) {
                    MobclickAgent.onEvent(mContext.getApplicationContext(), "click_gallary_" + imgModule.mark);
                }

                if (!TextUtils.isEmpty(imgModule.activity_id)) {
                    MobclickAgent.onEvent(mContext.getApplicationContext(), "activity_" + imgModule.activity_id + "_gallary");
                    if (fromChartActivity && imgModule.alert == 1) {
                        MobclickAgent.onEvent(mContext.getApplicationContext(), "activity_" + imgModule.activity_id + "_popup");
                    }
                }
            }
        } catch (Exception e) {
            // The fallback page opens with only the url extra; there is no title and no
            // isFinishToMainActivity flag.
            e.printStackTrace();
            Intent intent = new Intent(mContext, (Class<?>) Router.getInstance().getRouteTarget(100663297));
            intent.putExtra("url", "https://finance-app.example/2017/versionTooLow.html");
            mContext.startActivity(intent);
        }
    }

    /**
     * 启动行情悬浮窗
     */
    public static void startQuoteFloatWindow(Context context) {
        if (context == null) {
            return;
        }
        // Settings are read, and the service is started, through the application context rather
        // than the caller's context.
        Context applicationContext = context.getApplicationContext();
        // Nothing starts unless the float window is enabled in settings.
        if (!SettingData.getInstance(applicationContext).isFloatWindowOpen()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android M on, overlay permission is checked at start time; without it the call
            // returns having started nothing, and the user is not prompted.
            boolean hasPermission = Settings.canDrawOverlays(applicationContext);
            if (hasPermission) {
                //有悬浮窗权限时启动服务
                Intent svc = new Intent(applicationContext, QuoteFloatWindowService.class);
                // A foreground start is used only on Android O and later when the float-window
                // notification setting is on; in every other case a plain startService is used.
                if (SettingData.getInstance(context).isFloatWindowShowNotification() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    applicationContext.startForegroundService(svc);
                } else {
                    applicationContext.startService(svc);
                }
            }
        } else {
            //startService
            applicationContext.startService(new Intent(applicationContext, QuoteFloatWindowService.class));
        }
    }


    /**
     * 启动行情悬浮窗，Android O 及以上且无网络时以前台服务启动
     */
    public static void startQuoteFloatWindowForeground(Context context) {
        if (context == null) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        if (!SettingData.getInstance(applicationContext).isFloatWindowOpen()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission = Settings.canDrawOverlays(applicationContext);
            if (hasPermission) {
                // Without network on Android O and later, the service is always started in the
                // foreground, whatever the notification setting; with network it behaves like
                // startQuoteFloatWindow.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !GloableData.isNetworkAvailable) {
                    applicationContext.startForegroundService(
                            new Intent(applicationContext, QuoteFloatWindowService.class));
                } else {
                    //有悬浮窗权限时启动服务
                    Intent svc = new Intent(applicationContext, QuoteFloatWindowService.class);
                    if (SettingData.getInstance(context).isFloatWindowShowNotification() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        applicationContext.startForegroundService(svc);
                    } else {
                        applicationContext.startService(svc);
                    }
                }

            }
        } else {
            //startService
            applicationContext.startService(new Intent(applicationContext, QuoteFloatWindowService.class));
        }
    }

    public static void startQuoteServices(Context context) {
        if (context == null) {
            return;
        }
        try {
            // Starting is skipped when the service is already reported as running. Otherwise the
            // shared network flag picks which starter to use, and both starters check the
            // float-window setting again.
            if (SettingData.getInstance(context.getApplicationContext()).isFloatWindowOpen()
                    && !RequestSigner.isServiceRunning(context,
                    "org.veltarel.finance.service.QuoteFloatWindowService")) {
                if (GloableData.isNetworkAvailable) {
                    AppUtils.startQuoteFloatWindow(context);
                } else {
                    AppUtils.startQuoteFloatWindowForeground(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
        try {
            // The notification service is started with a plain startService on every Android
            // version, and any exception from this step is swallowed without a trace.
            if (SettingData.getInstance(context.getApplicationContext()).isQuoteNotify()
                    && !RequestSigner.isServiceRunning(context,
                    "org.veltarel.finance.service.QuoteNotificationService")) {
                Intent svc = new Intent(context, QuoteNotificationService.class);
                svc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startService(svc);
            }
        } catch (Exception e) {

        }
    }


    public static void openSplash(Context mContext, Intent intent) {
        if (mContext == null) {
            return;
        }

        // With a null context nothing happens; otherwise the intent is handed to SplashActivity to
        // open.
        SplashActivity.openSplash(mContext, intent);
    }


    /**
     * 初始化在本地的用户数据，覆盖没有用的默认值
     */
    public static void initUserData(UserModelInfo userModelInfo, Context mContext) {
        if (mContext == null) {
            return;
        }
        // The device label is the model, "_ANDROID_" and the release, with spaces and dots turned
        // into underscores; model "X 5" on release "12.1" gives "X_5_ANDROID_12_1".
        String type = android.os.Build.MODEL + "_ANDROID_" + android.os.Build.VERSION.RELEASE;

        // The bean inside userModelInfo is changed in place; apart from two preference flags,
        // nothing is returned or saved here.
        UserBean user = userModelInfo.data;
        // The imei field receives the OAID from OaidProvider.
        user.imei = OaidProvider.getInstance().getOaid();
        user.device = type.replace(" ", "_").replace(".", "_");
        //未冻结时清除冻结标记
        if (user.isFreeze == 0) {
            org.veltarel.finance.common.Preferences.getInstance(mContext.getApplicationContext()).setYuanbaoFreeze(false);
        }
        // The fallbacks chain: an empty user name takes the phone number, and an empty nick then
        // takes the user name, possibly already replaced, so nick can end up as the phone number.
        if (TextUtils.isEmpty(user.user)) {
            user.user = user.phone;
        }
        if (TextUtils.isEmpty(user.nick)) {
            user.nick = user.user;
        }

        // Binding entries are written into the existing bind map, so a type already present is
        // overwritten and other keys are kept; the write-back stores the same map.
        HashMap<String, String> bind = user.bind;
        if (user.binding != null) {
            for (UserBean.BindType bindType : user.binding) {
                bind.put(bindType.type, bindType.isBinding);
            }
        }
        user.bind = bind;
        // The sub-T flag is true only for a tag list that is non-null and not empty.
        if (user.tags != null && user.tags.size() > 0) {
            org.veltarel.finance.common.Preferences.getInstance(mContext.getApplicationContext()).setSubTuser(true);
        } else {
            org.veltarel.finance.common.Preferences.getInstance(mContext.getApplicationContext()).setSubTuser(false);
        }
    }

    /**
     * 打开qq聊天窗口
     *
     * @param context context
     * @param qq      qq null时，打开默认qq
     */
    public static void openQqChat(Context context, String qq) {
        if (context == null) {
            return;
        }
        // An empty or null qq uses the default support number from string resources.
        Uri uri = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin="
                + (TextUtils.isEmpty(qq) ?
                context.getResources().getString(R.string.default_kf_qq) : qq));
        Intent intent = new Intent();
        intent.setData(uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // A failed launch shows a toast only when the chat app's package is not installed; any
            // other failure is swallowed.
            if (!PathConfig.isAppInstalled(context, "com.tencent.mobileqq")) {
                org.ellalix.utils.AppUtils.showShortToast(context.getApplicationContext(),
                        "您未安装QQ");
            }
        }
    }

    public static void dialPhone(Context context, String phoneNum) {
        try {
            // ACTION_DIAL only fills in the dialer and places no call; an empty or null number is
            // replaced by the default support number from resources.
            Uri data = Uri.parse(TextUtils.isEmpty(phoneNum) ?
                    ("tel:" + context.getResources().getString(R.string.default_kf_tel)) : "tel:" + phoneNum);
            Intent intent = new Intent(Intent.ACTION_DIAL, data);
            // NEW_TASK is always set, so the dialer can be started from any context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean copyToClipboard(Context context, String visitKey) {
        // Empty or null text returns false without touching the clipboard.
        if (TextUtils.isEmpty(visitKey)) {
            return false;
        }
        try {
            // Before HONEYCOMB, the older text ClipboardManager is used instead of ClipData.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                android.content.ClipboardManager clip = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData cd = ClipData.newPlainText("label", visitKey);
                if (clip != null) {
                    clip.setPrimaryClip(cd);
                }
            } else {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setText(visitKey);
                }
            }
            // true is returned whenever no exception is thrown, including when the system returned
            // no clipboard manager and nothing was copied.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void clearInputMethodViews(Context context) {
        // 清除 InputMethodManager 持有的属于该 context 的 View 引用，避免内存泄漏
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // The three fields are read by reflection. A field missing on the running Android version
        // throws, and the catch skips it so the remaining fields are still tried.
        final String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (int i = 0; i < arr.length; i++) {
            String viewName = arr[i];
            try {
                Field field = imm.getClass().getDeclaredField(viewName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object obj = field.get(imm);
                if (obj != null && obj instanceof View) {
                    View view = (View) obj;
                    // The context is compared by reference, so only views created with exactly
                    // this context object are cleared.
                    if (view.getContext() == context) {
                        // 被InputMethodManager持有引用的context是想要目标销毁的
                        field.set(imm, null); // 置空，破坏掉path to gc节点
                    } else {
                        // 不是想要目标销毁的，即为又进了另一层界面了，不要处理，避免影响原逻辑
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /*
 * 高亮指定搜索内容的spannable
 */
    public static CharSequence highlightKeyword(Context context, String sourceString, String keyword) {
        // Matches are coloured with the public red color from resources.
        int keyColor = context.getResources().getColor(R.color.public_red_color);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(keyColor);

        SpannableStringBuilder spannable = new SpannableStringBuilder(sourceString);
        // The keyword is upper-cased, but the source is searched as given, so the match is
        // case-sensitive against the source and only the first occurrence is coloured. For
        // example, source "AG TD" with keyword "td" finds "TD" at 3 and colours 3 to 5.
        int startIndex = sourceString.indexOf(keyword.toUpperCase());
        int stopIndex = keyword.toUpperCase().length() + startIndex;
        //存在才高亮
        if (startIndex >= 0 && stopIndex >= 0) {
            spannable.setSpan(foregroundColorSpan,
                    startIndex, stopIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            return sourceString;
        }

        return spannable;
    }

    /**
     * 计算字符串 .后的字符串长度
     *
     * @param str 输入字符串
     * @return 解析结果
     */
    public static int countDecimalPlaces(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        // A string without a dot returns 0 before any split.
        if (!str.contains(".")) {
            return 0;
        }
        // String.split drops trailing empty strings, so "7." yields one element and returns 0.
        // "1.250" returns 3, and "1.2.3" counts only the part between the first two dots,
        // returning 1.
        String[] strings = str.split("\\.");
        if (strings.length > 1) {
            return strings[1].length();
        }
        return 0;
    }

    /**
     * 将日期格式从 yyyyMMdd 转换为 yyyy/MM/dd
     *
     * @param dateStr 需要转换的日期字符串
     * @return 转换后的字符串，失败时返回空串
     */
    public static String convertDateFormat(String dateStr) {
        // Starts empty, so any failure, including null or unparsable input, returns "".
        String dateString = "";
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd");
            // SimpleDateFormat is lenient by default, so an out-of-range value such as month 13
            // rolls over into the next year instead of failing.
            Date date = inputFormat.parse(dateStr);
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy/MM/dd");
            dateString = outputFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * 获取字符串的最后4个字符
     *
     * @param s 输入的字符串
     * @return 最后4个字符的字符串
     */
    public static String getLastFourChars(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        final int lastFourChars = 4;
        // A string shorter than four characters gives "" rather than itself; "12345678" gives
        // "5678".
        int length = s.length();

        if (length < lastFourChars) {
            // 如果字符串长度小于所需长度，返回空字符串
            return "";
        }

        // 截取后四个字符
        return s.substring(length - 4);
    }

    /**
     * 判断应用是否在后台运行
     *
     * @param context 上下文
     * @return true 表示应用在后台运行，false 表示应用在前台运行或未运行
     */
    public static boolean isAppInBackground(Context context) {
        String packageName = context.getPackageName();
        // The app counts as foreground when DeviceInfo2 reports one of its activities on top.
        boolean isRunningForeground = DeviceInfo2.isTopActivity(context, packageName);
        Logger.logDebug("orderId:", "isRunningForeground: " + isRunningForeground);
        Logger.logDebug("orderId:", "isClickHomeKey: " + GloableData.isSkinChanged);
        // Returns true only when the app is not in the foreground and the shared flag is false.
        // Every call leaves the flag false, so a flag that was set suppresses exactly one
        // background result.
        if (!isRunningForeground && !GloableData.isSkinChanged) {
            GloableData.isSkinChanged = false;
            return true; // 应用在后台运行，且未点击过Home键
        }
        GloableData.isSkinChanged = false; // 重置Home键点击状态
        return false; // 应用在前台运行或已点击过Home键
    }

    /**
     * 保存用户信息到AccountManager
     */
    public static void saveUserToAccount(UserBean userBean) {
        // 保存token
        AccountManager.getInstance().setAccessToken(userBean.accessToken);
        // 保存用户ID
        AccountManager.getInstance().setUid(userBean.uid);
        // 保存手机验证状态
        AccountManager.getInstance().setPhoneValide(userBean.phoneValide);
        // 保存用户名
        AccountManager.getInstance().setUser(userBean.user);
        // 保存昵称
        AccountManager.getInstance().setNick(userBean.nick);
        // 用户余额
        AccountManager.getInstance().setBalance(userBean.balance);
        // 保存vip等级
        AccountManager.getInstance().setVipLevel(userBean.vip_level);
        // 保存冻结状态
        AccountManager.getInstance().setFreeze(userBean.isFreeze);
        // 保存qrcode
        AccountManager.getInstance().setQrcode(userBean.qrcode);
        // 保存手机号
        AccountManager.getInstance().setPhone(userBean.phone);
        // 保存用户角色
        AccountManager.getInstance().setRole(userBean.role);

        // 通知AccountManager 登录状态变更
        AccountManager.getInstance().notifyAccountChanged();
    }

    /**
     * 登录成功之 处理步骤
     */
    public static void onLoginSuccess(final Context context, UserBean bean, String loginName, int login_status) {
        // 保存用户信息到AccountManager
        saveUserToAccount(bean);

        //保存本地用户数据
        UserData.getInstance(context.getApplicationContext()).setUserWithPass(bean, loginName);

        // umeng统计登录事件
        MobclickAgent.onEvent(context.getApplicationContext().getApplicationContext(), "user_login");

        //百度统计
        StatService.onEvent(context.getApplicationContext(), "login", "login");
        // The bean's uid serves as the user id for every analytics service and as the push alias.
        StatService.setUserId(context.getApplicationContext(), bean.uid);

        //阿里统计
        MANServiceProvider.getService().getMANAnalytics().updateUserAccount(bean.uid, bean.uid);
        // The push alias and push tags follow the uid and the tag list of the user who just logged
        // in.
        PushTagManager.setAlias(context.getApplicationContext(), bean.uid);
        PushTagManager.classifyTags(context.getApplicationContext(), bean.tags);

        // Custom quotes are downloaded for every login_status except 2.
        if (login_status != 2) {
            // 同步
            CustomQuotesSync.downloadCustomQuotes(context.getApplicationContext());
        }

        // The login/logout broadcast is sent for every status other than 0.
        if (login_status != 0) {
            context.sendBroadcast(new Intent("org.veltarel.finance.loginlogout"));
        }
        // Bound accounts and the future bind list are synced only when the bean carries a
        // non-empty access token.
        String token = bean.accessToken;
        if (!TextUtils.isEmpty(token)) {
            AccountBindHelper.syncBoundAccount(context, token, null);
            AccountBindHelper.fetchFutureBindList(context, token);
        }

        // A role of -1 shows the multi-device warning and suppresses the welcome toast; otherwise
        // statuses 0 and 3 show a welcome with the nickname.
        if (bean.role == -1) {
            org.ellalix.utils.AppUtils.showShortToast(context.getApplicationContext(), "您的账号在多台设备登录，请先注销其他设备后再重新登录！");
        } else if (login_status == 0 || login_status == 3) {
            org.ellalix.utils.AppUtils.showShortToast(context.getApplicationContext(), "欢迎回来:" + bean.nick);
        }

        // Status 0 invokes route target 67108871 at once. Any other status first invokes 67108868
        // with a callback and then invokes 67108871 whether that call succeeds or fails.
        if (login_status == 0) {
            Router.getInstance().invoke(67108871, context.getApplicationContext(), null);
        } else {
            Router.getInstance().invokeWithCallback(67108868, new Callback() {
                @Override
                public void onSuccess() {
                    Router.getInstance().invoke(67108871, context.getApplicationContext(), null);
                }

                @Override
                public void onError(int i, String s) {
                    Router.getInstance().invoke(67108871, context.getApplicationContext(), null);
                }

                // Progress is ignored; only completion, by success or by error, triggers the
                // follow-up invoke.
                @Override
                public void onProgress(int i, String s) {

                }
            });
        }
    }

    /**
     * Sets the sub-T flag from the bean's tag list, stores the binding data under the login name,
     * and deletes legacy preference data while the shared userDataExists flag is set; the bean
     * itself is only read.
     */
    public static void refreshUserData(Context context, UserBean bean, UserBindingBean bindingBean, String loginName) {
        if (bean.tags != null && bean.tags.size() > 0) {
            org.veltarel.finance.common.Preferences.getInstance(context).setSubTuser(true);
        } else {
            org.veltarel.finance.common.Preferences.getInstance(context).setSubTuser(false);
        }

        UserData.getInstance(context).setUserBinding(bindingBean, loginName);

        //删除旧版本数据
        if (org.veltarel.finance.common.Preferences.userDataExists) {
            // The legacy data is deleted through the application context, and only while the
            // static flag reports that it exists.
            UserData.getInstance(context.getApplicationContext()).deleteLegacyPrefs(context.getApplicationContext());
        }
    }


    /**
     * 将旧的页面地址转换为新的页面地址
     */
    public static String resolveRedirectUrl(String virtualUrl) {
        if (!TextUtils.isEmpty(virtualUrl)) {
            // Any URL containing the old news path is replaced by a fixed main-activity news URL,
            // whatever its other parameters, and those parameters are dropped.
            if (virtualUrl.contains("org.veltarel.finance.MainActivity?cur_tab=news&nq_tab=news")) {
                virtualUrl = "org.veltarel.finance.MainActivity?cur_tab=news&selected=0";
            } else if (virtualUrl.contains("org.veltarel.finance.active.tools.calendar.CalendarActivity")) {
                // For example, "...CalendarActivity?id=5" becomes
                // "org.veltarel.finance.MainActivity?cur_tab=news&selected=2&id=5". Null or empty
                // input is returned unchanged.
                int i = virtualUrl.indexOf("?");
                String extra = "";
                // i > 0 also ignores a "?" at index 0. With no "?", or nothing after it, the fixed
                // URL is used without extras.
                if (i > 0) {
                    try {
                        extra = virtualUrl.substring(i + 1);
                    } catch (Exception e) {
                    }
                }
                if (!TextUtils.isEmpty(extra)) {
                    virtualUrl = "org.veltarel.finance.MainActivity?cur_tab=news&selected=2&" + extra;
                } else {
                    virtualUrl = "org.veltarel.finance.MainActivity?cur_tab=news&selected=2";
                }
            }
        }
        return virtualUrl;
    }

    /**
     * 将传进来的date日期字符串 通过sdfParse 转为时间戳
     *
     * @param date
     * @param sdfParse
     * @return
     */
    public static long parseTimeMillis(String date, String sdfParse) {
        // Returns 0 when parsing throws ParseException; otherwise it returns epoch milliseconds
        // read in the default time zone.
        long longTime = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(sdfParse);
            longTime = sdf.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return longTime;
    }

    /**
     * 将传进来的date日期字符串 通过sdfParse 转为Date，解析失败时返回当前时间
     */
    public static Date parseDate(String strDate, String sdfParse) {
        // The pattern is built outside the try, so an invalid pattern throws to the caller; any
        // exception during parsing, including one from null input, returns the current time.
        SimpleDateFormat sdf = new SimpleDateFormat(sdfParse);
        Date date = null;
        try {
            date = sdf.parse(strDate);
        } catch (Exception e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    // ---- Members that callers reach under the other names of this class ----

    public static boolean isPhoneNumber(String phoneNumber) {
        // isPhoneNumber and isMobileNo apply the same eleven-digit rule as isMobilePhone.
        return isMobilePhone(phoneNumber);
    }

    public static boolean isMobileNo(String phoneNumber) {
        return isMobilePhone(phoneNumber);
    }

    /**
     * Same three ID-number forms as isIdCardNumber.
     */
    public static boolean isIdCardNo(String idNumber) {
        return isIdCardNumber(idNumber);
    }

    public static void playPushSound(Context context) {
        playPushRing(context);
    }

    /**
     * Forwards unchanged, so the Activity-context requirement of onGalleryItemClick applies here
     * too.
     */
    public static void openImgModule(Context mContext, ImgModule imgModule, boolean fromChartActivity) {
        onGalleryItemClick(mContext, imgModule, fromChartActivity);
    }

    public static void saveUserInfo(UserModelInfo userModelInfo, Context mContext) {
        initUserData(userModelInfo, mContext);
    }

    /**
     * saveLoginInfo and saveLoginAccount both run the full login sequence, including analytics,
     * syncs and router calls, not only storage.
     */
    public static void saveLoginInfo(Context context, UserBean bean, String loginName, int login_status) {
        onLoginSuccess(context, bean, loginName, login_status);
    }

    public static void saveLoginAccount(Context context, UserBean bean, String loginName, int login_status) {
        onLoginSuccess(context, bean, loginName, login_status);
    }

    public static void saveBoundAccount(Context context, UserBean bean, UserBindingBean bindingBean, String loginName) {
        refreshUserData(context, bean, bindingBean, loginName);
    }

    /**
     * Copies the bean's fields into AccountManager and sends its change notification.
     */
    public static void updateUser(UserBean userBean) {
        saveUserToAccount(userBean);
    }

    /**
     * All four navigation aliases go through openLink, so none of them finishes back to the main
     * activity.
     */
    public static void handleAction(Context mContext, String action, String url, String launchTag) {
        openLink(mContext, action, url, launchTag);
    }

    public static void openPage(Context mContext, String action, String url, String launchTag) {
        openLink(mContext, action, url, launchTag);
    }

    public static void openModule(Context mContext, String action, String url, String launchTag) {
        openLink(mContext, action, url, launchTag);
    }

    public static void navigate(Context mContext, String action, String url, String launchTag) {
        openLink(mContext, action, url, launchTag);
    }

    /**
     * 当前时间是否在 startHour:startMinute 与 endHour:endMinute 之间（含两端）
     */
    public static boolean isInTimeRange(int startHour, int startMinute, int endHour, int endMinute) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // Times are converted to minutes since midnight in the default time zone; 09:30 is 570,
        // and a 9:00–11:30 range covers 540 to 690 inclusive.
        int now = c.get(java.util.Calendar.HOUR_OF_DAY) * 60 + c.get(java.util.Calendar.MINUTE);
        // A range whose end is earlier than its start, such as one crossing midnight, matches no
        // time.
        return now >= startHour * 60 + startMinute && now <= endHour * 60 + endMinute;
    }

    /**
     * 当前开市的交易地区（名称与图标），并在tv上显示开市的市场
     */
    public static java.util.ArrayList<org.veltarel.finance.bean.AreaNameBean> getAreaNameList(android.widget.TextView tv) {
        java.util.ArrayList<org.veltarel.finance.bean.AreaNameBean> list = new java.util.ArrayList<>();
        // Each area returned by populateAreas, which also receives tv, becomes an AreaNameBean
        // with its name and resource id, in the same order.
        for (org.ellalix.widget.pulltorefresh.model.TradingArea area : org.ellalix.widget.pulltorefresh.MarketAreas.populateAreas(tv)) {
            list.add(new org.veltarel.finance.bean.AreaNameBean(area.name, area.resId));
        }
        return list;
    }

    public static boolean isNetworkAvailable(Context context) {
        // This overload asks RequestSigner, while the no-argument overload below only returns the
        // shared GloableData flag.
        return RequestSigner.isNetworkAvailable(context);
    }

    public static java.util.ArrayList<String> toStringList(org.json.JSONArray jsonArray) {
        return RequestSigner.jsonArrayToList(jsonArray);
    }

    public static void showToast(Context context, String text) {
        RequestSigner.showToast(context, text);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return RequestSigner.isPackageInstalled(context, packageName);
    }

    /**
     * 全局屏幕宽度未取到时，由当前Activity重新计算
     */
    public static void initScreenSize(Activity activity) {
        DeviceInfo2.updateScreenSize(activity);
    }

    public static void onAppResume(Context context) {
        // Forwards the resume to the analytics agent; nothing else is recorded here.
        MobclickAgent.onResume(context);
    }

    public static long parseTime(String date, String sdfParse) {
        return parseTimeMillis(date, sdfParse);
    }

    // ---- Request signing, messages and formatting reached through this class's name ----

    public static java.util.Map<String, String> getRequestParams(Context context, com.android.volley.a.RequestParams params) {
        // All five signing aliases return the same map from RequestSigner.getRequestParams.
        return RequestSigner.getRequestParams(context, params);
    }

    public static java.util.Map<String, String> sign(Context context, com.android.volley.a.RequestParams params) {
        return RequestSigner.getRequestParams(context, params);
    }

    public static java.util.Map<String, String> createSign(Context context, com.android.volley.a.RequestParams params) {
        return RequestSigner.getRequestParams(context, params);
    }

    public static java.util.Map<String, String> buildParams(Context context, com.android.volley.a.RequestParams params) {
        return RequestSigner.getRequestParams(context, params);
    }

    public static java.util.Map<String, String> buildRequestParams(Context context, com.android.volley.a.RequestParams params) {
        return RequestSigner.getRequestParams(context, params);
    }

    public static String getErrorMessage() {
        // All five message aliases return the same default text from RequestSigner.
        return RequestSigner.getDefaultMessage();
    }

    public static String getDefaultErrorMessage() {
        return RequestSigner.getDefaultMessage();
    }

    public static String getNetworkErrorText() {
        return RequestSigner.getDefaultMessage();
    }

    public static String getNetworkErrorMessage() {
        return RequestSigner.getDefaultMessage();
    }

    public static String getNetErrorMessage() {
        return RequestSigner.getDefaultMessage();
    }

    public static String formatTime(long stamp, String pattern) {
        return RequestSigner.formatTimestamp(stamp, pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return RequestSigner.formatDate(date, pattern);
    }

    /**
     * This overload parses a yyyyMMdd string through formatDateString and falls back to the
     * current date, unlike the Date overload, which formats through RequestSigner.
     */
    public static String formatDate(String date, String format) {
        return formatDateString(date, format);
    }

    public static int getDecimalCount(String num) {
        return getDecimalPlaces(num);
    }

    public static boolean isServiceRunning(Context context, String className) {
        return RequestSigner.isServiceRunning(context, className);
    }

    public static void removeDuplicates(java.util.List list) {
        RequestSigner.removeDuplicates(list);
    }

    public static int dipToPx(Context context, float dpValue) {
        // Converts density-independent pixels with RequestSigner.dp2px and returns an int.
        return RequestSigner.dp2px(context, dpValue);
    }

    public static boolean isNetworkAvailable() {
        // Returns the cached global flag without checking connectivity.
        return GloableData.isNetworkAvailable;
    }
}
