/*
 * Lets the user open the Jiaoyibao service from one button. A tap first checks that the user's
 * phone is bound and that trade accounts exist. If either check fails, it sends the user to phone
 * binding or shows a three-button dialog to open or bind an account. Only when both checks pass
 * does it send a signed, encrypted JoinBao request. The Volley callbacks only post
 * HANDLER_OPENSUCESS or HANDLER_FAIL to the activity's handler, which shows a toast and, on
 * success, starts JiaoyibaoActivity and closes this screen.
 */
package org.veltarel.finance.active.me.jiaoyibao;

import java.util.Map;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseRespModel;
import com.google.gson.Gson;
import com.veltarel.account.LoginNavigator;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.openaccount.fragments.BindGoldCodeFragment;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.util.channel.BankOpenAccountJumper;

public class OpenJiaoyibaoActivity extends AbstractActivity {

    private TextView tvOpenJiaoyibao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_jiaoyibao);

        tvOpenJiaoyibao = (TextView) findViewById(R.id.tv_open_jiaoyibao);


        // The back icon in the title bar simply closes this screen.
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The activity is the listener, so taps reach the onClick override below, which filters by
        // view id.
        tvOpenJiaoyibao.setOnClickListener(this);
    }

    private void joinJiaoyibao() {

        // The request goes to the quote client endpoint under the action name JoinBao, and the
        // only parameter is the current user's access token.
        String url = ServerUrls.quoteClientUrl;

        RequestParams params = new RequestParams("JoinBao");
        params.put("accessToken", UserData.getInstance(getApplicationContext()).getUserBean().accessToken);

        // Signing has to happen after every parameter is put, since the signed map is built from
        // params and is sent as a separate argument alongside them.
        Map<String, String> temp = RequestSigner.sign(getApplicationContext(), params);

        VolleyRequestManager.getInstance().sendEncryptedPostRequest(1, url, temp, params, BaseRespModel.class, new VolleyRequestManager.RequestCallback<BaseRespModel>() {
            @Override
            public void onResponse(BaseRespModel baseRespModel) {
                if (baseRespModel != null) {
                    // Only status 1000 counts as success. Any other status forwards the server's
                    // desc text, and a null body falls back to the default error message.
                    if(baseRespModel.status == 1000) {
                        // The whole response object travels in the message so that the handler can
                        // serialize it for the next screen.
                        handler.obtainMessage(HANDLER_OPENSUCESS, baseRespModel).sendToTarget();
                    }else{
                        handler.obtainMessage(HANDLER_FAIL, baseRespModel.desc).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(HANDLER_FAIL, RequestSigner.getDefaultErrorMessage()).sendToTarget();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                handler.obtainMessage(HANDLER_FAIL, RequestSigner.getDefaultErrorMessage()).sendToTarget();
            }

            @Override
            public void onAsyncResponse(BaseRespModel baseRespModel) {

            }
        });
    }

    /**
     * The two message codes only need to differ from each other, because this handler handles
     * nothing else.
     */
    private final static int HANDLER_OPENSUCESS = 0x9b16;
    private final static int HANDLER_FAIL = 0x9b17;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A response can arrive after the activity is gone, and returning here keeps a
            // destroyed screen from showing toasts or starting activities.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case HANDLER_OPENSUCESS://开户成功
                    AppUtils.showShortToast(OpenJiaoyibaoActivity.this, "成功开通交易宝");
                    Intent intent = new Intent(OpenJiaoyibaoActivity.this, JiaoyibaoActivity.class);
                    // The full response is converted to JSON by Gson and passed to
                    // JiaoyibaoActivity under the "dialog" extra.
                    intent.putExtra("dialog", new Gson().toJson(msg.obj));
                    OpenJiaoyibaoActivity.this.startActivity(intent);
                    // Finishing after the start means pressing back from JiaoyibaoActivity does
                    // not return to this opening screen.
                    finish();
                    break;
                case HANDLER_FAIL:
                    // Concatenating with "" turns a null desc into the text "null" instead of
                    // failing.
                    AppUtils.showShortToast(OpenJiaoyibaoActivity.this, msg.obj + "");
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_open_jiaoyibao) {
            // An unvalidated phone sends the user to phone binding and stops before the account
            // check or the request.
            if (!UserData.getInstance(getApplicationContext()).getUserBean().phoneValide) {
                LoginNavigator.openBindPhone(OpenJiaoyibaoActivity.this);
                AppUtils.showShortToast(this, "请先绑定手机号!");
                return;
            }

            // Without a trade account the user must first open one or bind an existing one, and
            // each dialog button dismisses the dialog before acting.
            if (!AccountBindHelper.hasTradeAccounts(getApplicationContext())) {
                final AlertDialog dialog = DialogHelper.create2(OpenJiaoyibaoActivity.this).showThreeButtonDialog("提示",
                        "如需开通交易宝,需要在示例平台先进行开户!\n 如为我方原线下开户用户,则需进行绑定操作!",
                        "无账户,去开户", "已有账户去绑定", "取消",
                        new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View v, AlertDialog dialog) {
                                dialog.dismiss();
                                BankOpenAccountJumper.openAccount(OpenJiaoyibaoActivity.this, -1);
                            }
                        }, new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View v, AlertDialog dialog) {
                                dialog.dismiss();
                                EmptyActivityLauncher.startEmptyActivity(OpenJiaoyibaoActivity.this, BindGoldCodeFragment.class.getName());
                            }
                        }, new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View v, AlertDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                // Touching outside cannot close the dialog, so only one of the three buttons does.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                // Both checks passed, so the join request is sent.
                joinJiaoyibao();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending result messages are removed so none is handled after destruction.
        handler.removeMessages(HANDLER_OPENSUCESS);
        handler.removeMessages(HANDLER_FAIL);
    }
}
