package org.ellalix.auth;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Third-party sign-in for the login screen: a {@link ThirdAuth} whose answer is handed on as one
 * account (on success) and then, either way, as finished.
 */
public class AuthLoginHelper {

    public interface AuthCallback {
        /**
         * The account signed in: its type ("qq", "weixin", "sina", "xiaomi"), avatar url,
         * nickname, open id, access token and union id.
         */
        void onAuthSuccess(String type, String avatar, String nickname, String openId, String token, String unionId);

        /** The sign-in ended (after onAuthSuccess, or cancelled or failed). */
        void onAuthFinished();
    }

    private final ThirdAuth auth;

    public AuthLoginHelper(Activity activity) {
        auth = new ThirdAuth(activity);
    }

    public void loginWithPlatform(SHARE_MEDIA platform, AuthCallback callback) {
        auth.login(platform, adapt(callback));
    }

    public void loginWithXiaomi(AuthCallback callback) {
        auth.loginXiaomi(adapt(callback));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        auth.onActivityResult(requestCode, resultCode, data);
    }

    public void cancel() {
        auth.cancel();
    }

    private static ThirdAuth.AuthListener adapt(final AuthCallback callback) {
        return new ThirdAuth.AuthListener() {
            @Override
            public void onSuccess(String type, String avatar, String nickname, String openId, String token, String append, String unionId) {
                if (callback != null) {
                    callback.onAuthSuccess(type, avatar, nickname, openId, token, unionId);
                    callback.onAuthFinished();
                }
            }

            @Override
            public void onFailed() {
                if (callback != null) {
                    callback.onAuthFinished();
                }
            }
        };
    }
}
