/*
 * A minimal fragment that inflates a test layout, builds a plain BasePresenter on the application
 * context, and serves as its own view callback. initViews does nothing.
 */
package org.veltarel.finance.fragments;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import org.veltarel.finance.moduletrade.R;

public class PFTestFragment extends BaseFragment implements BaseView {

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_m_trade_fragment_test;
    }

    /**
     * This uses getActivity(), so call it only while the fragment is attached, or it throws
     * NullPointerException.
     */
    public BasePresenter newPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
