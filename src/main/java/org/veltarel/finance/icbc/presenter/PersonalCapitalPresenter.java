/*
 * Loads the user's capital and transfer summary through the signed trade/personalCapital request
 * and shows it on a TradeHomeTransferView. queryPersonalCapital optionally shows the loading state
 * and posts the stored trade token. The callback maps the reply status to a view method. Statuses
 * 1000 and 1007 both display the returned model, and most failure paths hide the loading state.
 */
package org.veltarel.finance.icbc.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.icbc.models.ICBCTradeHomeTransferInfo;
import org.veltarel.finance.icbc.view.TradeHomeTransferView;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.common.ChannelType;
import org.veltarel.finance.util.RequestSigner;

public class PersonalCapitalPresenter extends BasePresenter<TradeHomeTransferView, ICBCTradeHomeTransferInfo> {


    public PersonalCapitalPresenter(Context context) {
        super(context);
    }

    /**
     * showLoading only decides whether the loading state is shown before sending; the request is
     * posted even when no view is attached.
     */
    public void queryPersonalCapital(final boolean showLoading) {
        if (getView() != null && showLoading) {
            getView().showLoading();
        }

        RequestParams params = new RequestParams("trade/personalCapital");
        // Captured so the 1006 branch caches the golden number for the token this request sent.
        final String tradeToken = ICBCTradeData.getInstance(context).getTradeToken();
        params.put("tradeToken", tradeToken);
        VolleyRequestManager.getInstance().sendBankRequest(Request.Method.POST,
                ServerUrls.ghTradeApiUrl, RequestSigner.sign(context, params),
                params, ICBCTradeHomeTransferInfo.class,
                new VolleyRequestManager.RequestCallback<ICBCTradeHomeTransferInfo>() {

                    @Override
                    public void onAsyncResponse(ICBCTradeHomeTransferInfo model) {
                    }

                    @Override
                    public void onResponse(ICBCTradeHomeTransferInfo model) {
                        if (getView() == null) {
                            return;
                        }
                        if (model != null) {
                            if (model.status == 1000) {
                                getView().showTransferInfo(model);
                            } else if (model.status == 1007) {
                                getView().showTransferInfo(model);
                            } else if (model.status == 1006) {
                                // Status 1006 shows the failure state before caching the golden
                                // number.
                                getView().showFailure();
                                ICBCTradeData.getInstance(context).cacheGoldenNum(tradeToken);
                            } else if (model.status == 1010) {
                                getView().showSuccess();
                            } else if (model.status == 1037) {
                                // Status 1037 shows only the server's desc as a toast.
                                AppUtils.showShortToast(context, model.desc);
                            } else {
                                // Unlisted status codes and a null model both end by hiding the
                                // loading state, as does a transport error below.
                                getView().hideLoading();
                            }
                        } else {
                            getView().hideLoading();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideLoading();
                    }

                }, ChannelType.ICBC);
    }

}
