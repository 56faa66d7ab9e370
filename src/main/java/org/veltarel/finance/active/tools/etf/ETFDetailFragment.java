/*
 * Shows gold and silver ETF details as two pages of a ViewPager, with share and close buttons.
 * Setup follows the entry animation: when it starts, the arguments are read and the pager is
 * built. 50 ms after it ends, the initial lists go to the pages and the presenter is asked to load
 * data. Presenter callbacks that carry a type send "gold" to the gold page and any other value to
 * the silver page. Description callbacks reach both pages by index. The static bitmaps are
 * recycled when the fragment resumes and when it is destroyed.
 */
package org.veltarel.finance.active.tools.etf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.veltarel.finance.R;
import org.veltarel.finance.active.news.SharePreActivity;
import org.veltarel.finance.bean.ETFBean;
import org.veltarel.finance.bean.ETFDescribBean;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.convenientbanner.transformer.ETFDetailTransformer;
import org.veltarel.finance.view.etf.ETFDetailItem;

public class ETFDetailFragment extends BaseFragment implements ETFDetailView {
    private String logTag = "ETFDetailFragment";

    public static Bitmap snapshotBitmap;
    public static Bitmap backgroundBitmap;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.guideline_bottom)
    Guideline guidelineBottom;
    @BindView(R.id.cons_content)
    ConstraintLayout consContent;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private ETFDetailItem goldItem;//黄金
    private ETFDetailItem silverItem;//白银
    private ArrayList<ETFBean> goldBeans = new ArrayList<>();
    private ArrayList<ETFBean> silverBeans = new ArrayList<>();
    DetailPagerAdapter pagerAdapter;
    List<ETFDetailItem> detailItems = new ArrayList<>();
    private int currentPosition = 0;

    @Override
    public BasePresenter createPresenter() {
        return this.newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_etf_detail;
    }

    public ETFDetailPresenter newPresenter() {
        // The presenter receives the application context, not the activity.
        return new ETFDetailPresenter(this.getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }


    @Override
    protected void initViews() {
        // The host must be ETFDetailActivity for this cast. A negative top padding the size of the
        // status bar pulls the content up by that height.
        consContent.setPadding(0, -((ETFDetailActivity) getActivity()).getStatusBarHeight(getContext()), 0, 0);


        final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.calendar_detail_in);
        if (consContent != null) {
            consContent.startAnimation(animation);
            final Handler handler = new Handler();
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Arguments are read first because setCurrentItem in initViewPager uses the
                    // currentPosition they supply.
                    readArguments();
                    initViewPager();

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (detailItems != null) {
                                    // Index 0 is gold and index 1 is silver, the order in which
                                    // initViewPager adds them. Either list is null when its
                                    // argument key was absent.
                                    detailItems.get(0).setDetailData(goldBeans);
                                    detailItems.get(1).setDetailData(silverBeans);
                                    requestDetailData();
                                }
                            }
                        }, 50);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }

    }


    private void initViewPager() {
        goldItem = new ETFDetailItem(getActivity(), "gold");
        silverItem = new ETFDetailItem(getActivity(), "silver");
        goldItem.setPrecenter((ETFDetailPresenter) presenter);
        silverItem.setPrecenter((ETFDetailPresenter) presenter);
        // The adapter serves these views in list order, so every index used in this fragment
        // depends on gold being added first.
        detailItems.add(goldItem);
        detailItems.add(silverItem);
        pagerAdapter = new DetailPagerAdapter();
        viewPager.setClipToPadding(false);
        viewPager.setPageTransformer(true, new ETFDetailTransformer());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin(RequestSigner.dp2px(getContext(), 18));
        viewPager.setCurrentItem(currentPosition);
        viewPager.getChildAt(1).setAlpha(0.4f);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // A page loads on selection only if it has no detail data yet. Position 0 loads
                // "gold", and any other position loads "silver".
                if(detailItems.get(currentPosition).detailData==null){
                    if (currentPosition == 0) {
                        ((ETFDetailPresenter) presenter).loadDetail("gold");
                    } else {
                        ((ETFDetailPresenter) presenter).loadDetail("silver");
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void readArguments() {
        if (getArguments() != null) {
            // Keys are read as spelled. A missing page index defaults to 0, the gold page.
            currentPosition = getArguments().getInt("seletOption", 0);
            goldBeans = getArguments().getParcelableArrayList("goldETFBeans");
            silverBeans = getArguments().getParcelableArrayList("sliveETFBeans");
            Logger.d(logTag, "" + currentPosition);

        }

    }


    private void requestDetailData() {
        if (presenter != null) {
            ((ETFDetailPresenter) presenter).loadData();
        }
    }


    @OnClick({R.id.iv_share, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
                // Sharing is refused with a toast when the visible page has no data. Otherwise
                // SharePreActivity gets share type 2 and that page's screen module.
                if (!detailItems.get(currentPosition).hasData() ) {
                    RequestSigner.showToast(getContext(), "暂无数据，不支持分享");
                    break;
                }
                Intent intent = new Intent(getContext(), SharePreActivity.class);
                intent.putExtra("shareType", 2);
                Logger.d(logTag, "viewPager" + viewPager.getCurrentItem());
                intent.putExtra("shareModule", detailItems.get(currentPosition).getScreenModule());
                startActivity(intent);


                break;

            case R.id.iv_close:
                getActivity().finish();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Recycling and then nulling frees any bitmap left in these static fields each time the
        // user returns here. onDestroy does the same release.
        if (snapshotBitmap != null) {
            snapshotBitmap.recycle();
        }
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
        }
        snapshotBitmap = null;
        backgroundBitmap = null;

    }


    @Override
    public void onDetailLoading(String type) {
        if ("gold".equals(type)) {
            goldItem.showLoading();

        } else {
            silverItem.showLoading();
        }
    }

    @Override
    public void onDetailSuccess(ArrayList<ETFBean> e, String type) {
        if ("gold".equals(type)) {
            goldItem.setDetailData(e);

        } else {
            silverItem.setDetailData(e);
        }

    }

    @Override
    public void onDetailEmpty(String type) {
        if ("gold".equals(type)) {
            goldItem.showEmpty();

        } else {
            silverItem.showEmpty();
        }
    }

    @Override
    public void onDetailError(String type) {
        if ("gold".equals(type)) {
            goldItem.showError();

        } else {
            silverItem.showError();
        }
    }

    @Override
    public void onDescribStart() {

    }


    @Override
    public void onDescribSuccess(List<ETFDescribBean> list) {
        // The list must hold at least as many entries as detailItems, in gold-then-silver order,
        // or get(i) throws.
        for (int i = 0; i < detailItems.size(); i++) {
            detailItems.get(i).setDescribSuccess(list.get(i));
        }

    }

    @Override
    public void onDescribError() {
        for (int i = 0; i < detailItems.size(); i++) {
            detailItems.get(i).setDescribError();
        }

    }

    @Override
    public void onDescribEmpty() {
        for (int i = 0; i < detailItems.size(); i++) {
            detailItems.get(i).setDescribEmpty();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (snapshotBitmap != null) {
            snapshotBitmap.recycle();
        }
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
        }
        snapshotBitmap = null;
        backgroundBitmap = null;

    }

    class DetailPagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            // Fixed at two pages, matching the two items initViewPager adds.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The prebuilt item view is itself added and returned as the page key, which is why
            // isViewFromObject compares by identity. destroyItem only detaches it, so the same
            // view and its data are reused when the page returns.
            ETFDetailItem item = detailItems.get(position);
            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
