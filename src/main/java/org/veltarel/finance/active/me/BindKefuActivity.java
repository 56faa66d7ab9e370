package org.veltarel.finance.active.me;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Message;
import com.veltarel.account.LoginNavigator;

import de.greenrobot.event.EventBus;

import org.ellalix.img.ImageLoader;
import org.ellalix.img.transform.CircleCropTransform;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.KfBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.LaunchTracker;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.StringPair;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.AdoptKfModelInfo;
import org.veltarel.finance.util.CustomerServiceUtils;
import org.veltarel.finance.util.RequestSigner;

/**
 * 专属客服: shows the user's secretary and adopts one (AdoptSecretary), or a new one in place of
 * the current when opened from the chat's 更换客服 row (extras isFromChat, hasBindKf, msgId).
 * A change made from the chat marks that row's message (attr_reset_service_success) and returns
 * RESULT_OK to the chat.
 */
public class BindKefuActivity extends AbstractActivity {

    private ImageView avatarView;
    private TextView nameText;
    private TextView introduceText;
    private TextView bindButton;
    private AlertDialog progressDialog;

    private boolean isFromChat;
    private boolean hasBindKf;
    private String msgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_kefu);
        LaunchTracker.trackLaunch(this);

        Intent intent = getIntent();
        isFromChat = intent.getBooleanExtra("isFromChat", false);
        hasBindKf = intent.getBooleanExtra("hasBindKf", false);
        msgId = intent.getStringExtra("msgId");

        ((TextView) findViewById(R.id.public_tb_tv_title)).setText(hasBindKf ? "更换客服" : "专属客服");
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        avatarView = (ImageView) findViewById(R.id.iv_kefu_avatar);
        nameText = (TextView) findViewById(R.id.tv_kefu_name);
        introduceText = (TextView) findViewById(R.id.tv_kefu_introduce);
        bindButton = (TextView) findViewById(R.id.btn_bind_kefu);
        bindButton.setText(hasBindKf ? "更换客服" : "领取专属客服");
        bindButton.setOnClickListener(this);

        showSecretary(CustomerServiceUtils.getSecretaryInfo(getApplicationContext()));
    }

    private void showSecretary(KfBean kfBean) {
        nameText.setText(kfBean.name);
        introduceText.setText(TextUtils.isEmpty(kfBean.introduce) ? kfBean.slogan : kfBean.introduce);
        ImageLoader.loadImage(getApplicationContext(), kfBean.avatar, avatarView,
                ImageLoader.newOptions().transform(new CircleCropTransform(7)).placeholder(R.drawable.ic_avatar_def));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                finish();
                break;
            case R.id.btn_bind_kefu:
                // A secretary belongs to an account: without a login the user signs in first.
                if (TextUtils.isEmpty(UserData.getInstance(getApplicationContext()).getUserBean().accessToken)) {
                    LoginNavigator.toLogin(this, "", -1);
                } else {
                    adoptSecretary();
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void adoptSecretary() {
        if (progressDialog == null) {
            progressDialog = DialogHelper.create2(this).showLoadingDialogWithTips(hasBindKf ? "正在更换中" : "正在领取中");
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        RequestParams params = new RequestParams("AdoptSecretary");
        params.put("accessToken", UserData.getInstance(getApplicationContext()).getUserBean().accessToken);

        VolleyRequestManager.getInstance().sendEncryptedRequest(0, ServerUrls.quoteClientUrl,
                RequestSigner.sign(getApplicationContext(), params), params, AdoptKfModelInfo.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        AdoptKfModelInfo info = (AdoptKfModelInfo) response;
                        if (info != null && info.status == 1000 && info.data != null) {
                            UserData.getInstance(getApplicationContext()).setSecretaryInfo(info.data);
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        if (isFinishing()) {
                            return;
                        }
                        dismissProgress();
                        AdoptKfModelInfo info = (AdoptKfModelInfo) response;
                        if (info != null && info.status == 1000 && info.data != null) {
                            AppUtils.showShortToast(BindKefuActivity.this, hasBindKf ? "更换成功" : "领取成功");
                            showSecretary(info.data);
                            // 发送领取到的客服头像和名称
                            EventBus.getDefault().post(new StringPair(info.data.avatar, info.data.name));
                            if (isFromChat) {
                                markChatRow();
                                setResult(RESULT_OK);
                                finish();
                            }
                        } else {
                            AppUtils.showShortToast(BindKefuActivity.this,
                                    info != null && !TextUtils.isEmpty(info.desc) ? info.desc : (hasBindKf ? "更换失败" : "认领失败"));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isFinishing()) {
                            return;
                        }
                        dismissProgress();
                        AppUtils.showShortToast(BindKefuActivity.this, RequestSigner.getNetworkErrorMessage());
                    }
                });
    }

    /**
     * The chat row that opened this screen shows 已更换 once its message carries the attribute.
     */
    private void markChatRow() {
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        Message message = ChatManager.getInstance().getMessage(msgId);
        if (message != null) {
            message.setAttribute("attr_reset_service_success", true);
            CustomerServiceUtils.updateMessageBody(message);
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
