/*
 * Fetches the list of indicators a user can set reminders for and reports the outcome to a
 * ChooseIndicatorView. queryIndicators builds a "queryIndicatorsList" request carrying the stored
 * access token, signs it with RequestSigner, and sends it through VolleyRequestManager to the
 * quote client URL. The anonymous callback then routes either the parsed ChooseIndicatorModelInfo
 * or the Volley error back to the view.
 */
package org.veltarel.finance.active.me.remind.indicator;

import android.content.Context;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.R;
import org.veltarel.finance.active.me.remind.module.ChooseIndicatorModelInfo;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * 指标提醒-选择指标
 */
public class ChooseIndicatorPresenter extends BasePresenter<ChooseIndicatorView, ChooseIndicatorModelInfo> {


    public ChooseIndicatorPresenter(Context context) {
        super(context);
    }

    /**
     * getUserBean() is dereferenced directly, so a user bean must exist before this is called; the
     * result arrives only later, through the callback.
     */
    public void queryIndicators() {
        com.android.volley.a.RequestParams params = new com.android.volley.a.RequestParams("queryIndicatorsList");
        params.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
        VolleyRequestManager.getInstance().sendEncryptedRequest(0, ServerUrls.quoteClientUrl, RequestSigner.sign(context, params), params, ChooseIndicatorModelInfo.class, new VolleyRequestManager.RequestCallback<ChooseIndicatorModelInfo>() {

            @Override
            public void onAsyncResponse(ChooseIndicatorModelInfo baseCollectModel) {

            }

            @Override
            public void onResponse(ChooseIndicatorModelInfo baseCollectModel) {
                handleResponse(baseCollectModel);
            }

            // Stops at once if the view has detached, so a late reply cannot touch a closed
            // screen. A null model shows the generic server-error text, status 1000 passes data to
            // showIndicators, and any other status shows the server's desc.
            public void handleResponse(ChooseIndicatorModelInfo baseCollectModel) {
                if (getView() == null) {
                    return;
                }
                if (baseCollectModel == null) {
                    getView().showError(context.getString(R.string.pf_error_sever));
                    return;
                }
                if (baseCollectModel.status == 1000) {
                    getView().showIndicators(baseCollectModel.data);
                } else {
                    getView().showError(baseCollectModel.desc);
                }

            }

            // The VolleyError details are not read; the view gets the same generic text as for a
            // null reply.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getView() == null) {
                    return;
                }
                getView().showError(context.getString(R.string.pf_error_sever));
            }
        });
    }
}
