/*
 * Callbacks for a futures transfer screen: a list of XJYUserBankAccountModel accounts, network
 * failure, and login expiry.
 */
package org.veltarel.finance.futures.view;

import java.util.List;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.futures.models.XJYUserBankAccountModel;

/**
 * 期货转账
 */

public interface FuturesTransferView extends BaseView {

    void showBankAccounts(List< XJYUserBankAccountModel> bankAccountsModule);

    void showNetworkFailure();

    void showLoginExpired();
}
