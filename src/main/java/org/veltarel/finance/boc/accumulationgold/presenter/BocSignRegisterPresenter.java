/*
 * Asks the server whether the user must complete a risk assessment. It shows the view's loading
 * state, sends the request with the user's accessToken, and maps the reply to one of three view
 * outcomes: a page URL to open, an alert dialog, or an error message.
 */
package org.veltarel.finance.boc.accumulationgold.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.views.BocSignRegisterView;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.BocSignRegisterModelInfo;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.netmodel.BaseModel;

public class BocSignRegisterPresenter extends BasePresenter<BocSignRegisterView, BaseModel> {

    public BocSignRegisterPresenter(Context context) {
        super(context);
    }


    /**
     * 风险评估请求
     */
    public void signRegister() {
        // The loading state is shown before the request is built. The handlers below end only in
        // signRegisterSuccess, showAlertDialog or signRegisterError.
        if (getView() != null) {
            getView().showLoading();
        }
        RequestParams params = new RequestParams("account/signRegister");
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        // The params are signed with the application context rather than the presenter's context.
        VolleyRequestManager.getInstance().sendAuthenticatedRequest(1, ServerUrls.bocGoldUrl, RequestSigner.sign(context.getApplicationContext(), params), params, BocSignRegisterModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResult((BocSignRegisterModelInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleSignRegisterResult((BocSignRegisterModelInfo) response);
            }

            // With status 1000 and data code "1", the reply is judged by signCode. "1" with a
            // non-empty url calls signRegisterSuccess, using the literal assessment title. Any
            // other signCode shows the alert dialog. A signCode of "1" with an empty url does
            // nothing.
            public void handleSignRegisterResult(BocSignRegisterModelInfo model) {
                if (getView() != null && context != null) {
                    if (model != null) {
                        if (model.status == 1000) {
                            // Status 1000 with null data returns without calling the view.
                            if (model.data == null) return;
                            if (model.data.code.equals("1")) {
                                if (model.data.signCode.equals("1")) {
                                    if (!TextUtils.isEmpty(model.data.url)) {
                                        getView().signRegisterSuccess(model.data.url, "风险评估");
                                    }
                                } else {
                                    getView().showAlertDialog();
                                }
                            } else {
                                // Data code other than "1" reports data.msg, a bad status reports
                                // model.desc, and a null reply reports the generic server-error
                                // string.
                                getView().signRegisterError(model.data.msg);
                            }
                        } else {
                            getView().signRegisterError(model.desc);
                        }
                    } else {
                        getView().signRegisterError(context.getString(R.string.tr_error_sever));
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getView() != null && context != null) {
                    getView().signRegisterError(context.getString(R.string.tr_error_sever));
                }
            }

            public void handleAsyncResult(BocSignRegisterModelInfo model) {
            }
        });
    }
}
