/*
 * Shows two pages of position analysis for the account id taken from the launching activity's
 * intent: one for current positions and one with the isHistory flag set. A TabScrollButton is tied
 * to the ViewPager and switches pages when a tab is checked. The title bar's left icon closes the
 * activity, and the fragment uses a plain BasePresenter.
 */
package org.veltarel.finance.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;

public class PorAnlyseFragment extends BaseFragment implements BaseView {
    @BindView(R.id.segment_button)
    TabScrollButton segmentButton;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.titleBar)
    TitleBar titleBar;

    /**
     * 持仓分析页面数据
     */
    private List<PorAnlysePositionFragment> fragments = new ArrayList<>();
    private PositionPageAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return org.veltarel.finance.portfolio.R.layout.pro_fragment_anlyse;
    }

    @Override
    protected void initViews() {
        // The account id comes from the launching intent. finish() does not return from this
        // method, so it is followed by a return and no pages are built without an id.
        String accountId = "";
        if (getActivity().getIntent() != null) {
            accountId = getActivity().getIntent().getStringExtra("accountId");
        }
        if (TextUtils.isEmpty(accountId)) {
            getActivity().finish();
            return;
        }

        // Uses the child fragment manager because the pages live inside this fragment.
        pagerAdapter = new PositionPageAdapter(getChildFragmentManager());

        // Both pages get the same account id. Only the second carries isHistory true, which
        // PorAnlysePositionFragment reads to choose its mode.
        PorAnlysePositionFragment fragment = new PorAnlysePositionFragment();
        PorAnlysePositionFragment fragment1 = new PorAnlysePositionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("accountId", accountId);
        fragment.setArguments(bundle);

        Bundle bundle2 = new Bundle();
        bundle2.putString("accountId", accountId);
        bundle2.putBoolean("isHistory", true);
        fragment1.setArguments(bundle2);

        fragments.add(fragment);
        fragments.add(fragment1);


        // The fragments list is filled before the adapter is attached, since getCount and getItem
        // read it directly.
        viewPager.setAdapter(pagerAdapter);

        segmentButton.setViewPager(viewPager);
        segmentButton.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int index, TextRange tr) {
                // Tab index maps one-to-one to page index: 0 is current, 1 is history.
                viewPager.setCurrentItem(index);
            }
        });

        titleBar.findViewById(org.veltarel.finance.portfolio.R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Built on the application context rather than the activity.
     */
    public BasePresenter newPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Serves the two prebuilt pages from the fragments list by position instead of creating new
     * ones on demand.
     */
    public class PositionPageAdapter extends FragmentStatePagerAdapter {

        public PositionPageAdapter(FragmentManager fm) {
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


}
