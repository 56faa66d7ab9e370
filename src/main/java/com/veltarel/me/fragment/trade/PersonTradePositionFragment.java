/*
 * Trade position page fragment with the same setup as the account one: same layout, itself as view
 * callback, a plain BasePresenter and an empty initViews.
 */
package com.veltarel.me.fragment.trade;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.me.R;

/**
 * 交易账户 持仓
 */

public class PersonTradePositionFragment extends BaseFragment implements BaseView {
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
    * Passes the presenter the application context, not the Activity.
    */
   public BasePresenter buildPresenter() {
      return new BasePresenter<>(getContext().getApplicationContext());
   }
}
