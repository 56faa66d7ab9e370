/*
 * Callbacks SLControllerPresenter uses: the account list when the first account is open, or an
 * error message that may be empty.
 */
package org.veltarel.finance.simulation.fragments.controller;

import com.welnolin.finance.mvp.BaseView;

import java.util.List;

import org.veltarel.finance.simulation.model.SLAccountModel;

public interface SLControllerView extends BaseView {
    void showAccounts(List<SLAccountModel> accounts);

    void showError(String msg);

}
