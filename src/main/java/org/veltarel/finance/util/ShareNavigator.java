package org.veltarel.finance.util;

import android.app.Activity;
import android.content.Intent;

import org.ellalix.router.Router;
import org.ellalix.utils.PhoneBindUtil;
import org.veltarel.finance.active.explore.tradecircle.commit.CommitMessageActivity;

/**
 * Where the share panel sends a user who may not publish yet, and the publish page itself.
 */
public class ShareNavigator {

    /** The login page (LoginRouter 16777219, no account or password given, no result wanted). */
    public static void openLogin(Activity activity) {
        Router.getInstance().navigate(16777219, activity, "", "", -1);
    }

    public static void openBindPhone(Activity activity) {
        PhoneBindUtil.bindPhone(activity);
    }

    /** The page that changes the nickname (TempRouter 301989910). */
    public static void openModifyNick(Activity activity) {
        Router.getInstance().navigate(301989910, activity);
    }

    /**
     * The publish page with the intent's extras (isReadDraft, content, imagePath).
     */
    public static void openPublish(Activity activity, Intent intent) {
        intent.setClass(activity, CommitMessageActivity.class);
        activity.startActivity(intent);
    }
}
