/*
 * Fragment built on BaseFragment that registers itself as a PersonCenterCircleView. getPresenter
 * simply delegates to createPresenter, and initViews performs no view setup, so the layout id,
 * presenter and view callback are just the values returned below.
 */
package com.veltarel.circle.moduleme.fragment;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.circle.moduleme.presenter.PersonCenterCirclePresenter;
import com.veltarel.circle.moduleme.view.PersonCenterCircleView;

public class PersonCenterCircleFragment extends BaseFragment implements PersonCenterCircleView {
    public BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    public PersonCenterCirclePresenter createPresenter() {
        return null;
    }

    @Override
    protected BaseView getViewCallback() {
        return null;
    }

}
