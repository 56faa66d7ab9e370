/*
 * Presenter that binds BankListView to BankListModule; it only passes the context up to
 * BasePresenter and adds no behavior of its own.
 */
package org.veltarel.finance.openaccount.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.openaccount.view.BankListView;
import org.veltarel.finance.spdb.models.BankListModule;

public class BankListPresenter extends BasePresenter<BankListView, BankListModule> {

    public BankListPresenter(Context context) {
        super(context);
    }

}
