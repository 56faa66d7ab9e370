/*
 * Logs the user in through OpenAccountFlow, using the mobile number, a gid token, the stored
 * access token and the isTrader flag, and maps each callback outcome onto a ThrowableView.
 * setActivity must be called before login, since the activity field is passed straight into the
 * flow. An empty reply, a channel type callback and a failure all end in showThrowable. A login
 * result first restores the finger and gesture settings for the current uid and then calls
 * refreshThrowable.
 */
package org.veltarel.finance.spdb.presenter;

import android.app.Activity;
import android.content.Context;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.spdb.callback.ThrowableView;
import org.veltarel.finance.spdb.models.TDLoginResultModel;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.channel.OpenAccountFlow;

/**
 * @mark 用户登录和绑定
 */

public class TDLoginPresenter extends BasePresenter<ThrowableView, TDLoginResultModel> {

    /**
     * Set only by setActivity, and null until that is called.
     */
    Activity activity;

    public TDLoginPresenter(Context context) {
        super(context);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void login(String mobile, int isTrader, String gidToken) {
        // The access token is read from UserData at call time, not captured when the presenter is
        // built.
        String accessToken = UserData.getInstance(context).getAccessToken();
        OpenAccountFlow.login(activity, mobile, gidToken, accessToken, isTrader, new AccountBindHelper.LoginCallback() {
            @Override
            public void onEmpty() {
                if (getView() == null)
                    return;
                // A VolleyError with no cause is passed, so the view handles an empty reply
                // through the same showThrowable path as a network failure.
                getView().showThrowable(new VolleyError());
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                // The toast is shown even when the view is gone; only showThrowable needs the
                // view.
                AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                if (getView() != null)
                    getView().showThrowable(volleyError);
            }

            @Override
            public void onLoginResult(TDLoginResultModel data) {
                if (context != null) {
                    LogoutWithoutClear logoutWithoutClear = new LogoutWithoutClear(context, UserData.getInstance(context).getUid());

                    // A setting marked to be opened again is switched to open and its again flag
                    // is cleared; finger and gesture are handled independently, in the store for
                    // the current uid.
                    if(logoutWithoutClear.isAgainOpenFinger()){
                        logoutWithoutClear.setOpenFinger(true);
                        logoutWithoutClear.setAgainOpenFinger(false);
                    }

                    if(logoutWithoutClear.isAgainOpenGesture()){
                        logoutWithoutClear.setOpenGesture(true);
                        logoutWithoutClear.setAgainOpenGesture(false);
                    }
                }

                // The settings above are updated even when the view is gone; only the refresh
                // needs the view.
                if (getView() == null)
                    return;
                getView().refreshThrowable();
            }

            @Override
            public void onChannelType(int channelType) {
                if (getView() == null)
                    return;
                // A channel type callback ignores the channelType value and reports a VolleyError
                // with no cause, like onEmpty.
                getView().showThrowable(new VolleyError());
            }
        });
    }
}
