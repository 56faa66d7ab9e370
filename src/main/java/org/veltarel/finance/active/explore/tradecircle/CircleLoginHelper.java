package org.veltarel.finance.active.explore.tradecircle;

import android.content.Context;

import com.veltarel.circle.base.action.UserGuard;

/**
 * The trade circle's user check under the name the app's screens use: the work is the circle
 * module's UserGuard (logged in, phone bound, nickname set; the "特别关注" offer after a follow).
 */
public class CircleLoginHelper extends UserGuard {

    public CircleLoginHelper(Context context) {
        super(context);
    }

    /**
     * True when the user may act in the circle; otherwise the login, bind-phone or profile prompt
     * is shown and false returned.
     */
    public boolean checkLogin() {
        return isUserReady();
    }

    /**
     * After a successful follow of uid: offers to add the user to the special-focus list.
     */
    public void onFocus(Context context, String uid) {
        showFollowDialog(context, uid);
    }

    public void onUserFocused(Context context, String uid) {
        showFollowDialog(context, uid);
    }

    public void notifyFocused(Context context, String uid) {
        showFollowDialog(context, uid);
    }

    public void refreshCircleState(Context context, String uid) {
        showFollowDialog(context, uid);
    }

    public void show(Context context, String uid) {
        showFollowDialog(context, uid);
    }
}
