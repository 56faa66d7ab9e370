/*
 * Fetches one day's trade statement through the signed trade/dailyStatement request and shows it
 * on a DiurnalKnotView. loadDailyStatement reads the stored trade token and posts it with the
 * requested date. The callback branches on the reply status: data is shown on success, while token
 * expiry (1006), other codes and transport errors put the view into its loading state and raise a
 * toast.
 */
package org.veltarel.finance.icbc.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.icbc.models.ICBCDiurnalKnotModule;
import org.veltarel.finance.icbc.view.DiurnalKnotView;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.common.ChannelType;
import org.veltarel.finance.util.RequestSigner;

public class DailyStatementPresenter extends BasePresenter<DiurnalKnotView, ICBCDiurnalKnotModule> {

    public DailyStatementPresenter(Context context) {
        super(context);
    }

    /**
     * Unlike the list presenters, this sends the request even when no view is attached; the
     * callbacks check for the view only when the reply arrives.
     */
    public void loadDailyStatement(String tradeDate) {
        RequestParams params = new RequestParams("trade/dailyStatement");
        // Read through the context passed to the constructor, whereas several other presenters
        // here use its application context.
        String tradeToken = ICBCTradeData.getInstance(context).getTradeToken();
        params.put("tradeToken", tradeToken);
        params.put("tradeDate", tradeDate);
        VolleyRequestManager.getInstance().sendBankRequest(
                Request.Method.POST, ServerUrls.ghTradeApiUrl,
                RequestSigner.sign(context, params), params, ICBCDiurnalKnotModule.class,
                new VolleyRequestManager.RequestCallback<ICBCDiurnalKnotModule>() {
                    @Override
                    public void onAsyncResponse(ICBCDiurnalKnotModule model) {
                    }

                    @Override
                    public void onResponse(ICBCDiurnalKnotModule model) {
                        if (getView() == null)
                            return;
                        if (model != null) {
                            if (model.status == 1000) {
                                // A 1000 reply without data hides the loading state instead of
                                // showing an empty statement.
                                if (model.data != null) {
                                    getView().showDiurnalKnot(model.data);
                                } else {
                                    getView().hideLoading();
                                }
                            } else if (model.status == 1006) {
                                // The token is read again at reply time rather than reusing the
                                // one sent, so the cached golden number follows whatever token is
                                // stored then.
                                ICBCTradeData.getInstance(context).cacheGoldenNum(ICBCTradeData.getInstance(context).getTradeToken());
                                getView().showLoading();
                                AppUtils.showShortToast(context, model.desc);
                            } else {
                                getView().showLoading();
                                AppUtils.showShortToast(context, model.desc);
                            }
                        } else {
                            // A null model only shows the server error toast and leaves the view's
                            // state as it was.
                            AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null)
                            return;
                        getView().showLoading();
                        AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                    }

                }, ChannelType.ICBC);
    }

}
