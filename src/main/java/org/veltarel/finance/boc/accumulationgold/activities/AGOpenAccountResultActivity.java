/*
 * Shows the outcome of opening an account, driven by the code, msg, url and buttonText intent
 * extras. initView uses code to choose the icon, title and which views stay visible, then applies
 * buttonText and msg. The button acts only for code "1", opening the risk-evaluation web page from
 * url or from a fetched address, and for code "4", running sign-register. Both requests share one
 * loading dialog, which every response path dismisses. The @OnClick handler covers the back icon
 * and the contact link, and an EmptyModelC event closes the screen.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.EmptyModelC;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.BocEvaluationUrlModelInfo;
import org.veltarel.finance.trade.modules.BocSignRegisterModelInfo;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.WebViewActivity;

public class AGOpenAccountResultActivity extends AbstractActivity {

    @BindView(R.id.iv_icon)
    ImageView iv_icon;
    @BindView(R.id.tv_result)
    TextView tv_result;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.bt_button)
    Button bt_button;

    /**
     * The activity context is used for dialogs, navigation and most toasts. The application
     * context is used for request signing and for the network-error toast.
     */
    private Context activityContext;
    private Context appContext;
    /**
     * Created on first use and reused by both signRegister and getEvaluationUrl.
     */
    private AlertDialog loadingDialog;
    /**
     * Built on the first sign-register failure and shown again on later ones instead of being
     * recreated.
     */
    private AlertDialog retryDialog;

    /**
     * These default to "" so that the equals calls in initView work when an extra is absent.
     */
    private String url = "";
    private String code = "";
    private String msg = "";
    private String buttonText = "";

    /**
     *
     * @param mContext mContext
     * @param url 评估地址
     * @param code 开户结果码
     * @param msg 消息提示
     * @param buttonText 按钮文字
     */
    public static void openActivity(Context mContext, String url, String code, String msg, String buttonText) {
        // No FLAG_ACTIVITY_NEW_TASK is added, unlike AGLoginActivity.openActivity.
        Intent mIntent = new Intent(mContext, AGOpenAccountResultActivity.class);
        mIntent.putExtra("url", url);
        mIntent.putExtra("code", code);
        mIntent.putExtra("msg", msg);
        mIntent.putExtra("buttonText", buttonText);
        mContext.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ag_open_account_result);
        ButterKnife.bind(this);
        activityContext = this;
        appContext = getApplicationContext();

        Intent intent = getIntent();
        // Each field is overwritten only when its extra is present; otherwise it keeps its ""
        // default.
        if (intent.hasExtra("code")) {
            code = getIntent().getStringExtra("code");
        }
        if (intent.hasExtra("msg")) {
            msg = getIntent().getStringExtra("msg");
        }
        if (intent.hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        }
        if (intent.hasExtra("buttonText")) {
            buttonText = getIntent().getStringExtra("buttonText");
        }
        initView();
    }

    public void initView() {
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        bt_button = (Button) findViewById(R.id.bt_button);

        // Code mapping: "0" shows the fail icon and hides the button; "1" shows the success icon
        // and hides tips. "3" and "5" hide both icon and button; any other code, such as "4",
        // hides only the icon and keeps the button for sign-register.
        if (code.equals("0")) {
            bt_button.setVisibility(View.GONE);
            iv_icon.setBackgroundResource(R.drawable.icon_jilijin_fail);
            tv_result.setText("开户失败");
        } else if (code.equals("1")) {
            iv_icon.setBackgroundResource(R.drawable.icon_jilijin_success);
            tv_result.setText("恭喜您开户成功");
            tv_tips.setVisibility(View.GONE);
        }else if (code.equals("5")){
            iv_icon.setVisibility(View.GONE);
            tv_result.setText("温馨提示");
            bt_button.setVisibility(View.GONE);
        }else if (TextUtils.equals(code,"3")){
            iv_icon.setVisibility(View.GONE);
            tv_result.setText("温馨提示");
            bt_button.setVisibility(View.GONE);
        } else {
            iv_icon.setVisibility(View.GONE);
            tv_result.setText("温馨提示");
        }

        // This runs after the code branch. An empty buttonText hides the button even for code "1",
        // but a non-empty one only sets its text and does not reshow a button hidden for "0", "3"
        // or "5".
        if (TextUtils.isEmpty(buttonText)) {
            bt_button.setVisibility(View.GONE);
        } else {
            bt_button.setText(buttonText);
        }

        // setText does not change visibility, so for code "1" a non-empty msg is set into tips
        // that remain hidden.
        if (!msg.equals("")) {
            tv_tips.setText(msg);
        } else {
            tv_tips.setVisibility(View.GONE);
        }

        // Codes other than "1" and "4" leave the button with no action.
        bt_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (code.equals("1")) {
                    //进入评估界面
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(activityContext, WebViewActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "风险评估");
                        startActivity(intent);
                    } else {
                        //获取评估地址
                        getEvaluationUrl();
                    }
                } else if (code.equals("4")) {
                    //签约注册
                    signRegister();
                }
            }
        });
    }

    /**
     * 签约注册
     */
    public void signRegister() {
        // The loading dialog is shown before the request and is dismissed first thing in both the
        // response and the error callback.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(activityContext).showLoadingDialog();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        // The access token is added before RequestSigner.sign, so the signature covers it.
        RequestParams params = new RequestParams("account/signRegister");
        params.put("accessToken", UserData.getInstance(activityContext).getAccessToken());
        VolleyRequestManager.getInstance().sendAuthenticatedRequest(1, ServerUrls.bocGoldUrl, RequestSigner.sign(appContext, params), params, BocSignRegisterModelInfo.class, new VolleyRequestManager.RequestCallback<BocSignRegisterModelInfo>() {
            // All handling happens on the onResponse path; the async hook calls a method with an
            // empty body.
            @Override
            public void onAsyncResponse(BocSignRegisterModelInfo response) {
                onAsyncSignRegisterResult(response);
            }

            @Override
            public void onResponse(BocSignRegisterModelInfo response) {
                handleSignRegisterResult(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures show the generic server-error toast through the application
                // context.
                dismissLoading();
                AppUtils.showToastById(appContext, R.string.tr_error_sever);
            }

            public void onAsyncSignRegisterResult(BocSignRegisterModelInfo model) {

            }

            // Decision order: a null model shows the server-error toast, and a status other than
            // 1000 toasts desc. Null data returns silently, and a data.code other than "1" toasts
            // data.msg. A signCode of "1" opens the evaluation page only when url is non-empty;
            // any other signCode raises the retry dialog.
            public void handleSignRegisterResult(BocSignRegisterModelInfo model) {
                dismissLoading();
                // dismissLoading runs before this check, so the spinner is closed even when the
                // method returns early.
                if (activityContext == null) {
                    return;
                }
                if (model != null) {
                    if (model.status == 1000) {
                        if (model.data == null) {
                            return;
                        }
                        if (model.data.code.equals("1")) {
                            if (model.data.signCode.equals("1")) {
                                if (!TextUtils.isEmpty(model.data.url)) {
                                    Intent intent = new Intent(activityContext, WebViewActivity.class);
                                    intent.putExtra("url", model.data.url);
                                    intent.putExtra("title", "风险评估");
                                    startActivity(intent);
                                }
                            } else {
                                // If the dialog was already built and is showing, a repeat failure
                                // changes nothing.
                                if (retryDialog == null) {
                                    retryDialog = DialogHelper.create2(activityContext).showConfirmDialog("您输入的手机号或姓名有误，请输入正确的信息后重新开户，才能继续后面的流程", "重新开户", "关闭", new DialogHelper.DialogClickListener() {
                                        @Override
                                        public void onClick(View v, AlertDialog dialog) {
                                            // Both buttons dismiss the dialog before acting, since
                                            // it cannot be cancelled any other way.
                                            if (retryDialog != null && retryDialog.isShowing()) {
                                                retryDialog.dismiss();
                                            }
                                            // The same event name is recorded with both analytics
                                            // services before the open-account screen starts and
                                            // this one finishes.
                                            MobclickAgent.onEvent(activityContext.getApplicationContext(), "OPENACCOUNT_JLGOLD_OLDHOMEPAGE_ALL");
                                            StatService.onEvent(activityContext.getApplicationContext(), "OPENACCOUNT_JLGOLD_OLDHOMEPAGE_ALL", "click");
                                            Intent intent = new Intent(activityContext, AGOpenAccountActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }, new DialogHelper.DialogClickListener() {
                                        @Override
                                        public void onClick(View v, AlertDialog dialog) {
                                            if (retryDialog != null && retryDialog.isShowing()) {
                                                retryDialog.dismiss();
                                            }
                                            finish();
                                        }
                                    });
                                    // Back presses and taps outside are disabled, so the user must
                                    // choose one of the two buttons.
                                    retryDialog.setCancelable(false);
                                    retryDialog.setCanceledOnTouchOutside(false);
                                } else if (!retryDialog.isShowing()) {
                                    retryDialog.show();
                                }
                            }
                        } else {
                            AppUtils.showShortToast(activityContext, model.data.msg);
                        }
                    } else {
                        AppUtils.showShortToast(activityContext, model.desc);
                    }
                } else {
                    AppUtils.showToastById(activityContext, R.string.tr_error_sever);
                }
            }
        });
    }

    /**
     * 获取风险评估界面的地址
     */
    public void getEvaluationUrl() {
        // Same loading-dialog handling as signRegister, sharing the same instance.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(activityContext).showLoadingDialog();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        // The request is built the same way as sign-register, only with a different path.
        RequestParams params = new RequestParams("account/evaluationUrl");
        params.put("accessToken", UserData.getInstance(activityContext).getAccessToken());
        VolleyRequestManager.getInstance().sendAuthenticatedRequest(1, ServerUrls.bocGoldUrl, RequestSigner.sign(appContext, params), params, BocEvaluationUrlModelInfo.class, new VolleyRequestManager.RequestCallback<BocEvaluationUrlModelInfo>() {
            @Override
            public void onAsyncResponse(BocEvaluationUrlModelInfo response) {
                onAsyncEvaluationUrlResult(response);
            }

            @Override
            public void onResponse(BocEvaluationUrlModelInfo response) {
                handleEvaluationUrlResult(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoading();
                AppUtils.showToastById(appContext, R.string.tr_error_sever);
            }

            public void onAsyncEvaluationUrlResult(BocEvaluationUrlModelInfo model) {

            }

            // Same decision order as the sign-register handler, without the signCode step: with
            // code "1" and a non-empty url the evaluation page opens; with an empty url nothing
            // happens.
            public void handleEvaluationUrlResult(BocEvaluationUrlModelInfo model) {
                dismissLoading();
                if (activityContext == null) {
                    return;
                }
                if (model != null) {
                    if (model.status == 1000) {
                        if (model.data == null) {
                            return;
                        }
                        if (model.data.code.equals("1")) {
                            if (!TextUtils.isEmpty(model.data.url)) {
                                Intent intent = new Intent(activityContext, WebViewActivity.class);
                                intent.putExtra("url", model.data.url);
                                intent.putExtra("title", "风险评估");
                                startActivity(intent);
                            }
                        } else {
                            AppUtils.showShortToast(activityContext, model.data.msg);
                        }
                    } else {
                        AppUtils.showShortToast(activityContext, model.desc);
                    }
                } else {
                    AppUtils.showToastById(activityContext, R.string.tr_error_sever);
                }
            }
        });
    }

    @Override
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.tv_contact})
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id== R.id.public_tb_tv_icon1_left) {
            finish();
        } else if (id== R.id.tv_contact) {
            // The target class is looked up in Router by numeric id and cast to Class, then
            // started with a fixed consultation page url, a localized title and a mark extra.
            Intent intent = new Intent(this, (Class<?>) Router.getInstance().getRouteTarget(100663297));
            intent.putExtra("url", "https://activity.example/s/goQQ/index.html");
            intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
            intent.putExtra("mark", "sj_aqm_dl");
            startActivity(intent);
        }
    }

    /**
     * Safe to call when no request has created the dialog yet, or when it is already hidden.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Finishes the screen when an EmptyModelC event is delivered to it, the same way
     * AGOpenAccountActivity does.
     */
    public void onEvent(EmptyModelC model) {
        finish();
    }
}
