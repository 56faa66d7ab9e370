package org.ellalix.auth;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xiaomi.account.openauth.AuthorizeActivityBase;

import org.ellalix.log.Logger;

import java.util.Map;

/**
 * Signs in with a third-party account (QQ, WeChat, Weibo through the Umeng SDK; Xiaomi through
 * its sign-in page) and hands the account to the listener, or removes a sign-in. Types given to
 * the listeners are the server's names: "qq", "weixin", "sina", "xiaomi".
 */
public class ThirdAuth {

    public static final String TYPE_XIAOMI = "xiaomi";

    /** Request code of the Xiaomi sign-in page. */
    public static final int REQUEST_XIAOMI = 0x3a11;
    /** Extras of a Xiaomi sign-in page's RESULT_OK answer. */
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_OPEN_ID = "open_id";

    public interface AuthListener {
        /**
         * The account signed in: its type, avatar url, nickname, open id, access token, the
         * platform's user id and union id (each may be empty, never null).
         */
        void onSuccess(String type, String avatar, String nickname, String openId, String token, String append, String unionId);

        /** Cancelled or failed. */
        void onFailed();
    }

    public interface UnbindListener {
        /** The sign-in of type was removed. */
        void onSuccess(String type);

        void onFailed();
    }

    private final Activity activity;
    private AuthListener xiaomiListener;
    private boolean cancelled;

    public ThirdAuth(Activity activity) {
        this.activity = activity;
    }

    public static String typeOf(SHARE_MEDIA platform) {
        switch (platform) {
            case QQ:
            case QZONE:
                return "qq";
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "weixin";
            case SINA:
                return "sina";
            default:
                return platform.name().toLowerCase();
        }
    }

    public void login(final SHARE_MEDIA platform, final AuthListener listener) {
        cancelled = false;
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                if (cancelled || listener == null) {
                    return;
                }
                if (data == null) {
                    listener.onFailed();
                    return;
                }
                String openId = !TextUtils.isEmpty(data.get("openid")) ? data.get("openid") : data.get("uid");
                String token = !TextUtils.isEmpty(data.get("accessToken")) ? data.get("accessToken") : data.get("access_token");
                listener.onSuccess(typeOf(platform), text(data.get("iconurl")), text(data.get("name")), text(openId), text(token),
                        text(data.get("uid")), text(data.get("unionid")));
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                Logger.logWarning("ThirdAuth: sign-in with " + platform + " failed: " + t);
                if (!cancelled && listener != null) {
                    listener.onFailed();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                if (!cancelled && listener != null) {
                    listener.onFailed();
                }
            }
        });
    }

    public void unbind(final SHARE_MEDIA platform, final UnbindListener listener) {
        cancelled = false;
        UMShareAPI.get(activity).deleteOauth(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                if (!cancelled && listener != null) {
                    listener.onSuccess(typeOf(platform));
                }
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                if (!cancelled && listener != null) {
                    listener.onFailed();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                if (!cancelled && listener != null) {
                    listener.onFailed();
                }
            }
        });
    }

    /**
     * Opens the app's Xiaomi sign-in page (its activity extending AuthorizeActivityBase); the
     * answer comes through {@link #onActivityResult}.
     */
    public void loginXiaomi(AuthListener listener) {
        cancelled = false;
        Class<?> page = findXiaomiAuthorizePage();
        if (page == null) {
            Logger.logWarning("ThirdAuth: no Xiaomi sign-in page in the manifest");
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        xiaomiListener = listener;
        activity.startActivityForResult(new Intent(activity, page), REQUEST_XIAOMI);
    }

    /**
     * A Xiaomi sign-in holds no token in the app, so removing it needs the server alone.
     */
    public void unbindXiaomi(UnbindListener listener) {
        if (listener != null) {
            listener.onSuccess(TYPE_XIAOMI);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_XIAOMI) {
            return;
        }
        AuthListener listener = xiaomiListener;
        xiaomiListener = null;
        if (cancelled || listener == null) {
            return;
        }
        String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(token)) {
            listener.onSuccess(TYPE_XIAOMI, "", "", text(data.getStringExtra(EXTRA_OPEN_ID)), token, "", "");
        } else {
            listener.onFailed();
        }
    }

    /**
     * No listener is called after this (the screen is going away).
     */
    public void cancel() {
        cancelled = true;
        xiaomiListener = null;
    }

    /**
     * Listeners get "" for a value the platform did not give (never null).
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    private Class<?> findXiaomiAuthorizePage() {
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities == null) {
                return null;
            }
            for (ActivityInfo activityInfo : info.activities) {
                try {
                    Class<?> type = Class.forName(activityInfo.name);
                    if (AuthorizeActivityBase.class.isAssignableFrom(type)) {
                        return type;
                    }
                } catch (ClassNotFoundException | LinkageError e) {
                    // not one of this build's activities
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logWarning("ThirdAuth: " + e);
        }
        return null;
    }
}
