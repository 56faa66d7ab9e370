/*
 * Shows hot topics in a grid, built on BaseFragment with ButterKnife-bound views. A
 * HotTopicPresenter reports back through the HotTopicView callbacks. Page 1 is requested when the
 * view is created and again from the retry button. The callbacks switch one layout between
 * loading, grid, failure and empty states, and the back icon finishes the host activity.
 */
package org.veltarel.finance.trade.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import java.util.ArrayList;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.api.HotTopicBean;
import org.veltarel.finance.trade.adapter.HotTopicAdapter;
import org.veltarel.finance.trade.presenters.HotTopicPresenter;
import org.veltarel.finance.trade.views.HotTopicView;

/**
 * 交易界面 话题页面
 */
public class TradeHotTopicFragment extends BaseFragment implements HotTopicView {

    @BindView(R.id.gv_topic)
    GridView gvTopic;
    @BindView(R.id.llyt_loading)
    LinearLayout llyLoading;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetworkfail;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.tv_network_failure)
    TextView tvNetworkfial;

    private Context appContext;

    @Override
    public BasePresenter initPresenter() {
        // The presenter is made by createPresenter and gets the application context, not the
        // activity.
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trade_hot_topic;
    }

    public HotTopicPresenter createPresenter() {
        // getActivity() must be non-null when this runs.
        return new HotTopicPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        // The fragment is its own view callback for the presenter.
        return this;
    }

    @Override
    protected void initViews() {
        appContext = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Page 1 is requested right after the base setup, each time the view is created.
        super.onViewCreated(view, savedInstanceState);
        ((HotTopicPresenter) presenter).loadHotTopics(1);
    }

    @OnClick({R.id.public_tb_iv_left,
            R.id.btn_network_failure})
    public void OnClickLister(View v) {
        switch (v.getId()) {
            case R.id.btn_network_failure:
                ((HotTopicPresenter) presenter).loadHotTopics(1);
                break;
            case R.id.public_tb_iv_left:
                // The back icon closes the whole host activity, not only this fragment.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onTopicsLoaded(ArrayList<HotTopicBean> beans) {
        // Results are skipped once the fragment is detached. Each load sets a new adapter over the
        // beans.
        if (getActivity() != null) {
            llyLoading.setVisibility(View.GONE);
            gvTopic.setVisibility(View.VISIBLE);
            llyNetworkfail.setVisibility(View.GONE);
            gvTopic.setAdapter(new HotTopicAdapter(getActivity(), beans, false));
        }
    }

    @Override
    public void showLoading() {
        // Unlike the other callbacks, this one has no getActivity check.
        llyLoading.setVisibility(View.VISIBLE);
        gvTopic.setVisibility(View.GONE);
        llyNetworkfail.setVisibility(View.GONE);
    }

    @Override
    public void showNetworkFailure() {
        if (getActivity() != null) {
            llyLoading.setVisibility(View.GONE);
            llyNetworkfail.setVisibility(View.VISIBLE);
            // The failure and empty states share one layout with their own text and icon. Only the
            // failure state shows the retry button.
            btnNetWork.setVisibility(View.VISIBLE);
            tvNetworkfial.setText(R.string.public_network_fail);
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
        }
    }

    @Override
    public void showEmpty() {
        if (getActivity() != null) {
            llyLoading.setVisibility(View.GONE);
            llyNetworkfail.setVisibility(View.VISIBLE);
            // The empty state hides the retry button.
            btnNetWork.setVisibility(View.GONE);
            tvNetworkfial.setText(R.string.tr_network_null);
            ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        }
    }

}
