/*
 * Creates and renames portfolio accounts for a CommonView, sending the access token read from
 * UserData. When creation returns data, it posts an AccountSelectedEvent for the new account and
 * appends the account to the list kept in PortfolioPreferences. The view is then told through
 * showEmpty. Updates report success with hideLoading and failure with showMessage.
 */
package org.veltarel.finance.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.PortfolioPreferences;
import org.veltarel.finance.event.AccountSelectedEvent;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.module.PortfolioAccountCreateModule;
import org.veltarel.finance.module.PortfolioAccountModule;
import org.veltarel.finance.portfolio.PortfolioApi;
import org.veltarel.finance.view.CommonView;
import org.veltarel.net.common.CommonResponseListener;
import org.veltarel.netmodel.BaseModel;
import org.veltarel.netmodel.BaseObjectResponse;

import de.greenrobot.event.EventBus;

/**
 * 账户编辑 操作
 */
public class PortfolioAccountPresenter extends BasePresenter<CommonView, BaseRespModel> {
    public PortfolioAccountPresenter(Context context) {
        super(context);
    }

    public void createAccount(String name, String type) {
        // No view means no request is sent.
        if (getView() == null) {
            return;
        }
        PortfolioApi.createAccount(UserData.getInstance(ContextHolder.getContext()).getAccessToken(), type, name, new CommonResponseListener<BaseObjectResponse<PortfolioAccountCreateModule>>() {
            @Override
            public void onSuccess(BaseObjectResponse<PortfolioAccountCreateModule> portfolioAccountCreateModuleBaseObjectResponse) {
                if (getView() == null)
                    return;
                if (portfolioAccountCreateModuleBaseObjectResponse.getData() != null){
                    //发送一次账户更新事件
                    EventBus.getDefault().post(new AccountSelectedEvent(portfolioAccountCreateModuleBaseObjectResponse.getData().id, portfolioAccountCreateModuleBaseObjectResponse.getData().accountName));
                    //更新存在本地的账户列表
                    List<PortfolioAccountModule> accountList = PortfolioPreferences.getInstance(context).getAccounts();
                    // The new entry holds only the id and name copied from the reply.
                    PortfolioAccountModule account = new PortfolioAccountModule();
                    account.id = portfolioAccountCreateModuleBaseObjectResponse.getData().id;
                    account.accountName = portfolioAccountCreateModuleBaseObjectResponse.getData().accountName;
                    // Appended to the end of the stored list without checking whether the id is
                    // already there.
                    accountList.add(account);
                    // Saving writes the whole list back.
                    PortfolioPreferences.getInstance(context).saveAccounts(accountList);
                }
                // Runs whether or not data came back.
                getView().showEmpty();
            }

            @Override
            public void onError(int status, String message) {
                if (getView() == null)
                    return;
                getView().showWarning(message);
            }
        });
    }


    public void updateAccount(String id, String type, String name) {

        if (getView() == null)
            return;

        // Arguments go as id, token, type, name, while createAccount passes token, type, name.
        PortfolioApi.updateAccount(id, UserData.getInstance(ContextHolder.getContext()).getAccessToken(), type, name, new CommonResponseListener<BaseObjectResponse<BaseModel>>() {
            @Override
            public void onSuccess(BaseObjectResponse<BaseModel> baseModelBaseObjectResponse) {

                if (getView() == null) return;

                // Success only hides loading; the reply is not read.
                getView().hideLoading();
            }

            @Override
            public void onError(int status, String message) {

                if (getView() == null) return;

                // Errors go to showMessage here, not showWarning as in createAccount.
                getView().showMessage(message);
            }
        });
    }
}
