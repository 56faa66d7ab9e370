/*
 * Loads the user's accounts for SLAccountFragment. loadAccounts reads the stored access token;
 * with none, it calls showEmptyState so the parent can show the index page. Otherwise it queries
 * account status through the data source from AccountDataSourceFactory, where mockEnabled picks
 * the source, and turns the response into onAccountsLoaded or showError.
 */
package org.veltarel.finance.simulation.fragments.account;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.simulation.account.AccountDataSourceFactory;
import org.veltarel.finance.simulation.common.ResponseCallback;
import org.veltarel.finance.simulation.model.SLAccountData;
import org.veltarel.finance.simulation.model.SLAccountModel;
import org.veltarel.finance.simulation.model.SLAccountState;

public class SLAccountPresenter extends BasePresenter<SLAccountView, BaseRespModel> {
    public SLAccountPresenter(Context context) {
        super(context);
    }

    public void loadAccounts() {
        // No view means the fragment is detached, so no request is sent.
        if (getView() == null)
            return;
        String accessToken = UserData.getInstance(context).getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            getView().showEmptyState();
            return;
        }
        AccountDataSourceFactory.createDataSource(AccountDataSourceFactory.mockEnabled)
                .queryAccountStatus(context, accessToken, new ResponseCallback<SLAccountState>(context) {
            @Override
            public void onSuccess(SLAccountState state) {
                // The view is checked again because the response arrives asynchronously and the
                // fragment may have detached in the meantime.
                if (SLAccountPresenter.this.getView() == null)
                    return;
                if (state != null) {
                    SLAccountData data = state.getData();
                    // Only status 1000 with non-null data counts as success. A non-empty exchanges
                    // list goes to onAccountsLoaded, and an empty or null list goes to showError
                    // with an empty message.
                    if (state.status == 1000 && data != null) {
                        List<SLAccountModel> accounts = data.getExchanges();
                        if (accounts != null && accounts.size() > 0) {
                            SLAccountPresenter.this.getView().onAccountsLoaded(accounts);
                        } else {
                            SLAccountPresenter.this.getView().showError("");
                        }
                    } else {
                        SLAccountPresenter.this.getView().showError("请求网络数据失败");
                    }
                } else {
                    // A null state is reported the same way as a non-success status.
                    SLAccountPresenter.this.getView().showError("请求网络数据失败");
                }

            }

            @Override
            public void onFailure(VolleyError error, SLAccountState state) {
                if (SLAccountPresenter.this.getView() != null) {
                    // error.getMessage() may be null or empty; the fragment shows it as a toast
                    // only when it already has rows.
                    SLAccountPresenter.this.getView().showError(error.getMessage());
                }
            }
        });
    }

}
