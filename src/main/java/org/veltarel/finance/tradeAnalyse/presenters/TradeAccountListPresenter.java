/*
 * Loads the user's MT4 trading accounts and passes the list to the view. It shows an error message
 * when the payload is missing or the call fails. Results are ignored once the view is detached,
 * and no request is kept for cancelling.
 */
package org.veltarel.finance.tradeAnalyse.presenters;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.R;
import org.veltarel.finance.tradeAnalyse.ResultCallback;
import org.veltarel.finance.tradeAnalyse.TradingAccountRepository;
import org.veltarel.finance.tradeAnalyse.models.MT4TradeAccountModel;
import org.veltarel.finance.tradeAnalyse.view.MT4TradeAccountView;
import org.veltarel.netmodel.BaseListResponse;

public class TradeAccountListPresenter extends BasePresenter<MT4TradeAccountView, BaseRespModel> {
    public TradeAccountListPresenter(Context ctx) {
        super(ctx);
    }

    public void loadTradeAccounts() {
        TradingAccountRepository.getTradingAccounts(new ResultCallback<BaseListResponse<MT4TradeAccountModel>>() {
            @Override
            public void onSuccess(BaseListResponse<MT4TradeAccountModel> data) {
                if (getView() == null) {
                    return;
                }
                // Only a null payload counts as an error, so an empty list is shown as an empty
                // account list; data itself is assumed non-null.
                if (data.getData() != null) {
                    getView().showTradeAccounts(data.getData());
                } else {
                    getView().showLoadError(context.getString(R.string.pf_error_sever));
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (getView() == null) {
                    return;
                }
                // The failure text comes straight from the repository, and errorCode is dropped.
                getView().showLoadError(message);
            }
        });
    }


}
