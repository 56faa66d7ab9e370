/*
 * Hosts a single TradeDealDetailFragment as a child inside the fl_deal_price container and uses a
 * plain BasePresenter for itself. The child is created once in the constructor, so it survives
 * repeated initViews calls, and showEmpty is forwarded to the child's loadData.
 */
package org.veltarel.finance.trade.fragments;

import android.os.Bundle;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import org.ellalix.log.Logger;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuoteListCallback;

public class TradeDealFragment extends BaseFragment implements BaseView, QuoteListCallback {


    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Created in the constructor and reused by every child transaction.
     */
    TradeDealDetailFragment detailFragment;

    public TradeDealFragment() {
        Logger.logWarning("testusernnnnnnTradePrice","TradeDealFragment");
        detailFragment = new TradeDealDetailFragment();
    }

    public BasePresenter newPresenter() {
        return new BasePresenter<>(getContext().getApplicationContext());
    }


    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
    }


    @Override
    protected void initViews() {
        // The commit is asynchronous, so the child's views may not exist yet just after this call.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_deal_price, detailFragment).commit();
    }

    @Override
    public void showEmpty() {
        // loadData returns early if the child's views are not bound yet.
        detailFragment.loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_deal;
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
