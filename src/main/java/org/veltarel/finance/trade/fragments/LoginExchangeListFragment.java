/*
 * Shows the screen seen before trade login: a pull-to-refresh list of exchange entries, with a
 * banner pager in the list header, fed by a TradeLoginExchangePresenter held in the inherited
 * presenter field and cast on every use. initViews inflates and sizes the header, attaches it to
 * the list and builds the adapter from the presenter's local data. onViewCreated registers with
 * EventBus, restyles the host MainActivity title bar on the first layout pass and asks the
 * presenter for fresh data. Results come back through onModelLoaded, onLoadComplete and onError,
 * which switch between list, loading, empty and network-failure panels. Banner taps and trade
 * status events can lead to login or phone-binding dialogs, or to TradeActivity.
 */
package org.veltarel.finance.trade.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.device.util.DeviceInfo2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.ChangePhoneActivity;
import org.veltarel.finance.active.me.LoginActivity;
import org.veltarel.finance.active.me.RegisterActivity;
import org.ellalix.log.Logger;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.veltarel.finance.common.data.UserData;
import org.ellalix.router.event.SkinChangeEvent;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.veltarel.finance.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.trade.activities.TradeActivity;
import org.veltarel.finance.trade.adapter.TradeLoginExchangeAdapter;
import org.veltarel.finance.trade.event.TradeStatusEvent;
import org.veltarel.finance.trade.modules.ImgModule;
import org.veltarel.finance.trade.modules.TradeLoginExchangeImageModelInfo;
import org.veltarel.finance.trade.modules.TradeLoginExchangeModel;
import org.veltarel.finance.trade.modules.TradeLoginExchangeModelInfo;
import org.veltarel.finance.trade.presenters.TradeLoginExchangePresenter;
import org.veltarel.finance.trade.views.TradeLoginExchangeView;

import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.DialogHelper.DialogClickListener;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.viewpagerindicator.CirclePageIndicator;

/**
 * 登录交易前显示界面
 */

public class LoginExchangeListFragment extends BaseFragment implements
        TradeLoginExchangeView {


    /** 下拉刷新 */
    @BindView(R.id.lv_typelist)
    PullToRefreshListView refreshListView;
    /**
     * Inner ListView of refreshListView, assigned in setupListView; it carries the banner header
     * and exchangeAdapter.
     */
    private ListView listView;

    // 无数据显示
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    //数据正在加载
    @BindView(R.id.llyt_loading)
    LinearLayout llyt_loading;
    //错误提示
    @BindView(R.id.rlyt_error)
    RelativeLayout rltError;
    /**
     * Holds the login or bind-phone dialog shown most recently, so dismissDialog can close it;
     * each new dialog overwrites the reference.
     */
    AlertDialog loginDialog;

    private TradeLoginExchangeAdapter exchangeAdapter;
    MainActivity activity;
    private LayoutInflater inflater;
    /**
     * The banner views below all come from the header view inflated in initViews.
     */
    private FrameLayout bannerContainer;
    private ViewPager bannerPager;
    private CirclePageIndicator bannerIndicator;
    private ImageView bannerImage;
    private BannerPagerAdapter bannerAdapter;
    /**
     * One ImageView per banner, rebuilt by showBanners; BannerPagerAdapter serves pages from this
     * list by position.
     */
    private ArrayList<ImageView> bannerViews = new ArrayList<ImageView>();


    /**
     * The list currently given to exchangeAdapter, taken from the presenter's getExchangeList;
     * onLoadComplete refreshes the list only while this is empty.
     */
    private ArrayList<TradeLoginExchangeModel> exchangeModels = new ArrayList<>();
    /**
     * Filled from the presenter the first time updateEmptyState runs and kept afterwards; it only
     * decides which empty or failure panel is shown.
     */
    ArrayList<TradeLoginExchangeModel> tradeList;

    /**
     * Retry handler: it shows the loading panel, and when no list data is held it also shows
     * rltError and hides the failure panel before asking the presenter again.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_network_failure://加载失败时的点击操作
                    llyt_loading.setVisibility(View.VISIBLE);
                    if (tradeList == null || tradeList.size() == 0) {
                        rltError.setVisibility(View.VISIBLE);
                        llyNetWork.setVisibility(View.GONE);
                    }
                    ((TradeLoginExchangePresenter) presenter).requestData();
                    break;
            }
        }
    };
    int currentPage = 0;

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_account_tradelogins;
    }

    @Override
    protected void initViews() {
        // The host must be MainActivity: the title-bar setup in onViewCreated and the skin event
        // handler use its views.
        activity = (MainActivity) getActivity();
        inflater = getActivity().getLayoutInflater();
        // Inflated with no parent; setupListView adds it as the list's first row, so the banner
        // scrolls with the entries.
        View headerView = (View) getActivity().getLayoutInflater().inflate(R.layout.tr_headerview_login, null);
        bannerContainer = (FrameLayout) headerView.findViewById(R.id.layout_banner);
        //广告滚动图
        bannerIndicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);
        bannerPager = (ViewPager) headerView.findViewById(R.id.viewPager_ad);
        DeviceInfo2.updateScreenSize(getActivity());
        // Banner height is the screen width divided by 3.55; for a 1080 px wide screen that is
        // (int) 304.2 = 304 px.
        int wAllLayWith = (int) (DeviceGlobals.screenWidth / 3.55);
        FrameLayout.LayoutParams layBannerLp = (FrameLayout.LayoutParams) bannerPager.getLayoutParams();
        layBannerLp.height = wAllLayWith;
        bannerPager.setLayoutParams(layBannerLp);
        bannerImage = (ImageView) headerView.findViewById(R.id.iv_loadBanner);
        // setupListView must run before setupAdapter, because it assigns listView and adds the
        // header before the adapter is set on that list.
        setupListView(headerView);
        btnNetWork.setOnClickListener(buttonClickListener);
        setupAdapter();
        // The loading panel stays visible until the presenter's local data gives at least one
        // entry.
        if (exchangeModels != null && exchangeModels.size() > 0) {
            llyt_loading.setVisibility(View.GONE);
        } else {
            llyt_loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so both onEvent methods only run
        // while the view exists.
        EventBus.getDefault().register(this);
        // Runs once per view: it removes itself at the end, after restyling the shared
        // MainActivity title bar for this tab with skin colors, hiding the tab, logo, menu, extra
        // and action views, and showing the trade title.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new
                                                                  ViewTreeObserver.OnGlobalLayoutListener() {
                                                                      @Override
                                                                      public void onGlobalLayout() {
                                                                          // ---初始化顶部状态栏---------------------------------------------------

                                                                          activity.setStatusBarColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(
                                                                                  R.color.sk_main_text_25alph));

                                                                          activity.titleLayout
                                                                                  .setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance()
                                                                                          .getColor(R.color.public_title_bg_color));
                                                                          activity.titleLeftText
                                                                                  .setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance()
                                                                                          .getColor(R.color.public_title_oneline));

                                                                          // The customer-service icon replaces the right title
                                                                          // icon only when a config manager exists and its
                                                                          // config has has_secretary equal to 0.
                                                                          if (activity.configManager != null && (activity.configManager.getConfig().has_secretary == 0)) {
                                                                              activity.titleRightIcon.setImageDrawable(cn.feng.skin.manager.loader.SkinManager
                                                                                      .getInstance().getDrawable(R.drawable.public_topbar_ic_kefu));
                                                                          }

                                                                          getActivity().findViewById(R.id.tctv_tab).setVisibility(View.GONE);
                                                                          getActivity().findViewById(R.id.iv_main_logo).setVisibility(View.GONE);
                                                                          activity.titleMenuView.setVisibility(View.GONE);
                                                                          activity.titleExtraView.setVisibility(View.GONE);
                                                                          activity.titleActionView.setVisibility(View.GONE);
                                                                          activity.titleText.setVisibility(View.VISIBLE);
                                                                          activity.titleText.setText(R.string.tr_trade);
                                                                          activity.titleText.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance()
                                                                                  .getColor(R.color.public_title_oneline));

                                                                          rootView.getViewTreeObserver()
                                                                                  .removeGlobalOnLayoutListener(this);
                                                                      }
                                                                  });
        ((TradeLoginExchangePresenter) presenter).requestData();
    }


    /**
     * 换肤
     */
    public void onEvent(SkinChangeEvent event) {
        // Redraws the list rows with the new skin colors when the adapter exists, then reapplies
        // the status bar color.
        if (exchangeAdapter != null) {
            Logger.log("ChangeSkinEvent", "---ChangeSkinEvent---------------------------------------");
            exchangeAdapter.notifyDataSetChanged();
        }
        activity.setStatusBarColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text_25alph));
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(TradeStatusEvent event) {
        Logger.log("tester-----------onEvent");
        //0 跳转到交易界面
        //1 更新交易界面
        //其他不理会了
        if (event != null) {
            if (event.status == 0) {
                ((TradeLoginExchangePresenter) presenter).requestData();
                startActivity(new Intent(getActivity(), TradeActivity.class));//跳转到TradeActivity交易界面

                if (exchangeAdapter != null) {
                    exchangeAdapter.notifyDataSetChanged();
                }
            } else if (event.status == 1) {
                if (exchangeAdapter != null) {
                    exchangeAdapter.notifyDataSetChanged();

                }
            }
        }

    }


    /**
     * 设置下拉刷新控件
     */
    private void setupListView(View header) {
        // The header must be added here, before setupAdapter calls setAdapter on the same list.
        listView = refreshListView.getRefreshableView();
        listView.addHeaderView(header);

        // A pull reloads local data and then requests from the network; the spinner is stopped
        // later by onModelLoaded, onLoadComplete, refreshTradeList or onError.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                ((TradeLoginExchangePresenter) presenter).loadLocalData();
                ((TradeLoginExchangePresenter) presenter).requestData();
            }
        });
    }

    private void showLoginDialog() {
        // Both buttons first close the dialog; the first opens LoginActivity with two empty
        // strings and -1, the second opens RegisterActivity.
        loginDialog = DialogHelper.getInstance(getActivity())
                .showDialog("登录",
                        "您还未登录，请先登录后在进行操作，谢谢，如果您还没有示例应用的帐号，请点击免费注册！", "立即登录", "免费注册", new DialogClickListener() {

                            @Override
                            public void onClick(View v, AlertDialog dialog) {
                                dismissDialog();
                                LoginActivity.openActivity(getActivity(), "", "", -1);
                            }
                        }, new DialogClickListener() {

                            @Override
                            public void onClick(View v, AlertDialog dialog) {
                                dismissDialog();
                                startActivity(new Intent(getActivity(), RegisterActivity.class));
                            }
                        });
    }

    private void dismissDialog() {
        // Does nothing when no dialog has been shown or the last one is already closed.
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
    }

    /**
     * 显示绑定手机的弹窗
     */
    private void showBindPhoneDialog(String okButton, String tipMessage) {
        // Only the confirm button gets a listener, which closes the dialog and opens
        // ChangePhoneActivity; tipMessage becomes the dialog body.
        String cancleBtn = getResources().getString(R.string.tr_bind_phone_btnno);
        String titleStr = getResources().getString(R.string.tr_bind_phone_title);
        loginDialog = DialogHelper.getInstance(getActivity()).showDialog(titleStr, tipMessage, okButton, cancleBtn, new DialogClickListener() {

            @Override
            public void onClick(View v, AlertDialog dialog) {
                dismissDialog();
                startActivity(new Intent(getActivity(), ChangePhoneActivity.class));
            }
        }, null);
    }

    public TradeLoginExchangePresenter createPresenter() {
        // 此处应该返回一个presenter的实体类
        return (new TradeLoginExchangePresenter(getActivity().getApplicationContext()));
    }

    @Override
    protected BaseView getViewCallback() {
        // Returns this fragment, so the presenter's callbacks land in the TradeLoginExchangeView
        // methods below.
        return this;
    }


    private View.OnClickListener createBannerClickListener() {
        // A new listener per banner view; it reads back the ImgModule that showBanners stored
        // under R.id.glide_item_tag and always passes isRollTrading as false.
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final ImgModule imgModule = (ImgModule) v.getTag(R.id.glide_item_tag);
                handleBannerClick(imgModule, false);
            }
        };
    }

    /**
     * 判断广告是否跳转
     *
     * @param imgModule     广告类
     * @param isRollTrading 是否悬浮移动
     */
    private void handleBannerClick(final ImgModule imgModule,
                                   boolean isRollTrading) {
        // A null module does nothing. With isLogin 1: no access token shows the login dialog; a
        // token plus isPhone 1 and an unvalidated phone shows the bind-phone dialog; otherwise the
        // module opens. With any other isLogin: isPhone 1 and an unvalidated phone show the login
        // dialog when there is no token and the bind-phone dialog when there is one; otherwise the
        // module opens, with no token check. For example, isLogin 0 and isPhone 0 open the module
        // straight away.
        if (imgModule != null) {
            if (imgModule.isLogin == 1) {
                if (TextUtils.isEmpty(UserData.getInstance(getActivity().getApplicationContext()).getUser().accessToken)) {
                    showLoginDialog();
                } else {
                    if (imgModule.isPhone == 1) {
                        if (!UserData.getInstance(getActivity().getApplicationContext()).getUser().phoneValide) {
                            // The module's remind text is the dialog message when it is non-empty;
                            // otherwise the default bind-phone string is used.
                            if (!TextUtils.isEmpty(imgModule.remind)) {
                                showBindPhoneDialog(getResources().getString(R.string.tr_bind_phone_btnok), imgModule.remind);
                            } else {
                                showBindPhoneDialog(getResources().getString(R.string.tr_bind_phone_btnok), getResources().getString(R.string.tr_bind_phone_default));
                            }
                        } else {
                            org.veltarel.finance.util.AppUtils.openImgModule(getActivity(), imgModule, isRollTrading);
                        }
                    } else {
                        org.veltarel.finance.util.AppUtils.openImgModule(getActivity(), imgModule, isRollTrading);
                    }
                }
            } else {
                if (imgModule.isPhone == 1
                        && !UserData.getInstance(getActivity().getApplicationContext()).getUser().phoneValide) {
                    if (TextUtils.isEmpty(UserData.getInstance(getActivity().getApplicationContext()).getUser().accessToken)) {
                        showLoginDialog();
                    } else {
                        if (!TextUtils.isEmpty(imgModule.remind)) {
                            showBindPhoneDialog(getResources().getString(R.string.tr_bind_phone_btnok), imgModule.remind);
                        } else {
                            showBindPhoneDialog(getResources().getString(R.string.tr_bind_phone_btnok), getResources().getString(R.string.tr_bind_phone_default));
                        }
                    }
                } else {
                    org.veltarel.finance.util.AppUtils.openImgModule(getActivity(), imgModule, isRollTrading);
                }
            }
        }
    }


    /**
     *
     * @param bannerList banner的模板集合
     */
    private void showBanners(ArrayList<ImgModule> bannerList) {
        // A null or empty list hides the whole banner area. Otherwise bannerViews is cleared and
        // rebuilt with one view per entry, and a new adapter is set on the pager.
        if (bannerList != null && bannerList.size() > 0) {
            bannerContainer.setVisibility(View.VISIBLE);
            bannerViews.clear();
            int len = bannerList.size();
            for (int i = 0; i < len; i++) {
                ImageView iv = (ImageView) inflater.inflate(R.layout.banner_test, null);
                Logger.log("tester-----4-" + bannerList.get(i).icon);
                // Loads the banner icon with Glide, tied to the application context rather than to
                // this fragment, showing the default banner drawable until the image arrives.
                Glide.with(getActivity().getApplicationContext())
                        .load(bannerList.get(i).icon)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .placeholder(R.drawable.home_bg_new_banner)
                        .dontAnimate().into(iv);
                // Stored under a keyed tag so the click listener can read the module back with the
                // same key.
                iv.setTag(R.id.glide_item_tag, bannerList.get(i));
                iv.setOnClickListener(createBannerClickListener());
                bannerViews.add(iv);
            }
            bannerAdapter = new BannerPagerAdapter();
            bannerPager.setAdapter(bannerAdapter);
            // 设置与ViewPager的关联
            bannerIndicator.setVisibility(len > 1 ? View.VISIBLE : View.GONE);
            bannerIndicator.setFillColor(Color.WHITE);
            bannerIndicator.setPageColor(getResources().getColor(R.color.tr_word_hlaf_white));
            bannerIndicator.setStrokeWidth(0);
            bannerIndicator.setViewPager(bannerPager);
            bannerIndicator
                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageSelected(int index) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {

                        }

                        @Override
                        public void onPageScrolled(int arg0, float arg1,
                                                   int arg2) {
                        }
                    });
            // The header's placeholder image is hidden once at least one banner view exists.
            if (bannerViews.size() > 0) {
                bannerImage.setVisibility(View.GONE);
            }
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public void showLoading(boolean showListLoading) {
    }


    @Override
    public void hideLoading() {
        // Hides only the loading panel; the other panels are set by updateEmptyState.
        llyt_loading.setVisibility(View.GONE);
    }

    @Override
    public void onError(Throwable throwable, boolean isRefresh) {
        // Stops the pull spinner, shows the error message, then chooses the empty or failure
        // panel; onError is the only caller here that can pass isRefresh as false.
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
        AppUtils.show(getActivity(), throwable.getMessage());
        updateEmptyState(isRefresh);
    }

    private void updateEmptyState(boolean isRefresh) {
        // Fetched only while the field is still null, so later calls reuse the first list obtained
        // from the presenter.
        if (tradeList == null) {
            tradeList = ((TradeLoginExchangePresenter) presenter).getExchangeList();
        }
        llyt_loading.setVisibility(View.GONE);
        // When entries exist, the failure panel is hidden and rltError shown. With none, isRefresh
        // true gives the "no data" icon with no retry button, and false gives the network-failure
        // icon, text and retry button; for example, a failed first load with nothing cached shows
        // the retry button.
        if (tradeList != null && tradeList.size() > 0) {
            //如果有数据，则不管有没有网络，榜单都显示数据
            if (llyNetWork != null && refreshListView != null) {
                llyNetWork.setVisibility(View.GONE);
                rltError.setVisibility(View.VISIBLE);
            }
        } else {
            // The panels are only touched while the bound views are still present.
            if (llyNetWork != null && refreshListView != null) {
                if (isRefresh) {
                    llyNetWork.setVisibility(View.VISIBLE);
                    tvNetWork.setText("暂无数据");
                    ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
                    btnNetWork.setVisibility(View.GONE);
                    rltError.setVisibility(View.GONE);
                } else {
                    //如果没有数据，显示网络错误提示
                    llyNetWork.setVisibility(View.VISIBLE);
                    ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
                    tvNetWork.setText(getResources().getString(R.string.public_network_fail));
                    btnNetWork.setVisibility(View.VISIBLE);
                    rltError.setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    public void onLoadComplete() {
        if (refreshListView != null) {
            if (refreshListView.isRefreshing()) {
                refreshListView.onRefreshComplete();
            }
        }
        // Refreshes the list only if nothing has been shown yet; once entries exist, completion
        // just stops the spinner.
        if (exchangeModels == null || exchangeModels.size() == 0) {
            refreshTradeList();
        }
    }

    /**
     * 刷新交易方式
     */
    private void refreshTradeList() {
        // Runs only when the list, inner list view and adapter all exist; it hands the presenter's
        // current list to the adapter and redraws it. updateEmptyState(true) runs in every case,
        // so a refresh with no entries shows the "no data" panel rather than the retry button.
        if (refreshListView != null) {
            if (listView != null) {
                if (exchangeAdapter != null) {
                    refreshListView.onRefreshComplete();

                    exchangeModels = ((TradeLoginExchangePresenter) presenter).getExchangeList();
                    if (exchangeAdapter != null) {
                        exchangeAdapter.setData(exchangeModels);
                        exchangeAdapter.notifyDataSetChanged();
                    }

                    // This also reruns loadLocalData. The banner container keeps the visibility
                    // it had before, so banners already shown stay visible.
                    int bannerVisibility = bannerContainer.getVisibility();
                    setupAdapter();
                    bannerContainer.setVisibility(bannerVisibility);
                }
            }
        }
        updateEmptyState(true);

    }

    @Override
    public void showProgress(boolean isShow) {
    }

    @Override
    public void onLoadStart() {

    }

    public void onModelLoaded(BaseRespModel model) {
        // Picks the work by response type: list info rebuilds the list, and image info stops the
        // spinner and shows banners unless the activity is finishing. Other types are ignored.
        if (model instanceof TradeLoginExchangeModelInfo) {
            refreshTradeList();
        } else if (model instanceof TradeLoginExchangeImageModelInfo) {
            if (refreshListView != null) {
                refreshListView.onRefreshComplete();
                if (!getActivity().isFinishing()) {
                    showBanners(((TradeLoginExchangeImageModelInfo) model).data);
                }
            }
        }
    }

    /**
     * 设置适配器
     */
    private void setupAdapter() {
        // Each call hides the banner area and reloads local data; the adapter is created and set
        // on the list only on the first call.
        bannerContainer.setVisibility(View.GONE);
        ((TradeLoginExchangePresenter) presenter).loadLocalData();
        if (exchangeAdapter == null) {
            exchangeModels = ((TradeLoginExchangePresenter) presenter).getExchangeList();
            // Two row types: an entry whose action is "HTML5" gets type 0 and the account layout,
            // any other gets type 1 and the message layout. getItemViewType must stay below
            // getViewTypeCount, here 2, as ListView requires.
            exchangeAdapter = new TradeLoginExchangeAdapter(getActivity(), exchangeModels, new ItemTypeSupport<TradeLoginExchangeModel>() {
                @Override
                public int getViewTypeCount() {
                    return 2;
                }

                @Override
                public int getItemViewType(int i, TradeLoginExchangeModel var) {
                    if ("HTML5".equals(var.action)) {
                        return 0;
                    }
                    return 1;
                }

                @Override
                public int getItemLayoutId(int position, TradeLoginExchangeModel spreadItem) {
                    if ("HTML5".equals(spreadItem.action)) {
                        return R.layout.tr_listitem_exchange_account;//网页
                    }
                    return R.layout.tr_listitem_exchange_msg;
                }
            });
            listView.setAdapter(exchangeAdapter);
        }
    }

    /**
     * Serves the views in bannerViews as pager pages; a page object is its own view, so
     * isViewFromObject is an identity check.
     */
    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return bannerViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are added to bannerPager, which is the container this adapter is set on.
            bannerPager.addView(bannerViews.get(position), 0);
            return bannerViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Skips removal when the list has shrunk below the position, for example after
            // showBanners cleared it.
            if (bannerViews != null && bannerViews.size() > position) {
                bannerPager.removeView(bannerViews.get(position));
            }
        }

        @Override
        public int getItemPosition(Object object) {

            // POSITION_NONE makes the pager drop and re-create every page whenever the data
            // changes.
            return POSITION_NONE;
        }
    }
}
