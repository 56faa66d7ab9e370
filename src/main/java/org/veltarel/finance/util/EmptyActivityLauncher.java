/*
 * Opens a screen that hosts a fragment. Each entry point picks EmptyActivity or
 * TransEmptyActivity, or takes the caller's Intent, and puts the fragment class name under the
 * "fragmentName" extra. It then passes the call to one of two core starters. The Activity starter
 * can always start for a result and set the transition. The Context starter adds
 * FLAG_ACTIVITY_NEW_TASK for non-Activity contexts, and only an Activity context gets a result or
 * a transition.
 */
package org.veltarel.finance.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welnolin.middleware.R;

import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.TransEmptyActivity;

public class EmptyActivityLauncher {

    public static void startEmptyActivity(Activity activityContext, String classNamePath) {
        Class<?> targetClazz = EmptyActivity.class;
        startFragmentActivity(activityContext, classNamePath, new Intent(activityContext, targetClazz));
    }

    /**
     * This goes through the Context starter, so it also works from a non-Activity context; the
     * slide animation is applied only when the context is an Activity.
     */
    public static void startEmptyContextActivity(Context activityContext, String classNamePath) {
        Class<?> targetClazz = EmptyActivity.class;
        startFragmentContext(activityContext, classNamePath, new Intent(activityContext, targetClazz));
    }

    public static void startTransEmptyActivity(Activity activityContext, String classNamePath) {
        Class<?> targetClazz = TransEmptyActivity.class;
        startFragmentActivity(activityContext, classNamePath, new Intent(activityContext, targetClazz));
    }

    public static void startFragmentActivity(Activity activityContext, String classNamePath, Intent intent) {
        startFragmentActivityForResult(activityContext, classNamePath, intent, true, -1);
    }

    /**
     * 针对Activity
     */
    public static void startFragmentActivityForResult(Activity activityContext, String classNamePath, Intent intent, boolean needAnim, int requestCode) {
        // A null activity starts nothing and leaves the intent untouched.
        if (activityContext == null) {
            return;
        }

        // A null or empty name leaves the extra unset, so the host screen gets no fragment name
        // from this call.
        if (!TextUtils.isEmpty(classNamePath)) {
            intent.putExtra("fragmentName", classNamePath);
        }

        // -1 means no result is wanted. Any other value, including 0, goes through
        // startActivityForResult, and the result comes back to this activity's onActivityResult.
        if (requestCode == -1) {
            activityContext.startActivity(intent);
        } else {
            activityContext.startActivityForResult(intent, requestCode);
        }

        // The transition is set right after the start call so that it applies to that start;
        // passing 0, 0 turns the animation off.
        if (needAnim) {
            activityContext.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else {
            activityContext.overridePendingTransition(0, 0);
        }
    }


    /**
     * 针对Context
     */
    public static void startFragmentContext(Context context, String classNamePath, Intent intent) {
        startFragmentContextForResult(context, classNamePath, intent, true, -1);
    }

    /**
     * 针对Context
     */
    public static void startFragmentContextForResult(Context context, String fragmentName, Intent intent, boolean needAnim, int requestCode) {
        if (context == null) {
            return;
        }

        if (!TextUtils.isEmpty(fragmentName)) {
            intent.putExtra("fragmentName", fragmentName);
        }

        boolean isActivity = context instanceof Activity;

        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context.
        if (!isActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (requestCode == -1) {
            context.startActivity(intent);
        } else {
            // Only an Activity can receive a result, so a non-Activity context with a request code
            // other than -1 starts nothing at all.
            if (isActivity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }

        if (isActivity) {
            if (needAnim) {
                ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            } else {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * launch and startFragment are plain aliases that keep the same defaults: animation on and no
     * request code.
     */
    public static void launch(Activity activityContext, String classNamePath) {
        startEmptyActivity(activityContext, classNamePath);
    }

    public static void launch(Context context, String classNamePath, Intent intent) {
        startFragmentContext(context, classNamePath, intent);
    }

    public static void startFragment(Activity activityContext, String classNamePath) {
        startEmptyActivity(activityContext, classNamePath);
    }
}
