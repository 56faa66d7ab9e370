/*
 * Queries bank-transfer history for the current exchange account and shows the result or an error
 * on a TransferHistoryView. Before calling queryTransferHistory, callers set count, startDate and
 * endDate, which are sent as num, start and end. The bank code and number come from the hosting
 * TransferHistoryQueryActivity, which is reached by casting the view.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.TradeUrls;
import org.veltarel.finance.trade.activities.TransferHistoryQueryActivity;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.fragments.TransferHistoryQueryFragment;
import org.veltarel.finance.trade.modules.TradeExchangeModel;
import org.veltarel.finance.trade.modules.TransferBankModule;
import org.veltarel.finance.trade.modules.TransferHistoryQueryModuleInfo;
import org.veltarel.finance.trade.views.TransferHistoryView;
import org.veltarel.finance.util.RequestSigner;

public class TransferHistoryPresenter extends BasePresenter<TransferHistoryView, TransferHistoryQueryModuleInfo> {



    /**
     * Public request settings that the caller fills in before each query. count is sent as a
     * decimal string, for example 20 becomes "20".
     */
    public int count;
    public String startDate;
    public String endDate;

    public TransferHistoryPresenter(Context context) {
        super(context);
    }

    /**
     * isLoading drives setRefreshing and is also passed to the error callbacks.
     */
    public void queryTransferHistory(boolean isLoading) {

        TransferHistoryView view = getView();

        if (view == null) {
            return;
        }

        // The refreshing state is set before the account and bank checks, so it is applied even
        // when those checks return early.
        view.setRefreshing(isLoading);
        RequestParams requestParams = new RequestParams("account/history_transfer_query");
        TradeExchangeModel accountModule = TradeData.getInstance(context).getCurrentExchangeAccount();

        if(accountModule == null) {
            return;
        }

        requestParams.put("tradeAccount", accountModule.tradeAccount);
        requestParams.put("exchangeCode", accountModule.exchange_code);
        requestParams.put("accessToken", UserData.getInstance(context).getAccessToken());

        // These casts require the view to be a TransferHistoryQueryFragment inside a
        // TransferHistoryQueryActivity. Any other arrangement throws ClassCastException.
        TransferBankModule bankModule = ((TransferHistoryQueryActivity) ((TransferHistoryQueryFragment) getView())
                .getActivity()).getBankModule();

        // A bank module without a bank_code sends nothing.
        if (bankModule.bank_code == null) {
            return;
        }

        requestParams.put("bankCode", bankModule.bank_code);
        requestParams.put("bankNo", bankModule.bank_no);
        requestParams.put("start", startDate);
        requestParams.put("end", endDate);
        requestParams.put("num", String.valueOf(count));

        VolleyRequestManager.getInstance().sendHashedRequest(Request.Method.POST, TradeUrls.tradeServerApiUrl, RequestSigner.sign(context, requestParams), requestParams,
                TransferHistoryQueryModuleInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        TransferHistoryQueryModuleInfo historyQueryModuleInfo = (TransferHistoryQueryModuleInfo) response;
                        prepareData(historyQueryModuleInfo);
                    }

                    @Override
                    public void onResponse(Object response) {
                        TransferHistoryQueryModuleInfo moduleInfo = (TransferHistoryQueryModuleInfo) response;
                        handleResponse(moduleInfo);
                    }

                    public void prepareData(TransferHistoryQueryModuleInfo moduleInfo) {

                    }

                    public void handleResponse(TransferHistoryQueryModuleInfo moduleInfo) {

                        if(getView() == null) {
                            return;
                        }

                        // The empty state is shown first on every response, and a success or error
                        // branch may then replace it.
                        getView().showQueryEmpty();

                        if (moduleInfo != null) {
                            // Status 1000 with data stores the whole module info as the model and
                            // shows the same object through getModel(), then calls showLoading.
                            // Status 1000 with null data leaves only the empty state. Status 1005
                            // calls Preferences.openPatternLockOrLogin.
                            if (moduleInfo.status == 1000) {
                                if(moduleInfo.data != null) {
                                    setModel(moduleInfo);
                                    view.showData(getModel());
                                    view.showLoading();
                                }
                            } else if (moduleInfo.status == 1005) {
                                Preferences.getInstance(context).openPatternLockOrLogin();
                            } else {
                                // Any other status wraps the server's desc in a VolleyError, so
                                // the view handles it the same way as a network failure.
                                view.showError(new VolleyError(moduleInfo.desc), isLoading);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        if(getView() == null) {
                            return;
                        }

                        getView().showQueryEmpty();
                        // Network failures report the error twice, once through showQueryError and
                        // once through showError, both with the same error and flag.
                        getView().showQueryError(volleyError, isLoading);
                        // This call uses the view captured before the request, while the two calls
                        // above read getView().
                        view.showError(volleyError, isLoading);
                    }
                });

    }


}
