/*
 * Declares a fragment that inflates the same layout as PersonCircleParentFragment and builds a new
 * BasePresenter on the application context at each getPresenter call, while its initViews does
 * nothing, so nothing in that layout is filled or given listeners.
 */
package com.veltarel.me.fragment.live;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.me.R;

public class PersonLiveListFragment extends BaseFragment implements BaseView {

    public Presenter getPresenter() {
        return createPresenter();
    }

    public BasePresenter createPresenter() {
        return new BasePresenter(getContext().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_parent_circle;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
