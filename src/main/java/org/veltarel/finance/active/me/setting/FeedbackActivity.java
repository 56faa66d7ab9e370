/*
 * Collects feedback text and optional contact info, then sends them as a signed Feedback request
 * along with app version, user id and device details. The submit click checks the input and calls
 * submitFeedback. The network callback never touches views directly; it posts codes 3421, 3422 or
 * 3423 to resultHandler, which shows progress, closes the screen on success or toasts on failure.
 */
package org.veltarel.finance.active.me.setting;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.oaid.OaidProvider;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * 设置-意见反馈
 */
public class FeedbackActivity extends AbstractActivity {

    private EditText contactInput;

    private EditText feedbackInput;

    private Button submitButton;

    private ProgressDialog progressDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // The contact input sits inside the fm_feedback_contact form row, so it is looked up
        // within that row.
        contactInput = (EditText) findViewById(R.id.fm_feedback_contact).findViewById(R.id.fm_middle_et_input);
        feedbackInput = (EditText) findViewById(R.id.et_feedback);
        submitButton = (Button) findViewById(R.id.btn_submit_feedback);
        progressDialog = new ProgressDialog(this);

        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String contact = contactInput.getText().toString();
                String feedback = feedbackInput.getText().toString();

                // Only empty feedback is rejected; the contact may be blank and is sent as is.
                if (feedback.equals("") || feedback.length() == 0) {
                    AppUtils.showShortToast(getApplicationContext(), "请填写反馈意见！");
                    return;
                }
                submitFeedback(contact, feedback);
            }
        });

        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.this.finish();
            }
        });
    }

    /**
     * Returns the installed versionName, or "UNKNOW" when the package lookup throws.
     */
    private String getAppVersion() {
        PackageInfo packageInfo;
        String version = "UNKNOW";
        try {
            packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    private void submitFeedback(String contact, String feedback) {

        // RequestSigner.sign below is given these params, so every field must be put before the
        // request call.
        RequestParams params = new RequestParams("Feedback");
        params.put("app", "示例应用-Android手机端");
        params.put("contact", contact);
        params.put("uid", UserData.getInstance(getApplicationContext()).getUserBean().uid);
        params.put("version", getAppVersion());

        String romDisplay = "";
        String oaid = OaidProvider.getInstance().getOaid();
        // The read is guarded so romDisplay stays empty if it throws.
        try {
            romDisplay = Build.DISPLAY;
        } catch (Exception e) {
        }

        // Joins model, release, ROM display and OAID with fixed labels; for example, model M,
        // release R, display D and OAID O give "M_ANDROID_R_ROM_D_IMEI_O".
        String deviceInfo = Build.MODEL + "_ANDROID_" + Build.VERSION.RELEASE
                + "_ROM_" + romDisplay + "_IMEI_" + oaid;
        params.put("device", deviceInfo);
        params.put("feedback", feedback);

        // Shows the progress dialog before the request is sent.
        resultHandler.sendEmptyMessage(3421);
        VolleyRequestManager.getInstance().sendEncryptedRequest(1,
                ServerUrls.quoteClientUrl, RequestSigner.sign(getApplicationContext(), params), params,
                BaseRespModel.class, new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object o) {

                    }

                    @Override
                    public void onResponse(Object o) {
                        BaseRespModel resp = (BaseRespModel) o;
                        if (resp != null) {
                            // Status 1000 is success. Any other status, or a null response, goes
                            // to 3423 with the server desc or a network error text.
                            if (resp.status == 1000) {
                                resultHandler.sendEmptyMessage(3422);
                            } else {
                                resultHandler.obtainMessage(3423, resp.desc).sendToTarget();
                            }
                        } else {
                            resultHandler.obtainMessage(3423, RequestSigner.networkErrorText()).sendToTarget();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        resultHandler.obtainMessage(3423, RequestSigner.networkErrorText()).sendToTarget();
                    }
                });
    }

    /**
     * Bound to the thread that built the activity. Each case checks isFinishing so no dialog or
     * toast is shown for a closing screen. In 3423 the text in msg.obj is not shown; the toast
     * text is fixed.
     */
    Handler resultHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3421:
                    if (!isFinishing()) {
                        progressDialog.setMessage("正在提交");
                        progressDialog.show();
                    }
                    break;
                case 3422:
                    if (!isFinishing()) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        AppUtils.showShortToast(getApplicationContext(), "反馈提交成功，感谢您的支持！");
                        // Success closes the screen, while failure leaves it open so the user can
                        // submit again.
                        FeedbackActivity.this.finish();
                    }
                    break;
                case 3423:
                    if (!isFinishing()) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        AppUtils.showShortToast(getApplicationContext(), "反馈提交失败，请重试！");
                    }
                    break;
            }
        }
    };
}
