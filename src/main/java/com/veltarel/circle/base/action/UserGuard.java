/*
 * Gates circle actions on the user's account state and handles special follow. isUserReady checks
 * login, then a verified phone, then whether the nickname differs from the user name. At the first
 * failing check it starts login or shows a dialog, and it returns true only when all checks pass.
 * The follow dialog leads to sendFollowRequest, which posts a signed request through Volley. Its
 * toasts appear only while the calling activity is still valid and on top. The shared dialog field
 * holds the latest dialog, so click handlers can dismiss it.
 */
package com.veltarel.circle.base.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.account.LoginNavigator;
import com.veltarel.circle.R;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

public class UserGuard {
    private Context context;

    public UserGuard(Context context){
        this.context = context;
    }

    /**
     * Overwritten by each show method. Click handlers dismiss whatever dialog this field holds
     * when the click happens.
     */
    private AlertDialog dialog = null;

    /**
     * The checks run in order and stop at the first failure. For example, a logged-in user with a
     * verified phone whose nick equals the user name gets the profile dialog and a false result.
     */
    public boolean isUserReady(){
        if (!LoginNavigator.isLoggedIn()) {
            LoginNavigator.startLogin(context,"" ,  -1);
        } else if (!UserData.getInstance(context).getUserBean().phoneValide) {
            showBindPhoneDialog(context.getResources().getString(R.string.tr_bind_phone_btnok), context.getResources().getString(R.string.circle_bind_phone));
        } else if (UserData.getInstance(context).getUserBean().nick
            .equals(UserData.getInstance(context).getUserBean().user)) {
            // A nickname still equal to the user name counts as not set. nick must not be null,
            // since equals is called on it.
            showPerfectProfileDialog(context.getResources().getString(R.string.tr_circle_alert_nickTitle),context.getResources().getString(R.string.tr_circle_alert_nickNotify));
        }else {
            return true;
        }
        return false;
    }

    /**
     * A token equal to the empty string starts login and returns false. accessToken itself must
     * not be null.
     */
    public boolean hasAccessToken() {
        if (UserData.getInstance(context).getUserBean().accessToken.equals("")) {
            LoginNavigator.startLogin(context,"" ,  -1);
            return false;
        }
        return true;
    }

    public void showBindPhoneDialog(String desc, String descMain) {
        // The positive button uses desc and starts phone binding. The negative button has a fixed
        // label and no listener.
        dialog = DialogHelper.create2(context).showTwoButtonDialog(context.getResources().getString(R.string.tr_bind_phone_title), descMain, desc, context.getResources().getString(R.string.tr_bind_phone_btnno), new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View v, AlertDialog dialog) {
                // Dismisses through the outer field, because the dialog parameter shadows it.
                UserGuard.this.dialog.dismiss();
                LoginNavigator.startBindPhone(context);
            }
        }, null);
    }

    private void showPerfectProfileDialog(String title, String descMain) {
        dialog = DialogHelper.create2(context).showTwoButtonDialog(title , descMain , "" , "" , new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View v, AlertDialog dialog) {
                UserGuard.this.dialog.dismiss();

                try {
                    // The profile screen is resolved by class name at run time. If the lookup
                    // fails, the stack trace is printed and nothing opens.
                    context.startActivity(new Intent(context, Class.forName("org.veltarel.finance.active.me.PerfectProfileActivity")));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } , null);
    }

    public void showFollowDialog(final Context context, final String userId) {
        // Needs an Activity that is not finishing, because the click handler casts the context to
        // Activity. Otherwise the method returns without showing a dialog.
        if (!(context instanceof Activity)) {
            return;
        }
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        dialog = DialogHelper.create2(context).showTwoButtonDialog("",
                "关注成功！ \n添加关注的人至“特别关注”列表，他发布的帖子会第一时间通知给您！ \n是否添加至特别关注？", "",
                "", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        UserGuard.this.dialog.dismiss();
                        sendFollowRequest((Activity) context, userId);
                    }
                }, null);
        // The dialog is shown here only if the helper returned it still hidden.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void sendFollowRequest(final Activity activity, String userId) {
        // The request carries the stored access token and the target uid. The same params are then
        // signed by RequestSigner and sent together with the signature.
        RequestParams params1 = new RequestParams("focus/specialFocus");
        params1.put("accessToken", UserData.getInstance(context).getAccessToken());
        params1.put("uid", userId);
        VolleyRequestManager.getInstance().request(1, ServerUrls.userWebUrl, RequestSigner.sign(context, params1), params1, BaseRespModel.class, new VolleyRequestManager.RequestCallback() {

            @Override
            public void onAsyncResponse(Object o) {
                // The asynchronous callback goes to an empty handler, so only onResponse gives the
                // user feedback.
                handleAsyncResponse((BaseRespModel) o);
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((BaseRespModel) o);
            }

            public void handleResponse(BaseRespModel response) {
                if (!isActivityValid(activity)) {
                    return;
                }
                // Status 1000 shows one toast, and every other status shows another.
                if (response.status == 1000) {
                    AppUtils.showShortToast(activity.getApplicationContext(), "");
                } else {
                    AppUtils.showShortToast(
                            activity.getApplicationContext(),
                            "");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The error toast uses the guard's own context, and it appears only while the
                // activity is still valid.
                if (!isActivityValid(activity)) {
                    return;
                }
                AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
            }

            public void handleAsyncResponse(BaseRespModel responseInfo) {

            }
        });
    }
    /**
     * An activity counts as valid only if it is non-null, not finishing or destroyed, and its
     * class name matches the top activity name. A response that arrives after the user has moved
     * to another screen therefore shows nothing.
     */
    private boolean isActivityValid(Activity activity) {
        String topActivityName = AppUtils.getTopActivityName(activity);
        return activity != null && !activity.isFinishing() && !activity.isDestroyed() && TextUtils.equals(topActivityName, activity.getClass().getName());
    }
}
