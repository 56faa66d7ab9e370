/*
 * Security settings screen with two entries, both gated on the cached user bean: the trade-box
 * must be open and then a trade password must be set before anything happens. The first entry
 * opens WithdrawPwdDialog. The second sends a BaoForgetPassword request through ActivityRequester,
 * whose progress and result arrive as messages on ForgetPasswordHandler. The handler shows a
 * shared, lazily created progress dialog at start, then hides it and toasts the reply text.
 */
package org.veltarel.finance.active.me.more;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.a.RequestParams;

import java.lang.ref.WeakReference;

import org.veltarel.finance.R;
import org.veltarel.finance.request.ActivityRequester;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.view.dialog.WithdrawPwdDialog;

/**
 * 安全设置
 * 1. 打开交易密码对话框
 * 2. 忘记交易密码
 */
public class SecurityActivity extends AbstractActivity {

    /**
     * Package-private so the static ForgetPasswordHandler can create, reuse and dismiss it; null
     * until the first start message arrives.
     */
    ProgressDialog progressDialog;
    private RelativeLayout backLayout;    //返回键布局
    private TextView jiaoyibaoItem, tradePwdItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bi);
        jiaoyibaoItem = (TextView) findViewById(R.id.v5);
        tradePwdItem = (TextView) findViewById(R.id.v6);
        backLayout = (RelativeLayout) findViewById(R.id.dm);

        // The activity itself is the click listener for all three views; onClick tells them apart
        // by id.
        backLayout.setOnClickListener(this);
        jiaoyibaoItem.setOnClickListener(this);
        tradePwdItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first, before the id switch.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.dm:
                this.finish();
                break;
            case R.id.v5:
                // The user bean is re-read on every click, so a state changed elsewhere takes
                // effect without reopening the screen; a user with neither flag set sees only this
                // first toast.
                if (!UserData.getInstance(getApplicationContext()).getUserBean().openJiaoyibao) {
                    AppUtils.showToast(this, "您还未开启交易宝");
                    return;
                }

                if (!UserData.getInstance(getApplicationContext()).getUserBean().tradePwdSetted) {
                    AppUtils.showToast(this, "您还未设置过提现密码");
                    return;
                }

                WithdrawPwdDialog dialog = new WithdrawPwdDialog(this);
                dialog.show();
                break;
            case R.id.v6:
                if (!UserData.getInstance(getApplicationContext()).getUserBean().openJiaoyibao) {
                    AppUtils.showToast(this, "您还未开启交易宝");
                    return;
                }

                if (!UserData.getInstance(getApplicationContext()).getUserBean().tradePwdSetted) {
                    AppUtils.showToast(this, "您还未设置过提现密码");
                    return;
                }
                // Reached only when both checks above pass; otherwise the case returns early after
                // its toast.
                requestForgetPassword();
                break;
        }
    }

    //忘记密码
    private void requestForgetPassword() {
        RequestParams request = new RequestParams("BaoForgetPassword");
        // The request carries the current user's access token, read at send time.
        request.put("accessToken", UserData.getInstance(getApplicationContext()).getUserBean().accessToken);
        new ActivityRequester(this).send(handler, request);
    }

    /**
     * A static handler holding only a weak reference, so replies still queued after the activity
     * closes do not keep it in memory.
     */
    private Handler handler = new ForgetPasswordHandler(this);

    /**
     * Replies of the BaoForgetPassword request (see ActivityRequester): 0 it starts, 1 it succeeded
     * with the server's message, 2 it failed with the reason.
     */
    static class ForgetPasswordHandler extends Handler {
        private final WeakReference<SecurityActivity> activityRef;

        ForgetPasswordHandler(SecurityActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SecurityActivity activity = activityRef.get();
            // Late replies for a closed or closing activity are dropped instead of showing or
            // hiding dialogs on its window.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    if (activity.progressDialog == null) {
                        activity.progressDialog = new ProgressDialog(activity);
                        // Not cancelable, so the user cannot dismiss it with the back key while
                        // the request runs; only reply 1 or 2 hides it.
                        activity.progressDialog.setCancelable(false);
                    }
                    activity.progressDialog.setMessage("请稍候...");
                    activity.progressDialog.show();
                    break;
                case 1:
                case 2:
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    // A reply without text just hides the dialog.
                    if (msg.obj != null) {
                        AppUtils.showToast(activity, msg.obj.toString());
                    }
                    break;
            }
        }
    }
}
