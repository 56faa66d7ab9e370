/*
 * Shows a button in the chat that lets the user adopt the current support agent as a personal
 * agent. setUpView derives one of three button states from the message attribute attr_has_service
 * and the logged-in user's data, and updateButtonState draws that state. A click sends users who
 * are not logged in to login, and users with no bound phone to phone binding, and only calls
 * requestAdoptSecretary in state 1. The request's callbacks store the agent in UserData, mark the
 * message, switch to state 3 and post the agent's avatar and name on the EventBus.
 */
package org.veltarel.finance.widget.chatrow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.hyphenate.chat.Message;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.easyUI.R;
import org.veltarel.finance.bean.GetServiceModelInfo;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.StringPair;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.CustomerServiceUtils;
import org.veltarel.finance.util.RequestSigner;

/**
 * 领取客服的按钮
 */
public class ChatRowGetService extends ChatRow {

    private Button getServiceButton;

    /**
     * Created on the first adopt request and reused for later ones.
     */
    private AlertDialog progressDialog;

    /**
     * 客服的状态
     * 1,蓝色按钮(未登录或者没有专属客服)
     * 2,灰色按钮(已登录并且有专属客服)
     * 3,灰色按钮(已经领取专属客服)
     */
    private int serviceState = -1;

    public ChatRowGetService(Context context, Message message, int position, BaseAdapter
            adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void inflateView() {
        inflater.inflate(R.layout.m_im_layout_get_service, this);
    }

    @Override
    protected void bindViews() {
        getServiceButton = (Button) findViewById(R.id.btn_get_service);
        getServiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //未登录
                if (TextUtils.isEmpty(UserData.getInstance
                        (context.getApplicationContext()).getUserBean().accessToken)) {
                    Router.getInstance().navigate(16777219, activity, "", "", Integer.valueOf(3));
                } else {
                    //未绑定手机号
                    boolean unBlinkedPhone = !UserData.getInstance(context)
                            .getUserBean().phoneValide;
                    if (unBlinkedPhone) {
                        Class activity = (Class) Router.getInstance().getTarget(16777230);
                        if (activity != null) {
                            Intent intent = new Intent(context,
                                    activity);
                            ChatRowGetService.this.activity.startActivityForResult(
                                    intent, 5);
                            AppUtils.showShortToast(context, "请先绑定手机号");
                        }
                    } else {
                        //因为button代表了客服的状态,不可以重复请求
                        if (serviceState != 3
                                && serviceState != 2) {
                            requestAdoptSecretary(kfBean.id);
                        } else {//已经有了客服,不可以让用户再点击
                            AppUtils.showShortToast(context, "您已领取过专属客服");
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs the same checks as a user tap; does nothing if views are not bound yet.
     */
    public void performGetService() {
        if (getServiceButton != null) {
            Logger.logDebug("performClick::", "按钮点击了");
            getServiceButton.performClick();
        }
    }


    /**
     * The agent name comes from preferences with the word "客服" removed. States 1 and 2 share the
     * offer text and differ only in color, and 3 shows the adopted text; any other value is stored
     * without changing the button.
     */
    private void updateButtonState(int state) {
        this.serviceState = state;
        String kfName = Preferences.getInstance(context.getApplicationContext()).getImKefuImei().name;
        if (!TextUtils.isEmpty(kfName)) {
            kfName = kfName.replace("客服", "");
        }
        Logger.logDebug("ChatRowGetService::", "kfName: " + kfName);
        switch (state) {
            case 1:
                getServiceButton.setText("领取" + kfName + "为专属客服");
                getServiceButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_im_corner_bg_blue));
                break;
            case 2:
                getServiceButton.setText("领取" + kfName + "为专属客服");
                getServiceButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_im_corner_gray_button));
                break;
            case 3:
                getServiceButton.setText("已领取" + kfName + "为专属客服");
                getServiceButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_im_corner_gray_button));
                break;
            default:
                break;
        }
    }

    @Override
    protected void updateView() {

    }

    @Override
    protected void onViewClick() {

    }

    /**
     * 控制按钮是不是变灰
     */
    @Override
    protected void setUpView() {
        // A message already marked as adopted always shows state 3, whatever the user data says.
        boolean aBoolean = message.getBooleanAttribute("attr_has_service", false);
        Logger.logDebug("evaluation:;", "认领客服是否成功:" + aBoolean);
        if (aBoolean) {
            updateButtonState(3);
        } else {
            // A user counts as new when there is no access token or has_secretary is 0; a
            // logged-in user with an agent gets state 2.
            boolean isNewUser = TextUtils.isEmpty(UserData
                    .getInstance(context.getApplicationContext()).getUserBean
                            ().accessToken) || UserData.getInstance(context
                    .getApplicationContext()).getUserBean().has_secretary == 0;
            //老用户(注册,登陆了,获得了专属客服)
            if (!isNewUser) {
                Logger.logDebug("evaluation:;", "登录了并且有专属客服的");
                updateButtonState(2);
            } else {//新用户(未注册用户,注册了,登陆了,没有专属客服的)
                updateButtonState(1);
            }
        }
    }

    private void requestAdoptSecretary(String id) {
        // The dialog is shown only if it is not already visible, so repeated taps do not stack
        // dialogs.
        if (progressDialog == null) {
            progressDialog = DialogHelper.create2(context).showLoadingDialogWithTips
                    ("正在领取中");
        }


        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

        // Signed AdoptSecretary call with the user's token and the chosen agent id.
        RequestParams requestParams = new RequestParams("AdoptSecretary");
        requestParams.put("accessToken", UserData
                .getInstance(context).getUserBean().accessToken);
        requestParams.put("secretaryId", id);

        VolleyRequestManager.getInstance().sendEncryptedRequest(0,
                ServerUrls.quoteClientUrl, RequestSigner.sign(context,
                        requestParams), requestParams, GetServiceModelInfo
                        .class, new VolleyRequestManager
                        .RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        GetServiceModelInfo serviceBean = (GetServiceModelInfo)
                                response;
                        handleAsyncResponse(serviceBean);
                    }

                    @Override
                    public void onResponse(Object response) {
                        GetServiceModelInfo serviceInfo = (GetServiceModelInfo)
                                response;
                        handleResponse(serviceInfo);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        getServiceFailed();
                    }

                    // Success needs status 1000 and non-null data; any other reply, or a null
                    // reply, goes to getServiceFailed. Callbacks that arrive after the activity is
                    // finishing are ignored.
                    public void handleResponse(GetServiceModelInfo response) {
                        if (context == null || activity == null || activity
                                .isFinishing()) {
                            return;
                        }
                        if (response != null) {
                            if (response.status == 1000 && response.data != null) {
                                AppUtils.showShortToast(context, "领取成功");
                                message.setAttribute("attr_has_service", true);
                                CustomerServiceUtils.updateMessageBody(message);
                                updateButtonState(3);
                                if (progressDialog != null && progressDialog
                                        .isShowing()) {
                                    progressDialog.dismiss();
                                }
                                //发送领取到的客服头像和名称
                                EventBus.getDefault().post(new StringPair(response
                                        .data.avatar, response.data.name));
                            } else {
                                getServiceFailed();
                            }
                        } else {
                            getServiceFailed();
                        }
                    }

                    public void handleAsyncResponse(GetServiceModelInfo response) {
                        if (context == null || activity == null || activity
                                .isFinishing()) {
                            return;
                        }
                        // Stores the adopted secretary, returned as data, only when data is
                        // present.
                        if (response != null && response.data != null) {
                            UserData.getInstance(context.getApplicationContext())
                                    .setSecretaryInfo(response.data);
                        }
                    }
                }
        );
    }

    /**
     * Closes the loading dialog and shows a failure toast, unless the activity is gone or
     * finishing.
     */
    private void getServiceFailed() {
        if (context == null || activity == null || activity
                .isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog
                .isShowing()) {
            progressDialog.dismiss();
        }
        AppUtils.showShortToast(context,
                "认领失败");
    }
}
