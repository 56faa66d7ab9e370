/*
 * Display contract for TradeRecordPresenter, which hands over the whole record module once it has
 * entries.
 */
package org.veltarel.finance.person.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.person.module.TradeRecordModule;

public interface TradeRecordView extends BaseView {
    void showRecord(TradeRecordModule data);

    void showLoading();

    void showEmpty();

    void showError();

    void showLoginExpired();
}
