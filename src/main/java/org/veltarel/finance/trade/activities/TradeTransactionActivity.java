/*
 * Runs a two-page order entry screen. It reads mode flags, a quote id and a count type from the
 * intent, builds two TradeMatchMakingFragment pages with mirrored arguments, and links them to a
 * segment tab, a ViewPager and a pull-to-refresh scroll view. Tab changes, pulls to refresh and
 * the goods popup all read the shared quoteId and selectedIndex fields and reload pages through
 * loadData. Each page ends the pull-to-refresh through RefreshListener. Incoming quote events
 * update the header and title. Views are bound in onCreate and unbound in onDestroy.
 */
package org.veltarel.finance.trade.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.feng.skin.manager.loader.SkinManager;

import com.veltarel.device.info.NetworkStatusEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.veltarel.finance.pulltorefresh.PullToRefreshScrollView;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.trade.event.TradeQuoteInfo;
import org.veltarel.finance.trade.event.TradeStepInfo;
import org.veltarel.finance.trade.fragments.TradeMatchMakingFragment;
import org.veltarel.finance.trade.fragments.TradeTransactionFragment;
import org.veltarel.finance.trade.modules.TradeHomeGoodsModuleInfo;
import org.veltarel.finance.trade.widget.CurQuoteLayout;
import org.veltarel.finance.util.RequestSigner;

/**
 * Registers itself with curQuoteLayout as its back-click listener during onCreate.
 */
public class TradeTransactionActivity extends AbstractActivity implements CurQuoteLayout
        .BackClickListener {

    Unbinder binding;

    @BindView(R.id.pullToRefreshScorllView)
    PullToRefreshScrollView scrollView;

    @BindView(R.id.layout_head)
    CurQuoteLayout curQuoteLayout;

    @BindView(R.id.segment_button)
    TabScrollButton segment_button;

    @BindView(R.id.pager)
    ViewPager pager;

    @BindView(R.id.layout_title)
    LinearLayout layout_title;

    @BindView(R.id.tv_title_top)
    TextView tv_titleTop;

    @BindView(R.id.tv_title_bottom)
    TextView tv_titleBottom;

    @BindView(R.id.layout_titlebar)
    RelativeLayout layout_titleBar;

    @BindView(R.id.layout_root)
    LinearLayout layout_root;

    @BindView(R.id.public_tb_tv_right)
    TextView tv_right;

    /**
     * Maps each segment title to its page fragment in segmentTitles order. The pager adapter looks
     * pages up by title, so two equal titles would collapse into one entry and one page.
     */
    private LinkedHashMap<String, Fragment> fragmentMap = new LinkedHashMap<>();

    TradeTransactionFragment firstFragment;

    TradeTransactionFragment secondFragment;

    /**
     * Set false in onResume and true in onPause; only the network event handler reads it.
     */
    private boolean isPaused;

    /**
     * Lets a page fragment report that its load has ended, so the activity can close the
     * pull-to-refresh indicator.
     */
    public interface RefreshListener {
        void onRefreshFinished();
    }

    /**
     * Index of the shown page, 0 or 1; it decides which fragment a pull to refresh or a tab change
     * reloads.
     */
    private int selectedIndex;

    /**
     * Read from the isMatchMaking extra; it picks the tab titles and how isBuildRep is handed to
     * each page.
     */
    private boolean matchMakingMode = true; // 交易模式

    /**
     * Read from the isBuildRep extra; when false, the screen opens on the second page.
     */
    private boolean buildRepMode = true; // 建仓模式

    /**
     * Passed to every loadData call; it starts from the qid extra and is replaced when a goods
     * item is picked.
     */
    private String quoteId = "";

    private String[] segmentTitles;

    /**
     * Appended to the analytics event name, so countType "1" sends e_order_1.
     */
    public String countType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Start time; the elapsed milliseconds are logged at the end of onCreate.
        long cos = System.currentTimeMillis();

        setContentView(R.layout.activity_trade_transaction);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        binding = ButterKnife.bind(this);

        matchMakingMode = getIntent().getBooleanExtra("isMatchMaking", true);
        buildRepMode = getIntent().getBooleanExtra("isBuildRep", true);
        quoteId = RequestSigner.getStringExtra(getIntent(), "qid", "");
        countType = RequestSigner.getStringExtra(getIntent(), "countType", "");
        MobclickAgent.onEvent(getApplicationContext(), "e_order_" + countType);

        boolean fromTrade = RequestSigner.getBooleanExtra(getIntent(), "fromTrade", false);
        // The goods picker is only built when the screen comes from trade and cached goods data
        // exists. Otherwise the title loses its compound drawables, stops taking clicks, and
        // goodsPopup stays null.
        if (fromTrade) {
            TradeHomeGoodsModuleInfo tradeHomeGoodsModuleInfo = CacheData.getInstance(this).getGoodsInfo();
            if (tradeHomeGoodsModuleInfo.hasData()) {
                showGoodsPopup(tradeHomeGoodsModuleInfo.data);
            } else {
                tv_titleTop.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                layout_title.setClickable(false);
            }
        } else {
            tv_titleTop.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            layout_title.setClickable(false);
        }

        curQuoteLayout.setCurQuoteLayoutBackClick(this);

        setStatusBarColor(SkinManager.getInstance().getColor(R.color.sk_k_title));

        if (segmentTitles == null) {
            // 默认买入卖出模式;
            if (matchMakingMode) {
                segmentTitles = new String[]{"买入", "卖出"};
            } else {
                segmentTitles = new String[]{"买涨", "买跌"};
            }
        }

        // The non-build mode selects the second page; the pager is moved there once its adapter is
        // set.
        if (!buildRepMode) {
            selectedIndex = 1;
        }

        segment_button.setContentStr(segmentTitles);
        segment_button.initTabs();
        // A tab change records the index and reloads that page with the current quoteId. The
        // fragment fields are read only when the callback fires, after they are assigned below.
        segment_button.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int selectedIndex, TextRange textRange) {
                TradeTransactionActivity.this.selectedIndex = selectedIndex;
                if (selectedIndex == 0) {
                    firstFragment.loadData(quoteId);
                } else {
                    secondFragment.loadData(quoteId);
                }
            }
        });
        firstFragment = new TradeMatchMakingFragment();
        secondFragment = new TradeMatchMakingFragment();

        // Both pages end the same pull-to-refresh. scrollView is checked because unbind sets it to
        // null.
        firstFragment.setListener(new RefreshListener() {
            @Override
            public void onRefreshFinished() {
                if (scrollView != null) {
                    scrollView.onRefreshComplete();
                }
            }
        });

        secondFragment.setListener(new RefreshListener() {
            @Override
            public void onRefreshFinished() {
                if (scrollView != null) {
                    scrollView.onRefreshComplete();
                }
            }
        });
        // The two pages get mirrored arguments: isDoEmpty is false for the first page and true for
        // the second. In match-making mode, isBuildRep is true then false. Otherwise the first
        // page takes buildRepMode and the second its opposite, so with buildRepMode false the
        // first gets false and the second true.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMatchMaking", matchMakingMode);
        bundle.putBoolean("isDoEmpty", false);
        if (matchMakingMode) {
            bundle.putBoolean("isBuildRep", true);
        } else {
            bundle.putBoolean("isBuildRep", buildRepMode);
        }
        bundle.putString("qid", quoteId);
        // The clone carries the shared isMatchMaking and qid entries before the second page's own
        // isDoEmpty and isBuildRep values overwrite the copied ones.
        Bundle bundleSecond = (Bundle) bundle.clone();

        bundleSecond.putBoolean("isDoEmpty", true);
        if (matchMakingMode) {
            bundleSecond.putBoolean("isBuildRep", false);
        } else {
            bundleSecond.putBoolean("isBuildRep", !buildRepMode);
        }
        firstFragment.setArguments(bundle);
        secondFragment.setArguments(bundleSecond);

        fragmentMap.put(segmentTitles[0], firstFragment);
        fragmentMap.put(segmentTitles[1], secondFragment);

        // Pulling down reloads only the shown page; that page's RefreshListener later ends the
        // refresh.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (selectedIndex == 0) {
                    firstFragment.loadData(quoteId);
                } else {
                    secondFragment.loadData(quoteId);
                }
            }
        });

        TradePagerAdapter tradePagerAdapter = new
                TradePagerAdapter(getSupportFragmentManager());// 设置适配器
        pager.setAdapter(tradePagerAdapter);
        segment_button.setViewPager(pager);
        // Only the non-build mode moves off page 0, because selectedIndex stays 0 otherwise.
        if (!buildRepMode) {
            pager.setCurrentItem(selectedIndex);
        }
        Logger.logDebug("TradeTransactionActivity onCreate cos: "
                + (System.currentTimeMillis() - cos));
    }

    private PopupWindow goodsPopup;

    /**
     * Builds, but does not show, a focusable popup of 185 by 250 dp listing goods names; a click
     * on the title shows it.
     */
    private void showGoodsPopup(final ArrayList<QuotesBean> quotes) {
        View view = LayoutInflater.from(this).inflate(R.layout.popview_trade_goods, null);
        ListView listView = (ListView) view.findViewById(R.id.listView_goods);
        listView.setDivider(null);
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<QuotesBean>(this, quotes, R.layout
                .adapter_trade_goods) {
            @Override
            public void convert(int position, ViewHolder holder, QuotesBean item) {
                holder.setText(R.id.tv_name, item.name);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (goodsPopup != null && goodsPopup.isShowing()) {
                    goodsPopup.dismiss();
                }

                // A null entry is skipped after the popup closes, leaving quoteId unchanged.
                if (quotes.get(position) == null) {
                    return;
                }
                quoteId = quotes.get(position).id;

                // Both pages reload with the new quote, the shown page first.
                if (selectedIndex == 0) {
                    firstFragment.loadData(quoteId);
                    secondFragment.loadData(quoteId);
                } else {
                    secondFragment.loadData(quoteId);
                    firstFragment.loadData(quoteId);
                }
            }
        });
        goodsPopup = new PopupWindow(view, AppUtils.dp2px(this, 185.0F), AppUtils.dp2px(this, 250.0F), true);
        // A background drawable together with outside-touchable lets a touch outside the window
        // dismiss it.
        goodsPopup.setBackgroundDrawable(new BitmapDrawable());
        goodsPopup.setOutsideTouchable(true);
    }

    @Override
    protected void onResume() {
        isPaused = false;
        Preferences.getInstance((Context) (this)).showPatternLockIfNeeded(this);
        super.onResume();
    }

    /**
     * Closes the screen when a step of type 1000 arrives; null and other types are ignored.
     */
    public void onEvent(TradeStepInfo step) {
        if (step != null && step.type == 1000) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    /**
     * Events carrying a quote callback refresh the header layout and the title; events without one
     * change nothing.
     */
    public void onEvent(TradeQuoteInfo tradeQuoteInfo) {
        if (tradeQuoteInfo.quoteCallback != null) {
            curQuoteLayout.setViewData(tradeQuoteInfo.quoteCallback);
            setTitleInfo(tradeQuoteInfo.quoteCallback);
        }
    }

    /**
     * A non-null view is handed to the scroll view as its extra view.
     */
    public void onEvent(View view) {
        if (view != null && scrollView != null) {
            scrollView.setExtraView(view);
        }
    }

    /**
     * The top line shows openPrice. The bottom line is hidden when lowPrice is null or empty,
     * leaving a one-line title.
     */
    private void setTitleInfo(CurQuoteLayout.QuoteData data) {
        layout_title.setVisibility(View.VISIBLE);

        tv_titleTop.setText(data.openPrice);
        if (TextUtils.isEmpty(data.lowPrice)) {
            tv_titleBottom.setVisibility(View.GONE);
        } else {
            tv_titleBottom.setVisibility(View.VISIBLE);
            tv_titleBottom.setText(data.lowPrice);
        }

    }

    /**
     * Only logs: status -1 gives a warning, and any other status gives a debug line, plus a second
     * one while the screen is not paused.
     */
    public void onEvent(NetworkStatusEvent event) {
        int status = event.status;
        // -1: no network connection
        if (status == -1) {
            Logger.logWarning("NetReceiver--Net Change--net unconnected");

        } else {
            Logger.logDebug("NetReceiver--Net Change--net connected");

            if (!isPaused) {
                Logger.logDebug("NetReceiver--connected,send msg,connect tcp");

            }
        }
    }

    /**
     * Applies one color to the status bar and to the tab, title bar and root backgrounds.
     */
    public void onStatusBarColorChange(int color) {
        setStatusBarColor(color);
        segment_button.setBackgroundColor(color);
        layout_titleBar.setBackgroundColor(color);
        layout_root.setBackgroundColor(color);
    }

    /**
     * Serves pages from fragmentMap by title, so page order follows segmentTitles and the page
     * count follows the map size.
     */
    class TradePagerAdapter extends FragmentStatePagerAdapter {

        public TradePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentMap.get(getPageTitle(position));

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return segmentTitles[position];
        }

        @Override
        public int getCount() {
            return fragmentMap.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-add every page on a data change, instead
            // of keeping the old fragments in place.
            return POSITION_NONE;
        }

        //解决当Fragment销毁之后，再次加载时，系统会优先读取存储在Bundle中的Fragment状态
        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    @OnClick({R.id.layout_title, R.id.public_tb_tv_icon1_left, R.id.public_tb_tv_right})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_title:
                if (goodsPopup != null && !goodsPopup.isShowing()) {
                    // Centers the popup under the title bar using integer division. For example, a
                    // 500 px popup under a 1080 px bar gives -250 + 540 = 290 px.
                    int xoffInPixels = -goodsPopup.getWidth() / 2 + layout_titleBar.getWidth() /
                            2;
                    goodsPopup.showAsDropDown(layout_titleBar, xoffInPixels, 0);
                }
                break;
            case R.id.public_tb_tv_icon1_left:
                this.finish();
                break;
            case R.id.public_tb_tv_right:
                // Opens the activity the router returns for this id, passing a url extra and a
                // title extra.
                Intent intent = new Intent(this, (Class) Router.getInstance().findActivity(100663297));
                intent.putExtra("url", "https://support.example/kf/index.html");
                intent.putExtra("title", "咨询");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // unbind nulls every bound field, which is why the refresh callbacks check scrollView for
        // null.
        if (binding != null) {
            binding.unbind();
        }
        super.onDestroy();
    }

}
