package org.veltarel.finance.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.module.PortDetailHistoryModule;

/**
 * The detail of a closed portfolio position: told of the loaded detail, a load failure, and the
 * result of deleting the record.
 */
public interface PortDetailHistoryView extends BaseView {
    void showDetail(PortDetailHistoryModule module);

    void onLoadFailed();

    void onDeleteSuccess();

    void onError(String message);
}
