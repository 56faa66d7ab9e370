/*
 * Display contract for TradeRecordItemPresenter: loading, a list of trade record items, and the
 * empty, login-expired and error states.
 */
package org.veltarel.finance.person.view;

import java.util.List;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.person.module.TradeRecordItemModule;

public interface TradeRecordItemView extends BaseView {
    void showItems(List<TradeRecordItemModule> data);

    void showError();

    void showLoading();

    void showEmpty();

    void showLoginExpired();
}
