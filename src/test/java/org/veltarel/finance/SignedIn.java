package org.veltarel.finance;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import backend.Accounts;
import backend.Backend;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.util.AppUtils;

/**
 * A user registered in the backend stand-in and signed in on the app as its login does (the
 * session the stand-in gave, kept in UserData and AccountManager); plus a bounded wait.
 */
public final class SignedIn {

    private SignedIn() {
    }

    public static Accounts.User as(Context context, Backend backend, String phone, String nick) {
        Accounts.User u = backend.accounts().register(phone, "pw123456", nick);
        String token = backend.accounts().login(u)[0];
        UserBean bean = UserData.getInstance(context.getApplicationContext()).getUserBean();
        bean.uid = u.uid;
        bean.accessToken = token;
        bean.nick = nick;
        bean.phone = phone;
        bean.user = phone;
        bean.phoneValide = true;
        bean.role = 0;
        bean.vip_level = 0;
        AppUtils.saveUserToAccount(bean);
        UserData.getInstance(context.getApplicationContext()).setUserWithPass(bean, "pw123456");
        return u;
    }

    /** Runs the main looper (its clock 100 ms a step) until the condition holds or 15 s pass; answers the condition. */
    public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /**
     * The app keeps the T+D session, the chosen channel and its account in singletons; a user's
     * logout clears them so (MainActivity.clearUserDataOnLogout), as before another user signs in.
     */
    public static void loggedOut(Context context) {
        PFTradeData.getInstance(context).resetTradeData();
        UserData.getInstance(context).clearUserData();
    }
}
