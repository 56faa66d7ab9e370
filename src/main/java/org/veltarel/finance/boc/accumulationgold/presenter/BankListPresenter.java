/*
 * Fetches the bank list with a signed, authenticated request to the gold server and passes the
 * outcome to the attached BocBankListView. Only the onResponse and onErrorResponse callbacks
 * update the view. Every handled outcome first stops the view's refresh indicator, then shows the
 * list, a message or a server-error string.
 */
package org.veltarel.finance.boc.accumulationgold.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.views.BocBankListView;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.BocBankModuleInfo;
import org.veltarel.finance.util.RequestSigner;

public class BankListPresenter extends BasePresenter<BocBankListView, BaseRespModel> {


    public BankListPresenter(Context context) {
        super(context);

    }

    /**
     * Returns at once; results arrive later through the callback, so a caller should start the
     * refresh indicator beforehand.
     */
    public void getBankList() {

        RequestParams params = new RequestParams("accountStatus/getBankList");
        // RequestSigner.sign works on the same params object that is sent, so the signature covers
        // this request's parameters.
        VolleyRequestManager.getInstance().sendAuthenticatedRequest(1, ServerUrls.bocGoldUrl, RequestSigner.sign(context, params),
                params, BocBankModuleInfo.class, new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object response) {
                        handleAsyncResponse((BocBankModuleInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((BocBankModuleInfo) response);
                    }

                    public void handleResponse(BocBankModuleInfo result) {

                        // Skips all updates once the view has detached or the context is gone, and
                        // leaves the refresh indicator as it was.
                        if (getView() == null || context == null) {
                            return;
                        }
                        // The indicator is stopped before branching, so even status 1000 with null
                        // data, which shows nothing, clears it.
                        getView().setRefreshing(false);
                        if (result != null) {
                            if (result.status == 1000) {
                                if (result.data == null) {
                                    return;
                                }
                                getView().showBankList(result.data.list);
                            } else if (result.status == 2001) {
                                ((BocBankListView) getView()).showError(result.desc);
                            } else {
                                // Any other status wraps the server's desc with flag false. A null
                                // result below uses the generic server-error string with flag true
                                // instead.
                                getView().showError(new VolleyError(result.desc), false);
                            }
                        } else {
                            getView().showError(new VolleyError(context.getString(R.string.tr_error_sever)), true);
                        }
                    }


                    public void handleAsyncResponse(BocBankModuleInfo result) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null || context == null) {
                            return;
                        }
                        getView().setRefreshing(false);
                        // A network failure is shown the same way as a null parsed result.
                        getView().showError(new VolleyError(context.getString(R.string.tr_error_sever)), true);
                    }
                });
    }

}
