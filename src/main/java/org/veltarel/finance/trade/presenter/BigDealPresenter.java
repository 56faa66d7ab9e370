/*
 * Fetches two kinds of market data for one quote id and passes each result to a BigDealView.
 * loadTimeChart fetches a PFTradeDeferAndVolModuleInfo and then either shows it or reports an
 * error. loadBigDeals fetches a BigDealModelInfo and then shows the deal list, hides the loading
 * state or shows it. Both methods name an action in RequestParams, sign the params with
 * RequestSigner and post them through the shared VolleyRequestManager singleton to
 * ServerUrls.baseApiUrl. In each anonymous callback, onAsyncResponse hands off to prepareData,
 * which is empty here, and onResponse hands off to handleResponse, which updates the view.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.BigDealView;
import org.veltarel.finance.spdb.models.PFTradeDeferAndVolModuleInfo;
import org.veltarel.finance.trade.modules.BigDealModelInfo;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.netmodel.BaseModel;

public class BigDealPresenter extends BasePresenter<BigDealView, BaseModel> {
    public BigDealPresenter(Context context) {
        super(context);
    }

    /**
     * Posts the time-chart request for qid. Nothing is sent when no view is attached at call time.
     */
    public void loadTimeChart(String qid) {

        // The callbacks below call into this captured reference rather than a fresh getView(), so
        // they reach the view that was attached when the request was sent.
        final BigDealView view = getView();

        if (view == null) {
            return;
        }

        RequestParams requestParams = new RequestParams("TimeChartExtention");
        requestParams.put("", qid);
        // RequestSigner.sign reads the params here, so every put must come before this call.
        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.POST, ServerUrls.baseApiUrl, RequestSigner.sign(context, requestParams), requestParams,
                PFTradeDeferAndVolModuleInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        PFTradeDeferAndVolModuleInfo modelInfo = (PFTradeDeferAndVolModuleInfo) response;
                        prepareData(modelInfo);
                    }

                    @Override
                    public void onResponse(Object response) {
                        PFTradeDeferAndVolModuleInfo volModuleInfo = (PFTradeDeferAndVolModuleInfo) response;
                        handleResponse(volModuleInfo);
                    }

                    public void handleResponse(PFTradeDeferAndVolModuleInfo volModuleInfo) {

                        if (view == null) {
                            return;
                        }

                        if (volModuleInfo != null) {

                            // Only status 1000 with a non-null data body reaches showDeferAndVol.
                            // Any other status, a null data body or a null response goes to
                            // showBigDealError(null), so server-side failures pass null instead of
                            // a VolleyError.
                            if (volModuleInfo.status == 1000 && volModuleInfo.data != null) {
                                view.showDeferAndVol(volModuleInfo);
                            } else {
                                view.showBigDealError(null);
                            }
                        } else {
                            view.showBigDealError(null);
                        }
                    }

                    public void prepareData(PFTradeDeferAndVolModuleInfo modelInfo) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        if (view == null) {
                            return;
                        }

                        // Network failures pass the VolleyError itself, which lets the view tell
                        // them apart from the null passed for server-side failures.
                        view.showBigDealError(volleyError);
                    }
                });

    }

    /**
     * Unlike loadTimeChart, this sends even when no view is attached. The callbacks re-read
     * getView() each time instead of capturing it.
     */
    public void loadBigDeals(String qid) {

        RequestParams requestParams = new RequestParams("GetBigDeal");
        requestParams.put("", qid);

        VolleyRequestManager.getInstance().sendEncryptedRequest(Request.Method.POST, ServerUrls.baseApiUrl, RequestSigner.sign(context, requestParams), requestParams,
                BigDealModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        BigDealModelInfo bigDealModelInfo = (BigDealModelInfo) response;
                        prepareData(bigDealModelInfo);
                    }

                    @Override
                    public void onResponse(Object response) {
                        BigDealModelInfo bigDealModelInfo = (BigDealModelInfo) response;
                        handleResponse(bigDealModelInfo);
                    }

                    public void handleResponse(BigDealModelInfo bigDealModelInfo) {

                        if (getView() == null) {
                            return;
                        }

                        if (bigDealModelInfo != null) {

                            // Status 1000 with a non-empty items list shows the deals. Status 1000
                            // with null or empty items hides the loading state, and so does status
                            // 1010. Any other status shows the loading state, as does status 1000
                            // with null data, because that case falls through both conditions. For
                            // example, status 1000 with zero items leads to hideBigDealLoading.
                            if (bigDealModelInfo.status == 1000 && bigDealModelInfo.data != null) {

                                if (bigDealModelInfo.data.items != null && bigDealModelInfo.data.items.size() != 0) {
                                    getView().showBigDeal(bigDealModelInfo.data);
                                } else {
                                    getView().hideBigDealLoading();
                                }
                            } else if (bigDealModelInfo.status == 1010) {
                                getView().hideBigDealLoading();
                            } else {
                                getView().showBigDealLoading();
                            }
                        } else {
                            // A null response is handled the same way as an unrecognised status.
                            getView().showBigDealLoading();
                        }
                    }

                    public void prepareData(BigDealModelInfo bigDealModelInfo) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        if (getView() == null) {
                            return;
                        }

                        // Network errors also map to showBigDealLoading, the same as an
                        // unrecognised status.
                        getView().showBigDealLoading();
                    }
                });

    }


}
