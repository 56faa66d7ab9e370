/*
 * Extends BaseFragment while supplying nothing of its own: no presenter, no view callback, layout
 * id 0 and an empty initViews.
 */
package org.veltarel.finance.spdb.fragments;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import org.veltarel.finance.spdb.presenter.TransferStatusPresenter;

public class TransferOpenAccountFragment extends BaseFragment {

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Declared as TransferStatusPresenter but returns null, which createPresenter hands on
     * unchanged.
     */
    public TransferStatusPresenter newPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected BaseView getViewCallback() {
        return null;
    }

    @Override
    protected void initViews() {

    }


}
