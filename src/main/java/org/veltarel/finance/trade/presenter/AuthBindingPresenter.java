/*
 * Sends third-party login binding and unbinding requests for the signed-in user and reports
 * results over EventBus rather than through a view. Each call first posts an in-progress event,
 * fills RequestParams with the user's access token and the call's arguments, and sends them with
 * headers from RequestSigner to the user web URL. The callback posts the outcome and, on status
 * 1000, updates the binding kept in UserData, so local state changes only after the server accepts
 * the request.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import de.greenrobot.event.EventBus;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.UserBindingBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.ModeTitleContent;
import org.veltarel.finance.event.TitleContentHolder;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.AuthLoginModuleInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * Binds or unbinds a third-party login for the current user. Outcomes are reported as
 * ModeTitleContent or TitleContentHolder objects with mode 3 (in progress), 1 (success) or 2
 * (failure, with the text in content).
 */
public class AuthBindingPresenter extends BasePresenter<BaseView, AuthLoginModuleInfo> {

    public AuthBindingPresenter(Context context) {
        super(context);
    }

    public void bindAuth(final String type, final String avatar, final String nickname, final String openid, final String authToken, final String append,
                         final String unionId) {
        // Posted before the request so subscribers can show progress; platform is not set on this
        // event.
        ModeTitleContent modeTitleContent = new ModeTitleContent();
        modeTitleContent.mode = 3;
        EventBus.getDefault().post(modeTitleContent);
        // The endpoint name goes into RequestParams; the URL is the shared user web URL passed
        // below.
        RequestParams params = new RequestParams("auth/binding");
        params.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
        params.put("client", UserData.getInstance(this.context).getUserBean().client);
        params.put("type", type);
        // Avatar is sent only when non-empty; the other fields are put as given.
        if (!TextUtils.isEmpty(avatar)) {
            params.put("avatar", avatar);
        }
        params.put("nickname", nickname);
        params.put("openid", openid);
        params.put("authToken", authToken);
        params.put("append", append);
        params.put("unionId", unionId);
        // Headers come from RequestSigner with the params as filled at this point, so every
        // parameter is put before the send.
        VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.userWebUrl, RequestSigner.buildHeaders(context, params), params, AuthLoginModuleInfo.class, new VolleyRequestManager.RequestCallback() {

            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResponse((AuthLoginModuleInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((AuthLoginModuleInfo) response);
            }

            // Left empty: only onResponse acts on the result.
            public void handleAsyncResponse(AuthLoginModuleInfo response) {
            }

            public void handleResponse(AuthLoginModuleInfo response) {
                ModeTitleContent modeTitleContent = new ModeTitleContent();
                modeTitleContent.platform = type;
                // The stored UserBindingBean is built from this call's arguments, not from the
                // response, and filed under the login type.
                if (response != null && response.status == 1000) {
                    modeTitleContent.mode = 1;
                    UserBindingBean bindingBean = new UserBindingBean();
                    bindingBean.nickname = nickname;
                    bindingBean.authAccessToken = authToken;
                    bindingBean.authLoginType = type;
                    bindingBean.authOpenid = openid;
                    bindingBean.avatar = avatar;
                    UserData.getInstance(context).setUserBinding(bindingBean, type);
                } else {
                    modeTitleContent.mode = 2;
                    // Failure text is the server's desc, or the generic server-error string when
                    // the response is null.
                    modeTitleContent.content = response != null ? response.desc : context.getResources().getString(R.string.tr_error_sever);
                }
                EventBus.getDefault().post(modeTitleContent);
            }

            // Transport failures post mode 2 with the generic error; platform stays unset here.
            @Override
            public void onErrorResponse(VolleyError error) {
                ModeTitleContent modeTitleContent = new ModeTitleContent();
                modeTitleContent.mode = 2;
                modeTitleContent.content = context.getResources().getString(R.string.tr_error_sever);
                EventBus.getDefault().post(modeTitleContent);
            }
        });
    }

    public void unbindAuth(final String type) {
        ModeTitleContent modeTitleContent = new ModeTitleContent();
        modeTitleContent.mode = 3;
        EventBus.getDefault().post(modeTitleContent);
        // Unbinding sends only the access token and type; client is not included.
        RequestParams params = new RequestParams("auth/unBinding");
        params.put("accessToken", UserData.getInstance(this.context).getUserBean().accessToken);
        params.put("type", type);
        VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.userWebUrl, RequestSigner.buildHeaders(context, params), params, AuthLoginModuleInfo.class, new VolleyRequestManager.RequestCallback() {

            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResponse((AuthLoginModuleInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((AuthLoginModuleInfo) response);
            }

            public void handleAsyncResponse(AuthLoginModuleInfo response) {
            }

            public void handleResponse(AuthLoginModuleInfo response) {
                // Only status 1000 removes the local binding and reports state 1. Any other
                // status, or a null response, reports state 2.
                TitleContentHolder titleContentHolder = new TitleContentHolder();
                titleContentHolder.platform = type;
                if (response != null && response.status == 1000) {
                    // The local binding is removed before posting, so subscribers reading UserData
                    // already see it gone.
                    UserData.getInstance(context).removeUserBinding(type);
                    titleContentHolder.mode = 1;
                } else {
                    titleContentHolder.mode = 2;
                    titleContentHolder.content = response != null ? response.desc : context.getResources().getString(R.string.tr_error_sever);
                }
                EventBus.getDefault().post(titleContentHolder);
            }

            // Transport failures post mode 2 with the generic error and no platform.
            @Override
            public void onErrorResponse(VolleyError error) {
                TitleContentHolder titleContentHolder = new TitleContentHolder();
                titleContentHolder.mode = 2;
                titleContentHolder.content = context.getResources().getString(R.string.tr_error_sever);
                EventBus.getDefault().post(titleContentHolder);
            }
        });
    }

}
