/*
 * Binds a transfer list view to the TD status model with no behaviour of its own; its protected
 * constructor passes a null context to the base class.
 */
package org.veltarel.finance.spdb.presenter;

import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.spdb.callback.TransferListView;
import org.veltarel.finance.spdb.models.TransferGetTDStatusModel;

public class TransferStatusPresenter extends BasePresenter<TransferListView, TransferGetTDStatusModel> {

    protected TransferStatusPresenter() {
        super(null);
    }
}
