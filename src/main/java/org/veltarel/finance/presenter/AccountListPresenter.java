/*
 * Fetches the portfolio account list through PortfolioApi.getAccountList and reports the outcome
 * to a PortfolioAccountListView, with the listener's request passed to addRequest. When the server
 * says there is no update, a successful response only hides loading. Otherwise it shows the list
 * with its account id and stores the list in PortfolioPreferences. A null data payload or an error
 * becomes a message on the view.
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
import org.veltarel.finance.view.PortfolioAccountListView;
import org.veltarel.net.common.CommonResponseListener;
import org.veltarel.netmodel.BaseObjectResponse;

public class AccountListPresenter extends BasePresenter<PortfolioAccountListView, BaseRespModel> {

    public AccountListPresenter(Context context) {
        super(context);
    }

    public void loadAccountList() {
        Logger.logWarning("getAccountList");
        addRequest(PortfolioApi.getAccountList(new CommonResponseListener() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((BaseObjectResponse) o);
            }

            // The raw cast in onSuccess means the payload type is assumed here, not checked. The
            // update flag then chooses between only hiding the loading indicator and refreshing
            // both the view and the saved accounts.
            public void handleSuccess(BaseObjectResponse<PorInvestAccountModule> baseObjectResponse) {
                if (getView() == null) {
                    return;
                }
                if (baseObjectResponse.getData() == null) {
                    getView().showMessage(context.getString(R.string.public_network_fail));
                    return;
                }
                if (!baseObjectResponse.getData().update) {
                    getView().hideLoading();
                } else {
                    getView().showAccountList(baseObjectResponse.getData().list, baseObjectResponse.getData().accountId);
                    // The list is saved only on the update branch, so a response with update false
                    // leaves the stored accounts as they were.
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
