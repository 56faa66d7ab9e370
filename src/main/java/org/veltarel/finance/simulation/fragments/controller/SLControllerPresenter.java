/*
 * Checks account status for SLControllerFragment and reports the result. When the first account's
 * open status is 1, it stores the open flag in SLTradeData and calls showAccounts; the flag lets
 * later initViews calls skip straight to the account page. The other outcomes after a response
 * call showError with an empty message, and transport failures pass the Volley error message.
 */
package org.veltarel.finance.simulation.fragments.controller;

import android.content.Context;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

import org.veltarel.finance.simulation.account.AccountDataSourceFactory;
import org.veltarel.finance.simulation.common.ResponseCallback;
import org.veltarel.finance.simulation.common.SLTradeData;
import org.veltarel.finance.simulation.model.SLAccountData;
import org.veltarel.finance.simulation.model.SLAccountModel;
import org.veltarel.finance.simulation.model.SLAccountState;

public class SLControllerPresenter extends BasePresenter<SLControllerView, BaseRespModel> {

    public SLControllerPresenter(Context context) {
        super(context);
    }

    public void loadAccounts(String accessToken) {
        // No view means the fragment is detached, so no request is sent.
        if (getView() == null) {
            return;
        }
        AccountDataSourceFactory.createDataSource(AccountDataSourceFactory.mockEnabled)
                .queryAccountStatus(context, accessToken, new ResponseCallback<SLAccountState>(context) {
            @Override
            public void onSuccess(SLAccountState state) {
                // Rechecked because the callback runs after the request completes, when the view
                // may be gone.
                if (SLControllerPresenter.this.getView() == null)
                    return;
                if (state != null) {
                    SLAccountData data = state.getData();
                    if (state.status == 1000 && data != null) {
                        List<SLAccountModel> accounts = data.getExchanges();
                        // Only the first element's open status is checked; for example, accounts
                        // with statuses [1, 0] count as open, while [0, 1] do not. The flag is
                        // only ever set to true here.
                        if (accounts != null && accounts.size() > 0 && accounts.get(0).getOpenStatus() == 1) {
                            SLTradeData.getInstance(SLControllerPresenter.this.context).setOpenAccount(true);
                            SLControllerPresenter.this.getView().showAccounts(accounts);
                        } else {
                            SLControllerPresenter.this.getView().showError("");
                        }
                    } else {
                        // A non-1000 status or null data is reported as an empty-message error,
                        // which only closes the loading dialog; a null state reaches no view
                        // method at all.
                        SLControllerPresenter.this.getView().showError("");
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error, SLAccountState state) {
                if (SLControllerPresenter.this.getView() != null) {
                    // The message may be null; the fragment toasts it only when it is non-empty
                    // and the page is visible.
                    SLControllerPresenter.this.getView().showError(error.getMessage());
                }
            }
        });

    }
}
