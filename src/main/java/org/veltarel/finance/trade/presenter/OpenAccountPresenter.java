/*
 * Sends an account-opening contact request that carries the user's access token, and reports the
 * outcome only through toasts. submitContactRequest builds "OpenAccountConnect" params, signs them
 * with RequestSigner and posts them encrypted to the quote client URL. The callback needs no view,
 * only the presenter's context. A status of 1000 also records the time through
 * Preferences.setOpenAccountConnectTime.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.BaseView;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.OpenAccountConnectModelInfo;
import org.veltarel.finance.util.RequestSigner;

public class OpenAccountPresenter extends BasePresenter<BaseView, BaseRespModel> {

    public OpenAccountPresenter(Context context) {
        super(context);
    }

    /**
     * Returns as soon as the request is queued; the outcome is handled only in the callback below,
     * and each call sends a new request.
     */
    public void submitContactRequest() {

        RequestParams params = new RequestParams("OpenAccountConnect");
        params.put("accessToken", UserData.getInstance(context).getAccessToken());

        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.POST,
                ServerUrls.quoteClientUrl, RequestSigner.sign(context, params), params,
                OpenAccountConnectModelInfo.class,
                new VolleyRequestManager.RequestCallback<OpenAccountConnectModelInfo>() {
                    // Left empty; all handling happens in onResponse.
                    @Override
                    public void onAsyncResponse(OpenAccountConnectModelInfo response) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        AppUtils.showShortToast(context, context.getString(R.string.tr_error_sever));
                    }

                    @Override
                    public void onResponse(OpenAccountConnectModelInfo response) {
                        // Only status 1000 shows the confirmation and stamps the contact time. Any
                        // other status shows the server's desc text, and a null response falls
                        // back to the generic server-error string.
                        if(response != null && response.status == 1000){
                            AppUtils.showShortToast(context, "您的要求客服MM已经收到，请耐心等待客服MM联系您");
                            Preferences.getInstance(context).setOpenAccountConnectTime();
                        }else{
                            AppUtils.showShortToast(context, response != null ? response.desc : context.getString(R.string.tr_error_sever));
                        }

                    }
                });
    }
}
