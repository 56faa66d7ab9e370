/*
 * Trade account page fragment built on the base MVP classes: it inflates fragment_parent_circle,
 * acts as its own view callback and gets a plain BasePresenter, while initViews adds nothing.
 */
package com.veltarel.me.fragment.trade;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.me.R;

/**
 * 交易账户 账户
 */

public class PersonTradeAccountFragment extends BaseFragment implements BaseView {

   @Override public Presenter createPresenter() {
      return buildPresenter();
   }

   @Override protected int getLayoutId() {
      return R.layout.fragment_parent_circle;
   }

   @Override protected void initViews() {

   }

   @Override protected BaseView getViewCallback() {
      return this;
   }

   /**
    * Builds the presenter from the application context rather than the hosting Activity.
    */
   public BasePresenter buildPresenter() {
      return new BasePresenter<>(getContext().getApplicationContext());
   }
}
