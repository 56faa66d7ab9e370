/*
 * Shows the account's open trading positions and money in a pull-to-refresh list, under a header
 * that holds a forced-close risk gauge (强平风险率), a two-page money pager and buttons that open four
 * trade activities. Views are built lazily the first time the page becomes visible. After that,
 * loadData asks TradePositionPresenter for positions, and the presenter answers through
 * showMineData or showError, which feed the gauge, the money texts and MineAdapter. While the page
 * is visible and resumed, a Timer repeats loadData every 3 seconds and stops itself once the list
 * holds only the no-position row. Closing a position runs from a row button through
 * showOrderConfirm and commitOrder to submitOrder, with the result coming back in onCommitSuccess
 * or showMineError.
 */
package org.veltarel.finance.trade.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mobstat.StatService;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.veltarel.finance.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.event.EmptyModelJ;
import org.veltarel.finance.trade.activities.AbortActivity;
import org.veltarel.finance.trade.activities.QueryActivity;
import org.veltarel.finance.trade.activities.SafeActivity;
import org.veltarel.finance.trade.activities.StopLossActivity;
import org.veltarel.finance.trade.activities.TransferActivity;
import org.veltarel.finance.trade.event.TradeEmptyModel;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.presenter.TradePositionPresenter;
import org.veltarel.finance.trade.modules.TradeCommitModel;
import org.veltarel.finance.trade.modules.TradeExchangeModel;
import org.veltarel.finance.trade.modules.TradeHomeMineModuleInfo;
import org.veltarel.finance.trade.modules.TradeHomeMoneyModule;
import org.veltarel.finance.trade.modules.TradeHomePositionModule;
import org.veltarel.finance.trade.views.TradeHomeMineView;
import org.veltarel.finance.trade.widget.PaySuccessDialog;
import org.veltarel.finance.trade.widget.patternlock.PatternStorage;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.CircleProgress;

public class TradeHomeMineFragment extends BaseFragment implements
        TradeHomeMineView {

    @BindView(R.id.fl_back)
    FrameLayout fl_back;
    /**
     * Created once in initViews and then reused; it stays null until the page is first shown, so
     * callbacks check it before use.
     */
    MineAdapter mineAdapter;
    @BindView(R.id.lv_mine)
    PullToRefreshListView listView;

    /**
     * These header and pager views are looked up in initHeaderViews and stay null until it runs;
     * the update methods use them without null checks.
     */
    private TextView outMoneyText;
    private TextView inMoneyText;
    private TextView tmpMoneyText;
    private CircleProgress riskProgress;
    private TextView riskTips;
    private TextView riskRate;
    private TextView totalMoneyText;
    private TextView assetNetText;
    private TextView enableBailText;
    private TextView usedBailText;
    private TextView incomePositionText;
    private LinearLayout headRoot1;
    private LinearLayout headRoot2;

    private TextView flatMoneyText;

    /**
     * Both are null while polling is stopped. stopTimer nulls them because a cancelled
     * java.util.Timer or TimerTask cannot be scheduled again.
     */
    private TimerTask timerTask;
    private Timer timer;

    /**
     * When true, the four money values on the first pager page are masked. It is loaded from
     * SettingData in onResume and flipped by the eye icon.
     */
    private boolean isMinePrivate;
    private ImageView privateIcon;

    /**
     * Color and background resource ids filled by updateColorSettings, which decides whether
     * positive values use red or green. They stay 0 until that method has run.
     */
    private int positiveTextRes;
    private int negativeTextRes;
    private int positiveColorRes;
    private int negativeColorRes;
    private int positiveBgRes;
    private int negativeBgRes;

    private long visibleTime;
    private int listHeight;

    private ImageView pointView2;
    private ImageView pointView1;
    /**
     * Index of the header pager page, 0 or 1. updateMoneyViews reads it to decide which page's
     * redraw paints fl_back.
     */
    private int currentPage;
    private ViewPager viewPager;
    private View tab1View;
    private View tab2View;

    /**
     * qid of the position most recently sent by commitOrder; onCommitSuccess revokes that
     * position's stop-loss.
     */
    private String pendingQid;

    /**
     * True from loadData until showMineData or showError. While it is set, becoming visible starts
     * neither the timer nor the delayed reload.
     */
    private boolean isLoading = false;

    /**
     * When true, the next updateRiskView sets the gauge from scratch, plays its animation and then
     * clears the flag; otherwise the gauge moves through updateProgress. Pull-to-refresh, the
     * retry button and becoming visible all set it.
     */
    public boolean needsRefresh = true;
    /**
     * Mirrors the last visibility hint; it gates initViews and the timer restart in onResume.
     */
    private boolean isUserVisible;

    /**
     * Built on the first showLoadingDialog call and reused afterwards.
     */
    protected AlertDialog loadingDialog;
    private boolean isDayMode = true;

    /**
     * The rest of the fragment casts presenter to TradePositionPresenter, so any override of
     * createTradePresenter must keep returning that type.
     */
    @Override
    public BasePresenter createPresenter() {
        return createTradePresenter();
    }

    public TradePositionPresenter createTradePresenter() {
        // Built with the application context rather than the activity.
        return new TradePositionPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_tradehome_mine;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // The body runs only while viewCreated is true and the page is visible. viewCreated is
        // cleared at the end even when listView is null, so later calls return at once.
        if (!viewCreated) {
            return;
        }
        if (!isUserVisible) {
            return;
        }
        if (listView != null) {
            // isDayMode is the negation of SkinManager.getInstance().isExternalSkin(). It is read once here and picks the day or
            // night drawables for the page dots and the privacy icon.
            isDayMode = !SkinManager.getInstance().isExternalSkin();
            Logger.d("xwz----> 是否是日间" + isDayMode);

            // Adds the header before the adapter is set below; older Android versions reject a
            // ListView header added after setAdapter.
            initHeaderViews();

            // 条目的点击事件
            ((ListView) listView.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads positions from the presenter's getModel(), not from the adapter. Taps
                    // are ignored until that list exists.
                    if (((TradePositionPresenter) TradeHomeMineFragment.this.presenter).getModel() != null && ((TradePositionPresenter) TradeHomeMineFragment.this.presenter).getModel().data != null && ((TradePositionPresenter) TradeHomeMineFragment.this.presenter).getModel().data.positions != null) {
                        int mineSize = ((TradePositionPresenter) TradeHomeMineFragment.this.presenter).getModel().data.positions.size();
                        // Turns the ListView row into an index into positions. Rows 0 and 1 sit
                        // above the first position, so row 2 maps to positions[0] and smaller or
                        // out-of-range indexes do nothing.
                        int poisition = position - 2;
                        if (poisition >= 0 && poisition < mineSize) {
                            TradeHomePositionModule tradeHomePositionModule = ((TradePositionPresenter) TradeHomeMineFragment.this.presenter).getModel().data.positions.get(poisition);
                            if (tradeHomePositionModule != null) {
                                // The placeholder row (itemType 1) and the failure row (-1) open
                                // nothing. Other rows start QuotesTradeActivity with the
                                // position's qid and "TradeHomeMineFragment" as the "view" extra.
                                if (((TradePositionPresenter) TradeHomeMineFragment.this.presenter).getModel().data.positions.get(poisition).itemType != 1 && ((TradePositionPresenter) TradeHomeMineFragment.this.presenter).getModel().data.positions.get(poisition).itemType != -1) {
                                    Intent intent = new Intent(TradeHomeMineFragment.this.getActivity().getApplicationContext(), QuotesTradeActivity.class);
                                    intent.putExtra("id", ((TradePositionPresenter) TradeHomeMineFragment.this.presenter).getModel().data.positions.get(poisition).qid);
                                    intent.putExtra("view","TradeHomeMineFragment");
                                    TradeHomeMineFragment.this.startActivity(intent);
                                }

                            }
                        }
                    }
                }
            });
            if (mineAdapter == null) {
                // The ItemTypeSupport reads the presenter's getMineInfo(), not the adapter's own
                // moduleInfo, so the layout choice follows whatever the presenter holds at bind
                // time.
                mineAdapter = new MineAdapter(getActivity(), (TradePositionPresenter) presenter, null, new ItemTypeSupport<TradeHomeMineModuleInfo>() {

                    @Override
                    public int getLayoutId(int position, TradeHomeMineModuleInfo tradeCommodityModuleInfo) {
                        if (((TradePositionPresenter) TradeHomeMineFragment.this.presenter).getMineInfo().data != null && ((TradePositionPresenter) TradeHomeMineFragment.this.presenter).getMineInfo().data.positions != null) {
                            // itemType -1 gives the network-failure layout and 0 a position row.
                            // Any other value, including the placeholder 1, gives the no-data
                            // layout, which is also the fallback when there is no data.
                            switch (((TradePositionPresenter) TradeHomeMineFragment.this.presenter).getMineInfo().data.positions.get(position).itemType) {
                                case -1:
                                    return R.layout.tr_network_load_failure100;
                                case 0:
                                    return R.layout.tr_listitem_storage;
                                default:
                                    return R.layout.tr_listitem_no_data_icon100;
                            }
                        }
                        return R.layout.tr_listitem_no_data_icon100;
                    }

                    @Override
                    public int getItemViewType(int position, TradeHomeMineModuleInfo tradeCommodityModuleInfo) {
                        // Position rows report view type 1 and every other row reports 0, out of
                        // three declared types.
                        if (((TradePositionPresenter) TradeHomeMineFragment.this.presenter).getMineInfo().data != null && ((TradePositionPresenter) TradeHomeMineFragment.this.presenter).getMineInfo().data.positions != null && ((TradePositionPresenter) TradeHomeMineFragment.this.presenter).getMineInfo().data.positions.get(position).itemType == 0) {
                            return 1;
                        }
                        return 0;
                    }

                    @Override
                    public int getViewTypeCount() {
                        return 3;
                    }


                });
                ((ListView) listView.getRefreshableView()).setAdapter(mineAdapter);
            }
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                    // Pull-to-refresh replays the gauge animation and reloads.
                    needsRefresh = true;
                    loadData(true);
                }
            });
        }
        viewCreated = false;
    }

    /**
     * Inflates the list header and the two pager pages, caches their child views in fields and
     * wires the header listeners. Only initViews calls it; each call adds another header to the
     * list.
     */
    private void initHeaderViews() {
        View headerView = View.inflate(getActivity(), R.layout.tr_listitem_tradehome_mine_title, null);

        tab1View = View.inflate(getActivity(), R.layout.tr_listitem_tradehome_mine_tab1, null);
        tab2View = View.inflate(getActivity(), R.layout.tr_listitem_tradehome_mine_tab2, null);

        ((ListView) listView.getRefreshableView()).addHeaderView(headerView);
        // 强平风险率
        TextView mXpflTv = (TextView) headerView.findViewById(R.id.tv_2);
        mXpflTv.setText("强平风险率");

        TextView tv_risk_rate = (TextView) headerView.findViewById(R.id.tv_risk_rate);
        tv_risk_rate.setBackground(SkinManager.getInstance().getDrawable(R.drawable.sk_corner_bg_grey));

        // tv_tips is fetched twice, so tv_position and riskTips are the same view. The text set
        // here is the starting tip that updateRiskView later replaces.
        TextView tv_position = (TextView) headerView.findViewById(R.id.tv_tips);
        tv_position.setText("当前无持仓时，无强平风险");

        viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
        pointView1 = (ImageView) headerView.findViewById(R.id.view_point1);
        pointView2 = (ImageView) headerView.findViewById(R.id.view_point2);

        riskProgress = (CircleProgress) headerView.findViewById(R.id.cp_risk);
        riskTips = (TextView) headerView.findViewById(R.id.tv_tips);
        // Same view as tv_risk_rate above, which already has the skin's grey corner background.
        riskRate = (TextView) headerView.findViewById(R.id.tv_risk_rate);

        headRoot1 = (LinearLayout) tab1View.findViewById(R.id.head_root1);
        headRoot2 = (LinearLayout) tab2View.findViewById(R.id.head_root2);
        incomePositionText = (TextView) tab1View.findViewById(R.id.tv_income_postion);
        enableBailText = (TextView) tab1View.findViewById(R.id.tv_enableBailMoney);
        usedBailText = (TextView) tab1View.findViewById(R.id.tv_usedBailMoney);
        totalMoneyText = (TextView) tab1View.findViewById(R.id.tv_totalMoney);
        assetNetText = (TextView) tab1View.findViewById(R.id.tv_assetNet);
        privateIcon = (ImageView) tab1View.findViewById(R.id.iv_private);

        flatMoneyText = (TextView) tab2View.findViewById(R.id.tv_flatMoney);
        outMoneyText = (TextView) tab2View.findViewById(R.id.tv_outMoney);
        inMoneyText = (TextView) tab2View.findViewById(R.id.tv_inMoney);
        tmpMoneyText = (TextView) tab2View.findViewById(R.id.tv_tmpMoney);

        // The pager serves the cached tab1View and tab2View rather than inflating pages itself.
        HeaderPagerAdapter adapter = new HeaderPagerAdapter();
        viewPager.setAdapter(adapter);
        // Page 0's dot starts focused to match the pager's first page; the night drawables are
        // used when an external skin is active.
        if (isDayMode) {
            pointView1.setImageResource(R.drawable.tr_shape_mine_circle_focused);
            pointView2.setImageResource(R.drawable.tr_shape_mine_circle);
            Logger.d("xwz---> 白天请睁眼");
        } else {
            pointView1.setImageResource(R.drawable.tr_shape_mine_circle_focused_night);
            pointView2.setImageResource(R.drawable.tr_shape_mine_circle_night);
            Logger.d("xwz-->  天黑请闭眼");
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Moves the focused dot to the selected page, choosing day or night drawables.
                if (position == 0) {
                    if (isDayMode) {
                        pointView1.setImageResource(R.drawable.tr_shape_mine_circle_focused);
                        pointView2.setImageResource(R.drawable.tr_shape_mine_circle);
                    } else {
                        pointView1.setImageResource(R.drawable.tr_shape_mine_circle_focused_night);
                        pointView2.setImageResource(R.drawable.tr_shape_mine_circle_night);
                    }
                } else {
                    if (isDayMode) {
                        pointView1.setImageResource(R.drawable.tr_shape_mine_circle);
                        pointView2.setImageResource(R.drawable.tr_shape_mine_circle_focused);
                    } else {
                        pointView1.setImageResource(R.drawable.tr_shape_mine_circle_night);
                        pointView2.setImageResource(R.drawable.tr_shape_mine_circle_focused_night);
                    }
                }
                // currentPage has to be updated before updateMoneyViews, because that method reads
                // it to paint fl_back.
                currentPage = position;
                updateMoneyViews(((TradePositionPresenter) presenter).getModel());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tab1View.findViewById(R.id.iv_private).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mask, saves it so onResume restores it later, and redraws from the
                // presenter's getModel().
                isMinePrivate = !isMinePrivate;
                SettingData.getInstance(getActivity()).setMinePrivate(isMinePrivate);
                updateMoneyViews(((TradePositionPresenter) presenter).getModel());
            }
        });

        headerView.findViewById(R.id.bt_tranfer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the current exchange account uses the "yibao" sign way with sign_status 0,
                // this posts a TradeEmptyModel on EventBus instead of opening TransferActivity.
                // Otherwise it logs the click to both analytics services and opens the transfer
                // screen.
                TradeExchangeModel mCurrentTradeExchangeModel = TradeData.getInstance(getActivity().getApplicationContext()).getCurrentExchangeAccount();
                if (TextUtils.equals("yibao", mCurrentTradeExchangeModel.sign_way) && mCurrentTradeExchangeModel.sign_status == 0) {
                    EventBus.getDefault().post(new TradeEmptyModel());
                } else {
                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "deal_click_zhuanzhang");
                    StatService.onEvent(getActivity().getApplicationContext(), "deal_click_zhuanzhang", "click");
                    Intent intent = new Intent(getActivity().getApplicationContext(), TransferActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });

        // This button, like the two that follow, sends the same event name to MobclickAgent and
        // StatService before starting its activity.
        headerView.findViewById(R.id.rl_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "deal_click_chaxun");
                StatService.onEvent(getActivity().getApplicationContext(), "deal_click_chaxun", "click");
                Intent intent = new Intent(getActivity().getApplicationContext(), QueryActivity.class);
                getActivity().startActivity(intent);
            }
        });


        headerView.findViewById(R.id.rl_abort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "deal_click_chedan");
                StatService.onEvent(getActivity().getApplicationContext(), "deal_click_chedan", "click");
                Intent intent = new Intent(getActivity().getApplicationContext(), AbortActivity.class);
                getActivity().startActivity(intent);
            }
        });

        headerView.findViewById(R.id.rl_safe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "deal_click_anquan");
                StatService.onEvent(getActivity().getApplicationContext(), "deal_click_anquan", "click");
                Intent intent = new Intent(getActivity().getApplicationContext(), SafeActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void showError(Throwable e, boolean pull) {
        isLoading = false;
        if (getActivity() != null) {
            AppUtils.showShortToast(getActivity(), e.getMessage());
        }
        if (listView == null) {
            return;
        }
        listView.onRefreshComplete();
        if (mineAdapter == null || presenter == null) {
            return;
        }
        mineAdapter.setModuleInfo(((TradePositionPresenter) presenter).getMineInfo());
        mineAdapter.notifyDataSetChanged();
    }

    /**
     * msg is used only when the dialog is first built; later calls reshow the existing dialog with
     * its first text. setCancelable(false) stops the back key from closing it, so only
     * dismissLoadingDialog does.
     */
    public void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips(msg);
            loadingDialog.setCancelable(false);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMineData(TradeHomeMineModuleInfo mineResult) {
        isLoading = false;
        if (listView == null) {
            return;
        }
        listView.onRefreshComplete();
        try {
            // An empty list gets one itemType 1 row, so the adapter shows the no-data layout and
            // the polling timer stops. The try also swallows a null data or positions;
            // updateRiskView then returns early.
            if (mineResult.data.positions.size() == 0) {
                TradeHomePositionModule emptyModel = new TradeHomePositionModule();
                emptyModel.itemType = 1;
                listHeight = listView.getHeight() - 2;
                mineResult.data.positions.add(emptyModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateRiskView(mineResult);

        if (mineAdapter == null) {
            return;
        }
        mineAdapter.setModuleInfo(mineResult);
        mineAdapter.notifyDataSetChanged();

    }

    /**
     * Requires data.info to be present once positions exist. A riskLevel of 1, 2 or 3 picks a tip;
     * other values keep the current text. With no positions the level is forced to -1 and the
     * no-risk tip is shown.
     */
    private void updateRiskView(TradeHomeMineModuleInfo mineResult) {
        if (mineResult == null || mineResult.data == null || mineResult.data.positions == null) {
            return;
        }
        TradeHomeMoneyModule money = mineResult.data.info;
        if (mineResult.data.positions == null || mineResult.data.positions.size() == 0) {
            money.riskLevel = -1;
            riskTips.setText("当前无持仓时，无强平风险");
        }
        if (money.riskLevel == 1) {
            riskTips.setText("转入更多资金，更大的避免风险");
        } else if (money.riskLevel == 2) {
            riskTips.setText("提早转入资金有备无患");
        } else if (money.riskLevel == 3) {
            riskTips.setText("及时转入资金可降低强平风险");
        }
        // After a forced refresh the gauge is set and its animation played. Later refreshes call
        // updateProgress with the new level and true.
        if (needsRefresh) {
            riskProgress.setProgress(money.riskLevel);
            riskProgress.playAnimation();
            needsRefresh = false;
        } else {
            riskProgress.updateProgress(money.riskLevel, true);
        }
        // riskScale is formatted by RequestSigner and followed by "%".
        riskRate.setText(RequestSigner.formatValue(money.riskScale) + "%");
        updateMoneyViews(mineResult);
    }

    /**
     * Redraws both pager pages from data.info. It is called from updateRiskView, from page changes
     * and from the privacy toggle.
     */
    private void updateMoneyViews(TradeHomeMineModuleInfo mineResult) {
        if (mineResult == null || mineResult.data == null || mineResult.data.positions == null) {
            return;
        }
        TradeHomeMoneyModule money = mineResult.data.info;
        // The mask covers only enable/used bail, total money and net asset, using
        // tr_storage_private and a closed-eye icon. The second page's out, in and tmp values are
        // always shown.
        if (isMinePrivate) {
            if (isDayMode) {
                privateIcon.setImageResource(R.drawable.tr_mine_close_eye);
            } else {
                privateIcon.setImageResource(R.drawable.tr_mine_close_night);
            }

            enableBailText.setText(getString(R.string.tr_storage_private));
            usedBailText.setText(getString(R.string.tr_storage_private));
            totalMoneyText.setText(getString(R.string.tr_storage_private));
            assetNetText.setText(getString(R.string.tr_storage_private));
        } else {
            if (isDayMode) {
                privateIcon.setImageResource(R.drawable.tr_mine_show_eye);
            } else {
                privateIcon.setImageResource(R.drawable.tr_mine_show_night);
            }
            enableBailText.setText(RequestSigner.formatValue(money.enableBailMoney));
            usedBailText.setText(RequestSigner.formatValue(money.usedBailMoney));
            totalMoneyText.setText(RequestSigner.formatValue(money.totalMoney));
            assetNetText.setText(RequestSigner.formatValue(money.assetNet));
        }

        outMoneyText.setText(RequestSigner.formatValue(money.outMoney));
        inMoneyText.setText(RequestSigner.formatValue(money.inMoney));
        tmpMoneyText.setText(RequestSigner.formatValue(money.tmpMoney));

        int incomeTextColorId = 0;
        int incomeBgId = 0;
        // Sign from getChangeSign(totalFlat): 1 picks positiveColorRes, -1 picks negativeColorRes,
        // and anything else picks the skin's sk_main_text. Which of red or green that means
        // depends on updateColorSettings.
        if (((TradePositionPresenter) presenter).getChangeSign(money.totalFlat) == 1) {
            incomeTextColorId = getResources().getColor(positiveTextRes);
            incomeTextColorId = getResources().getColor(positiveColorRes);
            incomeBgId = positiveBgRes;
        } else if (((TradePositionPresenter) presenter).getChangeSign(money.totalFlat) == -1) {
            incomeTextColorId = getResources().getColor(negativeTextRes);
            incomeTextColorId = getResources().getColor(negativeColorRes);
            incomeBgId = negativeBgRes;
        } else {
            incomeTextColorId = getResources().getColor(R.color.sk_card_color);
            incomeTextColorId = SkinManager.getInstance().getColor(R.color.sk_main_text);
        }

        if (SkinManager.getInstance().isExternalSkin()) {
            SkinManager.getInstance().getColor(R.color.sk_card_color);
        }

        headRoot1.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));

        // fl_back takes the card color only during the redraw for the page now showing.
        if (currentPage == 0) {
            fl_back.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        }

        incomePositionText.setTextColor(incomeTextColorId);


        // A positive value is shown raw with a leading "+", so "12.5" becomes "+12.5"; zero or
        // negative values go through formatValue.
        if (NumberUtils.toFloat(money.totalFlat) > 0) {
            incomePositionText.setText("+" + money.totalFlat);
        } else {
            incomePositionText.setText(RequestSigner.formatValue(money.totalFlat));
        }

        int incomeTextColorId2 = 0;
        int incomeBgId2 = 0;
        // Same rule for flatMoney, except that the sign comes from getRateSign instead of
        // getChangeSign.
        if (((TradePositionPresenter) presenter).getRateSign(money.flatMoney) == 1) {
            incomeTextColorId2 = getResources().getColor(positiveTextRes);
            incomeTextColorId2 = getResources().getColor(positiveColorRes);
            incomeBgId2 = positiveBgRes;
        } else if (((TradePositionPresenter) presenter).getRateSign(money.flatMoney) == -1) {
            incomeTextColorId2 = getResources().getColor(negativeTextRes);
            incomeTextColorId2 = getResources().getColor(negativeColorRes);
            incomeBgId2 = negativeBgRes;
        } else {
            incomeTextColorId2 = getResources().getColor(R.color.sk_card_color);
            incomeTextColorId2 = SkinManager.getInstance().getColor(R.color.sk_main_text);
        }


        if (SkinManager.getInstance().isExternalSkin()) {
            SkinManager.getInstance().getColor(R.color.sk_card_color);
        }

        headRoot2.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));

        if (currentPage == 1) {
            fl_back.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        }

        flatMoneyText.setTextColor(incomeTextColorId2);


        // Same "+" rule as totalFlat: a positive value is shown raw, and anything else is
        // formatted.
        if (NumberUtils.toFloat(money.flatMoney) > 0) {
            flatMoneyText.setText("+" + money.flatMoney);
        } else {
            flatMoneyText.setText(RequestSigner.formatValue(money.flatMoney));
        }
    }


    @Override
    public void loadData(boolean pull) {
        // Skips the request when the fragment is detached, or when PatternStorage has a saved
        // pattern and GloableData.isCrashReportEnabled is true. Otherwise it marks loading and
        // passes pull through to queryPositions.
        if (getActivity() == null || (PatternStorage.hasSavedPattern(getActivity()) && GloableData.isCrashReportEnabled)) {
            return;
        }
        if (presenter != null) {
            isLoading = true;
            ((TradePositionPresenter) presenter).queryPositions(pull);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Returns before calling super when the activity is gone or finishing, so the hint is not
        // recorded in that case.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        visibleTime = System.currentTimeMillis();

        //刷新行情色标
        updateColorSettings();
        // Colors are refreshed on every hint, visible or not, before the visible branch builds the
        // views.
        if (isVisibleToUser) {

            isUserVisible = true;

            initViews();

            if (listView != null) {
                listView.onRefreshComplete();
            }

            // Polling and the delayed reload start only when no load is in flight. The timer's
            // first run is immediate, so becoming visible usually sends two loads: one from the
            // timer and one 50 ms later with needsRefresh set.
            if (!isLoading) {
                startTimer();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        needsRefresh = true;
                        loadData(true);
                    }
                }, 50);
            }

        } else {
            // Hiding stops polling, and onResume does not restart it while the page stays hidden.
            isUserVisible = false;
            stopTimer();
        }
    }

    @Override
    public void onPause() {
        // Polling stops in the background; onResume restarts it only if the page is visible.
        super.onPause();
        stopTimer();
    }

    /**
     * Uses common.SettingData, not the imported common.data.SettingData that holds the privacy
     * flag. isColor true makes positive values red and negative values green; false swaps them.
     * Only the ids change here, and views pick them up on their next redraw.
     */
    private void updateColorSettings() {
        if (org.veltarel.finance.common.SettingData.getInstance(getActivity()).isColor()) {
            positiveTextRes = R.color.tr_storage_color_red;
            positiveColorRes = R.color.public_red_color;
            positiveBgRes = R.drawable.tr_gradient_bg_red;
            negativeTextRes = R.color.tr_storage_color_green;
            negativeColorRes = R.color.public_green_color;
            negativeBgRes = R.drawable.tr_gradient_bg_green;
        } else {
            positiveTextRes = R.color.tr_storage_color_green;
            positiveColorRes = R.color.public_green_color;
            positiveBgRes = R.drawable.tr_gradient_bg_green;
            negativeTextRes = R.color.tr_storage_color_red;
            negativeColorRes = R.color.public_red_color;
            negativeBgRes = R.drawable.tr_gradient_bg_red;
        }
    }

    /**
     * EventBus handler for EmptyModelJ. It recomputes the color ids without redrawing anything.
     */
    public void onEvent(EmptyModelJ event) {
        updateColorSettings();
    }

    private void stopTimer() {
        // Can be called repeatedly: each part is cancelled and nulled only if present, and any
        // exception is printed and swallowed.
        try {
            Logger.v("foxlee++++++++++++++stoptimer");
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startTimer() {
        Logger.v("foxlee++++++++++++++starttimer");
        // Does nothing while a timer exists, so the calls from onResume and setUserVisibleHint do
        // not stack. The task runs at once and then every 3000 ms.
        if (timerTask == null) {
            timerTask = createTimerTask();
        }

        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(timerTask, 0, 3000);
        }
    }

    private TimerTask createTimerTask() {
        // Also stores the task in the field. run executes on the Timer's own thread, skips a
        // detached fragment and moves the work to the UI thread, because loadData and the adapter
        // touch views.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.v("foxlee++++++++++++++getdata");

                        loadData(true);
                        // Checks the rows already bound, not the reply to the load just requested.
                        // If the only row is the itemType 1 placeholder, polling stops until
                        // startTimer runs again.
                        if (mineAdapter != null && mineAdapter.getPositions().size() == 1) {
                            TradeHomePositionModule positionModule = mineAdapter.getPositions().get(0);
                            if (positionModule.itemType == 1) {
                                stopTimer();
                            }
                        }
                    }
                });
            }
        };
        return timerTask;
    }

    /**
     * The base list is passed as null; rows come from moduleInfo through getCount and
     * setModuleInfo. Callers follow setModuleInfo with notifyDataSetChanged.
     */
    class MineAdapter extends BaseRecyclerAdapter<TradeHomeMineModuleInfo> {

        private TradeHomeMineModuleInfo moduleInfo;
        private TradePositionPresenter tradePresenter;
        protected PaySuccessDialog payDialog;
        protected AlertDialog alertDialog;

        public MineAdapter(Context context, TradePositionPresenter presenter, List<TradeHomeMineModuleInfo> list, ItemTypeSupport<TradeHomeMineModuleInfo> itemTypeSupport) {
            super(context, list, itemTypeSupport);
            tradePresenter = presenter;
        }


        @Override
        public void convert(int position, ViewHolder holder, TradeHomeMineModuleInfo mineResult) {
            bindItem(position, holder, mineResult);

        }

        public void setModuleInfo(TradeHomeMineModuleInfo moduleInfo) {
            this.moduleInfo = moduleInfo;
        }

        public ArrayList<TradeHomePositionModule> getPositions() {
            // Returns the live positions list of moduleInfo, or a new empty list when no info is
            // set.
            return moduleInfo == null ? new ArrayList<TradeHomePositionModule>() : moduleInfo.data.positions;
        }

        @Override
        public int getCount() {
            // Reports 0 rows when moduleInfo, its data or its positions list is missing.
            return (moduleInfo == null || moduleInfo.data == null || moduleInfo.data.positions == null ? 0 : moduleInfo.data.positions.size());
        }


        public void bindItem(final int position, final ViewHolder holder, final TradeHomeMineModuleInfo info) {
            // holder.layoutId is the layout that getLayoutId picked for this row, so each case
            // binds one row kind.
            switch (holder.layoutId) {
                case R.layout.tr_listitem_storage:
                    if (moduleInfo == null || moduleInfo.data == null || moduleInfo.data.positions.size() <= 0) {
                        break;
                    }
                    final TradeHomePositionModule model = moduleInfo.data.positions.get(position);
                    holder.setText(R.id.tv_goods, model.kname);
                    // Lots are shown as "×" plus num plus 手, so num "3" reads "×3手".
                    holder.setText(R.id.tv_amount, "×" + model.num + "手");

                    final TextView income = (TextView) holder.getView(R.id.tv_income);
                    final TextView newText = (TextView) holder.getView(R.id.tv_new);
                    final TextView typeText = (TextView) holder.getView(R.id.tv_type);
                    final Button operationButton = (Button) holder.getView(R.id.btn_operation);

                    // A positive consultFlat is shown raw, with flagScale raw, as in "+8.5(1.2%)";
                    // otherwise both values go through formatValue.
                    if (RequestSigner.toDouble(model.consultFlat) > 0) {
                        income.setText("+" + model.consultFlat + "(" + model.flagScale + "%)");
                    } else {
                        income.setText(RequestSigner.formatValue(model.consultFlat) + "(" + RequestSigner.formatValue(model.flagScale) + "%)");
                    }
                    newText.setText("最新价：" + RequestSigner.formatValue(model.newPrice));

                    // Same sign-to-color rule as the header's totalFlat, using getChangeSign on
                    // this row's consultFlat.
                    if (tradePresenter.getChangeSign(model.consultFlat) == 1) {
                        income.setTextColor(getResources().getColor(positiveColorRes));
                    } else if (tradePresenter.getChangeSign(model.consultFlat) == -1) {
                        income.setTextColor(getResources().getColor(negativeColorRes));
                    } else {
                        income.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
                    }

                    holder.setText(R.id.tv_average, "持仓均价：" + RequestSigner.formatValue(model.avgPrice));
                    holder.setText(R.id.tv_revert, "保本价：" + RequestSigner.formatValue(model.breakevenPrice));
                    // Listeners are replaced on every bind because rows are reused, so the button
                    // always acts on this row's model. A sell position is styled green and closes
                    // with isBuy false; every other direction is styled red and closes with isBuy
                    // true.
                    if (!isBuyDirection(model.direct)) {
                        typeText.setText(getString(R.string.tr_storage_sell));
                        typeText.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));

                        operationButton.setBackgroundResource(R.drawable.tr_corner_bg_green_stroke);
                        operationButton.setTextColor(getResources().getColor(R.color.public_green_color));

                        operationButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showOrderConfirm(model, false);
                            }
                        });

                    } else {
                        typeText.setText(getString(R.string.tr_storage_buy));
                        typeText.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_red));

                        operationButton.setTextColor(getResources().getColor(R.color.public_red_color));
                        operationButton.setBackgroundResource(R.drawable.tr_corner_bg_red_stroke);

                        operationButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showOrderConfirm(model, true);
                            }
                        });

                    }

                    holder.setOnClickListener(R.id.btn_operation_stoploss, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MobclickAgent.onEvent(getActivity().getApplicationContext(), "deal_click_zyzs");
                            StatService.onEvent(getActivity().getApplicationContext(), "deal_click_zyzs", "click");
                            Intent intent = new Intent(getActivity().getApplicationContext(), StopLossActivity.class);
                            Bundle bundle = new Bundle();
                            try {
                                // Passes a one-item "positions" list with this row's model, or
                                // null when the first position is the placeholder or the lookup
                                // throws.
                                if (moduleInfo == null || moduleInfo.data == null || moduleInfo.data.positions.get(0).itemType != 1) {
                                    java.util.ArrayList<TradeHomePositionModule> list = new java.util.ArrayList<TradeHomePositionModule>();
                                    list.add(model);
                                    bundle.putParcelableArrayList("positions", list);
                                } else {
                                    bundle.putParcelableArrayList("positions", null);
                                }
                            } catch (Exception e) {
                                bundle.putParcelableArrayList("positions", null);
                            }
                            intent.putExtras(bundle);
                            getActivity().startActivity(intent);
                        }
                    });
                    break;
                case R.layout.tr_listitem_no_data_icon100:
                    // No-data row: shows the empty frame on the skin background with the order
                    // icon and tr_no_position.
                    FrameLayout emptyView = (FrameLayout) holder.getView(R.id.no_data);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
                    ((ImageView) holder.getView(R.id.tv_icon)).setImageResource(R.drawable.public_empty_ic_order);
                    holder.setText(R.id.tv_title, getResources().getString(R.string.tr_no_position));
                    break;
                case R.layout.tr_network_load_failure100:
                    holder.setOnClickListener(R.id.btn_network_failure, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retry hides the failure image, text and button at once, then reloads
                            // with the gauge replay; the next bind decides what shows.
                            holder.setVisibility(R.id.iv_network_failure, View.INVISIBLE);
                            holder.setVisibility(R.id.tv_network_failure, View.INVISIBLE);
                            holder.setVisibility(R.id.btn_network_failure, View.INVISIBLE);
                            needsRefresh = true;
                            loadData(true);
                        }
                    });
                    break;
            }
        }

        protected void showOrderConfirm(final TradeHomePositionModule model, final boolean isBuy) {
            // A null model only shows tr_opt_failed. Otherwise the confirm text lists name, latest
            // price, quantity, amount and estimated fee.
            if (model == null) {
                AppUtils.showShortToast(getActivity(), getString(R.string.tr_opt_failed));
                return;
            }
            try {
                StringBuilder content = new StringBuilder();
                content.append("商品：" + model.kname).append("\n")
                        .append("委托价格：" + model.newPrice + " (以成交市价为准)");

                // Amount is newPrice × num through NumberUtils, so "100" and "2" give 200.
                String total = String.valueOf((
                        NumberUtils.multiply(NumberUtils.toDouble(model.newPrice), NumberUtils.toDouble(model.num))));
                // A zero tmp_rate is replaced by 0.0008 and written back into the model, so later
                // confirms for the same position keep it.
                if (model.tmp_rate == 0) {
                    model.tmp_rate = 0.0008d;
                }
                // Fee is amount × rate with a floor of 0.01, formatted to two decimals: 200 ×
                // 0.0008 = 0.16 gives "0.16", while 5 × 0.0008 = 0.004 is raised to 0.01.
                double rate = NumberUtils.multiply(NumberUtils.toDouble(total), model.tmp_rate);
                String rateStr = RequestSigner.formatDecimal(rate < 0.01 ? 0.01 : rate, 2, false);
                content.append("\n").append("委托数量：" + model.num).append("\n")
                        .append("金额：" + total + " (以成交市价为准)").append("\n")
                        .append("参考手续费：" + rateStr);

                // isBuy describes the held position, and the title names the opposite side: 卖出 for
                // a buy position, 买入 for a sell position.
                String title = isBuy ? "卖出" : "买入";
                // One PaySuccessDialog per adapter is reused. Confirm runs commitOrder, and the
                // cancel button gets no listener.
                if (payDialog == null) {
                    payDialog = new PaySuccessDialog(getActivity());
                }
                alertDialog = payDialog.show(title, content.toString(),
                        getString(R.string.ensure), getString(R.string.cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                commitOrder(isBuy, model);
                            }
                        }, null);
            } catch (Exception e) {
                // Any exception while building the dialog ends in a tr_opt_failed toast.
                e.printStackTrace();
                AppUtils.showShortToast(getActivity(), getString(R.string.tr_opt_failed));
            }
        }


        protected void commitOrder(boolean isBuy, final TradeHomePositionModule model) {
            // pendingQid is saved before submitting so that onCommitSuccess knows which stop-loss
            // to revoke.
            pendingQid = model.qid;

            TradeCommitModel postData = new TradeCommitModel();
            // Both sides send "pc"; isBuy true sends "zk", false sends "zd". Price and quantity are the
            // position's latest price and full size.
            postData.kcorpc = "pc";
            postData.zdorzk = isBuy ? "zk" : "zd";
            postData.price = model.newPrice;
            postData.num = model.num;
            postData.type = "m";
            ((TradePositionPresenter) presenter).submitOrder(model.qid, postData);
            // Closes the confirm dialog and shows a loading dialog; onCommitSuccess and
            // showMineError both dismiss it.
            if (payDialog != null) {
                payDialog.dismiss();
            }
            showLoadingDialog(getResources().getString(R.string.public_dialog_loading_now));
        }

        boolean isBuyDirection(String direct) {
            // Only "2" counts as a sell direction; null, empty, "1" and any other value count as
            // buy.
            if (TextUtils.isEmpty(direct)) {
                return true;
            }
            if ("1".equals(direct)) {
                return true;
            } else if ("2".equals(direct)) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The privacy flag is reloaded even while hidden; the timer restarts only when the page is
        // visible.
        isMinePrivate = SettingData.getInstance(getActivity()).isMinePrivate();
        if (!isUserVisible) {
            return;
        }
        if (listView != null) {
            listView.onRefreshComplete();
        }
        startTimer();
    }

    @Override
    public void onCommitSuccess() {
        // Dismisses the loading dialog, requeries positions as a pull, and revokes the stop-loss
        // of the last committed qid when one is set. pendingQid is not cleared here.
        dismissLoadingDialog();
        ((TradePositionPresenter) presenter).queryPositions(true);
        if (!TextUtils.isEmpty(pendingQid)) {
            ((TradePositionPresenter) presenter).revokeStopLossById(pendingQid);
        }
    }

    @Override
    public void showMineError(int code, String content) {
        // Code 1005 shows a not-logged-in toast, opens the pattern lock or login, restarts
        // MainActivity and finishes this activity. The loading dialog is dismissed first in this
        // branch.
        if (code == 1005) {
            dismissLoadingDialog();
            AppUtils.showShortToast(getActivity().getApplicationContext(), getString(R.string.tr_no_login));
            Preferences.getInstance(getActivity()).openPatternLockOrLogin();
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            getActivity().finish();
        } else if (code == 1007) {
            dismissLoadingDialog();
            AppUtils.showShortToast(getActivity(), content);
        } else {
            dismissLoadingDialog();
            AppUtils.showShortToast(getActivity(), getString(R.string.tr_opt_failed));
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void setRefreshing(boolean pull) {

    }

    /**
     * Fixed two-page adapter that hands out the cached tab views instead of creating new ones.
     */
    class HeaderPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Logger.i("TradeHomeMineFragment-->" + position);
            View view = null;
            // Position 0 gets tab1View, and any other position gets tab2View.
            if (position == 0) {
                view = tab1View;
            } else {
                view = tab2View;
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view must leave its container before the pager can add it again, since a view
            // that already has a parent cannot be added a second time.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches only its own cached view object.
            return object == view;
        }
    }
}
