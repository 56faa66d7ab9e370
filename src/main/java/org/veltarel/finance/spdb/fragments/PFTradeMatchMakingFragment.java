/*
 * Runs a matched-order trading screen: a list whose header holds a price and quantity order form,
 * with two tabs below that switch between a positions adapter and a paged adapter of today's
 * commissions. Quote pushes arrive through the parent fragment's callback and are merged into the
 * presenter's shared quote model. A weak-referenced Handler then repaints the order book, the
 * price fields and each position's floating profit on the main thread. User actions (steppers,
 * preset quantity buttons, submit, close, cancel) build commit models or call the presenters,
 * which report back through the view callbacks implemented here. The shared paused flag, set while
 * scrolling, typing or while the keyboard is up, suspends quote-driven repaints, and initViews
 * does its work only once the fragment is visible and its view has been created.
 */
package org.veltarel.finance.spdb.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.device.info.DeviceGlobals;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.CustomListView;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.json.JSONArray;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.event.EmptyModelJ;
import org.veltarel.finance.network.CustomQuotesSync;
import org.veltarel.finance.openaccount.result.OpenAccountConstants;
import org.veltarel.finance.spdb.callback.TradeAbortView;
import org.veltarel.finance.spdb.event.PFTradeTabEvent;
import org.veltarel.finance.spdb.event.EnableEvent;
import org.veltarel.finance.spdb.presenter.PFTradeAbortPresenter;
import org.veltarel.finance.spdb.presenter.QuotesPresenter;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.models.PFTradeCommitModel;
import org.veltarel.finance.spdb.models.PFTradeHomeAbortModule;
import org.veltarel.finance.spdb.models.PFTradeHomeAbortModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeHomeMineModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeHomePositionModule2;
import org.veltarel.finance.spdb.models.PFTradeHomePositionModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeVarietyModule;
import org.veltarel.finance.spdb.models.PFTradeVarietyModuleInfo;
import org.veltarel.finance.trade.event.TradeEmptyItem;
import org.veltarel.finance.trade.fragments.ComplexQuotesFragment;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.trade.widget.CurQuoteLayout;
import org.veltarel.finance.trade.widget.PaySuccessDialog;
import org.veltarel.finance.trade.widget.TradePriceLayout;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.RequestSigner;

public class PFTradeMatchMakingFragment extends PFTradeTransactionFragment implements View.OnClickListener, View.OnLayoutChangeListener, View.OnLongClickListener, View.OnTouchListener, AbsListView.OnScrollListener, TradeAbortView, PaySuccessDialog.PayDialogListener {
    @BindView(R.id.layout_content)
    RelativeLayout layout_content;

    @BindView(R.id.listView_trade)
    CustomListView listView;
    /**
     * Created in setupViewState, so any path that posts to it before initViews has run finds it
     * null; requestQuotes guards against that, while other users rely on initViews having run.
     */
    private UiHandler uiHandler;

    /**
     * Stays true until the commissions tab is opened for the first time. That first opening
     * fetches page 1 with load-more switched off; later openings only switch load-more back on and
     * reuse the rows already fetched.
     */
    private boolean needsInitialLoad = true;

    /**
     * Scroll position captured whenever scrolling goes idle and restored after tab switches and
     * data refreshes; resetPaging sets both this and savedTopOffset back to 0.
     */
    int savedFirstVisible;
    int savedTopOffset;
    /**
     * Quantity stepper task, created lazily on the first tap or long press. It is set back to null
     * when the instrument changes, so the next one is built against the new instrument's maximum
     * count.
     */
    private QuantityAdjustTask buyAdjustTask;
    /**
     * Price stepper task shared by the plus and minus icons; its isBuy flag chooses the direction
     * before each post. It is also dropped on an instrument change.
     */
    private PriceAdjustTask sellAdjustTask;
    private InputFilter decimalFilter = new PFTradeMatchMakingFragment.DecimalInputFilter();
    /**
     * The input the user last touched; refocusInput hands focus back to it after the keyboard
     * changes the layout height.
     */
    private EditText focusedEditText;
    private Preferences localPreferences;
    /**
     * Time of the last full form repaint queued by applyQuoteUpdate, used to send message 3 at
     * most once every 100 ms.
     */
    private long lastRefreshTime;
    /**
     * While true, quote pushes are dropped in updateQuotes and showQuotesWithFlag stops before
     * repainting. It is set by touching an input, by the keyboard rising and by scrolling, and
     * cleared by idle scroll, by the keyboard hiding and by a TradeEmptyItem event.
     */
    private boolean paused;
    private boolean isVisibleToUser;
    private int screenHeight;
    /**
     * One third of the screen height; a list height change larger than this counts as the keyboard
     * opening or closing.
     */
    private int layoutThreshold;
    /**
     * View whose click was deferred because safe verification had expired. The next
     * OpenAccountConstants event replays the click once.
     */
    private View pendingClickView;
    private int selectedIndex;
    /**
     * Set by showQuotesWithFlag. Until then, applyVariety clears the model's order book before the
     * first display.
     */
    private boolean hasCachedData;
    private ImageView riskRateIcon;
    private int buyCount;
    private double buyPrice;

    /**
     * Next commissions page to request, where 1 means a fresh first page that replaces the list.
     * showAbortInfo advances it after each accepted page.
     */
    private int pageIndex = 1;
    /**
     * Page number sent with the last commissions query. A reply is appended only while pageIndex
     * still equals it, so a repeated reply for the same page is not appended twice.
     */
    private int lastRequestedPage = 1;
    /**
     * Copy of pageIndex taken after each commissions reply. showError restores pageIndex from it
     * so that a retry asks for the same page again.
     */
    private int nextPage = 1;
    /**
     * Maps each order-book level description to its index in the quote's boa list.
     * applyQuoteUpdate uses it to patch and repaint single levels instead of the whole book.
     */
    private HashMap<String, Integer> priceIndexMap = new HashMap<>();
    /**
     * Holds the available volume of the position being closed, set from getHoldVolume in
     * showCloseConfirm. Handler message 6 reads it when it rewrites the dialog text.
     */
    private String pendingAgreementNo = "";
    private boolean pendingIsLong = true;
    /**
     * Upper end of the allowed price band, as text, computed in updateQuoteViews. It is "0" while
     * there is no settlement price.
     */
    private String rangeHigh = "0";
    private String rangeLow = "0";
    TabScrollButton segmentButton;
    /**
     * Selected tab: 0 shows positions and 1 shows today's commissions. It decides which query
     * loadByTab, refresh and load-more run.
     */
    private int currentTab = 0;
    private String[] segmentTitles;
    private AbortAdapter abortAdapter;
    private PositionAdapter positionAdapter;
    private PFTradeAbortPresenter tradePresenter;
    LinearLayout tabContainer;
    @BindView(R.id.textView_errRetry)
    TextView tv_errRetry;

    private long lastClickTime = 0L;
    TextView priceRangeText;
    ImageView priceMinusIcon;
    ImageView pricePlusIcon;
    LinearLayout buyCountLayout;
    ImageView countMinusIcon;
    ImageView countPlusIcon;
    Button submitButton;
    private int riseColor;
    private int fallColor;

    /**
     * Commission rows gathered across all pages loaded so far. The abort adapter is given this
     * same list, so changes show after the next notifyDataSetChanged.
     */
    List<PFTradeHomeAbortModule.LoopResultBean> abortItems = new ArrayList<>();
    /**
     * Maps an instrument id to the indexes of its rows in positionInfo, joined with ";". For
     * example, rows 0 and 3 for the same id give "0;3". It decides which quote pushes reach
     * showQuotesBean.
     */
    HashMap<String, String> positionCodes = new HashMap<>();

    Button thirdButton;
    Button halfButton;
    Button allButton;
    View headerView;

    /**
     * Does its work once per created view: it returns unless the fragment is visible and
     * viewCreated is set, then clears viewCreated so later visibility changes skip it. The header
     * must be inflated before setupViewState because that method styles header views, and
     * selectionLocked is set last so that refreshIfReady and reloadQuote only act after setup has
     * finished.
     */
    @Override
    protected void initViews() {

        if (!isVisibleToUser || !viewCreated) {
            return;
        }

        super.initViews();
        inflateHeader();

        setupViewState();

        bindFragmentCallback();
        setupPriceInputs();
        setupListAdapters();

        viewCreated = false;
        selectionLocked = true;
    }

    /**
     * Must be called before initViews, because bindFragmentCallback writes the quote callback into
     * this parent and reads its subscriptions and variety map.
     */
    public void setTradeFragment(PFTradeFragment fragment) {
        this.tradeFragment = fragment;
    }

    /**
     * Caches the screen metrics and preferences, applies the direction styling, creates the
     * commissions presenter once, and registers on the event bus.
     */
    private void setupViewState() {
        screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        layoutThreshold = screenHeight / 3;

        dialogHelper.setListener(this);

        uiHandler = new UiHandler(this);

        localPreferences = Preferences.getInstance(getActivity().getApplicationContext());

        priceRangeText.setVisibility(View.VISIBLE);

        availableText.setVisibility(View.VISIBLE);

        contentLayout.setVisibility(View.VISIBLE);
        // When buildRep is false, the steppers, preset buttons and submit button get the green
        // styling and the sell-open label. Otherwise the layout's own styling stays and only the
        // buy-open label is set.
        if (!buildRep) {
            pricePlusIcon.setImageResource(R.drawable.tr_order_btn_puls_green);
            priceMinusIcon.setImageResource(R.drawable.tr_order_btn_reduce_green);
            countPlusIcon.setImageResource(R.drawable.tr_order_btn_puls_green);
            countMinusIcon.setImageResource(R.drawable.tr_order_btn_reduce_green);

            thirdButton.setBackgroundResource(R.drawable.tr_trade_bg_green);
            halfButton.setBackgroundResource(R.drawable.tr_trade_bg_green);
            allButton.setBackgroundResource(R.drawable.tr_trade_bg_green);

            thirdButton.setTextColor(appContext.getResources().getColor(R.color.public_green_color));
            halfButton.setTextColor(appContext.getResources().getColor(R.color.public_green_color));
            allButton.setTextColor(appContext.getResources().getColor(R.color.public_green_color));

            submitButton.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
            submitButton.setText(getString(R.string.pf_sell_open));
        } else {
            submitButton.setText(getString(R.string.pf_buy_open));
        }
        // The commissions presenter is created and attached only once; onDestroyView detaches it.
        if (tradePresenter == null) {
            tradePresenter = new PFTradeAbortPresenter(getActivity().getApplicationContext());
            tradePresenter.attachView(this);
        }

        // The header view itself is posted on the bus as the event object, so subscribers receive
        // the view instance.
        if (isVisibleToUser) {
            EventBus.getDefault().post(headerView);
        }

        // Registration is guarded because setupViewState runs again for every newly created view,
        // and a second register call on the same subscriber would fail.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Builds the header only once per fragment, behind the headerView null check. It looks up
     * every order-form view, wires the click, long-click and touch listeners, and adds the header
     * to the list so it scrolls with the rows.
     */
    private void inflateHeader() {
        if (headerView == null) {
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_pf_trade_match_making, null);

            priceLayout = (TradePriceLayout) headerView.findViewById(R.id.tradePriceLayout);
            priceLayout.init();
            // Tapping an order-book level copies its price into the price field and turns off
            // useQuotePrice, so the next quote tick does not overwrite the chosen price.
            priceLayout.setPriceClickListener(new TradePriceLayout.PriceClickListener() {
                @Override
                public void onPriceClick(TradeTransactionModel.CurFloatPrice price) {
                    priceInput.setText(price.price);
                    useQuotePrice = false;
                    moveCursorToEnd(priceInput);
                }
            });

            if (segmentTitles == null) {
                segmentTitles = new String[]{"持仓商品", "今日委托"};
            }

            tabContainer = (LinearLayout) headerView.findViewById(R.id.ll_layout);
            tabContainer.setVisibility(View.GONE);
            segmentButton = (TabScrollButton) headerView.findViewById(R.id.segment_button);
            segmentButton.setContentStr(segmentTitles);
            // Each branch acts only when the tab really changes. Positions disables load-more and
            // reloads positions; commissions either does the first page-1 fetch or just re-enables
            // load-more. currentTab is updated last, so the guards compare against the previous
            // tab.
            segmentButton.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(int index, TextRange textRange) {
                    if (index == 0) {
                        if (currentTab != 0) {
                            tabContainer.setVisibility(View.GONE);
                            listView.setEndViewVisibility(false);
                            listView.setCanLoadMore(false);
                            listView.setAdapter(positionAdapter);
                            listView.setSelectionFromTop(savedFirstVisible, savedTopOffset);
                            loadByTab(false, 0);
                        }
                    } else {
                        if (currentTab != 1) {
                            tabContainer.setVisibility(View.VISIBLE);
                            listView.resetLoadMore();
                            listView.setAdapter(abortAdapter);
                            listView.setSelectionFromTop(savedFirstVisible, savedTopOffset);
                            if(needsInitialLoad){
                                listView.setCanLoadMore(false);
                                if (tradePresenter != null) {
                                    tradePresenter.queryCommissions(1, 0, false);
                                }
                                needsInitialLoad = false;
                            } else {
                                listView.setCanLoadMore(true);
                            }
                        }
                    }
                    currentTab = index;
                }
            });
            // The position is set before init so that the tab drawn as checked matches currentTab
            // when the header is rebuilt.
            segmentButton.setPosition(currentTab);
            segmentButton.init();

            riskRateIcon = (ImageView) headerView.findViewById(R.id.iv_risk_rate);
            priceInput = (EditText) headerView.findViewById(R.id.edt_buyPrice);
            countInput = (EditText) headerView.findViewById(R.id.edt_buyCount);
            marginText = (TextView) headerView.findViewById(R.id.textview_canBuyCount);
            contentLayout = (LinearLayout) headerView.findViewById(R.id.layout_buyPrice);
            availableText = (TextView) headerView.findViewById(R.id.textview_priceRange);
            priceText = (TextView) headerView.findViewById(R.id.tv_kind_name);
            arrowIcon = (ImageView) headerView.findViewById(R.id.iv_quote);
            feeText = (TextView) headerView.findViewById(R.id.tv_price);
            feeText.setTypeface(typeface);
            totalText = (TextView) headerView.findViewById(R.id.tv_margin);
            priceRangeText = ((TextView) headerView.findViewById(R.id.textview_priceRange_text));
            priceMinusIcon = (ImageView) headerView.findViewById(R.id.imgv_subtract);
            pricePlusIcon = (ImageView) headerView.findViewById(R.id.imgv_add);

            buyCountLayout = (LinearLayout) headerView.findViewById(R.id.layout_buyCount);
            countMinusIcon = (ImageView) headerView.findViewById(R.id.imgv_subtractCount);
            countPlusIcon = (ImageView) headerView.findViewById(R.id.imgv_addCount);

            submitButton = (Button) headerView.findViewById(R.id.button_submit);

            thirdButton = (Button) headerView.findViewById(R.id.button_third);
            halfButton = (Button) headerView.findViewById(R.id.button_half);
            allButton = (Button) headerView.findViewById(R.id.button_all);

            priceMinusIcon.setOnClickListener(this);
            pricePlusIcon.setOnClickListener(this);
            countPlusIcon.setOnClickListener(this);
            countMinusIcon.setOnClickListener(this);
            submitButton.setOnClickListener(this);
            // The retry text belongs to the fragment layout, not to the header, but it is wired
            // here together with the other click targets.
            tv_errRetry.setOnClickListener(this);

            thirdButton.setOnClickListener(this);
            halfButton.setOnClickListener(this);
            allButton.setOnClickListener(this);

            priceText.setOnClickListener(this);
            arrowIcon.setOnClickListener(this);

            riskRateIcon.setOnClickListener(this);

            // Long press starts the repeating step through handler message 1. onTouch ends the
            // repeat on finger up or cancel by clearing longPressing.
            pricePlusIcon.setOnLongClickListener(this);
            priceMinusIcon.setOnLongClickListener(this);
            countPlusIcon.setOnLongClickListener(this);
            countMinusIcon.setOnLongClickListener(this);

            pricePlusIcon.setOnTouchListener(this);
            priceMinusIcon.setOnTouchListener(this);
            countPlusIcon.setOnTouchListener(this);
            countMinusIcon.setOnTouchListener(this);

            listView.setOnScrollListener(this);

            // Adding the header turns the order form into list position 0. Because of that, saved
            // scroll positions count the header too.
            listView.addHeaderView(headerView);
            listView.addOnLayoutChangeListener(this);
        }

    }

    /**
     * Tracks keyboard show and hide for the visible page only. While the keyboard is up, quote
     * repaints are paused so they don't fight the user's typing.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        if (!getUserVisibleHint()) {
            return;
        }
        // A height change of more than a third of the screen means the soft keyboard was shown or hidden
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > layoutThreshold) {
            paused = true;

            // A second shrink within 100 ms of the last one that was handled is ignored, so the
            // enable event and the refocus are not queued twice.
            if ((System.currentTimeMillis() - lastClickTime) < 100L) {
                return;
            }

            lastClickTime = System.currentTimeMillis();

            EventBus.getDefault().post(new EnableEvent(true));

            // Message 8 calls refocusInput half a second later, after the resized layout has
            // settled.
            uiHandler.sendEmptyMessageDelayed(8, 500L);

        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > layoutThreshold) {
            // The keyboard closing resumes quote repaints and posts the opposite enable event.
            paused = false;

            EventBus.getDefault().post(new EnableEvent(false));

        }

    }

    /**
     * Clearing focus before requesting it forces a real focus change on the same input, even when
     * it already looked focused.
     */
    public void refocusInput() {
        if (focusedEditText != null) {
            focusedEditText.clearFocus();
            focusedEditText.requestFocus();
        }
    }

    /**
     * Replaces the parent's quote callback each time it is called, so only this fragment's latest
     * handler receives pushes. Each push goes to the presenter first. Only the selected instrument
     * repaints the form, while instruments held as positions go through message 5 to
     * showQuotesBean on the handler thread.
     */
    private void bindFragmentCallback() {
        tradeFragment.quotesCallback = new PFTradeFragment.QuotesCallback() {
            @Override
            public void updateQuotes(ArrayList<String> arrayList, QuotesBean quotesBean) {

                if (paused) {
                    return;
                }

                ((QuotesPresenter) presenter).dispatchQuote(quotesBean);

                if (TextUtils.equals(quotesBean.id, financeId)) {
                    applyQuoteUpdate(quotesBean);
                }

                if (positionCodes.containsKey(quotesBean.id)) {
                    uiHandler.obtainMessage(5, quotesBean).sendToTarget();
                }
            }

            @Override
            public void requestQuotes(ArrayList<String> arrayList) {
                // A request for quotes turns into message 2, which re-queries quotes for the
                // current instrument and every position instrument without reloading positions.
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(2);
                }
            }
        };
    }

    /**
     * Subscribes the selected instrument first, then each non-empty position instrument id. An
     * instrument that is both selected and held is added twice, because this loop does not skip
     * financeId.
     */
    public void subscribeQuotes() {
        Logger.logDebug("上交所注册TCP");
        ArrayList<String> ids = new ArrayList<>();
        ids.add(financeId);

        if (!positionCodes.isEmpty()) {
            Set<String> codeSet = positionCodes.keySet();

            for (String code : codeSet) {
                if (!TextUtils.isEmpty(code)) {
                    ids.add(code);
                }
            }
        }

        tradeFragment.subscribeQuotes(ids);
    }

    /**
     * Copies the pushed fields into the presenter's model object in place, so every reader of
     * getModel sees the new values. It fills the order book once when empty, patches the changed
     * levels one by one, and queues a full repaint at most every 100 ms.
     */
    private void applyQuoteUpdate(QuotesBean updatedQuote) {
        QuotesBean sourceQuote = ((QuotesBean) ((QuotesPresenter) presenter).getModel());
        sourceQuote.mp = updatedQuote.mp;
        sourceQuote.updatetime = updatedQuote.updatetime;
        sourceQuote.setBuy(updatedQuote.getBuy());
        sourceQuote.setLastClose(updatedQuote.getLastClose());
        sourceQuote.setOpen(updatedQuote.getOpen());
        sourceQuote.setSell(updatedQuote.getSell());
        sourceQuote.marginString = updatedQuote.marginString;
        sourceQuote.setLow(updatedQuote.getLow());
        sourceQuote.priceBuyOne = updatedQuote.priceBuyOne;
        sourceQuote.priceSellOne = updatedQuote.priceSellOne;
        sourceQuote.buyPair = updatedQuote.buyPair;
        sourceQuote.sellPair = updatedQuote.sellPair;
        sourceQuote.setTop(updatedQuote.getTop());
        sourceQuote.setSettlementPrice(updatedQuote.getSettlementPrice());
        // 买卖档
        if (sourceQuote.boa.isEmpty()) {
            ((QuotesPresenter) presenter).floatPrices.clear();

            if (sourceQuote.sellPair != null) {
                ((QuotesPresenter) presenter).floatPrices.addAll(sourceQuote.sellPair);
            }

            if (sourceQuote.buyPair != null) {
                ((QuotesPresenter) presenter).floatPrices.addAll(sourceQuote.buyPair);
            }

            for (TradeTransactionModel.CurFloatPrice curFloatPrice : ((QuotesPresenter) presenter).floatPrices) {
                if (curFloatPrice.desc.contains("买")) {
                    curFloatPrice.type = "b";
                } else {
                    curFloatPrice.type = "s";
                }
                if (TextUtils.equals(curFloatPrice.desc, "买1")) {
                    sourceQuote.priceBuyOne = curFloatPrice.price;
                } else if (TextUtils.equals(curFloatPrice.desc, "卖1")) {
                    sourceQuote.priceSellOne = curFloatPrice.price;
                }
            }
            Collections.sort(((QuotesPresenter) presenter).floatPrices,
                    new QuotesPresenter.CurFloatPriceComparator());

            sourceQuote.boa.addAll(((QuotesPresenter) presenter).floatPrices);

        }
        // Only levels already indexed in priceIndexMap are patched. Each one is cloned into its
        // boa slot and message 4 repaints that single row, with the index passed as arg1.
        if (updatedQuote.sellPair != null) {
            for (TradeTransactionModel.CurFloatPrice pair : updatedQuote.sellPair) {
                if (priceIndexMap.containsKey(pair.desc)) {
                    sourceQuote.boa.get(priceIndexMap.get(pair.desc)).clone(pair);
                    uiHandler.obtainMessage(4, priceIndexMap.get(pair.desc), 0, pair).sendToTarget();
                }
            }
        }
        if (updatedQuote.buyPair != null) {
            for (TradeTransactionModel.CurFloatPrice pair : updatedQuote.buyPair) {
                if (priceIndexMap.containsKey(pair.desc)) {
                    sourceQuote.boa.get(priceIndexMap.get(pair.desc)).clone(pair);
                    uiHandler.obtainMessage(4, priceIndexMap.get(pair.desc), 0, pair).sendToTarget();
                }
            }
        }

        if (System.currentTimeMillis() - lastRefreshTime > 100) {
            uiHandler.sendEmptyMessage(3);
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    /**
     * Only the price field gets a text watcher (mode 1) and the decimal filter. Touching either
     * input lets the parent pass focus to its children and pauses quote repaints; touching the
     * price input also stops quote prices from overwriting it.
     */
    private void setupPriceInputs() {
        bindTextWatcher(1, priceInput);

        countInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((ViewGroup) v.getParent()).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

                paused = true;
                focusedEditText = countInput;
                return false;
            }
        });

        priceInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((ViewGroup) v.getParent()).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                paused = true;

                useQuotePrice = false;
                focusedEditText = priceInput;
                return false;
            }
        });

        priceInput.setFilters(new InputFilter[]{decimalFilter});
    }

    /**
     * The watcher is kept in the view's tag, so binding again first removes the earlier watcher.
     * Without that, every rebinding would stack another watcher and each edit would be handled
     * several times.
     */
    private void bindTextWatcher(int mode, EditText inputView) {
        if (inputView.getTag() != null) {
            inputView.removeTextChangedListener((TextWatcher) inputView.getTag());
        }
        InputWatcher watcher = new InputWatcher(mode);
        inputView.setTag(watcher);
        inputView.addTextChangedListener(watcher);
    }

    /**
     * Disabling a stepper also clears longPressing, which stops the 50 ms repeat loop at the next
     * handler message.
     */
    void setButtonEnabled(View view, boolean enabled) {
        view.setClickable(enabled);
        view.setEnabled(enabled);
        if (enabled) {
            view.setBackgroundResource(R.drawable.public_sl_half_tran);
        } else {
            longPressing = false;
            view.setBackgroundResource(R.drawable.bg_blank);
        }
    }

    /**
     * Creates both adapters once and starts on the positions adapter. Pull-to-refresh reloads the
     * current tab and re-queries quotes, and load-more asks loadByTab for the next page of the
     * current tab.
     */
    private void setupListAdapters() {
        if (listView != null) {
            if (abortAdapter == null) {
                abortAdapter = new AbortAdapter(getActivity(), null, new ItemTypeSupport<PFTradeHomeAbortModule.LoopResultBean>() {
                    @Override
                    public int getLayoutId(int position, PFTradeHomeAbortModule.LoopResultBean loopResultBean) {
                        // itemType -1 marks the network-failure row and 0 a commission row; any
                        // other value, such as the 1 used by showAbortResult, gets the empty
                        // placeholder.
                        switch (loopResultBean.itemType) {
                            case -1:
                                return R.layout.tr_network_load_failure100;
                            case 0:
                                return R.layout.pf_listitem_trade_match_making;
                            default:
                                return R.layout.pf_listitem_no_data_icon100;
                        }
                    }

                    @Override
                    public int getItemViewType(int position, PFTradeHomeAbortModule.LoopResultBean loopResultBean) {
                        return loopResultBean.itemType;
                    }

                    @Override
                    public int getViewTypeCount() {
                        return 3;
                    }
                });
            }
            if (positionAdapter == null) {
                positionAdapter = new PositionAdapter(getActivity(), (QuotesPresenter) presenter, null, new ItemTypeSupport<PFTradeHomePositionModule2.LoopResultBean>() {
                    @Override
                    public int getLayoutId(int i, PFTradeHomePositionModule2.LoopResultBean loopResultBean) {
                        // The lambda refers to positionAdapter, which is still null while the
                        // adapter is being constructed. Calls made before assignment fall back to
                        // the failure layout and type -1.
                        if(positionAdapter != null){
                            switch (positionAdapter.getItemTypeAt(i)) {
                                case -1:
                                    return R.layout.tr_network_load_failure100;
                                case 0:
                                    return R.layout.pf_listitem_storage;
                                default:
                                    return R.layout.pf_listitem_no_data_icon100;
                            }
                        }
                        return R.layout.tr_network_load_failure100;
                    }

                    @Override
                    public int getItemViewType(int position, PFTradeHomePositionModule2.LoopResultBean loopResultBean) {
                        if(positionAdapter != null) {
                            return positionAdapter.getItemTypeAt(position);
                        }
                        return -1;
                    }

                    @Override
                    public int getViewTypeCount() {
                        return 2;
                    }
                });
            }

            listView.setAdapter(positionAdapter);

            listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    requestOrder(financeId, true, false);
                }
            });

            listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadByTab(false, currentTab);
                }
            });
        }

    }

    /**
     * Builds and sends an opening order. With useQuotePrice on, the price comes from the live
     * quote (type 1 when buildRep is false, else 0). A "0" result means no usable quote, so the
     * typed price is used instead. The chosen price is formatted to the variety's digits when the
     * parent knows that variety; otherwise the raw text goes out.
     */
    @Override
    protected void onOrderConfirmed() {
        PFTradeCommitModel commitModel = new PFTradeCommitModel();

        if (useQuotePrice && (presenter != null) && ((QuotesPresenter) presenter).getModel() != null) {
            String price = ((QuotesPresenter) presenter).getPriceByType(((QuotesBean) ((QuotesPresenter) presenter).getModel()), !buildRep ? 1 : 0);
            if (TextUtils.equals(price, "0")) {
                if (!tradeFragment.varietyModules.isEmpty() && tradeFragment.varietyModules.get(financeId) != null) {
                    commitModel.entrustPrice = RequestSigner.formatPrice(NumberUtils.toDouble(priceInput.getText().toString()), tradeFragment.varietyModules.get(financeId).digits, false);
                } else {
                    commitModel.entrustPrice = priceInput.getText().toString();
                }
            } else {
                if (!tradeFragment.varietyModules.isEmpty() && tradeFragment.varietyModules.get(financeId) != null) {
                    commitModel.entrustPrice = RequestSigner.formatPrice(NumberUtils.toDouble(price), tradeFragment.varietyModules.get(financeId).digits, false);
                } else {
                    commitModel.entrustPrice = price;
                }
            }
        } else {
            commitModel.entrustPrice = priceInput.getText().toString();
        }
        // karatEvenFlag "0" marks an opening order; submitClose sends "1". businessWay follows
        // buildRep.
        commitModel.karatEvenFlag = "0";
        commitModel.businessWay = buildRep ? "1" : "0";
        commitModel.entrustAmount = countInput.getText().toString();
        commitModel.agreementNo = agreementNo;
        ((QuotesPresenter) presenter).commitTrade(commitModel, false);
        if (dialogHelper != null) {
            dialogHelper.dismiss();
        }
        showLoading(getResources().getString(R.string.pf_dialog_loading_now));
    }

    /**
     * Called from the instrument picker. It resets the stepper tasks when the pick differs from
     * the current id and queries the picked id together with every other held instrument.
     * this.financeId itself is left unchanged here.
     */
    public void requestVarietyQuotes(String financeId, int position, List<PFTradeVarietyModule> varietyModules) {
        if (presenter != null) {

            if (!TextUtils.equals(this.financeId, financeId)) {
                buyAdjustTask = null;
                sellAdjustTask = null;
            }

            ArrayList<String> financeIds = new ArrayList();

            financeIds.add(financeId);

            if (!positionCodes.isEmpty()) {
                Set<String> codeSet = positionCodes.keySet();
                for (String code : codeSet) {
                    if ((!TextUtils.isEmpty(code)) && !TextUtils.equals(financeId, code)) {
                        financeIds.add(code);
                    }
                }
            }
            ((QuotesPresenter) presenter).setQuoteType(financeId);
            ((QuotesPresenter) presenter).queryBatchQuotesForMatch(new JSONArray(financeIds), position, varietyModules);
        }
    }

    /**
     * With needPosition, the current tab is reloaded, and the commissions tab restarts from page
     * 1. A new instrument id is stored, its variety applied and only that id queried. The same id
     * re-applies the variety and batch-queries it together with the position instruments.
     */
    @Override
    public void requestOrder(String financeId, boolean needPosition, boolean needQuote) {
        if (needPosition) {
            if (currentTab == 1) {
                resetPaging();
            }
            loadByTab(false, currentTab);
        }
        if (presenter != null) {
            if (!TextUtils.equals(this.financeId, financeId)) {
                this.financeId = financeId;

                applyVarietyByCode(financeId);

                buyAdjustTask = null;
                sellAdjustTask = null;

                ArrayList<String> financeIds = new ArrayList();
                financeIds.add(financeId);
                ((QuotesPresenter) presenter).queryBatchQuotes(new JSONArray(financeIds), needQuote, true);

            } else {
                applyVarietyByCode(financeId);
                requestPositionsAndOrders(false, true);
            }
        }
    }

    /**
     * Runs the first loads only when the page is already visible: quotes with positions, then the
     * current tab's list.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isVisibleToUser) {
            return;
        }

        priceRangeText.setVisibility(View.VISIBLE);
        availableText.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);

        requestPositionsAndOrders(true, true);
        loadByTab(false, currentTab);
    }

    public void setActive(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
    }

    /**
     * Runs on every show. It refreshes the rise and fall colors, lets quote prices fill the form
     * again, and calls initViews, which does nothing after the first time. Unless the page was
     * opened from quotes, it restores the saved instrument. It then reloads from page 1, reposts
     * the header and re-subscribes while a network is present.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        refreshColors();
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            useQuotePrice = true;
            initViews();

            if (presenter != null) {
                if (!preferences.isPFFromQuotes()) {
                    financeId = preferences.getGoodsPFListQid();
                    applyVarietyByCode(financeId);
                }
                requestPositionsAndOrders(false, true);
                pageIndex = 1;
                loadByTab(false, currentTab);
            }

            if (headerView != null) {
                EventBus.getDefault().post(headerView);
            }

            if (DeviceGlobals.networkType != -1 && isAdded()) {
                bindFragmentCallback();
                subscribeQuotes();
            }
        } else {
            this.isVisibleToUser = false;
        }
    }

    /**
     * Unregisters from the bus and detaches the commissions presenter. The handler and the header
     * are kept, since inflateHeader reuses the header.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (tradePresenter != null) {
            tradePresenter.detachView();
        }
    }

    /**
     * Repaints the order form from a quote. updatePrices is true only from showData, which pushes
     * the whole book; message 3 passes false and only refreshes the texts. showRangePrice true
     * keeps the previous band when there is no settlement price.
     */
    private void updateQuoteViews(boolean updatePrices, QuotesBean quote, boolean showRangePrice) throws NumberFormatException {
        if (quote == null) {
            return;
        }

        CurQuoteLayout.QuoteData quoteData = new CurQuoteLayout.QuoteData();
        quoteData.openPrice = quote.name;
        quoteData.timestamp = quote.updatetime;
        quoteData.prevClose = quote.marginString;
        quoteData.symbol = quote.mp;
        quoteData.highLimit = quote.getLastClose();
        quoteData.lowLimit = quote.getOpen();
        quoteData.buyVolume = quote.getTop();
        quoteData.sellVolume = quote.getLow();
        quoteData.quoteType = quote.flag;
        quoteData.turnover = quote.limitUp;
        quoteData.openInterest = quote.limitDown;
        quoteData.decimalDigits = quote.digits;
        quoteData.quoteStatus = quote.id;

        boolean specialFlag = QuotesUtils.isInSpecialList(quote.id);
        if (quote.getDoubleBuy() > 0 || specialFlag) {
            quoteData.buyPrice = quote.getBuy();
        } else {
            quoteData.buyPrice = "--";
        }

        if (quote.getDoubleSell() > 0 || specialFlag) {
            quoteData.sellPrice = quote.getSell();
        } else {
            quoteData.sellPrice = "--";
        }

        if (quote.getDoubleNowPrice() > 0 || specialFlag) {
            quoteData.latestPrice = quote.getNowPrice();
        } else {
            quoteData.latestPrice = "--";
        }
        quoteData.category = 2;
        updatePriceTexts(quote);

        // Each level's description maps to its position in boa. Levels with an empty description
        // are skipped but the index still advances, so the stored indexes always match boa
        // positions.
        int priceIdx = 0;
        for (TradeTransactionModel.CurFloatPrice curFloatPrice : quote.boa) {
            if (!TextUtils.isEmpty(curFloatPrice.desc)) {
                priceIndexMap.put(curFloatPrice.desc, priceIdx);
            }
            priceIdx++;
        }

        if (updatePrices) {
            priceLayout.setViewDataSet(quote.boa);

            priceLayout.setLastClose(quote.getDoubleLastCloseOrSettlementPrice());
        }
        if (quote.getDoubleSettlementPrice() != 0) {

            if (TextUtils.equals(rangePercent, "0")) {
                availableText.setText("--");
                rangeHigh = quote.getSettlementPrice();
                rangeLow = quote.getSettlementPrice();
            } else {
                // Worked example: settlement 100 and rangePercent "0.1". With digits 0 the band is
                // (int)90.0 = 90 to (int)110.00000000000001 = 110, shown as "90~110". With digits
                // above 0 both ends go through formatPrice instead of truncation.
                if (digits == 0) {
                    rangeLow = "" + (int) (quote.getDoubleSettlementPrice() * (1 - NumberUtils.toDouble(rangePercent)));
                    rangeHigh = "" + (int) (quote.getDoubleSettlementPrice() * (NumberUtils.toDouble(rangePercent) + 1));
                } else {
                    rangeLow = RequestSigner.formatPrice(quote.getDoubleSettlementPrice() * (1 - NumberUtils.toDouble(rangePercent)), digits, false);
                    rangeHigh = RequestSigner.formatPrice(quote.getDoubleSettlementPrice() * (NumberUtils.toDouble(rangePercent) + 1), digits, false);
                }

                String region = rangeLow + "~" + rangeHigh;
                availableText.setText(region);
            }

        } else {
            if (!showRangePrice) {
                availableText.setText("--");
                rangeHigh = "0";
                rangeLow = "0";
            }

        }

        // While quote prices are in use, the price field takes the best bid when buildRep is false
        // and the best ask otherwise. A manual edit or a tapped level turns this off.
        if (useQuotePrice) {
            if (!buildRep) {
                priceInput.setText(quote.priceBuyOne);
            } else {
                priceInput.setText(quote.priceSellOne);
            }
        }
        marginText.setText("" + this.calculateMaxCount());

        moveCursorToEnd(priceInput);

        moveCursorToEnd(countInput);

        // Values that fail to parse keep the previous buyPrice and buyCount, since the exception
        // is only logged.
        String price = priceInput.getText().toString().trim();
        if (!TextUtils.isEmpty(price)) {
            try {
                buyPrice = NumberUtils.toDouble(price);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        String buyNum = countInput.getText().toString().trim();
        if (!TextUtils.isEmpty(buyNum)) {
            try {
                buyCount = NumberUtils.toInt(buyNum);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When the color setting is on, rises are red and falls green; otherwise the two are swapped.
     * Positions and the change label read these fields.
     */
    private void refreshColors() {
        if (SettingData.getInstance(getActivity()).isColor()) {
            riseColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_red_color);
            fallColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_green_color);
        } else {
            riseColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_green_color);
            fallColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_red_color);
        }

    }

    public void onEvent(EmptyModelJ e) {
        refreshColors();
    }

    /**
     * Shows the instrument name and the price picked by the display setting: 2 shows the bid
     * formatted to digits, 3 the ask, any other value the last price. A zero price shows "--". The
     * change label takes its sign and color from marginString, and the percentage comes from mp
     * with "%" removed.
     */
    private void updatePriceTexts(QuotesBean quote) {
        priceText.setText(agreementCode);
        selectedIndex = preferences.getGoodsPFListPosition();
        if (SettingData.getInstance(getActivity().getApplicationContext()).getShowPriceType() == 2) {
            if (quote.getDoubleBuy() == 0.0) {
                feeText.setText("--");
            } else {
                feeText.setText(RequestSigner.formatDecimal(quote.getDoubleBuy(), digits));
            }
        } else if (SettingData.getInstance(getActivity().getApplicationContext()).getShowPriceType() == 3) {
            if (quote.getDoubleSell() == 0.0) {
                feeText.setText("--");
            } else {
                feeText.setText(quote.getSell());
            }
        } else {
            if (quote.getDoubleNowPrice() == 0.0) {
                feeText.setText("--");
            } else {
                feeText.setText(quote.getNowPrice());
            }
        }
        String marginS = quote.mp.replace("%", "");
        // For example, marginString "1.5" gives the rise color and a "+" before both the amount
        // and the percentage; a value that parses to 0 gives the fixed "0.00(0.00%)" in gray.
        if (NumberUtils.toDouble(quote.marginString) > 0) {
            totalText.setText("+" + quote.marginString + "(+" + NumberUtils.formatPercent(marginS) + "%)");
            totalText.setTextColor(riseColor);
        } else if (NumberUtils.toDouble(quote.marginString) < 0) {
            totalText.setText(quote.marginString + "(" + NumberUtils.formatPercent(marginS) + "%)");
            totalText.setTextColor(fallColor);
        } else {
            totalText.setTextColor(grayColor);
            totalText.setText("0.00(0.00%)");
        }
    }

    /**
     * Places the cursor after the trimmed text length. Empty text is left alone, because
     * setSelection needs a position that exists.
     */
    private void moveCursorToEnd(EditText inputView) {
        String input = inputView.getText().toString().trim();
        if (!TextUtils.isEmpty(input)) {
            inputView.setSelection(input.length());
        }
    }

    /**
     * Dispatches every header click. The picker falls back to a one-entry list when no variety
     * list is loaded. The preset buttons use integer division of the maximum count; for example, a
     * maximum of 10 gives 3 for a third and 5 for a half. Each stepper tap runs one step and first
     * re-enables the opposite icon, which a limit may have disabled.
     */
    @Override
    public void onClick(final View view) {
        List<PFTradeVarietyModule> varieties;
        String[] varietyNames;
        switch (view.getId()) {
            case R.id.tv_kind_name:
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "deal_click_choosegoods");
                StatService.onEvent(getActivity().getApplicationContext(), "deal_click_choosegoods", "click");

                if (varietyInfo == null || varietyInfo.data == null) {
                    varietyInfo = new PFTradeVarietyModuleInfo(null);
                    PFTradeVarietyModule varietyModule = new PFTradeVarietyModule();
                    varietyModule.FinanceID = "6";
                    varietyModule.AgreementCode = "Ag(T+D)";
                    ArrayList temp = new ArrayList();
                    temp.add(varietyModule);
                    varietyInfo.data = temp;
                    varieties = varietyInfo.data;
                    varietyNames = new String[varieties.size()];
                    varietyNames[0] = priceText.getText().toString();
                } else {
                    varieties = varietyInfo.data;
                    varietyNames = new String[varieties.size()];
                    varietyNames[0] = priceText.getText().toString();
                    for (int k = 0; k < (varietyNames.length); k++) {
                        varietyNames[k] = varieties.get(k).AgreementCode;
                    }
                }
                tipDialog = DialogHelper.create2(getActivity()).showMenuDialog(5,"商品",varietyNames,new DialogHelper.ItemClickListener(){
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l, AlertDialog dialog) {
                        requestVarietyQuotes(varieties.get(i).FinanceID, i, varieties);
                        tipDialog.dismiss();
                    }
                });
                tipDialog.show();
                break;
            case R.id.iv_quote:
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "deal_click_enterdetails");
                StatService.onEvent(getActivity().getApplicationContext(), "deal_click_enterdetails", "click");

                Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                intent.putExtra("id", financeId);
                // The current instrument's index in the variety list replaces the saved position,
                // so the opened screen starts on the same instrument. Without a variety list, the
                // saved index is not sent at all.
                int index = selectedIndex;
                if (varietyInfo != null && varietyInfo.data != null) {
                    ArrayList<QuotesBean> beans = new ArrayList<>();
                    for (int i = 0; i < varietyInfo.data.size(); i++) {
                        QuotesBean temp = new QuotesBean();
                        PFTradeVarietyModule module = varietyInfo.data.get(i);
                        temp.id = module.FinanceID;
                        temp.name = module.AgreementCode;
                        if (financeId.equals(temp.id)) {
                            index = i;
                        }
                        beans.add(temp);
                    }
                    intent.putParcelableArrayListExtra("beans", beans);
                    intent.putExtra("index", index);
                }
                intent.putExtra("view", "TradedMatchMakingFragment");
                getActivity().startActivity(intent);
                break;
            case R.id.button_third:
                if (((QuotesPresenter) presenter).getModel() != null) {
                    countInput.setText("" + calculateMaxCount() / 3);
                }
                break;
            case R.id.button_half:
                if (((QuotesPresenter) presenter).getModel() != null) {

                    countInput.setText(String.valueOf(calculateMaxCount() / 2));
                }
                break;
            case R.id.button_all:
                if (((QuotesPresenter) presenter).getModel() != null) {
                    countInput.setText(String.valueOf(calculateMaxCount()));
                }
                break;
            case R.id.imgv_subtract:
                if (!pricePlusIcon.isEnabled()) {
                    pricePlusIcon.setEnabled(true);
                }
                if (sellAdjustTask == null) {
                    sellAdjustTask = new PriceAdjustTask();
                }
                sellAdjustTask.isBuy = false;
                uiHandler.post(sellAdjustTask);
                break;
            case R.id.imgv_add:
                if (!priceMinusIcon.isEnabled()) {
                    priceMinusIcon.setEnabled(true);
                }
                if (sellAdjustTask == null) {
                    sellAdjustTask = new PriceAdjustTask();
                }
                sellAdjustTask.isBuy = true;
                uiHandler.post(sellAdjustTask);
                break;
            case R.id.button_submit:
                // With expired safe verification, the submit button is remembered and the
                // verification flow starts. The OpenAccountConstants event later clicks it again,
                // so the order goes out only after verification.
                if (PFTradeData.getInstance(getContext().getApplicationContext()).isSafeVerifyExpired()) {
                    setPendingClickView(this.submitButton);
                    return;
                }
                if (checkOrderInput()) {
                    submitOrder();
                }
                break;
            case R.id.textView_errRetry:
                requestPositionsAndOrders(true, true);
                break;
            case R.id.imgv_addCount:
                if (!countMinusIcon.isEnabled()) {
                    countMinusIcon.setEnabled(true);
                }
                if (buyAdjustTask == null) {
                    buyAdjustTask = new QuantityAdjustTask();
                }
                buyAdjustTask.increase = true;
                uiHandler.post(buyAdjustTask);
                break;
            case R.id.imgv_subtractCount:
                if (!countPlusIcon.isEnabled()) {
                    countPlusIcon.setEnabled(true);
                }
                if (buyAdjustTask == null) {
                    buyAdjustTask = new QuantityAdjustTask();
                }
                buyAdjustTask.increase = false;
                uiHandler.post(buyAdjustTask);
                break;
            case R.id.iv_risk_rate:
                Intent intent1 = new Intent(getActivity(), (Class<?>) Router.getInstance().getTargetClass(100663297));
                intent1.putExtra("url", "https://activity.finance.example/s/2017/illustration/ruls/index.html");
                intent1.putExtra("title", getResources().getString(R.string.abort_price_detail));
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the view for the later replay and starts the trade verification flow from the
     * application context.
     */
    public void setPendingClickView(View view) {
        this.pendingClickView = view;
        AccountBindHelper.startTradeFlow(1, getActivity().getApplicationContext(), true);
    }

    /**
     * Ends any long-press repeat on finger up or cancel, then lets the view handle the event
     * itself so that normal clicks and long clicks still fire.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                longPressing = false;
                break;
            default:
                break;
        }

        return view.onTouchEvent(event);
    }

    /**
     * Read by handler message 1 to decide whether to repeat a stepper task. It is set by
     * onLongClick and cleared on release, when a button is disabled, or when the quantity reaches
     * its minimum.
     */
    private boolean longPressing;

    /**
     * Starts a repeating step by sending message 1 with the task; the handler then runs it every
     * 50 ms while longPressing holds. Returning true consumes the long press, so no extra click
     * step follows the release.
     */
    @Override
    public boolean onLongClick(View view) {
        longPressing = true;
        String countString = countInput.getText().toString().trim();
        switch (view.getId()) {
            case R.id.imgv_add:

                if (!priceMinusIcon.isEnabled()) {
                    priceMinusIcon.setEnabled(true);
                }
                if (sellAdjustTask == null) {
                    sellAdjustTask = new PriceAdjustTask();
                }
                sellAdjustTask.isBuy = true;
                uiHandler.obtainMessage(1, sellAdjustTask).sendToTarget();
                break;
            case R.id.imgv_subtract:
                if (!pricePlusIcon.isEnabled()) {
                    pricePlusIcon.setEnabled(true);
                }
                if (sellAdjustTask == null) {
                    sellAdjustTask = new PriceAdjustTask();
                }
                sellAdjustTask.isBuy = false;
                uiHandler.obtainMessage(1, sellAdjustTask).sendToTarget();
                break;
            case R.id.imgv_addCount:
                if (!countMinusIcon.isEnabled()) {
                    countMinusIcon.setEnabled(true);
                }

                if (buyAdjustTask == null) {
                    buyAdjustTask = new QuantityAdjustTask();
                }
                buyAdjustTask.increase = true;
                uiHandler.obtainMessage(1, buyAdjustTask).sendToTarget();

                break;
            case R.id.imgv_subtractCount:
                if (!countPlusIcon.isEnabled()) {
                    countPlusIcon.setEnabled(true);
                }

                if (buyAdjustTask == null) {
                    buyAdjustTask = new QuantityAdjustTask();
                }

                // When the count already equals the minimum of 1, the repeat is not started,
                // because decreasing would do nothing.
                if (TextUtils.equals(String.valueOf(buyAdjustTask.minQuantity), countString)) {
                    break;
                }

                buyAdjustTask.increase = false;
                uiHandler.obtainMessage(1, buyAdjustTask).sendToTarget();

                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Re-applies the current variety, repaints the whole form including the order book, restores
     * the scroll position and hides the retry view. Any exception is logged, and a toast appears
     * only when the quote asked for one.
     */
    @Override
    public void showData(QuotesBean quotesBean) {

        try {
            applyVarietyByCode(financeId);

            updateQuoteViews(true, quotesBean, false);

            listView.setSelectionFromTop(savedFirstVisible, savedTopOffset);

            layout_content.setVisibility(View.VISIBLE);
            tv_errRetry.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            if (quotesBean != null) {
                if (quotesBean.needToastTips) {
                    AppUtils.showShortToast(appContext, getString(R.string.pf_opt_failed));
                }
            }
        }
    }

    public void finishRefresh() {
        listView.onRefreshComplete();
    }

    /**
     * Repaints position rows for one instrument. For each row index recorded in positionCodes, a
     * copy of the row takes the quote's sell price as its latest price, and its close price is the
     * presenter's type 2 for Direction "1", otherwise type 3. When either price is 0 the floating
     * value is "--".
     */
    @Override
    public void showQuotesBean(QuotesBean quotesBean) {

        if (!positionCodes.containsKey(quotesBean.id)) {
            return;
        }
        if (positionInfo == null || positionInfo.data == null || positionInfo.data.LoopResult == null || positionInfo.data.LoopResult.isEmpty())
            return;
        String[] indexArray = positionCodes.get(quotesBean.id).split(";");

        for (int i = 0; i < indexArray.length; i++) {

            int index = NumberUtils.toInt(indexArray[i]);

            if (positionInfo != null && positionInfo.data != null && positionInfo.data.LoopResult != null && !positionInfo.data.LoopResult.isEmpty()) {
                PFTradeHomePositionModule2.LoopResultBean module = positionInfo.data.LoopResult.get(index).copy();

                if (module != null) {
                    module.LatestPrice = quotesBean.getSell();
                    module.evenPrice = (((QuotesPresenter) presenter).getPriceByType(quotesBean, TextUtils.equals(module.Direction, "1") ? 2 : 3));

                    if (module != null && (NumberUtils.toDouble(module.LatestPrice) == 0 || NumberUtils.toDouble(module.evenPrice) == 0)) {
                        module.FloatingPrice = "--";
                    } else {
                        // Long floating value = (sell − BuyEvenPrice) × total volume; short =
                        // (SaleEvenPrice − sell) × total volume. Example: sell 105, BuyEvenPrice
                        // 100, 2 held plus 1 frozen gives (105 − 100) × 3 = 15.
                        if (module != null && TextUtils.equals(module.Direction, "1")) {
                            if (positionAdapter != null) {
                                module.FloatingPrice = RequestSigner.formatSigned("" + (quotesBean.getDoubleSell() - NumberUtils.toDouble(module.BuyEvenPrice)) * NumberUtils.toDouble(positionAdapter.getTotalVolume(module)));
                            }

                        } else {
                            if (module != null && positionAdapter != null)
                                module.FloatingPrice = RequestSigner.formatSigned("" + (NumberUtils.toDouble(module.SaleEvenPrice) - quotesBean.getDoubleSell()) * NumberUtils.toDouble(positionAdapter.getTotalVolume(module)));
                        }
                    }
                }
                // The updated copy replaces the stored row at the same index, so positionCodes
                // indexes stay valid.
                positionInfo.data.LoopResult.set(index, module);
            }
        }
        if (positionAdapter != null) {
            positionAdapter.setPositionInfo(positionInfo);
        }

        if (marginText != null) {
            marginText.setText("" + calculateMaxCount());
        }
    }

    /**
     * Called after an order succeeds: offers to add the instrument to the watchlist, confirms with
     * a toast, and reloads positions and quotes half a second later.
     */
    @Override
    public void hideHomeLoading() {
        if (getActivity() != null) {
            promptAddToWatchlist();
        }

        dismissLoading();
        AppUtils.showShortToast(appContext, "委托成功");

        if (getActivity() == null) {
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestOrder(financeId, true, true);

            }
        }, 500);
    }

    /**
     * Asks only when the instrument is neither in the saved watchlist nor already in the session
     * set. Any dismissal adds the id to that set, so each instrument is asked about at most once
     * while the set lives.
     */
    public void promptAddToWatchlist() {
        if (!CustomQuotesData.getInstance(getActivity().getApplicationContext()).getQuotes().containsKey(financeId)
                && !GloableData.favoriteCodeSet.contains(financeId)) {

            confirmDialog = DialogHelper.create2(getActivity()).showConfirmDialog(
                    "是否将" + agreementCode + "添加至自选", "确认添加",
                    "取消", new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            confirmDialog.dismiss();
                            CustomQuotesData quotesData = CustomQuotesData.getInstance(getActivity()
                                    .getApplicationContext());
                            QuotesBean quote = new QuotesBean();
                            QuotesBean qb = (QuotesBean) ((QuotesPresenter) presenter).getModel();
                            quote.id = financeId;
                            quote.name = qb.name;
                            quotesData.addQuote(quote);
                            quotesData.persist();
                            ComplexQuotesFragment.customQuotesChanged = true;
                            CustomQuotesSync.uploadCustomQuotes(getActivity().getApplicationContext());
                        }
                    }, null);

            confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    GloableData.favoriteCodeSet.add(financeId);
                }
            });
        }
    }

    /**
     * Code 1006 shows a login toast, clears the stored account for the given id, opens the main
     * screen and finishes this activity. 1014 only closes the loading dialog; 1007 and all other
     * codes also show the message.
     */
    @Override
    public void showHomeMessage(int code, String message, String pzhId) {
        if (code == 1006) {
            AppUtils.showShortToast(getActivity().getApplicationContext(),
                    getString(R.string.pf_no_login));
            PFTradeData.getInstance(getActivity().getApplicationContext()).clearGoldenAccount(pzhId);
            startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().finish();
        } else if (code == 1007) {
            dismissLoading();
            AppUtils.showShortToast(appContext, message);
        } else if (code == 1014) {
            dismissLoading();
        } else {
            dismissLoading();
            AppUtils.showShortToast(appContext, message);
        }
    }

    public void onEvent(TradeEmptyItem emptyItem) {

        paused = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_trade_match_making;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void refreshAbort() {
        dismissLoading();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            showLoading(getActivity());
        }
    }

    /**
     * On the commissions tab, an empty list becomes a single failure row with a retry button,
     * while an existing list shows a load-more error. Either way pageIndex goes back to nextPage
     * so a retry asks for the same page. On the positions tab, the presenter's fallback position
     * info is shown.
     */
    @Override
    public void showError(Throwable err, boolean needToastTips) {
        if (listView == null) {
            return;
        }
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(getResources().getColor(R.color.sk_bg_color));
        }

        if (currentTab == 1) {
            if (abortItems.isEmpty()) {
                resetPaging();
                ArrayList<PFTradeHomeAbortModule.LoopResultBean> beanArrayList = new ArrayList<>();
                try {
                    PFTradeHomeAbortModule.LoopResultBean bean1 = new PFTradeHomeAbortModule.LoopResultBean();
                    bean1.itemType = -1;
                    beanArrayList.add(bean1);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (abortAdapter != null) {
                    abortAdapter.setAbortData(beanArrayList);
                    abortAdapter.notifyDataSetChanged();
                }
            } else {
                listView.showLoadMoreError();
            }
            pageIndex = nextPage;
        } else {
            if (positionAdapter != null && (presenter != null)) {
                positionAdapter.setPositionInfo(((QuotesPresenter) presenter).getPositionInfo(true));
                positionAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showAbortError(String message) {
        AppUtils.showShortToast(appContext, message);
    }

    /**
     * An empty result gets one placeholder row (itemType 1) and positionCodes is cleared.
     * Otherwise positionCodes is rebuilt from the row indexes, and quotes are subscribed for the
     * current instrument plus every row's id, so later pushes can reach each row.
     */
    @Override
    public void showPositionInfo(PFTradeHomePositionModuleInfo info) {
        if (listView == null) {
            return;
        }
        listView.onRefreshComplete();
        if (info != null && info.data != null) {
            try {
                if (info.data.LoopResult.size() == 0) {
                    PFTradeHomePositionModule2.LoopResultBean emptyBean = new PFTradeHomePositionModule2.LoopResultBean();
                    emptyBean.itemType = 1;
                    info.data.LoopResult.add(emptyBean);
                    positionCodes.clear();
                    positionInfo = info;
                } else {
                    positionCodes.clear();
                    ArrayList<String> ids = new ArrayList<>();
                    ids.add(financeId);
                    int size = info.data.LoopResult.size();
                    for (int i = 0; i < size; i++) {
                        PFTradeHomePositionModule2.LoopResultBean module = info.data.LoopResult.get(i);
                        if (!TextUtils.isEmpty(module.FinanceID)) {
                            ids.add(module.FinanceID);
                            if (positionCodes.containsKey(module.FinanceID)) {
                                positionCodes.put(module.FinanceID, positionCodes.get(module.FinanceID) + ";" + i);
                            } else {
                                positionCodes.put(module.FinanceID, "" + i);
                            }
                        }
                    }
                    tradeFragment.subscribeQuotes(ids);
                    positionInfo = info;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (positionAdapter != null) {
                positionAdapter.setPositionInfo(positionInfo);
            }
        }
    }

    /**
     * Stores the available margin from the account info, then recomputes the maximum count label.
     * A failed account query shows 0 instead.
     */
    @Override
    public void showMineInfo(PFTradeHomeMineModuleInfo info, boolean needToastTips) {
        if (info != null && info.data != null && info.data.info != null) {
            lastPrice = info.data.info.enableBailMoney;
        }
        if (marginText != null) {
            marginText.setText("" + calculateMaxCount());
        }
    }

    @Override
    public void showHomeError(VolleyError err, boolean b) {
        if (marginText != null) {
            marginText.setText("0");
        }
    }

    @Override
    public void showHomeEmpty() {
    }

    /**
     * Rebuilds the presenter's order-book list from the matched quote: it tags each side, sets the
     * best bid and ask, and sorts. No view changes here; showQuotesWithFlag later copies this list
     * into the quote's boa.
     */
    @Override
    public void showQuotes(QuotesModelInfo modelInfo) {
        if (modelInfo.data != null) {
            QuotesBean quotesBean = ((QuotesPresenter) presenter).findQuote(modelInfo);
            if (quotesBean == null)
                return;

            ((QuotesPresenter) presenter).floatPrices.clear();

            if (quotesBean.sellPair != null) {
                ((QuotesPresenter) presenter).floatPrices.addAll(quotesBean.sellPair);
            }
            if (quotesBean.buyPair != null) {
                ((QuotesPresenter) presenter).floatPrices.addAll(quotesBean.buyPair);
            }

            for (TradeTransactionModel.CurFloatPrice cfp : ((QuotesPresenter) presenter).floatPrices) {
                if (cfp.desc.contains("买")) {
                    cfp.type = "b";
                } else {
                    cfp.type = "s";
                }
                if (TextUtils.equals(cfp.desc, "买1")) {

                    quotesBean.priceBuyOne = cfp.price;
                } else if (TextUtils.equals(cfp.desc, "卖1")) {

                    quotesBean.priceSellOne = cfp.price;
                }
            }

            Collections.sort(((QuotesPresenter) presenter).floatPrices,
                    new QuotesPresenter.CurFloatPriceComparator());
        }

    }

    /**
     * Adopts the variety at the picked position: it copies its pricing fields, persists the choice
     * and marks it as not coming from quotes. The quantity resets to 1, the book is cleared before
     * the first display, and the new instrument is shown and subscribed.
     */
    public void applyVariety(QuotesModelInfo modelInfo, int position, List<PFTradeVarietyModule> varieties) {

        selectedIndex = position;
        financeId = varieties.get(position).FinanceID;

        agreementCode = varieties.get(position).AgreementCode;

        agreementNo = varieties.get(position).AgreementNo;

        rangePercent = varieties.get(position).RangePercent;

        tradeUnit = varieties.get(position).Unit;

        agreementNo2 = varieties.get(position).CautionMoneyPercent;

        minUnit = varieties.get(position).minUnit;

        ratio = varieties.get(position).Ratio;

        digits = varieties.get(position).digits;

        priceText.setText(agreementCode);
        useQuotePrice = true;

        preferences.setGoodsPFListName(agreementCode);
        preferences.setGoodsPFListQid(financeId);
        preferences.setGoodsPFListPosition(position);
        preferences.setPFFromQuotes(false);
        countInput.setText("1");
        if (!hasCachedData) {
            ((QuotesBean) ((QuotesPresenter) presenter).getModel()).boa.clear();
        }
        showQuotesWithFlag(modelInfo, true);

        subscribeQuotes();
    }

    /**
     * The order book is copied in before the paused check, so the model stays current even while
     * repaints are held back. When not paused, the presenter is told, the form repainted and
     * capital reloaded. The quote list refresh runs in every case, even when no quote matched.
     */
    @Override
    public void showQuotesWithFlag(QuotesModelInfo model, boolean needToastTips) {
        hasCachedData = true;
        QuotesBean quotes = ((QuotesPresenter) presenter).findQuote(model);
        if (quotes != null) {
            quotes.needToastTips = needToastTips;
            quotes.boa.clear();
            quotes.boa.addAll(((QuotesPresenter) presenter).floatPrices);
            if (paused) {
                return;
            }

            ((QuotesPresenter) presenter).onDataLoaded(quotes);
            showData(quotes);
            ((QuotesPresenter) presenter).loadPersonalCapital(false);
        }
        ((QuotesPresenter) presenter).refreshQuotes(model.data);
    }

    @Override
    public void onHomeStart() {
        finishRefresh();
    }

    @Override
    public void onHomeEnd() {
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    /**
     * Paging example: with pageIndex 1 the list is replaced and pageIndex becomes 2. The next
     * load-more sends page 2 and records lastRequestedPage 2, and its rows are appended, moving to
     * page 3. An empty reply shows the placeholder when nothing is loaded yet, otherwise it marks
     * the end of the list.
     */
    @Override
    public void showAbortInfo(PFTradeHomeAbortModuleInfo info) {
        if (listView == null) {
            return;
        }
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(getResources().getColor(R.color.sk_bg_color));
        }
        listView.finishLoadMore();

        if (info.data.LoopResult.size() == 0) {
            if (abortItems.size() == 0) {
                showAbortResult(null, null);
            } else {
                listView.setLoadMoreEnd();
            }
        } else {
            listView.setCanLoadMore(true);
            if (pageIndex == 1) {
                abortItems.clear();
                abortItems.addAll(info.data.LoopResult);
                pageIndex++;
            } else if (pageIndex == lastRequestedPage) {
                abortItems.addAll(info.data.LoopResult);
                pageIndex++;
            }
            listView.resetLoadMore();
        }

        nextPage = pageIndex;

        if (abortAdapter != null) {
            abortAdapter.setAbortData(abortItems);
            abortAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Restarts the commissions list from page 1 with a loading indicator.
     */
    @Override
    public void showAbortLoading() {
        resetPaging();
        loadByTab(true, 1);
    }

    @Override
    public void hideAbortLoading() {
    }

    /**
     * Returns to the first page and to the top of the list; the following loadByTab replaces the
     * rows.
     */
    private void resetPaging() {
        pageIndex = 1;
        savedFirstVisible = 0;
        savedTopOffset = 0;
    }

    /**
     * Tab 0 queries positions and disables load-more. Tab 1 queries the page in pageIndex and
     * records it as lastRequestedPage for showAbortInfo's append check.
     */
    private void loadByTab(boolean showLoading, int tabIndex) {
        switch (tabIndex) {
            case 0:
                if (presenter != null) {
                    ((QuotesPresenter) presenter).queryPositions(showLoading);
                    listView.setEndViewVisibility(false);
                    listView.setCanLoadMore(false);
                }
                break;
            case 1:
                if (tradePresenter != null) {
                    tradePresenter.queryCommissions(pageIndex, 0, showLoading);
                    lastRequestedPage = pageIndex;
                }
                break;
            default:
                break;
        }
    }

    /**
     * On page 1, the list becomes a single empty placeholder row (itemType 1); on later pages only
     * the end-of-list marker is shown.
     */
    @Override
    public void showAbortResult(String title, String message) {
        if (pageIndex == 1) {
            abortItems.clear();
            PFTradeHomeAbortModule.LoopResultBean bean1 = new PFTradeHomeAbortModule.LoopResultBean();
            bean1.itemType = 1;
            abortItems.add(bean1);
            listView.onRefreshComplete();
            if (abortAdapter != null) {
                abortAdapter.setAbortData(abortItems);
                abortAdapter.notifyDataSetChanged();
            }
        } else {
            listView.setLoadMoreEnd();
        }
    }

    /**
     * The dialog's cancel callback validates the inputs again and submits the order when they
     * pass.
     */
    @Override
    public void onCancel() {
        if (checkOrderInput()) {
            submitOrder();
        }
    }

    /**
     * Posts a tab event with index 0 for other subscribers.
     */
    @Override
    public void onLook() {
        PFTradeTabEvent event = new PFTradeTabEvent(0);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onContinue() {
    }

    /**
     * Forwards the state to the list so its own load-more logic runs. Quote repaints pause during
     * any scroll. At idle, the first visible position and its top offset are saved; an empty list
     * saves offset 0.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        listView.onScrollStateChanged(absListView, scrollState);
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

            paused = true;
        } else {
            paused = false;
            savedFirstVisible = absListView.getFirstVisiblePosition();
            View firstItem = absListView.getChildAt(0);
            savedTopOffset = firstItem != null ? firstItem.getTop() : 0;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        listView.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    /**
     * Batch-queries quotes for the current instrument plus every held instrument, skipping empty
     * ids and duplicates of the current one. The two flags are passed on unchanged.
     */
    private void requestPositionsAndOrders(boolean needPosition, boolean needQuote) {
        ArrayList<String> financeIds = new ArrayList();
        financeIds.add(financeId);
        if (!positionCodes.isEmpty()) {
            Set<String> codeSet = positionCodes.keySet();
            for (String code : codeSet) {
                if ((!TextUtils.isEmpty(code)) && !TextUtils.equals(financeId, code)) {
                    financeIds.add(code);
                }
            }
        }
        ((QuotesPresenter) presenter).setQuoteType(financeId);
        ((QuotesPresenter) presenter).queryBatchQuotes(new JSONArray(financeIds), needPosition, needQuote);
    }

    /**
     * Reuses a single loading dialog: it is created on first use and only shown again when hidden.
     */
    public void showLoading(String content) {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips(content);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Redraws the tab control after a skin change; it is skipped until the header exists.
     */
    public void onEvent(SkinChangeEvent event) {
        if (segmentButton == null) {
            return;
        }
        segmentButton.init();
    }

    /**
     * Re-binds the quote callback and re-subscribes only when a network is present, the fragment
     * is attached and initViews has finished.
     */
    public void refreshIfReady() {
        if (DeviceGlobals.networkType == -1) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (!selectionLocked) {
            return;
        }
        bindFragmentCallback();
        subscribeQuotes();
    }

    /**
     * Same three checks as refreshIfReady, then a full reload of the current tab and quotes.
     */
    public void reloadQuote() {
        if (DeviceGlobals.networkType == -1) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (!selectionLocked) {
            return;
        }
        requestOrder(financeId, true, true);
    }

    /**
     * Replays a click that was deferred for verification, but only while visible. The field is
     * cleared before performClick, so a click that is deferred again can store itself anew.
     */
    public void onEvent(OpenAccountConstants event) {
        if (event == null || pendingClickView == null) {
            return;
        }
        if (isVisible()) {
            View clickView = pendingClickView;
            pendingClickView = null;
            clickView.performClick();
        }
    }

    /**
     * Adapter for commission rows. Its data is swapped by reference through setAbortData, and the
     * layout per row comes from the ItemTypeSupport in setupListAdapters.
     */
    class AbortAdapter extends BaseRecyclerAdapter<PFTradeHomeAbortModule.LoopResultBean> {

        public AbortAdapter(Context context, List<PFTradeHomeAbortModule.LoopResultBean> data,
                            ItemTypeSupport<PFTradeHomeAbortModule.LoopResultBean> support) {
            super(context, data, support);
        }

        public void setAbortData(List<PFTradeHomeAbortModule.LoopResultBean> data) {

            this.mDatas = data;
        }

        @Override
        public void convert(int position, ViewHolder holder, PFTradeHomeAbortModule.LoopResultBean abortModule) {
            bindAbortItem(position, holder, abortModule);
        }

        /**
         * Fills a commission row. StrongEvenFlag 0, 1 or 2 hides the badge or shows one of two
         * badge styles. Rows with cancelOrder "1" get a cancel button; isTipEntrustStatus 1 means
         * a cancel was already requested, so a pending status and a retry label are shown.
         */
        public void bindAbortItem(int position, final ViewHolder holder, final PFTradeHomeAbortModule.LoopResultBean abortModule) {
            int layoutId = holder.layoutId;

            if (layoutId == R.layout.pf_listitem_trade_match_making) {

                holder.setText(R.id.tv_goods, abortModule.AgreementCode);

                holder.setText(R.id.tv_time, abortModule.EntrustTime);

                holder.setText(R.id.tv_buysell, abortModule.directionDesc);

                holder.setText(R.id.tv_price, abortModule.EntrustPrice);

                holder.setText(R.id.tv_amount, abortModule.EntrustAmount);

                holder.setText(R.id.tv_contnum, abortModule.BargainAmount);

                holder.setText(R.id.tv_status, abortModule.EntrustStatus);

                RelativeLayout cancelLayout = (RelativeLayout) holder.findViewById(R.id.rl_operation);
                Button cancelButton = (Button) holder.findViewById(R.id.btn_operation);
                TextView statusText = (TextView) holder.findViewById(R.id.tv_status);
                TextView strongText = (TextView) holder.findViewById(R.id.tv_strong);

                // Binding a real commission row re-enables load-more, which placeholder rows
                // switch off.
                listView.setCanLoadMore(true);

                if (TextUtils.equals(abortModule.StrongEvenFlag, "0")) {
                    strongText.setVisibility(View.GONE);
                } else if (TextUtils.equals(abortModule.StrongEvenFlag, "1")) {
                    strongText.setVisibility(View.VISIBLE);
                    strongText.setText(getString(R.string.strong_even));
                    strongText.setTextColor(getResources().getColor(R.color.public_red_color));
                    strongText.setBackgroundResource(R.drawable.pf_corner_bg_red_stroke_normal);
                } else if (TextUtils.equals(abortModule.StrongEvenFlag, "2")) {
                    strongText.setVisibility(View.VISIBLE);
                    strongText.setText(getString(R.string.strong_reduce));
                    strongText.setTextColor(getResources().getColor(R.color.tr_bg_yellow_dialog));
                    strongText.setBackgroundResource(R.drawable.pf_corner_bg_yellow_stroke_normal);
                }

                if (TextUtils.equals(abortModule.cancelOrder, "1")) {
                    if (abortModule.isTipEntrustStatus == 1) {
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText("等待撤单");
                        cancelButton.setText("再次撤单");
                    } else {
                        statusText.setVisibility(View.GONE);
                        cancelButton.setText("撤单");
                    }
                    cancelLayout.setVisibility(View.VISIBLE);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Cancelling goes through the same verification deferral as submit.
                            // The confirmation lists the amount not yet matched, and confirming
                            // asks the presenter to revoke this entrust number.
                            if (PFTradeData.getInstance(getContext().getApplicationContext()).isSafeVerifyExpired()) {
                                setPendingClickView(v);
                                return;
                            }

                            StringBuilder sb = new StringBuilder();
                            sb.append("商品：").append(abortModule.AgreementCode);
                            sb.append("\n");
                            sb.append("时间：").append(abortModule.EntrustTime);
                            sb.append("\n");
                            sb.append("方向：").append(abortModule.directionDesc);
                            sb.append("\n");
                            sb.append("委托价：").append(abortModule.EntrustPrice);
                            sb.append("\n");
                            sb.append("数量：").append(abortModule.NoBargainAmount);

                            infoDialog = DialogHelper.create2(getActivity()).showTwoButtonDialog("确认撤单", sb.toString(), "确定", "取消",
                                    new DialogHelper.DialogClickListener() {
                                        @Override
                                        public void onClick(View view, AlertDialog dialog) {
                                            tradePresenter.revokeCommission(abortModule.EntrustNo);
                                            infoDialog.dismiss();
                                        }
                                    }, null);
                        }
                    });
                } else {
                    cancelLayout.setVisibility(View.GONE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(abortModule.EntrustStatus);
                }
            } else if (layoutId == R.layout.pf_listitem_no_data_icon100) {
                // The empty and failure rows switch load-more off so the list does not ask for
                // further pages behind them. Retry reloads quotes, positions and the current tab.
                listView.setEndViewVisibility(false);
                listView.setCanLoadMore(false);
                ((FrameLayout) holder.findViewById(R.id.no_data)).setVisibility(View.VISIBLE);
                ((ImageView) holder.findViewById(R.id.tv_icon)).setImageResource(R.drawable.public_empty_ic_order);
                holder.setText(R.id.tv_title, getResources().getString(R.string.pf_no_order));


            } else if (layoutId == R.layout.tr_network_load_failure100) {
                listView.setEndViewVisibility(false);
                listView.setCanLoadMore(false);
                holder.setVisibility(R.id.lly_network_failure, View.VISIBLE);
                holder.setOnClickListener(R.id.btn_network_failure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.setVisibility(R.id.lly_network_failure, View.GONE);
                        if ((presenter != null)) {
                            requestPositionsAndOrders(true, true);
                            loadByTab(false, currentTab);
                            listView.setCanLoadMore(true);
                        }
                    }
                });
            }
        }
    }

    /**
     * Adapter for position rows. The row count and item types come from positionInfo instead of
     * the base adapter's data list, so setPositionInfo is the only way to change what it shows.
     */
    class PositionAdapter extends BaseRecyclerAdapter<PFTradeHomePositionModule2.LoopResultBean> {
        private QuotesPresenter presenter;
        private PFTradeHomePositionModuleInfo positionInfo;

        public PositionAdapter(Context context, QuotesPresenter presenter, List<PFTradeHomePositionModule2.LoopResultBean> datas,
                               ItemTypeSupport<PFTradeHomePositionModule2.LoopResultBean> support) {
            super(context, datas, support);
            this.presenter = presenter;
        }

        public void setPositionInfo(PFTradeHomePositionModuleInfo positionInfo) {
            this.positionInfo = positionInfo;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (positionInfo != null && positionInfo.data != null && positionInfo.data.LoopResult != null) {

                return positionInfo.data.LoopResult.size();
            }
            return 0;
        }

        /**
         * Returns the itemType of the row at that index, or -1 while no position data is set,
         * which selects the failure layout.
         */
        public int getItemTypeAt(int index)   //index 就是position
        {
            if (positionInfo != null && positionInfo.data != null && positionInfo.data.LoopResult != null) {
                return positionInfo.data.LoopResult.get(index).itemType;
            }
            return -1;
        }

        @Override
        public void convert(int position, ViewHolder holder, PFTradeHomePositionModule2.LoopResultBean loopResultBean) {
            bindPositionItem(position, holder, loopResultBean);
        }

        /**
         * Fills a position row. Volumes, average price and actions follow the row's direction.
         * Displayed profit = FloatingPrice × the variety's Ratio; for example, FloatingPrice
         * "15.00" with Ratio 10 gives 150.0, shown with a leading "+". The profit text is set only
         * when the variety is known and the value is not "--".
         */
        public void bindPositionItem(final int position, final ViewHolder holder, PFTradeHomePositionModule2.LoopResultBean positionModule) {

            int layoutId = holder.layoutId;

            if (layoutId == R.layout.pf_listitem_storage) {
                if (positionInfo != null && positionInfo.data != null && positionInfo.data.LoopResult.size() > 0) {
                    final PFTradeHomePositionModule2.LoopResultBean module = positionInfo.data.LoopResult.get(position);
                    holder.setText(R.id.tv_goods, module.AgreementCode);

                    holder.setText(R.id.tv_amount, getTotalVolume(module));

                    holder.setText(R.id.tv_avaliable_amount, getHoldVolume(module));

                    if (getEvenPriceOf(module) != null && NumberUtils.toDouble(getEvenPriceOf(module)) != 0) {
                        holder.setText(R.id.tv_average, getEvenPriceOf(module));
                    } else {
                        holder.setText(R.id.tv_average, "--");
                    }

                    TextView incomeText = (TextView) holder.findViewById(R.id.tv_income);
                    TextView newText = (TextView) holder.findViewById(R.id.tv_new);
                    TextView typeText = (TextView) holder.findViewById(R.id.tv_type);
                    TextView cancelText = (TextView) holder.findViewById(R.id.btn_operation);

                    LinearLayout cancelLayout = (LinearLayout) holder.findViewById(R.id.ll_operation);
                    LinearLayout opLayout = (LinearLayout) holder.findViewById(R.id.ll_operate_bac);
                    if (!TextUtils.equals(module.FloatingPrice, "--") && tradeFragment.varietyModules.get(module.FinanceID) != null) {
                        String orderMargin = "" + RequestSigner.toDouble(module.FloatingPrice) * (tradeFragment.varietyModules.get(module.FinanceID).Ratio);
                        if (RequestSigner.toDouble(module.FloatingPrice) > 0) {
                            incomeText.setText("+" + RequestSigner.formatSigned(orderMargin));
                        } else if (RequestSigner.toDouble(module.FloatingPrice) < 0) {
                            incomeText.setText(RequestSigner.formatSigned(orderMargin));
                        } else {
                            incomeText.setText("0.00");
                        }
                    }

                    if (module.LatestPrice == null || NumberUtils.toDouble(module.LatestPrice) == 0) {
                        newText.setText("--");
                    } else {
                        if (!tradeFragment.varietyModules.isEmpty() && tradeFragment.varietyModules.get(module.FinanceID) != null) {
                            if (module.LatestPrice == null || NumberUtils.toDouble(module.LatestPrice) == 0) {
                                newText.setText("--");
                            } else {
                                newText.setText(RequestSigner.formatPrice(NumberUtils.toDouble(module.LatestPrice), tradeFragment.varietyModules.get(module.FinanceID).digits, false));
                            }
                        }
                    }

                    // The profit color follows the sign the presenter reports for FloatingPrice. A
                    // neutral sign gets the main text color only when the shown text parses to 0.
                    if (presenter.signOf(module.FloatingPrice) == 1) {
                        incomeText.setTextColor(riseColor);
                    } else if (presenter.signOf(module.FloatingPrice) == -1) {
                        incomeText.setTextColor(fallColor);
                    } else {
                        if (NumberUtils.toDouble(incomeText.getText().toString()) == 0) {
                            incomeText.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
                        }
                    }

                    // Short and long rows differ in label, colors and the volume checked before
                    // closing. A row with no available volume gets an information dialog instead
                    // of a close confirmation.
                    if (!isBuyDirection(module.Direction)) {

                        typeText.setText(getString(R.string.pf_storage_sell));
                        typeText.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                        opLayout.setBackgroundResource(R.drawable.tr_corner_bg_green_stroke);
                        cancelText.setTextColor(getResources().getColor(R.color.public_green_color));

                        cancelLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (PFTradeData.getInstance(getContext().getApplicationContext()).isSafeVerifyExpired()) {
                                    setPendingClickView(cancelLayout);

                                    return;
                                }

                                if (NumberUtils.toInt(module.SaleHoldVolume) == 0) {
                                    DialogHelper.create2(getActivity()).showMessageWithListener("当前无可用手数，无法使用平仓能力", "我知道了", null).show();
                                } else {
                                    showCloseConfirm(module, false, position);
                                }
                            }
                        });

                    } else {

                        typeText.setText(getString(R.string.pf_storage_buy));
                        typeText.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_red));
                        cancelText.setTextColor(getResources().getColor(R.color.public_red_color));
                        opLayout.setBackgroundResource(R.drawable.tr_corner_bg_red_stroke);
                        cancelLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (PFTradeData.getInstance(getContext().getApplicationContext()).isSafeVerifyExpired()) {
                                    setPendingClickView(cancelLayout);

                                    return;
                                }

                                if (NumberUtils.toInt(module.BuyHoldVolume) == 0) {
                                    DialogHelper.create2(getActivity()).showMessageWithListener("当前无可用手数，无法使用平仓能力", "我知道了", null).show();
                                } else {

                                    showCloseConfirm(module, true, position);

                                }
                            }
                        });
                    }
                }

            } else if (layoutId == R.layout.pf_listitem_no_data_icon100) {
                ((FrameLayout) holder.findViewById(R.id.no_data)).setVisibility(View.VISIBLE);
                ((ImageView) holder.findViewById(R.id.tv_icon)).setImageResource(R.drawable.public_empty_ic_order);
                holder.setText(R.id.tv_title, getResources().getString(R.string.pf_no_position));

            } else if (layoutId == R.layout.tr_network_load_failure100) {
                holder.setVisibility(R.id.lly_network_failure, View.VISIBLE);
                holder.setOnClickListener(R.id.btn_network_failure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if ((PFTradeMatchMakingFragment.this.presenter != null)) {
                            requestPositionsAndOrders(true, true);
                            loadByTab(true, currentTab);
                        }
                    }
                });
            }
        }

        /**
         * Records the volume and direction being closed for handler message 6, which rewrites the
         * dialog text with a live price. The dialog helper is created on first use. Confirming
         * calls submitClose, and any exception while building the dialog shows a failure toast.
         */
        protected void showCloseConfirm(PFTradeHomePositionModule2.LoopResultBean module, boolean isBuy, int position) {
            if (module == null) {
                AppUtils.showShortToast(getActivity(), getString(R.string.pf_opt_failed));
            } else {
                try {
                    pendingAgreementNo = getHoldVolume(module);
                    pendingIsLong = isBuy;
                    String desc = ((QuotesPresenter) PFTradeMatchMakingFragment.this.presenter)
                            .buildPriceDesc(module.AgreementCode,
                                    NumberUtils.toDouble(module.LatestPrice),
                                    NumberUtils.toInt(pendingAgreementNo), true);
                    String title = isBuy ? "多头平仓" : "空头平仓";
                    if (dialogHelper == null) {
                        dialogHelper = new PaySuccessDialog(PFTradeMatchMakingFragment.this.getActivity());
                    }
                    confirmDialog = dialogHelper.show(title, desc, getString(R.string.ensure),
                            getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    submitClose(isBuy, module, position);

                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogHelper.dismiss();
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showShortToast(getActivity(), getString(R.string.pf_opt_failed));
                }
            }
        }

        /**
         * Sends a closing order (karatEvenFlag "1") for the whole available volume. The price is
         * the row's close price set by showQuotesBean; "0" there means no quote, so the row's
         * latest price is used. Either price is formatted to the variety's digits when the variety
         * is known.
         */
        protected void submitClose(boolean isBuy, PFTradeHomePositionModule2.LoopResultBean module, int position) {
            PFTradeCommitModel commitModel = new PFTradeCommitModel();
            commitModel.karatEvenFlag = "1";
            commitModel.businessWay = isBuy ? "1" : "0";
            String price = PFTradeMatchMakingFragment.this.positionInfo.data.LoopResult.get(position).evenPrice;
            if (TextUtils.equals(price, "0")) {
                if (!tradeFragment.varietyModules.isEmpty() && tradeFragment.varietyModules.get(module.FinanceID) != null) {
                    commitModel.entrustPrice = RequestSigner.formatPrice(NumberUtils.toDouble(module.LatestPrice), tradeFragment.varietyModules.get(module.FinanceID).digits, false);
                } else {
                    commitModel.entrustPrice = module.LatestPrice;
                }
            } else {
                if (!tradeFragment.varietyModules.isEmpty() && tradeFragment.varietyModules.get(module.FinanceID) != null) {
                    commitModel.entrustPrice = RequestSigner.formatPrice(NumberUtils.toDouble(price), tradeFragment.varietyModules.get(module.FinanceID).digits, false);
                } else {
                    commitModel.entrustPrice = price;
                }
            }
            commitModel.entrustAmount = getHoldVolume(module);
            commitModel.agreementNo = module.AgreementNo;
            ((QuotesPresenter) PFTradeMatchMakingFragment.this.presenter).commitTrade(commitModel, true);
            if (dialogHelper != null) {
                dialogHelper.dismiss();
            }
            showLoading(getResources().getString(R.string.pf_dialog_loading_now));
        }

        /**
         * Only "-1" counts as short. Empty, "1" and any other value count as long.
         */
        boolean isBuyDirection(String direction) {
            if (TextUtils.isEmpty(direction)) {
                return true;
            }

            if ("1".equals(direction)) {
                return true;
            }

            if ("-1".equals(direction)) {
                return false;
            }

            return true;
        }

        /**
         * Average open price for the row's direction: the buy side for long rows, the sale side
         * for short ones.
         */
        public String getEvenPriceOf(PFTradeHomePositionModule2.LoopResultBean module) {
            Logger.logDebug("SaleEvenPrice");
            return isBuyDirection(module.Direction) ? module.BuyEvenPrice : module.SaleEvenPrice;
        }

        /**
         * Available volume for the row's direction. This is what a close order sends and what the
         * close dialog shows.
         */
        public String getHoldVolume(PFTradeHomePositionModule2.LoopResultBean module) {
            return isBuyDirection(module.Direction) ? module.BuyHoldVolume : module.SaleHoldVolume;

        }

        /**
         * Available plus frozen volume for the row's direction. For example, BuyHoldVolume "3" and
         * BuyHoldFreeze "2" give "5"; unparsable parts count as whatever toInt returns.
         */
        public String getTotalVolume(PFTradeHomePositionModule2.LoopResultBean module) {

            return isBuyDirection(module.Direction) ? "" + (NumberUtils.toInt(module.BuyHoldVolume) + NumberUtils.toInt(module.BuyHoldFreeze)) :
                    "" + (NumberUtils.toInt(module.SaleHoldVolume) + NumberUtils.toInt(module.SaleHoldFreeze));

        }
    }

    /**
     * One price step per run, up when isBuy and down otherwise, by the variety's minUnit. Example:
     * "100.5" with minUnit 0.5 and digits 1 becomes 101.0, formatted back to one decimal.
     */
    class PriceAdjustTask implements Runnable {
        public boolean isBuy = true;
        private double step = 1;
        private double lowPrice;
        private double highPrice;

        public PriceAdjustTask() {
            if (((QuotesPresenter) presenter).getModel() != null) {
                if (((QuotesBean) ((QuotesPresenter) presenter).getModel()).getDoubleSettlementPrice() == 0) {
                    highPrice = Double.MAX_VALUE;
                }
            }
        }

        @Override
        public void run() {
            if (((QuotesPresenter) presenter).getModel() == null) {
                return;
            }
            lowPrice = ((QuotesBean) ((QuotesPresenter) presenter).getModel()).getDoubleSettlementPrice() * (1 - NumberUtils.toDouble(rangePercent));
            highPrice = ((QuotesBean) ((QuotesPresenter) presenter).getModel()).getDoubleSettlementPrice() * (NumberUtils.toDouble(rangePercent) + 1);

            step = minUnit;
            // Stepping makes the price a manual choice, so the next quote tick will not replace
            // it.
            useQuotePrice = false;
            if (isBuy) {
                try {
                    String price = priceInput.getText().toString().trim();
                    buyPrice = NumberUtils.toDouble(price);
                    buyPrice = NumberUtils.add(buyPrice, step);

                    priceInput.setText(RequestSigner.formatPrice(buyPrice, digits, false));
                    moveCursorToEnd(priceInput);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    String price = priceInput.getText().toString().trim();
                    buyPrice = NumberUtils.toDouble(price);
                    buyPrice = NumberUtils.subtract(buyPrice, step);

                    priceInput.setText(RequestSigner.formatPrice(buyPrice, digits, false));
                    moveCursorToEnd(priceInput);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * One quantity step per run. Going up, an empty field counts as 0, so the first step gives 1.
     * Going down stops at minQuantity 1: "2" becomes "1" and ends a long press, while a further
     * step only disables the minus icon.
     */
    class QuantityAdjustTask implements Runnable {
        public boolean increase = true;
        private int minQuantity = 1;
        private int startQuantity;

        public QuantityAdjustTask() {
            if (((QuotesPresenter) presenter).getModel() != null) {

                startQuantity = calculateMaxCount();
            }
        }

        @Override
        public void run() {
            if (increase) {
                try {
                    String num = countInput.getText().toString().trim();

                    if (TextUtils.isEmpty(num)) {
                        num = "0";
                    }

                    buyCount = NumberUtils.toInt(num);
                    buyCount++;

                    countInput.setText(String.valueOf(buyCount));
                    moveCursorToEnd(countInput);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    String num = countInput.getText().toString().trim();
                    if (TextUtils.isEmpty(num)) {
                        num = "0";
                    }
                    buyCount = NumberUtils.toInt(num);
                    if (buyCount > minQuantity) {
                        buyCount--;
                        countInput.setText(String.valueOf(buyCount));
                        moveCursorToEnd(countInput);
                        if (buyCount == minQuantity) {
                            longPressing = false;
                        }
                    } else {
                        countMinusIcon.setEnabled(false);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Main-thread handler that holds the fragment weakly, so queued messages do not keep it alive.
     * Messages are dropped once the fragment is gone or its activity is finishing. Message 1
     * repeats a stepper task every 50 ms while longPressing holds, and removes the queued repeats
     * once it stops.
     */
    static class UiHandler extends Handler {
        WeakReference<PFTradeMatchMakingFragment> activityRef;

        public UiHandler(PFTradeMatchMakingFragment fragment) {
            activityRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PFTradeMatchMakingFragment fragment = activityRef.get();
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 1:
                    if (fragment.longPressing) {
                        post((Runnable) msg.obj);
                        sendMessageDelayed(obtainMessage(1, msg.obj), 50L);
                    } else {
                        removeMessages(1);
                    }
                    break;
                case 2:
                    if (fragment.presenter != null) {
                        fragment.requestPositionsAndOrders(false, false);

                    }
                    break;
                // Messages 3, 4 and 5 repaint the form, a single order-book row or the rows of one
                // position instrument. They come from applyQuoteUpdate and the quote callback,
                // which is how pushed quotes reach the views on this thread.
                case 3:
                    fragment.updateQuoteViews(false, (QuotesBean) ((QuotesPresenter) fragment.presenter).getModel(), true);
                    break;
                case 4:
                    fragment.priceLayout.setOneViewData((TradeTransactionModel.CurFloatPrice) msg.obj);
                    break;
                case 5:

                    fragment.showQuotesBean((QuotesBean) msg.obj);
                    break;
                // Message 6 rewrites the close dialog text with the live close price and the
                // recorded volume, and message 7 does the same for an opening order using the
                // typed quantity. A "0" price leaves the text as it is.
                case 6: {
                    QuotesBean quotes = (QuotesBean) msg.obj;
                    String orderPrice = ((QuotesPresenter) fragment.presenter).getPriceByType(quotes, fragment.pendingIsLong ? 2 : 3);
                    if (!TextUtils.equals(orderPrice, "0")) {
                        String text = ((QuotesPresenter) fragment.presenter).buildPriceDesc(quotes.name, NumberUtils.toDouble(orderPrice), NumberUtils.toInt(fragment.pendingAgreementNo), true);
                        fragment.dialogHelper.setMessage(text);
                    }
                    break;
                }
                case 7: {
                    QuotesBean quotes = (QuotesBean) msg.obj;
                    String orderPrice = ((QuotesPresenter) fragment.presenter).getPriceByType(quotes,
                            !fragment.buildRep ? 1 : 0);
                    if (!TextUtils.equals(orderPrice, "0")) {
                        String text = ((QuotesPresenter) fragment.presenter).buildPriceDesc(quotes.name, NumberUtils.toDouble(orderPrice), NumberUtils.toInt(fragment.countInput.getText().toString()), true);
                        fragment.dialogHelper.setMessage(text);
                    }
                    break;
                }
                case 8: {
                    //重新把焦点给输入框
                    fragment.refocusInput();
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Validates each edit as it happens. previousText is captured before every change so an
     * invalid edit can be reverted. Calling setText inside onTextChanged runs this watcher again
     * on the replaced text.
     */
    class InputWatcher implements TextWatcher {
        String previousText = "";
        private int mode;

        public InputWatcher(int mode) {
            this.mode = mode;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Logger.logVerbose("dev++++++", s.toString());
            switch (mode) {
                // Quantity mode clamps to the maximum count. For example, with a maximum of 5,
                // typing 8 rewrites the field to "5" and disables plus; exactly 5 disables plus,
                // and 0 disables minus. Other values must pass the presenter's digit check, or the
                // previous text comes back.
                case 0:
                    int buyCount = NumberUtils.toInt(s.toString());
                    int maxCount = PFTradeMatchMakingFragment.this.calculateMaxCount();
                    setButtonEnabled(countPlusIcon, true);
                    setButtonEnabled(countMinusIcon, true);
                    if (buyCount > maxCount) {
                        setButtonEnabled(countPlusIcon, false);
                        countInput.setText("" + maxCount);
                        if (maxCount > 0)
                            countInput.setSelection(("" + maxCount).length());

                    } else if (buyCount == maxCount) {
                        setButtonEnabled(countPlusIcon, false);
                    } else if (buyCount == 0) {
                        setButtonEnabled(countMinusIcon, false);
                    } else {
                        String temp = s.toString();
                        if (!((QuotesPresenter) PFTradeMatchMakingFragment.this.presenter).isValidDigits(temp, digits)) {
                            countInput.setText("" + previousText);
                            if (count == 0) {
                                countInput.setSelection(before);
                            } else {
                                countInput.setSelection(start);
                            }

                        }
                    }
                    break;
                // Price mode recomputes the maximum count on every edit. A lone "." becomes "0."
                // with the cursor after it. Otherwise an invalid value is replaced by the previous
                // text, but only when that previous text is itself valid.
                case 1:
                    RequestSigner.toDouble(s.toString());
                    marginText.setText("" + calculateMaxCount());

                    if (s.toString().trim().equals(".")) {
                        String temp = "0" + s;
                        priceInput.setText(temp);
                        priceInput.setSelection(2);
                    } else {

                        setButtonEnabled(pricePlusIcon, true);
                        setButtonEnabled(priceMinusIcon, true);
                        String temp = s.toString();
                        if (!((QuotesPresenter) PFTradeMatchMakingFragment.this.presenter).isValidDigits(temp, digits)) {
                            if (((QuotesPresenter) PFTradeMatchMakingFragment.this.presenter).isValidDigits(previousText, digits)) {
                                priceInput.setText("" + previousText);
                            }
                            if (count == 0) {
                                priceInput.setSelection(before);
                            } else {
                                priceInput.setSelection(start);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Limits the price field's decimals to digits. Empty input, such as a deletion, passes. When
     * digits is 0 or less, a typed "." is rejected. The text the change would produce is checked;
     * "12." splits into one part, so a trailing dot is allowed.
     */
    class DecimalInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if ("".equals(source.toString())) {
                return null;
            }
            if (digits <= 0 && TextUtils.equals(source, ".")) {
                return "";
            }

            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
            String[] temp = result.split("\\.");

            if (temp.length > 1) {
                // Counts how many decimals beyond digits the field would hold after the change,
                // measured on the resulting text. With digits = 2, typing into "12.3" gives
                // "12.34" and 2 - 2 = 0, so it is allowed. Typing into "12.34" gives 3 - 2 = 1 > 0
                // and the extra character is cut off.
                int lengthAfter = temp[1].length() - digits;
                if (lengthAfter > 0) {
                    //截取小数点
                    return source.subSequence(start, Math.max(start, end - lengthAfter));
                }
            }
            return null;
        }
    }
}
