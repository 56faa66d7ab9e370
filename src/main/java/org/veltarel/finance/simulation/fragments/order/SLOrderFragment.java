/*
 * Hosts a simulated-trading order screen with two parts. One is an order-entry fragment chosen by
 * the intent's "type" extra; the other is a two-page pager, holding a position list and a same-day
 * commission list, switched by a segment button. initViews runs the setup steps in a fixed order,
 * and setupOrderFragment must run before setupViewPager because it fills the orderType field that
 * the pages read. Pull-to-refresh posts the current tab index as an IntHolder on the default
 * EventBus, and a BooleanHolder event coming back ends the refresh.
 */
package org.veltarel.finance.simulation.fragments.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.simulation.holder.BooleanHolder;
import org.veltarel.finance.simulation.holder.IntHolder;
import org.veltarel.finance.simulation.common.SLTradeData;
import org.veltarel.finance.simulation.presenter.trade.ActionPresenter;
import org.veltarel.finance.simulation.quote.view.SLQuoteMvpView;
import org.veltarel.finance.simulation.widget.SLPullRefreshLayout;
import org.veltarel.finance.view.ScrollButton;

public class SLOrderFragment extends BaseFragment implements SLQuoteMvpView {

    // 持仓和当日委托
    SLOrderPositionFragment positionFragment;
    SLOrderTodyCommissionFragment commissionFragment;
    /**
     * Its concrete type depends on orderType; setupOrderFragment places it in R.id.order_fragment.
     */
    SLBaseOrderFragment baseOrderFragment;

    @BindView(R.id.public_tb_tv_title)
    TextView tvTitle;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.segment_button)
    ScrollButton mTabButton;

    @BindView(R.id.head_lastUpdatedTextView)
    TextView head_lastUpdatedTextView;

    @BindView(R.id.pull_refresh_layout)
    SLPullRefreshLayout plRefresh;

    @BindView(R.id.rl_guide)
    RelativeLayout rlGuide;

    /**
     * Pager pages in display order: index 0 holds positions and index 1 holds commissions,
     * matching the segment button indexes.
     */
    private List<Fragment> fragments = new ArrayList<>(2);

    /**
     * Serves pages straight from the fragments list, so the list must be filled before the adapter
     * is set on the pager.
     */
    class OrderPagerAdapter extends FragmentStatePagerAdapter {
        OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public Presenter createPresenter() {
        return createOrderPresenter();
    }

    /**
     * The presenter is built from the application context rather than from the Activity.
     */
    public ActionPresenter createOrderPresenter() {
        return new ActionPresenter(getActivity().getApplicationContext());
    }

    @OnClick({R.id.public_tb_tv_icon1_left})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sl_order_fragment;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // Registration comes first so that BooleanHolder events reach onEvent; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        applyTextColor();
        setupRefresh();
        setupOrderFragment();
        setupViewPager();
        setupGuide();
    }

    private void applyTextColor() {
        head_lastUpdatedTextView.setTextColor(SkinManager.getInstance().getColor(R.color.public_pull_refresh_text_color));
    }

    private void setupRefresh() {
        plRefresh.setOnRefreshListener(new SLPullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SLPullRefreshLayout origin) {
                // The selected tab index, 0 or 1, is sent as the refresh request, and the refresh
                // indicator stays up until a BooleanHolder event arrives in onEvent.
                EventBus.getDefault().post(new IntHolder(mTabButton.getPosition()));
            }
        });
    }

    /**
     * Read from the Activity intent in setupOrderFragment and reused by setupViewPager; it stays
     * null when there is no intent or no "type" extra.
     */
    private String orderType;

    public void setupOrderFragment() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        String qid = "";
        if (getActivity().getIntent() != null) {
            orderType = getActivity().getIntent().getStringExtra("type");
            qid = getActivity().getIntent().getStringExtra("qid");
        }

        Bundle bundle = new Bundle();
        bundle.putString("type", orderType);
        bundle.putString("qid", qid);

        // Null is mapped to an empty string so the switch cannot throw. For example, "QH" and "ZH"
        // both give SLAFOrderFragment with different titles, while null, "" or any other value
        // gives SLTDOrderFragment.
        switch (orderType == null ? "" : orderType) {
            case "QH":
                baseOrderFragment = new SLAFOrderFragment();
                tvTitle.setText("内盘期货(模拟)");
                break;
            case "ZH":
                baseOrderFragment = new SLAFOrderFragment();
                tvTitle.setText("银行账户(模拟)");
                break;
            default:
                baseOrderFragment = new SLTDOrderFragment();
                tvTitle.setText("黄金延期(模拟)");
                break;
        }
        baseOrderFragment.setArguments(bundle);

        fragmentTransaction.replace(R.id.order_fragment, baseOrderFragment);
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost of the change not being restored in that case.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void setupViewPager() {
        positionFragment = new SLOrderPositionFragment();

        Bundle bundle = new Bundle();
        bundle.putString("type", orderType);
        positionFragment.setArguments(bundle);

        commissionFragment = new SLOrderTodyCommissionFragment();
        // Both list fragments receive the same Bundle instance, which holds only the type.
        commissionFragment.setArguments(bundle);

        fragments.add(positionFragment);
        fragments.add(commissionFragment);
        // The child fragment manager is used, so the pages are owned by this fragment rather than
        // by the Activity.
        OrderPagerAdapter adapter = new OrderPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both alive, so switching tabs never recreates
        // either page.
        mViewPager.setOffscreenPageLimit(2);

        mTabButton.setOnCheckedChangeListener(new ScrollButton.OnSegmentSelectedListener() {
            @Override
            public void onSegmentSelected(int index, Button btn) {
                // Jumps to the page without animation; selecting the commission tab also makes
                // commissionFragment reload through loadData(true).
                mViewPager.setCurrentItem(index, false);
                if (index == 0) {

                } else if (index == 1) {
                    commissionFragment.loadData(true);
                }
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the segment button in step when the user swipes between pages.
                mTabButton.setPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 设置委托引导页的显示
     */
    private void setupGuide() {
        // The guide shows while the stored flag is false; tapping it sets the flag and hides the
        // guide, so it is not shown again afterwards.
        if (!SLTradeData.getInstance(getContext()).isShowOrderGuide()) {
            rlGuide.setVisibility(View.VISIBLE);
            rlGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SLTradeData.getInstance(getContext()).setShowOrderGuide(true);
                    rlGuide.setVisibility(View.GONE);
                }
            });
        } else {
            rlGuide.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(BooleanHolder holder) {
        // Unbind sets plRefresh to null, but this subscriber stays registered until onDestroy, so
        // an event can arrive when there is no view left to update.
        if (plRefresh != null) {
            if (holder.enabled) {
                plRefresh.finishRefresh(0);
            } else {
                plRefresh.finishRefresh(1);
            }
        }
    }
}
