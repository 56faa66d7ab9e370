/*
 * Loads the investment account list from PortfolioApi.getAccountList for a PortfolioAccountView
 * and queues the call with addRequest. A payload with update set shows the accounts and stores
 * them in PortfolioPreferences. With update false it only calls showTransferLoading. A null
 * payload or an error is turned into a message.
 */
package org.veltarel.finance.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.log.Logger;
import org.veltarel.finance.PortfolioPreferences;
import org.veltarel.finance.portfolio.PortfolioApi;
import org.veltarel.finance.module.PorInvestAccountModule;
import org.veltarel.finance.portfolio.R;
import org.veltarel.finance.view.PortfolioAccountView;
import org.veltarel.net.common.CommonResponseListener;
import org.veltarel.netmodel.BaseObjectResponse;

public class InvestAccountPresenter extends BasePresenter<PortfolioAccountView, BaseRespModel> {

    public InvestAccountPresenter(Context context) {
        super(context);
    }

    public void loadInvestAccounts() {
        Logger.logWarning("getInvestAccountFromNet");
        addRequest(PortfolioApi.getAccountList(new CommonResponseListener() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((BaseObjectResponse) o);
            }

            public void handleSuccess(BaseObjectResponse<PorInvestAccountModule> baseObjectResponse) {
                if (getView() == null) {
                    return;
                }
                if (baseObjectResponse.getData() == null) {
                    getView().showMessage(context.getString(R.string.public_network_fail));
                    return;
                }
                // Unlike AccountListPresenter, update false here shows the transfer loading state
                // instead of hiding loading, and nothing is saved.
                if (!baseObjectResponse.getData().update) {
                    getView().showTransferLoading();
                } else {
                    getView().showAccounts(baseObjectResponse.getData().list);
                    // Stores the same list the view just received, so later reads from
                    // PortfolioPreferences match what is on screen.
                    PortfolioPreferences.getInstance(context).saveAccounts(baseObjectResponse.getData().list);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (getView() == null) {
                    return;
                }
                getView().showMessage(errMsg);
            }
        }));
    }
}
