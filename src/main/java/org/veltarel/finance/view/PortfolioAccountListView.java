/*
 * Callbacks for an account list screen: the PortfolioAccountModule list arrives together with a
 * username, plus messages and hiding loading.
 */
package org.veltarel.finance.view;

import com.welnolin.finance.mvp.BaseView;

import java.util.List;

import org.veltarel.finance.module.PortfolioAccountModule;

public interface PortfolioAccountListView extends BaseView {
    void showMessage(String message);

    void showAccountList(List<PortfolioAccountModule> accounts, String username);

    void hideLoading();
}
