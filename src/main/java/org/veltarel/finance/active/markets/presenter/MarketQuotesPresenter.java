/*
 * Sends two signed, encrypted requests to klineApiUrl and passes the results to the attached
 * OptionQuotesView. Each method names an action in RequestParams, signs it with RequestSigner and
 * sends it through VolleyRequestManager with the class to parse the reply into. Each callback
 * ignores the result when no view is attached, shows the data on status 1000, shows the server's
 * desc for other statuses, and falls back to a generic server-error string for an unusable reply
 * or a network error. onAsyncResponse is left empty in both requests.
 */
package org.veltarel.finance.active.markets.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.view.OptionQuotesView;
import org.veltarel.finance.bean.OptionQuotesModuleInfo;
import org.veltarel.finance.bean.SeasonToolModuleInfo;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

public class MarketQuotesPresenter extends BasePresenter<OptionQuotesView,BaseRespModel> {

    public MarketQuotesPresenter(Context context) {
        super(context);
    }

    public void cancelRequests() {
        // Sends the "getOptionQuotes" action with no parameters; nothing is cancelled.
        RequestParams requestParams = new RequestParams("getOptionQuotes");
        VolleyRequestManager.getInstance().sendEncryptedRequest(0, ServerUrls.klineApiUrl, RequestSigner.sign(this.context, requestParams), requestParams, OptionQuotesModuleInfo.class, new VolleyRequestManager.RequestCallback<OptionQuotesModuleInfo>() {
            @Override
            public void onAsyncResponse(OptionQuotesModuleInfo optionQuotesModuleInfo) {

            }

            @Override
            public void onResponse(OptionQuotesModuleInfo optionQuotesModuleInfo) {
                // The view may have detached before the reply arrives, so the result is dropped.
                if (getView()==null)
                return;
                // A null reply, null data or an empty list all lead to the generic error, before
                // the status is looked at.
                if (optionQuotesModuleInfo!=null&&optionQuotesModuleInfo.data!=null&&optionQuotesModuleInfo.data.size()>0){
                    // 1000 is the only status treated as success.
                    if (optionQuotesModuleInfo.status==1000){
                        getView().showOptionQuotes(optionQuotesModuleInfo.data);
                    }else {
                        // Any other status shows the server-supplied desc text.
                        getView().showOptionQuotesError(optionQuotesModuleInfo.desc);
                    }
                }else {
                    getView().showOptionQuotesError(context.getString(R.string.tr_error_sever));
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                if (getView()==null)
                    return;
                // Network and parse failures always show the generic server-error string.
                getView().showOptionQuotesError(context.getString(R.string.tr_error_sever));

            }
        });
    }

    public void loadSeasonalToolChart(String qid) {
        RequestParams requestParams = new RequestParams("seasonalToolChart");
        // qid is the only parameter added to this action.
        requestParams.put("qid", qid);
        VolleyRequestManager.getInstance().sendEncryptedRequest(0, ServerUrls.klineApiUrl, RequestSigner.sign(this.context, requestParams), requestParams, SeasonToolModuleInfo.class, new VolleyRequestManager.RequestCallback<SeasonToolModuleInfo>() {
            @Override
            public void onAsyncResponse(SeasonToolModuleInfo seasonToolModuleInfo) {

            }

            @Override
            public void onResponse(SeasonToolModuleInfo seasonToolModuleInfo) {
                if (getView()==null)
                    return;
                // Here only non-null data is required; there is no emptiness check as there is for
                // option quotes.
                if (seasonToolModuleInfo!=null&&seasonToolModuleInfo.data!=null){
                    if (seasonToolModuleInfo.status==1000){
                        getView().showSeasonToolChart(seasonToolModuleInfo.data);
                    }else {
                        // Season-chart errors go through showOptionQuotesError, the same callback
                        // used for quote errors.
                        getView().showOptionQuotesError(seasonToolModuleInfo.desc);
                    }
                }else {
                    getView().showOptionQuotesError(context.getString(R.string.tr_error_sever));
                }


            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (getView()==null)
                    return;
                getView().showOptionQuotesError(context.getString(R.string.tr_error_sever));

            }
        });
    }
}
