/*
 * Callbacks SLAccountPresenter uses to deliver loaded accounts, an error message, or the
 * no-access-token case.
 */
package org.veltarel.finance.simulation.fragments.account;

import com.welnolin.finance.mvp.BaseView;

import java.util.List;

import org.veltarel.finance.simulation.model.SLAccountModel;

public interface SLAccountView extends BaseView {
    void onAccountsLoaded(List<SLAccountModel> accounts);

    void showError(String msg);

    void showEmptyState();
}
