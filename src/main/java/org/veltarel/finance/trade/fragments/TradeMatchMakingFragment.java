/*
 * Runs an order-entry screen: a header form for price, quantity and market or limit mode sits
 * above a pull-to-refresh list of orders that a second presenter loads and cancels. Transaction
 * info comes from the inherited presenter and is bound into the header by showTransaction through
 * bindQuote. Live quotes from a subscriber are merged into that presenter's model in the
 * subscriber callback, then handed to MessageHandler, which does the view updates on the thread
 * that created it. Plus and minus buttons run PriceStepper or CountStepper once per click and
 * repeat every 50 ms while held. init does its work only once both visibleReady and viewCreated
 * are true, and quote subscriptions open on show or resume and close on hide, pause or release.
 */
package org.veltarel.finance.trade.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mobstat.StatService;
import com.welnolin.finance.mvp.BaseView;
import com.umeng.analytics.MobclickAgent;
import com.veltarel.circle.link.CircleLinkify;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;
import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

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
import org.veltarel.finance.bean.GoodsBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.greendao.loggather.AppErrLog;
import org.veltarel.finance.log.ErrLogSaver;
import org.veltarel.finance.log.ReportJsonBuilder;
import org.veltarel.finance.network.CustomQuotesSync;
import org.veltarel.finance.quotes2.FloatQuotesTcpHelper;
import org.veltarel.finance.trade.activities.TradeActivity;
import org.veltarel.finance.trade.event.OrderResultInfo;
import org.veltarel.finance.trade.event.TradeEmptyItem;
import org.veltarel.finance.trade.event.TradeIntHolder;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.presenter.TradeAbortPresenter;
import org.veltarel.finance.trade.presenter.TradeSignPresenter;
import org.veltarel.finance.trade.modules.TradeCommitModel;
import org.veltarel.finance.trade.modules.TradeHomeAbortModule;
import org.veltarel.finance.trade.modules.TradeHomeAbortModuleInfo;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.trade.views.TradeHomeAbortView;
import org.veltarel.finance.trade.widget.CurQuoteLayout;
import org.veltarel.finance.trade.widget.PaySuccessDialog;
import org.veltarel.finance.trade.widget.TradePriceLayout;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.ScrollButton;

/**
 * 交易、撮合下单
 */
public class TradeMatchMakingFragment extends TradeTransactionFragment implements TradeHomeAbortView,
        PaySuccessDialog.PayDialogListener {


    /**
     * Starts auto-repeat on the four plus and minus buttons. It sets longPressing, which the touch
     * listener clears on release, and sends one REPEAT_STEP message carrying the shared stepper.
     * MessageHandler then runs that stepper and queues the message again every 50 ms while
     * longPressing holds. Returning true consumes the long press, so Android does not also fire a
     * click when the finger lifts.
     */
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {

            longPressing = true;
            // Read once before the switch; only the count-minus case uses it, to decide whether
            // repeating makes sense at all.
            final String countInputText = countInput.getText().toString().trim();
            switch (v.getId()) {
                case R.id.imgv_subtract:
                    // Stepping one way re-enables the opposite button, which a stepper disables
                    // when it reaches a bound.
                    if (!priceAddButton.isEnabled()) {
                        priceAddButton.setEnabled(true);
                    }

                    // Steppers are built lazily and cached. Each one fixes its bounds from the
                    // model when it is constructed, so loadData drops both when the product
                    // changes.
                    if (priceStepper == null) {
                        priceStepper = new PriceStepper();
                    }

                    priceStepper.increase = false;
                    messageHandler.obtainMessage(MessageHandler.REPEAT_STEP, priceStepper).sendToTarget();
                    break;
                case R.id.imgv_add:
                    if (!priceSubtractButton.isEnabled()) {
                        priceSubtractButton.setEnabled(true);
                    }

                    if (priceStepper == null) {
                        priceStepper = new PriceStepper();
                    }

                    priceStepper.increase = true;
                    messageHandler.obtainMessage(MessageHandler.REPEAT_STEP, priceStepper).sendToTarget();
                    break;
                case R.id.imgv_subtractCount:
                    if (!countAddButton.isEnabled()) {
                        countAddButton.setEnabled(true);
                    }

                    if (countStepper == null) {
                        countStepper = new CountStepper();
                    }

                    // When the field already reads exactly the minimum, no repeat starts, though
                    // the long press is still consumed. A field reading "1" returns early here. A
                    // field reading "01" differs as text, so repeating starts, and CountStepper
                    // then sees 1 and disables the minus button itself.
                    if (!TextUtils.equals(String.valueOf(countStepper.minCount), countInputText)) {
                        countStepper.increase = false;
                        messageHandler.obtainMessage(MessageHandler.REPEAT_STEP, countStepper).sendToTarget();
                    } else {
                        return true;
                    }
                    break;
                case R.id.imgv_addCount:
                    if (!countSubtractButton.isEnabled()) {
                        countSubtractButton.setEnabled(true);
                    }

                    if (countStepper == null) {
                        countStepper = new CountStepper();
                    }

                    countStepper.increase = true;
                    messageHandler.obtainMessage(MessageHandler.REPEAT_STEP, countStepper).sendToTarget();
                    break;

                default:
                    break;
            }

            return true;
        }
    };
    /**
     * Holds the cancel-order confirmation so its own confirm handler can dismiss it.
     */
    private AlertDialog revokeDialog;
    /**
     * Loads and cancels the order list; init creates it once and attaches this fragment as its
     * TradeHomeAbortView.
     */
    private TradeAbortPresenter orderPresenter;
    private GoodsAdapter goodsAdapter;
    /**
     * Created anew in init; the stepper and quote paths all post through it, so they assume init
     * has run.
     */
    private MessageHandler messageHandler;
    /**
     * Used only on the not-logged-in paths, to call openPatternLockOrLogin before returning to
     * MainActivity.
     */
    private Preferences accountPreferences;
    /**
     * The dialog shown while an order is being placed; showLoadingDialog creates it once and
     * reuses it afterwards.
     */
    private AlertDialog tipsLoadingDialog;


    /**
     * Builds the order from the form and places it for the current qid. The build flag picks "kc"
     * or "pc" for kcorpc, and zdorzk is always "zd". The confirm dialog is closed and the loading
     * dialog shown only after the request is issued; hideProgress or showTransactionError later
     * closes it.
     */
    @Override
    protected void submitOrder() {

        TradeCommitModel commitModel = new TradeCommitModel();
        commitModel.kcorpc = isBuildRep ? "kc" : "pc";
        commitModel.zdorzk = "zd";

        // In market mode both price and type come from the market side: the price is the market
        // price readout and the type is "m". In limit mode the typed price is sent with type "l".
        commitModel.price = isMarketPrice ? marketPriceText.getText().toString() : priceInput.getText().toString();
        commitModel.num = countInput.getText().toString();
        commitModel.type = isMarketPrice ? "m" : "l";

        presenter.placeOrder(qid, commitModel);

        if (dialogBuilder != null) {
            dialogBuilder.dismiss();
        }

        showLoadingDialog(getResources().getString(R.string.public_dialog_loading_now));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_match_making;
    }


    /**
     * The first call creates the dialog with msg and makes it non-cancelable, so only code can
     * close it. Later calls only show the existing dialog again, so a different msg passed later
     * is not displayed.
     */
    public void showLoadingDialog(String msg) {
        if (tipsLoadingDialog == null) {
            tipsLoadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips(msg);
            tipsLoadingDialog.setCancelable(false);
        } else {
            if (!tipsLoadingDialog.isShowing()) {
                tipsLoadingDialog.show();
            }
        }
    }

    /**
     * Closes only the order-submit dialog. The activity-argument overload that showProgress uses
     * and the dismissLoadingDialog that hideProgress2 uses are a separate pair.
     */
    public void dismissLoadingDialog2() {
        if (tipsLoadingDialog != null && tipsLoadingDialog.isShowing()) {
            tipsLoadingDialog.dismiss();
        }
    }


    /**
     * 初始化货物名称和行情
     *
     * @param qid 商品 id
     */
    @Override
    public void loadData(String qid) {
        // Does nothing with the presenter before it exists, but still reloads the order list at
        // the end.
        if (presenter != null) {

            // A new qid clears both cached steppers, since their range and step belong to the old
            // product, and requests a full query with the first flag true. The same qid counts as
            // a refresh: isChecked is set, and showTransaction or showTransactionFailure clears it
            // and calls onRefreshFinished.
            if (!TextUtils.equals(this.qid, qid)) {
                this.qid = qid;
                countStepper = null;
                priceStepper = null;
                presenter.queryTransactionInfo(qid, true, true);
            } else {
                isChecked = true;
                presenter.queryTransactionInfo(qid, false, true);
            }

        }
        setEmpty(false);
    }


    /**
     * One-time wiring of the header, the mode toggle, the quote subscriber, the input watchers,
     * the order list and the event bus. It can be called from both initViews and
     * setUserVisibleHint, in either order, because of the gate below.
     */
    private void init() {
        {
            // Work runs only when visibleReady (set by a visible hint) and viewCreated are both
            // true. viewCreated is cleared at the end, so later calls do nothing until it is set
            // again.
            if (visibleReady && viewCreated) {
                super.initViews();
                // The cast requires the host activity to be a TradeActivity.
                tradeActivity = (TradeActivity) getActivity();
                dialogBuilder.setListener(this);

                // The header is inflated once per instance. initHeaderView also adds it to the
                // list, so inflating it again would add a second header.
                if (headerView == null) {
                    initHeaderView();
                }


                // The handler holds the fragment weakly, so a message still queued after the
                // fragment is collected finds nothing and is dropped.
                messageHandler = new MessageHandler(TradeMatchMakingFragment.this);

                accountPreferences = Preferences.getInstance(getActivity().getApplicationContext());


                // Segment index 0 selects market price and any other index selects limit price;
                // updateLayoutMode then swaps the visible price widgets.
                segmentButton.setOnCheckedChangeListener(new ScrollButton.OnSegmentSelectedListener() {
                    @Override
                    public void onSegmentSelected(int index, Button button) {
                        TradeMatchMakingFragment.this.isMarketPrice = index == 0;
                        updateLayoutMode();
                    }
                });

                quotesSubscriber = QuotesRequestBuilder.create(getActivity().getApplicationContext(), QuotesBean.class);
                quotesSubscriber.setInterval(5 * 1000);
                // Quote callbacks may run off the main thread, so the listener only updates the
                // model and leaves all view work to messageHandler.
                quotesSubscriber.setListener(new QuotesListener<QuotesBean>() {

                    @Override
                    public void onAsyncQuotesDataChanged(ArrayList<String> ids, QuotesBean data) {
                        handleQuote(ids, data);
                    }

                    // Merges one pushed quote into the presenter's model in place; quotes for
                    // other ids are ignored. Each entry of sellPair and buyPair is matched to its
                    // slot in model.boa by desc through priceIndexMap, which bindQuote fills.
                    // Entries whose label has not yet been indexed are skipped.
                    public void handleQuote(ArrayList<String> idList, QuotesBean bean) {
                        if (!TextUtils.equals(bean.id, qid)) {
                            return;
                        }

                        TradeTransactionModel model = presenter.getModel();
                        // quotes can arrive before the transaction info has been loaded
                        if (model == null) {
                            return;
                        }
                        model.mp = bean.mp;
                        model.updatetime = bean.updatetime;
                        model.buy = bean.getBuy();
                        model.last_close = bean.getLastClose();
                        model.open = bean.getOpen();
                        model.sell = bean.getSell();
                        model.nowPrice = bean.getNowPrice();
                        model.margin = bean.getMarginDouble();
                        model.low = bean.getLow();
                        model.top = bean.getTop();

                        if (null != bean.sellPair) {

                            for (TradeTransactionModel.CurFloatPrice cfp : bean.sellPair) {
                                if (priceIndexMap.containsKey(cfp.desc)) {

                                    model.boa.get(priceIndexMap.get(cfp.desc)).clone(cfp);
                                    if (!isSelected) {
                                        // Each matched entry also goes out as an UPDATE_QUOTES
                                        // message, with its slot index as arg1, to
                                        // priceLayout.setOneViewData. Nothing is sent while
                                        // isSelected is true, although the model is still updated.
                                        messageHandler.obtainMessage(MessageHandler.UPDATE_QUOTES, priceIndexMap.get(cfp.desc), 0, cfp).sendToTarget();
                                    }
                                }
                            }
                        }

                        if (null != bean.buyPair) {

                            for (TradeTransactionModel.CurFloatPrice cfp : bean.buyPair) {
                                if (priceIndexMap.containsKey(cfp.desc)) {
                                    model.boa.get(priceIndexMap.get(cfp.desc)).clone(cfp);
                                    if (!isSelected) {
                                        messageHandler.obtainMessage(MessageHandler.UPDATE_QUOTES, priceIndexMap.get(cfp.desc), 0, cfp).sendToTarget();
                                    }
                                }
                            }
                        }

                        // The best buy and sell prices are re-derived from the merged depth using
                        // the entries labelled "买1" and "卖1"; bindQuote uses them to auto-fill the
                        // price input.
                        for (TradeTransactionModel.CurFloatPrice price : model.boa) {
                            if (TextUtils.equals(price.desc, "买1")) {
                                model.priceBuyOne = price.price;
                            } else if (TextUtils.equals(price.desc, "卖1")) {
                                model.priceSellOne = price.price;
                            }
                        }

                        // Throttles full rebinds to one per 100 ms. With the last send at time 0,
                        // quotes arriving at 60 ms and 130 ms trigger a rebind only at 130. The 60
                        // ms update is already in the model, so that rebind shows it.
                        if (System.currentTimeMillis() - lastRefreshTime > 100 && !isSelected) {
                            messageHandler.sendEmptyMessage(MessageHandler.REFRESH_QUOTES_AND_DETAIL);
                            lastRefreshTime = System.currentTimeMillis();
                        }
                    }


                    @Override
                    public void onHttpQuotesRequest(ArrayList<String> arrayList) {
                        // The subscriber's fallback request becomes an ON_HTTP_QUOTES_REQUEST
                        // message, which makes MessageHandler call queryTransactionInfo with both
                        // flags false.
                        if (messageHandler != null) {
                            messageHandler.sendEmptyMessage(MessageHandler.ON_HTTP_QUOTES_REQUEST);
                        }
                    }
                });


                countInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Ignores edits before transaction info has loaded, and ignores a field
                        // left empty or holding only spaces.
                        if (presenter.getModel() == null || TextUtils.isEmpty(s.toString().trim())) {
                            return;

                        }

                        if (TextUtils.isEmpty(countInput.getText().toString())) {
                            return;
                        }

                        try {
                            // A negative count is replaced with "1". That setText runs this
                            // watcher again with the new text, which then passes. A parse failure
                            // is only logged and leaves the text as typed.
                            int count = NumberUtils.parseInt(s.toString().trim());

                            if (count < 0) {
                                countInput.setText("1");
                            }

                            moveCursorToEnd(countInput);

                            // Any accepted edit re-enables both count buttons, undoing a disable
                            // made by CountStepper at the minimum.
                            if (!countAddButton.isEnabled()) {
                                countAddButton.setEnabled(true);
                            }

                            if (!countSubtractButton.isEnabled()) {
                                countSubtractButton.setEnabled(true);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                });

                priceInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // setFilters replaces the field's whole filter array, so priceInputFilter is the
                // only filter on the price input.
                priceInput.setFilters(new InputFilter[]{priceInputFilter});

                // Once the price field gains focus, auto-fill stays off, so incoming quotes no
                // longer overwrite what the user types.
                priceInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            if (autoFillPrice) {
                                autoFillPrice = false;
                            }
                        }
                    }
                });

                // When isBuildRep is false, the quantity label switches to the sell wording and
                // the steppers and fraction buttons are restyled green. When it is true, only the
                // label is set to the buy wording and the layout's own styling stays.
                if (!isBuildRep) {
                    canBuyCountText.setText("可卖数量：");
                    priceAddButton.setImageResource(R.drawable.tr_order_btn_puls_green);
                    priceSubtractButton.setImageResource(R.drawable.tr_order_btn_reduce_green);
                    countAddButton.setImageResource(R.drawable.tr_order_btn_puls_green);
                    countSubtractButton.setImageResource(R.drawable.tr_order_btn_reduce_green);
                    thirdButton.setBackgroundResource(R.drawable.tr_trade_bg_green);

                    halfButton.setBackgroundResource(R.drawable.tr_trade_bg_green);
                    allButton.setBackgroundResource(R.drawable.tr_trade_bg_green);
                    thirdButton.setTextColor(context.getResources().getColor(R.color.public_green_color));
                    halfButton.setTextColor(context.getResources().getColor(R.color.public_green_color));
                    allButton.setTextColor(context.getResources().getColor(R.color.public_green_color));

                } else {
                    canBuyCountText.setText("可买数量：");
                }


                // Created and attached once per instance; onViewCreated attaches it again for
                // later views, and onDestroyView detaches it.
                if (orderPresenter == null) {
                    orderPresenter = new TradeAbortPresenter(getActivity().getApplicationContext());
                    orderPresenter.attachView(this);
                }

                if (listView != null) {
                    if (goodsAdapter == null) {

                        // Row layouts follow itemType: -1 is the network-failure row from
                        // showError, 0 is an order row, and any other value, such as the 1 that
                        // showData uses, is the empty-list row. Three view types are declared to
                        // match.
                        goodsAdapter = new GoodsAdapter(getActivity(), null, new ItemTypeSupport<TradeHomeAbortModule>() {


                            @Override
                            public int getLayoutId(int position, TradeHomeAbortModule bean) {
                                switch (bean.itemType) {
                                    case -1:
                                        return R.layout.tr_network_load_failure100;
                                    case 0:
                                        return R.layout.tr_listitem_trade_match_making;
                                    default:
                                        return R.layout.tr_listitem_no_data_icon100;
                                }
                            }

                            @Override
                            public int getItemViewType(int postion, TradeHomeAbortModule bean) {
                                return bean.itemType;
                            }

                            @Override
                            public int getViewTypeCount() {
                                return 3;
                            }


                        });

                        listView.setAdapter(goodsAdapter);
                    }

                    // Pull-to-refresh goes through loadData with the unchanged qid. That sets
                    // isChecked, so the indicator is completed when the result arrives.
                    listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                        @Override
                        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                            TradeMatchMakingFragment.this.loadData(qid);
                        }
                    });


                }

                // The header view itself is posted as an event for any subscriber that takes a
                // View; setUserVisibleHint posts it again on each show.
                if (visibleReady) {
                    EventBus.getDefault().post(headerView);

                }


                // Guarded by isRegistered(this) so repeated init calls act once; paired with
                // unregister(this) in onDestroyView.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }

                viewCreated = false;


            }
        }
    }

    /**
     * Handles every clickable view in the header: single price and count steps, the product menu
     * and quote screen, fraction buttons, submit and retry.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.imgv_subtract:
                    if (!priceAddButton.isEnabled()) {
                        priceAddButton.setEnabled(true);
                    }

                    if (priceStepper == null) {
                        priceStepper = new PriceStepper();
                    }

                    priceStepper.increase = false;
                    // A click runs the stepper exactly once through post, with no REPEAT_STEP, so
                    // one tap moves the price by one step.
                    messageHandler.post(priceStepper);
                    break;
                case R.id.imgv_add:

                    if (!priceSubtractButton.isEnabled()) {
                        priceSubtractButton.setEnabled(true);
                    }

                    if (priceStepper == null) {
                        priceStepper = new PriceStepper();
                    }

                    priceStepper.increase = true;
                    messageHandler.post(priceStepper);
                    break;
                // The product name and the quote icon share one branch. Each logs its own
                // analytics event to two trackers; then the icon opens the quote screen and the
                // name opens the product menu.
                case R.id.iv_quote:
                case R.id.tv_kind_name:
                    if (v.getId() == R.id.tv_kind_name) {
                        MobclickAgent.onEvent(getActivity().getApplicationContext(), "deal_click_choosegoods");
                        StatService.onEvent(getActivity().getApplicationContext(), "deal_click_choosegoods", "click");
                    } else if (v.getId() == R.id.iv_quote) {
                        MobclickAgent.onEvent(getActivity().getApplicationContext(), "deal_click_enterdetails");
                        StatService.onEvent(getActivity().getApplicationContext(), "deal_click_enterdetails", "click");
                    }

                    if (v.getId() == R.id.iv_quote) { //行情


                        // Quotes are unsubscribed before leaving for the quote screen; onResume
                        // subscribes again when the fragment is resumed while visible.
                        FloatQuotesTcpHelper.unSubscribe(getActivity(), quotesSubscriber);
                        Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                        intent.putExtra("id", qid);
                        if (useQuotesBean && quotes != null) {
                            intent.putExtra("quotesBean", quotes);
                        }


                        // The index starts as goodsIndex and is replaced by the position whose id
                        // equals qid. Each bean passed on carries only id and name; for example,
                        // with products A, B, C and qid equal to B, index 1 is sent.
                        int tempIndex = goodsIndex;//当前商品信息索引
                        if (null != goodsList && null != goodsList.quotes) {

                            ArrayList<QuotesBean> quotesBeans = new ArrayList<QuotesBean>();
                            for (int i = 0; i < goodsList.quotes.size(); i++) {

                                QuotesBean bean = new QuotesBean();
                                GoodsBean item = goodsList.quotes.get(i);
                                bean.id = item.id;
                                bean.name = item.name;
                                if (qid.equals(bean.id)) {
                                    tempIndex = i;
                                }
                                quotesBeans.add(bean);
                            }

                            intent.putParcelableArrayListExtra("beans", quotesBeans);
                            intent.putExtra("index", tempIndex);
                        }
                        intent.putExtra("view", "TradedMatchMakingFragment");
                        getActivity().startActivity(intent);
                    } else {
                        // With no loaded product list, tapping the name does nothing.
                        if (null != goodsList && null != goodsList.quotes) {
                            final ArrayList<GoodsBean> goods = goodsList.quotes;
                            String[] arr = new String[goods.size()];
                            for (int i = 0; i < arr.length; i++) {
                                arr[i] = goods.get(i).name;
                            }
                            dialog = DialogHelper.create2(getActivity()).showMenuDialog(5, "商品", arr, new DialogHelper.ItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog itemDialog) {
                                    // Choosing a product clears the held QuotesBean, loads the new
                                    // id, and stores its name, id and position in preferences with
                                    // default goods turned off. setUserVisibleHint and
                                    // bindMarketInfo read this choice back later. Auto-fill is
                                    // turned on again so the new product's best price lands in the
                                    // price field, and the count is reset to "1".
                                    TradeMatchMakingFragment.this.goodsIndex = position;
                                    name = goods.get(position).name;
                                    totalText.setText(name);

                                    quotes = null;
                                    // loadData runs before qid is reassigned, so it still sees a
                                    // different id and drops the cached steppers.
                                    loadData(goods.get(position).id);
                                    TradeMatchMakingFragment.this.qid = goods.get(position).id;
                                    autoFillPrice = true;
                                    preferences.setGoodsListName(name);
                                    preferences.setGoodsListQid(qid);
                                    preferences.setGoodsListPosition(position);
                                    preferences.setUseDefaultGoods(false);
                                    countInput.setText("1");

                                    // Subscribes quotes for the newly chosen id right away,
                                    // without waiting for the next show or resume.
                                    if (quotesSubscriber != null) {
                                        ArrayList<String> ids = new ArrayList<String>();
                                        ids.add(qid);
                                        FloatQuotesTcpHelper.subscribe(getActivity(), quotesSubscriber, ids);

                                    }

                                    TradeMatchMakingFragment.this.dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }
                    break;

                case R.id.imgv_subtractCount:
                    if (!countAddButton.isEnabled()) {
                        countAddButton.setEnabled(true);
                    }
                    if (countStepper == null) {
                        countStepper = new CountStepper();
                    }
                    countStepper.increase = false;
                    messageHandler.post(countStepper);
                    break;
                case R.id.imgv_addCount:
                    if (!countSubtractButton.isEnabled()) {
                        countSubtractButton.setEnabled(true);
                    }
                    if (countStepper == null) {
                        countStepper = new CountStepper();
                    }
                    countStepper.increase = true;
                    messageHandler.post(countStepper);
                    break;
                // The fraction buttons fill the count from sqty when isBuildRep is false, and from
                // bqty when it is true. Integer division truncates: with 10 available, third gives
                // 3, half gives 5 and all gives 10. With 2 available, third gives 0.
                case R.id.button_third:
                    if (!isBuildRep) {
                        if (presenter.getModel() != null) {
                            countInput.setText(String.valueOf(presenter.getModel().sqty / 3));
                        }
                    } else {
                        if (presenter.getModel() != null) {
                            countInput.setText(String.valueOf(presenter.getModel().bqty / 3));
                        }
                    }
                    break;
                case R.id.button_half:
                    if (!isBuildRep) {
                        if (presenter.getModel() != null) {
                            countInput.setText(String.valueOf(presenter.getModel().sqty / 2));
                        }
                    } else {
                        if (presenter.getModel() != null) {
                            countInput.setText(String.valueOf(presenter.getModel().bqty / 2));
                        }
                    }

                    break;
                case R.id.button_all:
                    if (!isBuildRep) {
                        if (presenter.getModel() != null) {
                            countInput.setText(String.valueOf(presenter.getModel().sqty));
                        }
                    } else {
                        if (presenter.getModel() != null) {
                            countInput.setText(String.valueOf(presenter.getModel().bqty));
                        }
                    }

                    break;
                case R.id.button_submit:
                    // Only an exchange account whose protocol_status is 1 gets input validation
                    // and the confirm dialog; any other status opens the risk notice instead.
                    if (TradeData.getInstance(getActivity().getApplicationContext()).getCurrentExchangeAccount().protocol_status == 1) {
                        if (validateInput()) {
                            showConfirmDialog();
                        }
                    } else {
                        showRiskNoticeDialog();
                    }

                    break;
                // Retries the full transaction query for the current qid.
                case R.id.textView_errRetry:
                    presenter.queryTransactionInfo(qid, true, true);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Shared by the long-click and touch listeners, CountStepper and MessageHandler. It is set on
     * a long press and cleared on finger up or cancel, or by CountStepper on reaching the minimum.
     * Repeating stops at the next REPEAT_STEP after it turns false.
     */
    private boolean longPressing;
    /**
     * Passes every event on to the view's own onTouchEvent and returns that result, so clicks and
     * long clicks are still detected. It only adds the clearing of longPressing on up or cancel.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (action == android.view.MotionEvent.ACTION_UP
                    || action == android.view.MotionEvent.ACTION_CANCEL) {
                longPressing = false;
            }
            return v.onTouchEvent(event);
        }
    };
    /**
     * These header widgets are looked up in initHeaderView rather than bound, so they stay null
     * until the header has been inflated.
     */
    ScrollButton segmentButton;
    TextView marketPriceText2;
    TextView priceText;
    TextView priceRangeText;
    ImageView priceSubtractButton;
    ImageView priceAddButton;
    TextView canBuyCountText;
    LinearLayout buyCountLayout;
    ImageView countSubtractButton;
    ImageView countAddButton;
    /**
     * The bound fields come from the fragment's own layout; initHeaderView and the list callbacks
     * need them bound first.
     */
    @BindView(R.id.layout_content)
    RelativeLayout layout_content;
    @BindView(R.id.listView_trade)
    PullToRefreshListView listView;
    Button submitButton;
    Button thirdButton;
    Button halfButton;
    Button allButton;
    View headerView;
    @BindView(R.id.textView_errRetry)
    TextView tv_errRetry;
    private TradeActivity tradeActivity;
    private Timer refreshTimer = null;
    private int goodsIndex;//商品期货列表
    /**
     * The last count and price parsed; the steppers update them, and bindQuote re-reads them from
     * the inputs. An empty price field makes PriceStepper's increase start from buyPrice.
     */
    private int buyCount;
    private double buyPrice;
    private CountStepper countStepper;
    private PriceStepper priceStepper;
    /**
     * True between a visible and a hidden setUserVisibleHint; it gates init, onViewCreated and
     * onResume.
     */
    private boolean visibleReady;
    /**
     * Maps a depth entry's desc label to its slot in model.boa. bindQuote fills it and handleQuote
     * reads it. Keys are only added or overwritten, so labels from an earlier product stay in the
     * map.
     */
    private HashMap<String, Integer> priceIndexMap = new HashMap<>();
    private QuotesRequestBuilder<QuotesBean> quotesSubscriber;
    /**
     * When true and quotes is set, the quote screen also receives the current QuotesBean as an
     * extra.
     */
    private boolean useQuotesBean;
    /**
     * While true, each bindQuote writes the best price into the price field. Typing focus, tapping
     * a depth row or stepping turns it off, and choosing a product turns it back on.
     */
    private boolean autoFillPrice = true;
    /**
     * Time of the last full-rebind request sent from handleQuote; it starts at 0, so the first
     * quote always triggers one.
     */
    private long lastRefreshTime;
    private AlertDialog signingDialog = null;
    private AlertDialog riskDialog = null;

    // limits the number of decimal places of the entered price to the current scale
    InputFilter priceInputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // An empty replacement, such as a deletion, is always accepted unchanged.
            if ("".equals(source.toString())) {
                return null;
            }
            // When scale is 0 or less, a single typed "." is rejected.
            if (scale <= 0 && TextUtils.equals(source, ".")) {
                return "";
            }
            // Rebuilds the text the field would hold after this edit (prefix, inserted characters,
            // suffix) and splits it at dots. split drops a trailing empty part, so "12." gives one
            // part and is accepted.
            String[] parts = (dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length())).split("\\.");
            if (parts.length > 1) {
                // Counts the decimals the field would hold after the change. With scale 2, "12.3"
                // plus "4" gives 2 - 2 = 0 and is accepted. "12.34" plus "5" gives 1, and the
                // keystroke is cut to nothing.
                int overflow = parts[1].length() - scale;
                if (overflow > 0) {
                    // Drops the last overflow characters of the insert, never cutting before its
                    // start. Pasting "567" after "12.3" with scale 2 gives "3567" after the dot,
                    // an overflow of 2, so only "5" is kept.
                    return source.subSequence(start, Math.max(start, end - overflow));
                }
            }
            return null;
        }
    };

    /**
     * Routes the base class's view setup through init, which decides whether it is time to wire
     * anything yet.
     */
    @Override
    protected void initViews() {
        init();
    }


    /**
     * Inflates the header without a parent, fills this class's and inherited widget fields from
     * it, applies skin colors, attaches listeners and adds it to the list. It needs listView and
     * tv_errRetry bound already, since both are used here.
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_trade_match_making, null);
        priceLayout = (TradePriceLayout) headerView.findViewById(R.id.tradePriceLayout);
        priceLayout.init();
        // Tapping a depth row copies its price only in limit mode, then turns auto-fill off so
        // later quotes keep the tapped price.
        priceLayout.setPriceClickListener(new TradePriceLayout.PriceClickListener() {
            @Override
            public void onPriceClick(TradeTransactionModel.CurFloatPrice price) {
                if (isMarketPrice) {
                    return;
                }

                priceInput.setText(price.price);
                autoFillPrice = false;
                moveCursorToEnd(priceInput);
            }
        });
        priceInput = (EditText) headerView.findViewById(R.id.edt_buyPrice);
        countInput = (EditText) headerView.findViewById(R.id.edt_buyCount);
        nameView = (TextView) headerView.findViewById(R.id.textview_canBuyCount);
        priceContainer = (LinearLayout) headerView.findViewById(R.id.layout_buyPrice);
        rangeText = (TextView) headerView.findViewById(R.id.textview_priceRange);
        marketPriceText = (TextView) headerView.findViewById(R.id.textview_market_price);
        segmentButton = (ScrollButton) headerView.findViewById(R.id.segment_isRealTime);
        marketPriceText2 = (TextView) headerView.findViewById(R.id.textview_market_price_text);
        priceRangeText = (TextView) headerView.findViewById(R.id.textview_priceRange_text);
        priceSubtractButton = (ImageView) headerView.findViewById(R.id.imgv_subtract);
        priceAddButton = (ImageView) headerView.findViewById(R.id.imgv_add);
        canBuyCountText = (TextView) headerView.findViewById(R.id.textview_canBuyCountText);
        buyCountLayout = (LinearLayout) headerView.findViewById(R.id.layout_buyCount);
        countSubtractButton = (ImageView) headerView.findViewById(R.id.imgv_subtractCount);
        countAddButton = (ImageView) headerView.findViewById(R.id.imgv_addCount);
        submitButton = (Button) headerView.findViewById(R.id.button_submit);
        thirdButton = (Button) headerView.findViewById(R.id.button_third);
        halfButton = (Button) headerView.findViewById(R.id.button_half);
        allButton = (Button) headerView.findViewById(R.id.button_all);

        hintText = (TextView) headerView.findViewById(R.id.tv_close_market);
        totalText = (TextView) headerView.findViewById(R.id.tv_kind_name);
        arrowIcon = (ImageView) headerView.findViewById(R.id.iv_quote);
        priceText = (TextView) headerView.findViewById(R.id.tv_price);
        priceText.setTypeface(typeface);
        askText = (TextView) headerView.findViewById(R.id.tv_margin);

        // The default skin colors the mode toggle from the main color; an external skin uses the
        // night tab colors instead.
        if (!cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
            segmentButton.setStrokeColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_main_color));
            segmentButton.setTextPressColor(getResources().getColor(R.color.public_word_white));
            segmentButton.setTextNormalColor(getResources().getColor(R.color.public_main_color));
            segmentButton.setPressFillColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_main_color));
        } else {
            segmentButton.setStrokeColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.tr_calend_tab_line_night));
            segmentButton.setTextPressColor(getResources().getColor(R.color.sk_main_text));
            segmentButton.setTextNormalColor(getResources().getColor(R.color.tr_calend_tab_sub_txt_night));
            segmentButton.setPressFillColor(getResources().getColor(R.color.tr_calend_tab_sub_txt_night));
        }

        // clickListener handles single steps and the other buttons; only the four steppers also
        // get long-click and touch listeners for repeating.
        priceSubtractButton.setOnClickListener(clickListener);
        priceAddButton.setOnClickListener(clickListener);
        countAddButton.setOnClickListener(clickListener);
        countSubtractButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        tv_errRetry.setOnClickListener(clickListener);


        thirdButton.setOnClickListener(clickListener);
        halfButton.setOnClickListener(clickListener);
        allButton.setOnClickListener(clickListener);
        totalText.setOnClickListener(clickListener);
        arrowIcon.setOnClickListener(clickListener);

        priceAddButton.setOnLongClickListener(longClickListener);
        priceSubtractButton.setOnLongClickListener(longClickListener);
        countAddButton.setOnLongClickListener(longClickListener);
        countSubtractButton.setOnLongClickListener(longClickListener);

        priceAddButton.setOnTouchListener(touchListener);
        priceSubtractButton.setOnTouchListener(touchListener);
        countAddButton.setOnTouchListener(touchListener);
        countSubtractButton.setOnTouchListener(touchListener);

        // The header goes into the inner ListView, so the form scrolls together with the order
        // rows below it.
        listView.getRefreshableView().addHeaderView(headerView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs once per instance, so a returning view attaches the order presenter again.
        if (orderPresenter != null) {
            // Attached here as well as in init, because init may not run again for a view created
            // later.
            orderPresenter.attachView(this);
        }
        // Until a visible hint has arrived nothing more happens here; setUserVisibleHint does the
        // loading then.
        if (!visibleReady) {
            return;
        }
        updateLayoutMode();

        // netStartTime is stamped only until the page-time report has gone out; showTransaction
        // measures netLoadTime from it.
        if (tradeActivity != null && !tradeActivity.isAlreadyReport) {
            tradeActivity.netStartTime = System.currentTimeMillis();
        }


        presenter.queryTransactionInfo(qid, true, true);
        setEmpty(false);
    }

    /**
     * Drives loading by visibility: showing loads data and subscribes quotes, hiding unsubscribes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Each show calls init, which does nothing after its first full run until viewCreated is
        // set again.
        if (isVisibleToUser) {
            visibleReady = true;
            init();
            if (presenter != null) {
                // The stored product wins over the current qid unless default goods are in use;
                // choosing from the menu clears that flag.
                if (!preferences.isUseDefaultGoods()) {
                    qid = preferences.getGoodsListQid();
                }
                presenter.queryTransactionInfo(qid, false, true);
                setEmpty(false);
            }

            if (headerView != null) {
                EventBus.getDefault().post(headerView);
            }

            // Quotes are subscribed only when networkType is not -1 and the fragment is added.
            if (DeviceGlobals.networkType != -1 && isAdded()) {
                ArrayList<String> ids = new ArrayList<>();
                ids.add(qid);
                if (quotesSubscriber != null) {
                    FloatQuotesTcpHelper.subscribe(getActivity(), quotesSubscriber, ids);
                }
            }

        } else {
            // Hiding clears visibleReady, which makes later onViewCreated and onResume calls
            // return early.
            visibleReady = false;
            if (quotesSubscriber != null) {
                FloatQuotesTcpHelper.unSubscribe(getActivity(), quotesSubscriber);
            }
        }
    }

    /**
     * Records the native load time and resubscribes quotes, but only while the fragment is
     * visible.
     */
    @Override
    public void onResume() {

        super.onResume();
        if (!visibleReady) {
            return;
        }
        // nativeLoadTime is recomputed from startTime on every visible resume while startTime is
        // positive.
        if (tradeActivity != null && tradeActivity.startTime > 0) {
            tradeActivity.nativeLoadTime = System.currentTimeMillis() - tradeActivity.startTime;
        }

        if (visibleReady && DeviceGlobals.networkType != -1 && isAdded()) {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(qid);
            // Restores the subscription dropped by onPause or by leaving for the quote screen.
            FloatQuotesTcpHelper.subscribe(getActivity(), quotesSubscriber, ids);
        }
    }

    /**
     * Unsubscribes on every pause, visible or not.
     */
    @Override
    public void onPause() {

        super.onPause();
        if (null != quotesSubscriber) {
            FloatQuotesTcpHelper.unSubscribe(getActivity(), quotesSubscriber);
        }
    }

    /**
     * Undoes init's event bus registration and the order presenter's attachment; onViewCreated
     * attaches the presenter again for a new view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (null != orderPresenter) {
            orderPresenter.detachView();
        }
    }


    @Override
    public void releaseResources() {
        if (null != quotesSubscriber) {
            FloatQuotesTcpHelper.unSubscribe(getActivity(), quotesSubscriber);
        }
    }


    /**
     * Market mode shows the market price text and hides the range and price entry; limit mode does
     * the reverse. It does nothing before the header exists, so onViewCreated calls it again
     * later.
     */
    private void updateLayoutMode() {
        if (headerView != null) {
            priceLayout.setLayoutColor(isMarketPrice);

            if (isMarketPrice) {
                marketPriceText2.setVisibility(View.VISIBLE);
                marketPriceText.setVisibility(View.VISIBLE);
                priceRangeText.setVisibility(View.GONE);
                rangeText.setVisibility(View.GONE);
                priceContainer.setVisibility(View.GONE);
            } else {
                marketPriceText2.setVisibility(View.GONE);
                marketPriceText.setVisibility(View.GONE);
                priceRangeText.setVisibility(View.VISIBLE);
                rangeText.setVisibility(View.VISIBLE);
                priceContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds the model into the header: market info, depth index, price auto-fill, market price
     * text, quantity and range labels, and finally the decimal scale. With isFullUpdate true (from
     * showTransaction), every depth row and the last close are redrawn. With false (from throttled
     * rebinds), rows are left to UPDATE_QUOTES messages.
     */
    private void bindQuote(boolean isFullUpdate, TradeTransactionModel vo) throws NumberFormatException {
        if (marketPriceText == null) {
            return;
        }


        // Both guards make this a no-op before the header exists or before a model has loaded.
        if (vo == null) {
            return;
        }

        CurQuoteLayout.QuoteData quoteData = new CurQuoteLayout.QuoteData();
        quoteData.openPrice = vo.name;
        quoteData.timestamp = vo.updatetime;
        quoteData.prevClose = String.valueOf(vo.margin);
        quoteData.symbol = vo.mp;
        quoteData.highLimit = vo.last_close;
        quoteData.lowLimit = vo.open;
        quoteData.buyVolume = vo.top;
        quoteData.sellVolume = vo.low;
        quoteData.quoteType = vo.falg;

        quoteData.closePrice = vo.market;
        quoteData.turnover = vo.limitUp;
        quoteData.openInterest = vo.limitDown;
        quoteData.decimalDigits = vo.digits;

        //买一价
        if (NumberUtils.parseDouble(vo.buy) <= 0.0) {
            quoteData.buyPrice = "--";
        } else {
            quoteData.buyPrice = vo.buy;

        }

        //卖一价
        if (NumberUtils.parseDouble(vo.sell) <= 0.0) {
            quoteData.sellPrice = "--";
        } else {
            quoteData.sellPrice = vo.sell;
        }

        //最新价
        if (NumberUtils.parseDouble(vo.nowPrice) <= 0.0) {
            quoteData.latestPrice = "--";
        } else {
            quoteData.latestPrice = vo.nowPrice;
        }

        quoteData.category = 2;

        bindMarketInfo(vo);

        // Indexes depth labels by their position in boa. An empty label is skipped but still
        // advances the index, and a repeated label keeps the later position.
        int index = 0;
        for (TradeTransactionModel.CurFloatPrice price : vo.boa) {
            if (!TextUtils.isEmpty(price.desc)) {
                priceIndexMap.put(price.desc, index);
            }

            index++;
        }


        if (isFullUpdate) {
            priceLayout.setViewDataSet(vo.boa);
            priceLayout.setLastClose(NumberUtils.parseDouble(vo.last_close));
        }


        // While auto-fill is on, isBuildRep false fills priceBuyOne and true fills priceSellOne.
        // The text passes through priceInputFilter, which uses the scale left from the previous
        // bind.
        if (autoFillPrice) {
            if (!isBuildRep) {
                priceInput.setText(vo.priceBuyOne);
            } else {
                priceInput.setText(vo.priceSellOne);

            }

        }


        // decimalDigits selects the readout: 2 shows buy, 3 shows sell, and any other value shows
        // nowPrice. bindMarketInfo has just applied the same rule.
        if (decimalDigits == 2) {
            marketPriceText.setText(vo.buy + "");
        } else if (decimalDigits == 3) {
            marketPriceText.setText(vo.sell + "");
        } else {
            marketPriceText.setText(vo.nowPrice + "");
        }

        // The quantity and range follow the side chosen by isBuildRep: sqty with dprange when
        // false, bqty with dkrange when true. A missing range shows "--".
        if (!isBuildRep) {

            canBuyCountText.setText("可卖数量：");
            nameView.setText(String.valueOf(vo.sqty));

            if (vo.dprange != null) {
                rangeText.setText(vo.dprange.min + "-" + vo.dprange.max);
            } else {
                rangeText.setText("--");
            }
        } else {
            canBuyCountText.setText("可买数量：");
            nameView.setText(String.valueOf(vo.bqty));
            if (vo.dkrange != null) {
                rangeText.setText(vo.dkrange.min + "-" + vo.dkrange.max);
            } else {
                rangeText.setText("--");
            }
        }


        moveCursorToEnd(priceInput);
        moveCursorToEnd(countInput);

        // Re-reads price and count from the fields. An empty or unparsable field keeps the
        // previous buyPrice or buyCount.
        String priceStr = priceInput.getText().toString().trim();


        if (!TextUtils.isEmpty(priceStr)) {
            try {
                buyPrice = NumberUtils.parseDouble(priceStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }

        String countStr = countInput.getText().toString().trim();
        if (!TextUtils.isEmpty(countStr)) {
            try {
                buyCount = NumberUtils.parseInt(countStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }

        // scale is the number of digits after the dot in the market price text: "3421.50" gives 2
        // and "3421" gives 0. A value that parses below zero leaves scale unchanged. scale sizes
        // both the price filter and PriceStepper's step.
        String str = marketPriceText.getText().toString().trim();

        if (NumberUtils.parseDouble(str) >= 0) {
            String[] strs = TextUtils.split(str, "\\.");
            if (strs.length > 1) {
                scale = strs[1].length();
            } else {
                scale = 0;
            }
        }

    }


    /**
     * Fills the name, market notice and change readout in the header from the model and
     * preferences.
     */
    private void bindMarketInfo(TradeTransactionModel contract) {

        // The stored name is used unless default goods are in use; goodsIndex is always reloaded
        // from the stored position.
        if (!preferences.isUseDefaultGoods()) {
            name = preferences.getGoodsListName();
        }

        totalText.setText(name);
        goodsIndex = preferences.getGoodsListPosition();

        // A market of "1" hides the notice and "0" shows it with market_desc; any other value
        // leaves the notice as it was.
        if (TextUtils.equals("1", contract.market)) {

            hintText.setVisibility(View.GONE);

        } else if (TextUtils.equals("0", contract.market)) {

            hintText.setVisibility(View.VISIBLE);

            hintText.setText(contract.market_desc);

        }


        if (decimalDigits == 2) {
            marketPriceText.setText(contract.buy + "");
        } else if (decimalDigits == 3) {
            marketPriceText.setText(contract.sell + "");
        } else {
            marketPriceText.setText(contract.nowPrice + "");
        }

        // The percent sign is stripped so formatDecimal can format mp. isQuickOrder shows the raw
        // margin instead of the percent.
        String newMp = contract.mp.replace("%", "");

        // The sign of margin picks the styling. Above zero it gets the rise color and background
        // with a leading "+", below zero the fall ones, and zero shows "0.00" in gray.
        if (contract.getMarginDouble() > 0) {

            if (isQuickOrder) {
                askText.setText("+" + contract.margin + "");
            } else {
                askText.setText("+" + NumberUtils.formatDecimal(newMp) + "%");
            }


            priceText.setTextColor(riseColor);
            askText.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(riseBackground));
        } else if (contract.getMarginDouble() < 0) {
            askText.setBackgroundColor(fallColor);

            if (isQuickOrder) {
                askText.setText(contract.margin + "");
            } else {
                askText.setText(NumberUtils.formatDecimal(newMp) + "%");
            }

            priceText.setTextColor(fallColor);
            askText.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(fallBackground));
        } else {
            priceText.setTextColor(grayColor);

            askText.setText("0.00");
            askText.setBackgroundResource(grayBackground);
        }

    }

    /**
     * Places the cursor at the trimmed length, which is the true end only when the text has no
     * leading or trailing spaces. An empty or all-space field is left alone.
     */
    private void moveCursorToEnd(EditText editText) {
        String str = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(str)) {
            editText.setSelection(str.length());
        }
    }


    /**
     * Binds fresh transaction info. A pending same-qid refresh is completed first, then the fee
     * rate is set, the header is bound in full, content is shown with retry hidden, and the
     * page-time report goes out once per activity.
     */
    @Override
    public void showTransaction(TradeTransactionModel vo) {
        try {

            // Completes a pull-to-refresh started through loadData with the same qid.
            if (isChecked) {
                isChecked = false;
                if (listener != null) {
                    listener.onRefreshFinished();
                }
            }

            // A tmp_rate of exactly 0 is replaced with 0.0008.
            feeRate = vo.tmp_rate;
            if (feeRate == 0) {
                feeRate = 0.0008;
            }

            bindQuote(true, vo);
            layout_content.setVisibility(View.VISIBLE);
            tv_errRetry.setVisibility(View.GONE);
            listView.onRefreshComplete();

            // isAlreadyReport is set before the report is built, so only one report is saved.
            // netLoadTime runs from the netStartTime stamped in onViewCreated.
            if (tradeActivity != null && !tradeActivity.isAlreadyReport) {
                tradeActivity.isAlreadyReport = true;
                long netLoadTime = System.currentTimeMillis() - tradeActivity.netStartTime;

                long nativeLoadTime = tradeActivity.nativeLoadTime;


                String netInfo = ReportJsonBuilder.buildPageJson(this.getClass(), tradeActivity.nativeLoadTime, netLoadTime, 1, tradeActivity.loginCosTime);
                ErrLogSaver.saveAppErrLog(new AppErrLog("pageTime", netInfo, this.getClass().getName()));

            }

        } catch (Exception e) {
            // Any exception here, including one from binding, is logged. It is shown as a toast
            // only when the model asks for tips.
            e.printStackTrace();
            if (vo != null && vo.needToastTips) {
                AppUtils.showShortToast(context, getString(R.string.tr_opt_failed));

            }
        }
    }

    /**
     * Every code stops the list's refresh indicator. 1014 then returns with nothing else done.
     * 1005 shows the not-logged-in toast, opens the login flow and finishes the activity. All
     * other codes complete a pending refresh and, when needTip is set, toast message for 1007 or a
     * generic server error otherwise.
     */
    @Override
    public void showTransactionFailure(int code, String message, boolean needTip) {
        listView.onRefreshComplete();
        if (code == 1014) {
            return;
        } else if (code == 1005) {//not login
            AppUtils.showShortToast(getActivity().getApplicationContext(), getString(R.string.tr_no_login));

            // The login step runs on account preferences before MainActivity is started, and the
            // current activity is finished so back does not return here.
            accountPreferences.openPatternLockOrLogin();
            Intent loginIntent = new Intent(getActivity(), MainActivity.class);
            startActivity(loginIntent);
            getActivity().finish();
            return;
        }

        if (isChecked) {
            isChecked = false;
            if (listener != null) {
                listener.onRefreshFinished();
            }
        }

        if (layout_content == null) {
            return;
        }


        if (needTip) {
            if (code == 1007) {
                AppUtils.showShortToast(context, message);
            } else {
                AppUtils.showShortToast(context, getString(R.string.tr_error_sever));
            }
        }
    }

    @Override
    public void setRefreshing(boolean refresh) {
    }

    /**
     * These two use the inherited loading dialog, not tipsLoadingDialog.
     */
    @Override
    public void showProgress() {
        showLoadingDialog(getActivity());
    }

    @Override
    public void hideProgress2() {
        dismissLoadingDialog();
    }

    @Override
    public void showEmpty() {
    }

    /**
     * Called when an order has been placed. It offers to add the product to the watchlist, closes
     * the submit dialog and toasts success. Unless the fragment is detached, it then reloads
     * transaction info and the order list.
     */
    @Override
    public void hideProgress() {
        this.showAddWatchlistDialog();
        dismissLoadingDialog2();
        AppUtils.showShortToast(context, "委托成功");


        if (getActivity() == null) {
            return;
        }

        presenter.queryTransactionInfo(qid, false, true);
        setEmpty(false);
    }

    /**
     * The offer appears only when qid is neither in the custom quotes store nor in the global
     * favorite set. Dismissing the dialog in any way adds qid to that set, so later calls skip it
     * while the set holds qid.
     */
    public void showAddWatchlistDialog() {

        if (!CustomQuotesData.getInstance(getActivity().getApplicationContext())
                .getQuotes().containsKey(qid) && !GloableData.favoriteCodeSet.contains(qid)) {

            orderDialog = DialogHelper.create2(getActivity()).showConfirmDialog("是否将" + name + "添加至自选", "确认添加", "取消", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View view, AlertDialog alertDialog) {
                    orderDialog.dismiss();
                    CustomQuotesData data = CustomQuotesData.getInstance(getActivity().getApplicationContext());

                    // Adds the held QuotesBean when there is one, otherwise a new bean with just
                    // id and name. It then persists the store, sets
                    // ComplexQuotesFragment.customQuotesChanged and uploads the list.
                    if (quotes != null) {
                        data.addQuote(quotes);
                    } else {
                        QuotesBean q = new QuotesBean();
                        TradeTransactionModel model = presenter.getModel();
                        q.id = qid;
                        q.name = name;
                        data.addQuote(q);
                    }
                    data.persist();
                    ComplexQuotesFragment.customQuotesChanged = true;
                    CustomQuotesSync.uploadCustomQuotes(getActivity().getApplicationContext());
                }
            }, null);

            orderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    GloableData.favoriteCodeSet.add(qid);

                }
            });
        }
    }

    /**
     * Handles a failed order. 1005 follows the same login path as showTransactionFailure. 1007
     * toasts the server message. Other codes toast a generic failure, and 1009 also opens the risk
     * notice. The submit dialog is closed in every case except 1005.
     */
    @Override
    public void showTransactionError(int code, String errMsg) {
        if (code == 1005) {//not login
            AppUtils.showShortToast(getActivity().getApplicationContext(), getString(R.string.tr_no_login));
            accountPreferences.openPatternLockOrLogin();
            Intent loginIntent = new Intent(getActivity(), MainActivity.class);
            startActivity(loginIntent);
            getActivity().finish();
        } else if (code == 1007) {
            dismissLoadingDialog2();
            AppUtils.showShortToast(context, errMsg);
        } else {
            dismissLoadingDialog2();
            AppUtils.showShortToast(context, getString(R.string.tr_opt_failed));

            if (code == 1009) {
                showRiskNoticeDialog();
            }
        }

    }

    /**
     * Shows the agreement text with its book-title marks turned into links. Confirm opens a
     * signing dialog, which onEvent(TradeIntHolder) closes later; cancel only closes the notice.
     */
    protected void showRiskNoticeDialog() {

        SpannableString ss = CircleLinkify.linkifyBookTitles(new SpannableString(getResources().getString(R.string.tr_njs_xieyi_xiadan_txt)));

        riskDialog = DialogHelper.create2(getActivity()).showSpannableDialog("重要提示", ss, "确认", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips("正在签约");

                TradeSignPresenter tradeSignPresenter = new TradeSignPresenter(getActivity().getApplicationContext());
                tradeSignPresenter.cancelRequests();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (riskDialog != null && riskDialog.isShowing()) {
                    riskDialog.dismiss();
                }
            }
        });
    }

    /**
     * Delivered by EventBus through its onEvent naming convention once init has registered the
     * fragment; it closes the signing and risk dialogs.
     */
    public void onEvent(TradeIntHolder holder) {
        if (null != holder) {
            if (signingDialog != null && signingDialog.isShowing()) {
                signingDialog.dismiss();
            }

            if (riskDialog != null && riskDialog.isShowing()) {
                riskDialog.dismiss();

            }

            int index = holder.index;
        }
    }

    /**
     * Clamps the typed price into the range of the side chosen by isBuildRep. A price below min is
     * replaced with min formatted at scale. A price above max is replaced with max, and both price
     * buttons are re-enabled. It returns early without a model, a price field, typed text or the
     * needed range.
     */
    public void onEvent(TradeEmptyItem trEn) {
        if (null != trEn) {

            TradeTransactionModel model = presenter.getModel();
            if (model == null || priceInput == null) {
                return;
            }

            if (TextUtils.isEmpty(priceInput.getText().toString())) {
                return;
            }

            double minPrice;
            double maxPrice;

            if (!isBuildRep) {
                if (model.dprange == null) {
                    return;
                }
                minPrice = NumberUtils.parseDouble(model.dprange.min);
                maxPrice = NumberUtils.parseDouble(model.dprange.max);
            } else {
                if (model.dkrange == null) {
                    return;
                }
                minPrice = NumberUtils.parseDouble(model.dkrange.min);
                maxPrice = NumberUtils.parseDouble(model.dkrange.max);
            }

            try {
                double price = NumberUtils.parseDouble(priceInput.getText().toString().trim());

                if (price < minPrice) {
                    priceInput.setText(RequestSigner.formatPrice(minPrice, scale, false));

                }

                if (price > maxPrice) {
                    priceInput.setText(String.valueOf(maxPrice));

                    if (!priceAddButton.isEnabled()) {
                        priceAddButton.setEnabled(true);
                    }


                    if (!priceSubtractButton.isEnabled()) {
                        priceSubtractButton.setEnabled(true);
                    }

                }

                moveCursorToEnd(priceInput);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Hands this fragment to the base class as the inherited presenter's view.
     */
    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Every call reloads the order list through orderPresenter with 3 and the given flag; the
     * adapter's revokeOrder passes the same 3.
     */
    @Override
    public void setEmpty(boolean isRefresh) {
        if (null != orderPresenter) {
            orderPresenter.queryOrders(3, isRefresh);
        }
    }

    @Override
    public void showAbortEmpty() {
    }

    @Override
    public void showLoading() {
    }

    /**
     * The order list shows no loading indicator of its own, as showLoading shows none.
     */
    @Override
    public void hideLoading() {
    }

    /**
     * Shows the loaded orders. The list is made visible on first data, and an empty result gets
     * one itemType 1 row so the adapter shows the empty layout. setData keeps the received list
     * itself, so the added row goes into the caller's list.
     */
    @Override
    public void showData(Object data) {
        TradeHomeAbortModuleInfo info = (TradeHomeAbortModuleInfo) data;
        if (null == listView) return;
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(getResources().getColor(R.color.sk_bg_color));
        }


        try {
            if (info.data.size() == 0) {
                TradeHomeAbortModule bean =   new TradeHomeAbortModule();
                bean.itemType = 1;
                listItemHeight    = listView.getHeight() - 2;
                info.data.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        goodsAdapter.setData(info.data);
        goodsAdapter.notifyDataSetChanged();
    }

    private int listItemHeight;

    /**
     * Replaces the list with a single itemType -1 row, which the adapter shows as the
     * network-failure layout with a retry button.
     */
    @Override
    public void showError(Throwable e, boolean showToast) {
        if (null == listView) return;
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(getResources().getColor(R.color.sk_bg_color));
        }

        ArrayList<TradeHomeAbortModule> orderFailureList = new ArrayList<>();

        try {
            TradeHomeAbortModule bean =   new TradeHomeAbortModule();
            bean.itemType = -1;
            listItemHeight    = listView.getHeight() - 2;
            orderFailureList.add(bean);
        } catch (Exception e1) {
            e1.printStackTrace();
        }


        goodsAdapter.setData(orderFailureList);
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * The pay dialog's cancel runs the same validation and confirmation as the submit button.
     */
    @Override
    public void onCancel() {
        if (validateInput()) {
            showConfirmDialog();
        }
    }

    /**
     * Posts an OrderResultInfo with code 2 on the event bus for whatever screen shows order
     * results.
     */
    @Override
    public void onLook() {
        OrderResultInfo info = new OrderResultInfo();
        info.code = 2;
        EventBus.getDefault().post(info);


    }


    @Override
    public void onContinue() {

    }


    /**
     * Renders order rows, the failure row and the empty row, choosing among them by the layout id
     * that ItemTypeSupport picked. setData assigns the given list without copying.
     */
    class GoodsAdapter extends BaseRecyclerAdapter<TradeHomeAbortModule> {

        public GoodsAdapter(Context context, List<TradeHomeAbortModule> datas, ItemTypeSupport<TradeHomeAbortModule> itemTypeSupport) {
            super(context, datas, itemTypeSupport);
        }

        @Override
        public void convert(int position, ViewHolder holder, TradeHomeAbortModule item) {
            bindItem(position, holder, item);
        }

        public void setData(List<TradeHomeAbortModule> datas) {
            this.mDatas = datas;
        }

        public void bindItem(final int position, final ViewHolder holder, final TradeHomeAbortModule order) {

            switch (holder.layoutId) {
                case R.layout.tr_network_load_failure100:
                    // Retry hides the failure content and reloads both transaction info and the
                    // order list.
                    holder.setOnClickListener(R.id.btn_network_failure, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.setVisibility(R.id.lly_network_failure, View.GONE);
                            if (presenter != null) {


                                presenter.queryTransactionInfo(qid, true, true);
                                setEmpty(false);
                            }
                        }
                    });
                    break;
                case R.layout.tr_listitem_trade_match_making:

                    holder.setText(R.id.tv_goods, order.kname);
                    // Each order's timestamp is parsed and shown as HH:mm:ss, both in the row and
                    // in the cancel confirmation.
                    holder.setText(R.id.tv_time, RequestSigner.formatDate(RequestSigner.parseTime(order.timestamp), "HH:mm:ss"));
                    holder.setText(R.id.tv_buysell, order.direct_desc);
                    holder.setText(R.id.tv_price, order.price);
                    holder.setText(R.id.tv_amount, order.num);
                    holder.setText(R.id.tv_contnum, order.contnum);

                    holder.setText(R.id.tv_status, order.status_desc);


                    final RelativeLayout layout = (RelativeLayout) holder.getView(R.id.rl_operation);
                    final Button btn = (Button) holder.getView(R.id.btn_operation);
                    final TextView status = (TextView) holder.getView(R.id.tv_status);

                    // Orders whose status is "A" or "B" show a cancel button instead of the status
                    // text. Confirming calls revokeOrder with the row position. Both branches set
                    // both views' visibility because rows are recycled.
                    if ("A".equals(order.status) || "B".equals(order.status)) {
                        layout.setVisibility(View.VISIBLE);
                        status.setVisibility(View.GONE);
                        btn.setText("撤单");
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String msg = "商品：" + order.kname + "\n时间：" + RequestSigner.formatDate(RequestSigner.parseTime(order.timestamp), "HH:mm:ss") + "\n买/卖：" + order.direct_desc + "\n委托价：" + order.price + "\n数量：" + order.num + "";
                                revokeDialog = DialogHelper.create2(getActivity()).showTwoButtonDialog("确认撤单", msg, "确定", "取消", new DialogHelper.DialogClickListener() {
                                    @Override
                                    public void onClick(View view, AlertDialog dialog) {
                                        orderPresenter.revokeOrder(position, 3);
                                        revokeDialog.dismiss();
                                    }
                                }, null);
                            }
                        });
                    } else {
                        layout.setVisibility(View.GONE);
                        status.setVisibility(View.VISIBLE);
                        status.setText(order.status_desc);
                    }
                    break;
                case R.layout.tr_listitem_no_data_icon100:
                    FrameLayout noDataView = (FrameLayout) holder.getView(R.id.no_data);
                    noDataView.setVisibility(View.VISIBLE);
                    ((ImageView) holder.getView(R.id.tv_icon)).setImageResource(R.drawable.public_empty_ic_order);
                    holder.setText(R.id.tv_title, getResources().getString(R.string.tr_no_order));
                    break;
            }
        }
    }

    /**
     * One instance is shared by click and repeat paths; increase is set just before each run.
     */
    class PriceStepper implements Runnable {

        public boolean increase = true;
        private double priceStep = 1D;
        private double maxPrice;
        private double minPrice;

        /**
         * Bounds and step are fixed here, at construction. The instance is cached and dropped only
         * when loadData sees a different qid.
         */
        public PriceStepper() {

            // Without a model, the bounds stay 0 and the step stays 1.
            if (presenter.getModel() != null) {

                // Both ranges must be present even though only one is used. Otherwise max becomes
                // Double.MAX_VALUE and min stays 0.
                if (presenter.getModel().dprange != null && presenter.getModel().dkrange != null) {

                    if (!isBuildRep) {
                        maxPrice = NumberUtils.parseDouble(presenter.getModel().dprange.max);
                        minPrice = NumberUtils.parseDouble(presenter.getModel().dprange.min);
                    } else {
                        maxPrice = NumberUtils.parseDouble(presenter.getModel().dkrange.max);
                        minPrice = NumberUtils.parseDouble(presenter.getModel().dkrange.min);
                    }

                    // The step is one unit in the last decimal place of max formatted at scale.
                    // "3456.50" gives one zero after the dot, so the step is 0.01. "3456.5" gives
                    // 0.1, and a text with no dot keeps 1.
                    String maxPriceStr = RequestSigner.formatPrice(maxPrice, scale, false);

                    int index = maxPriceStr.indexOf(".");
                    if (index >= 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("0.");

                        int count = maxPriceStr.length() - 1 - index - 1;
                        for (int i = 0; i < count; i++) {
                            stringBuilder.append(0);
                        }
                        stringBuilder.append(1);

                        priceStep = NumberUtils.parseDouble((stringBuilder.toString()));
                    }
                } else {
                    maxPrice = Double.MAX_VALUE;
                }
            }
        }

        @Override
        public void run() {


            // Any step is a manual choice, so auto-fill stops overwriting the field.
            autoFillPrice = false;

            if (increase) {
                try {
                    String priceText = priceInput.getText().toString().trim();
                    // Increase starts from buyPrice when the field is empty; decrease starts from
                    // minPrice instead.
                    if (TextUtils.isEmpty(priceText)) {
                        priceText = String.valueOf(buyPrice);
                    }

                    buyPrice = NumberUtils.parseDouble(priceText);

                    // A step happens only while the price is strictly below max. At or above max
                    // the plus button is disabled, and the opposite button's click or long click
                    // enables it again.
                    if (buyPrice < maxPrice) {
                        buyPrice = NumberUtils.add(buyPrice, priceStep);
                        priceInput.setText(RequestSigner.formatPrice(buyPrice, scale, false));

                        moveCursorToEnd(priceInput);

                    } else {
                        {
                            priceAddButton.setEnabled(false);
                        }

                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    String priceText = priceInput.getText().toString().trim();

                    if (TextUtils.isEmpty(priceText)) {
                        priceText = String.valueOf(minPrice);
                    }
                    buyPrice = NumberUtils.parseDouble(priceText);

                    // A step happens only while the price is strictly above min. Otherwise the
                    // minus button is disabled until plus or a count edit re-enables it.
                    if (buyPrice > minPrice) {
                        buyPrice = NumberUtils.subtract(buyPrice, priceStep);
                        priceInput.setText(RequestSigner.formatPrice(buyPrice, scale, false));
                        moveCursorToEnd(priceInput);

                    } else {

                        {
                            priceSubtractButton.setEnabled(false);
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Steps the count by one; shared by click and repeat paths like PriceStepper.
     */
    class CountStepper implements Runnable {

        public boolean increase = true;
        private int maxCount;
        private int minCount = 1;

        public CountStepper() {
            if (presenter.getModel() != null) {

                if (!isBuildRep) {
                    maxCount = presenter.getModel().sqty;
                } else {
                    maxCount = presenter.getModel().bqty;
                }
            }
        }

        @Override
        public void run() {


            if (increase) {
                try {
                    String countText = countInput.getText().toString().trim();
                    // An empty field counts as 0, so the first plus gives 1. Increase has no upper
                    // bound here.
                    if (TextUtils.isEmpty(countText)) {
                        countText = "0";
                    }

                    buyCount = NumberUtils.parseInt(countText);
                    buyCount++;

                    countInput.setText(String.valueOf(buyCount));

                    moveCursorToEnd(countInput);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    String countText = countInput.getText().toString().trim();
                    if (TextUtils.isEmpty(countText)) {
                        countText = "0";
                    }
                    buyCount = NumberUtils.parseInt(countText);
                    // Decrease stops at minCount of 1. From 3 it gives 2, then 1. Reaching 1
                    // clears longPressing, ending a repeat, and a further press at 1 disables the
                    // minus button.
                    if (buyCount > minCount) {
                        buyCount--;
                        countInput.setText(String.valueOf(buyCount));

                        moveCursorToEnd(countInput);

                        if (buyCount == minCount) {

                            longPressing = false;
                        }

                    } else {

                        {
                            countSubtractButton.setEnabled(false);
                        }
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs stepper repeats, quote fallback queries, single depth-row updates and throttled rebinds
     * on the thread that created it.
     */
    static class MessageHandler extends Handler {

        // repeats a stepper while its button is held down
        public static final int REPEAT_STEP = 1;
        /**
         * Sent from onHttpQuotesRequest; triggers a transaction query with both flags false.
         */
        public static final int ON_HTTP_QUOTES_REQUEST = 2;
        public static final int REFRESH_QUOTES_AND_DETAIL = 3;
        public static final int UPDATE_QUOTES = 5;
        /**
         * Weak, so a queued message cannot keep a destroyed fragment alive.
         */
        WeakReference<TradeMatchMakingFragment> fragmentRef;

        public MessageHandler(TradeMatchMakingFragment fragment) {
            fragmentRef = new WeakReference<TradeMatchMakingFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final TradeMatchMakingFragment mfragment = fragmentRef.get();
            if (mfragment != null) {

                // Messages arriving after the activity is gone or finishing are dropped.
                if (mfragment.getActivity() == null || mfragment.getActivity().isFinishing()) {
                    super.handleMessage(msg);
                    return;
                }

                switch (msg.what) {
                    // REPEAT_STEP runs the stepper and queues itself again 50 ms later while
                    // longPressing holds, so a one-second hold steps about 20 times. Once the flag
                    // is false, all pending REPEAT_STEP messages are removed.
                    case REPEAT_STEP:
                        if (mfragment.longPressing) {
                            post((Runnable) msg.obj);
                            sendMessageDelayed(obtainMessage(REPEAT_STEP, msg.obj), 50);
                        } else {
                            removeMessages(REPEAT_STEP);
                        }
                        break;

                    case ON_HTTP_QUOTES_REQUEST:
                        if (mfragment.presenter != null) {
                            mfragment.presenter.queryTransactionInfo(mfragment.qid, false, false);
                        }
                        break;
                    // obj carries the depth entry from handleQuote, which setOneViewData receives.
                    case UPDATE_QUOTES:
                        mfragment.priceLayout.setOneViewData((TradeTransactionModel.CurFloatPrice) msg.obj);
                        break;
                    // A partial rebind: depth rows and last close are left unchanged.
                    case REFRESH_QUOTES_AND_DETAIL:
                        mfragment.bindQuote(false, mfragment.presenter.getModel());
                        break;
                    default:
                        break;
                }


            }

            // Runs for every message, including those for a fragment already collected.
            super.handleMessage(msg);
        }
    }


}
