/*
 * Lets the user set a stop-loss trigger price, a take-profit trigger price and a quantity for one
 * held position, and lists that position's existing stop-loss orders with a revoke action. A 50 ms
 * delay after view creation calls setEmpty, which asks StopLossPresenter for the order list and
 * the price bounds. The presenter answers through showData and showMatchPrice. The price answer is
 * stored in priceInfo and drives refreshPriceViews, which prefills the fields and then runs
 * clampInputs. Typed text is limited live by PriceInputWatcher, the plus and minus buttons step by
 * 0.01 or by one unit, and validateInput checks everything again before the confirm dialog submits
 * the order. priceInfo, isBuy, lossEnabled and getEnabled are shared by all of these paths, and
 * most handlers do nothing until priceInfo is set.
 */
package org.veltarel.finance.trade.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.veltarel.finance.pulltorefresh.PullToRefreshScrollView;
import org.ellalix.widget.pulltorefresh.ScrollviewListview;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.activities.StopLossActivity;
import org.veltarel.finance.trade.event.TradePlaceholder;
import org.veltarel.finance.trade.modules.StopLossMatchModule;
import org.veltarel.finance.trade.modules.StopLossMatchModuleInfo;
import org.veltarel.finance.trade.modules.StopLossMatchPriceModule;
import org.veltarel.finance.trade.modules.TradeHomePositionModule;
import org.veltarel.finance.trade.presenter.StopLossPresenter;
import org.veltarel.finance.trade.views.StopLossMatchView;
import org.veltarel.finance.util.RequestSigner;

/**
 * Implements StopLossMatchView so StopLossPresenter can deliver list results, price results and
 * errors back to this fragment.
 */
public class StopLossMatchFragment extends BaseFragment implements StopLossMatchView {
    @BindView(R.id.listView)
    PullToRefreshScrollView listView;
    @BindView(R.id.contentListview)
    ScrollviewListview contentListview;
    @BindView(R.id.tv_new_price)
    TextView tvNewPrice;
    @BindView(R.id.tv_goods)
    TextView tvGoods;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_average_price)
    TextView tvAveragePrice;
    @BindView(R.id.tv_bail_price)
    TextView tvBailPrice;
    @BindView(R.id.tv_direct)
    TextView tvDirect;
    @BindView(R.id.et_loss)
    EditText et_loss;
    @BindView(R.id.et_get)
    EditText et_get;
    @BindView(R.id.et_num)
    EditText et_num;
    @BindView(R.id.cb_loss)
    CheckBox cb_loss;
    @BindView(R.id.cb_get)
    CheckBox cb_get;
    @BindView(R.id.btn_order)
    Button btn_order;
    @BindView(R.id.tv_percent_get)
    TextView tv_percent_get;
    @BindView(R.id.tv_percent_loss)
    TextView tv_percent_loss;
    @BindView(R.id.tv_text_get)
    TextView tv_text_get;
    @BindView(R.id.tv_text_loss)
    TextView tv_text_loss;
    @BindView(R.id.rl_set_get)
    RelativeLayout rl_set_get;
    @BindView(R.id.rl_set_loss)
    RelativeLayout rl_set_loss;
    @BindView(R.id.rl_loss)
    RelativeLayout rl_loss;
    @BindView(R.id.rl_get)
    RelativeLayout rl_get;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_icon)
    ImageView tv_icon;

    @BindView(R.id.iv_loss_add)
    ImageView iv_loss_add;//止损
    @BindView(R.id.iv_loss_sub)
    ImageView iv_loss_sub;

    @BindView(R.id.iv_get_add)
    ImageView iv_get_add;//止盈
    @BindView(R.id.iv_get_sub)
    ImageView iv_get_sub;

    @BindView(R.id.iv_num_sub)
    ImageView iv_num_sub;//口数
    @BindView(R.id.iv_num_add)
    ImageView iv_num_add;

    @BindView(R.id.no_data)
    View no_data;
    /**
     * Created in initViews with no data; showData later gives it each order list.
     */
    StopLossMatchAdapter adapter;

    /**
     * Set true when setEmpty issues its queries, and set back to false by each presenter callback,
     * whether success or error.
     */
    private boolean isLoading = false;
    /**
     * Copied into positionIndex when a price response arrives, so the selected position changes
     * only together with fresh price bounds.
     */
    private int pendingIndex;
    /**
     * Index into positions; it picks the position whose qid, num, direct and prices are used for
     * display, limits and submission.
     */
    private int positionIndex;
    /**
     * Cached positions.get(positionIndex); reassigned whenever positionIndex is reassigned in
     * showMatchPrice.
     */
    TradeHomePositionModule position;
    private ArrayList<TradeHomePositionModule> positions;
    /**
     * True only when the position's direct equals "1". It decides on which side of the latest
     * price each trigger must sit: for a buy, stop-loss is below and take-profit is above; for a
     * sell, the reverse.
     */
    private boolean isBuy;
    /**
     * Holds the dialog shown last, so the confirm callbacks can dismiss it through
     * StopLossMatchFragment.this.dialog.
     */
    private AlertDialog dialog;
    /**
     * Stays null until showMatchPrice runs. Step buttons, the order button and the price watchers
     * return early while it is null.
     */
    private StopLossMatchPriceModule priceInfo;
    /**
     * Mirror the two checkboxes. When one is off, validation skips that price and the order sends
     * "0" for it.
     */
    private boolean lossEnabled = true;
    private boolean getEnabled = true;
    /**
     * False when the latest price reads as zero or fails to parse; refreshPriceViews then greys
     * out and disables the order button.
     */
    private boolean canOrder = true;
    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_stoploss_match;
    }

    @Override
    public Presenter createPresenter() {
        return createStopLossPresenter();
    }

    /**
     * Builds the presenter with the application context rather than the activity.
     */
    public StopLossPresenter createStopLossPresenter() {
        return new StopLossPresenter(this.getActivity().getApplicationContext());
    }

    /**
     * Wires all listeners once the views are bound. positions must be loaded before
     * refreshPriceViews, because that method reads the selected position even when priceInfo is
     * still null.
     */
    @Override
    protected void initViews() {
        // Registers for TradePlaceholder events at most once; onDestroyView removes the
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        no_data.setVisibility(View.GONE);
        // Assumes the host activity is StopLossActivity and shares its position list, without
        // copying it.
        positions = ((StopLossActivity) getActivity()).getPositions();
        position = positions.get(positionIndex);
        // Only the exact string "1" counts as buy here, while the direction label uses
        // isBuyDirection, which also treats empty or unknown values as buy.
        if("1".equals(positions.get(positionIndex).direct)){
            isBuy = true;
        }else{
            isBuy = false;
        }
        // With priceInfo still null, this only shows "--" for the latest price and fills in the
        // position details and the quantity.
        refreshPriceViews();
        // Starts with a null list; showData supplies the rows.
        adapter = new StopLossMatchAdapter(getActivity(), (StopLossPresenter) presenter,
                null, R.layout.tr_listitem_stoploss_match);
        contentListview.setAdapter(adapter);
        // Pulling to refresh repeats both queries that setEmpty issues.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setEmpty(true);
            }
        });

        // 输入框监听
        et_loss.addTextChangedListener(new PriceInputWatcher(et_loss, PriceInputWatcher.TYPE_LOSS));
        // Each field gets its own watcher whose type selects the matching branch in onTextChanged
        // and the matching regex.
        et_get.addTextChangedListener(new PriceInputWatcher(et_get, PriceInputWatcher.TYPE_GET));
        et_num.addTextChangedListener(new PriceInputWatcher(et_num, PriceInputWatcher.TYPE_NUM));
        // Tapping the whole row flips the checkbox, and that fires the checkbox listener below,
        // which shows or hides the input row.
        rl_set_loss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_loss.setChecked(!cb_loss.isChecked());
            }
        });
        rl_set_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_get.setChecked(!cb_get.isChecked());
            }
        });

        // 步进按钮
        bindStepButton(iv_loss_sub, TYPE_LOSS, false);
        // Six buttons share one helper; the type and direction passed here are what the long-press
        // repeat replays.
        bindStepButton(iv_loss_add, TYPE_LOSS, true);
        bindStepButton(iv_get_sub, TYPE_GET, false);
        bindStepButton(iv_get_add, TYPE_GET, true);
        bindStepButton(iv_num_sub, TYPE_NUM, false);
        bindStepButton(iv_num_add, TYPE_NUM, true);

        // Submission path: check that price info is loaded, validate, build a summary, then place
        // the order only after the user confirms.
        btn_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without price bounds the inputs cannot be validated, so the user is asked to
                // pull to refresh instead.
                if(priceInfo == null){
                    AppUtils.showShortToast(getActivity(),"获取价格信息失败，请下拉刷新");
                    return;
                }
                // An empty result means every check passed. A non-empty result is the message to
                // show, and validateInput may already have moved an out-of-range field to its
                // boundary.
                String validateResult = validateInput();
                if(TextUtils.isEmpty(validateResult)){
                    // A disabled side is sent as "0", and formatPrice shows that as "--" in the
                    // summary.
                    String loss = "0";
                    String get = "0";
                    if(getEnabled){
                        get = et_get.getText().toString();
                    }
                    if(lossEnabled){
                        loss = et_loss.getText().toString();
                    }
                    String message = "商品：" + position.kname
                            + "\n止盈价：" + formatPrice(get)
                            + "\n止损价：" + formatPrice(loss)
                            + "\n数量：" + et_num.getText().toString();
                    // Final copies let the anonymous dialog listener capture the values chosen
                    // here.
                    final String finalGet = get;
                    final String finalLoss = loss;
                    // On confirm, sends the position qid, take-profit, stop-loss and the quantity
                    // as read at confirm time.
                    dialog = DialogHelper.create2(getActivity()).
                            showTwoButtonDialog("确认提交", message, "确定", "取消", new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    ((StopLossPresenter)presenter).
                                            placeStopLossOrder(positions.get(positionIndex).qid, finalGet, finalLoss, et_num.getText().toString());
                                    // Dismisses the dialog through the stored field, because the
                                    // callback's own dialog parameter has the same name.
                                    StopLossMatchFragment.this.dialog.dismiss();
                                    // After 50 ms, hides the soft keyboard for whichever view
                                    // holds focus, unless the activity is finishing.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!getActivity().isFinishing()) {
                                                Activity activity = getActivity();
                                                InputMethodManager imm = (InputMethodManager) activity
                                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                                if (activity.getCurrentFocus() != null) {
                                                    imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                                                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                                }
                                            }
                                        }
                                    }, 50);
                                }
                            }, null);
                }else{
                    // Shows the validation message in a single message dialog; no order is sent.
                    dialog = DialogHelper.create2(getActivity()).
                            showMessageDialog( validateResult);
                }
            }
        });

        // 设置止损价/止盈价
        cb_loss.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Re-enables both stop-loss step buttons on every toggle, so a disabled state left
                // from an earlier limit does not carry over.
                setStepEnabled(iv_loss_sub, true);
                setStepEnabled(iv_loss_add, true);
                if (b) {
                    // Hiding the row does not clear its text; only validation and submission check
                    // lossEnabled.
                    lossEnabled = true;
                    rl_loss.setVisibility(View.VISIBLE);
                } else {
                    lossEnabled = false;
                    rl_loss.setVisibility(View.GONE);
                }
            }
        });

        cb_get.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Same handling as the stop-loss checkbox, applied to the take-profit buttons, row
                // and flag.
                setStepEnabled(iv_get_add, true);
                setStepEnabled(iv_get_sub, true);
                if (b) {
                    getEnabled = true;
                    rl_get.setVisibility(View.VISIBLE);
                } else {
                    getEnabled = false;
                    rl_get.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Refills the form from priceInfo and the selected position. With prices, it sets range hints
     * and default triggers and then clamps them. Without prices, it shows "--". The quantity,
     * direction badge, averages and order button are always refreshed.
     */
    private void refreshPriceViews(){
        if (priceInfo != null) {
            double newPrice = RequestSigner.toDouble(priceInfo.newPrice);
            // The hints use the latest price plus and minus 0.01. For a latest price of 100.00
            // they are 100.01 and 99.99.
            String newPriceAdd = RequestSigner.formatDecimal(newPrice + 0.01, 2, false);//最新价加一分
            String newPriceDec = RequestSigner.formatDecimal(newPrice - 0.01, 2, false);//最新价减一分

            // Buy defaults: take-profit at 0.8% above and stop-loss at 0.5% below. For 100.00 they
            // are 100.80 and 99.50. Each setText fires the field's PriceInputWatcher.
            if (isBuy) {
                et_loss.setHint(priceInfo.limitdown + "~" + newPriceDec);
                et_get.setHint(newPriceAdd + "~" + priceInfo.limitup);
                newPriceAdd = RequestSigner.formatDecimal(newPrice * 1.008, 2, false);//最新价加0.8%
                et_get.setText(newPriceAdd);
                // 0.995F is a float literal widened to double, so the product is only close to
                // 0.995 times the price until formatDecimal rounds it to two places.
                newPriceDec = RequestSigner.formatDecimal(newPrice * 0.995F, 2, false);//最新价减0.5%
                et_loss.setText(newPriceDec);
            } else {
                et_get.setHint(priceInfo.limitdown + "~" + newPriceDec);
                et_loss.setHint(newPriceAdd + "~" + priceInfo.limitup);
                newPriceDec = RequestSigner.formatDecimal(newPrice * 0.992F, 2, false);//最新价减0.8%
                et_get.setText(newPriceDec);
                newPriceAdd = RequestSigner.formatDecimal(newPrice * 1.005F, 2, false);//最新价加0.5%
                et_loss.setText(newPriceAdd);
            }
            tvNewPrice.setText("最新价：" + priceInfo.newPrice);
            // Runs after the defaults are set, so any default outside the limit band is pulled
            // back inside it.
            clampInputs();
        } else {
            tvNewPrice.setText("最新价：--");
        }
        // Quantity starts at the full position size, and plus is disabled because the field is
        // already at its maximum.
        et_num.setHint("最大执行数量" + positions.get(positionIndex).num);
        et_num.setText(positions.get(positionIndex).num);
        setStepEnabled(iv_num_add, false);

        tvGoods.setText(position.kname);
        // The direction badge uses isBuyDirection, so only "2" shows sell.
        if (isBuyDirection(position.direct)) {
            tvDirect.setText("买");
            tvDirect.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_red_normal));
        } else {
            tvDirect.setText("卖");
            tvDirect.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green_normal));
        }
        tvNum.setText("×" + position.num);
        tvAveragePrice.setText("持仓均价：" + position.avgPrice);
        tvBailPrice.setText("保本价：" + position.breakevenPrice);

        // The button's look and its enabled state both follow canOrder, which showMatchPrice sets.
        if (canOrder) {
            btn_order.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
        } else {
            btn_order.setBackgroundResource(R.drawable.public_button_bg_gray);
        }
        btn_order.setEnabled(canOrder);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Waits 50 ms after the view exists before calling setEmpty to load data.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setEmpty(true);
            }
        }, 50);//延迟一下加载数据
    }

    /**
     * Clears the loading flag and shows the error text. The listView null check returns once the
     * views are gone.
     */
    @Override
    public void showError(Throwable t, boolean requestError) {
        isLoading = false;
        AppUtils.showShortToast(getActivity(), t.getMessage());
        if (listView == null) return;
        listView.onRefreshComplete();
    }

    /**
     * Returns early when the views are gone. Otherwise it toggles the empty placeholder, ends the
     * refresh animation and hands the rows to the adapter.
     */
    @Override
    public void showData(StopLossMatchModuleInfo data) {
        isLoading = false;

        if (listView == null) return;
        // An empty list shows the no_data view with the "no stop-loss orders" title string.
        if (data.data.size() > 0) {
            no_data.setVisibility(View.GONE);
        } else {
            if (tv_title != null) {
                tv_title.setText(getResources().getString(R.string.tr_no_stop_loss_order));
            }
            no_data.setVisibility(View.VISIBLE);
        }
        listView.onRefreshComplete();
        ((ScrollView) listView.getRefreshableView()).setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        // setData only swaps the list reference, so the notify call right after it is needed to
        // redraw.
        adapter.setData(data.data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the new bounds, switches to pendingIndex, recomputes the direction and whether
     * ordering is allowed, and then redraws the form.
     */
    @Override
    public void showMatchPrice(StopLossMatchPriceModule data) {
        isLoading = false;
        if (listView == null) return;
        listView.onRefreshComplete();
        ((ScrollView) listView.getRefreshableView()).setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        priceInfo = data;
        positionIndex = pendingIndex;
        position = positions.get(positionIndex);
        if("1".equals(positions.get(positionIndex).direct)){
            isBuy = true;
        }else{
            isBuy = false;
        }
        try {
            // A latest price reading as zero disables ordering; a parse exception also leaves
            // ordering disabled.
            if(RequestSigner.toDouble(data.newPrice) == 0){//价格为0，无法下单
                canOrder = false;
            }else{
                canOrder = true;
            }
        }catch (Exception e){
            canOrder = false;
            e.printStackTrace();
        }
        // Re-enables the four price buttons before the redraw. The setText calls in
        // refreshPriceViews fire the watchers, which can disable them again at a limit.
        if(et_loss != null){
            setStepEnabled(iv_get_add, true);
            setStepEnabled(iv_get_sub, true);
            setStepEnabled(iv_loss_add, true);
            setStepEnabled(iv_loss_sub, true);
        }
        refreshPriceViews();
    }

    /**
     * Issues both queries, the order list and the price info for the selected qid. showloading is
     * passed through unchanged.
     */
    @Override
    public void setEmpty(boolean showloading) {
        if (presenter != null) {
            isLoading = true;
            ((StopLossPresenter) presenter).queryStopLossList(showloading);
            // An exception from the second query is printed and not rethrown; the list query has
            // already been sent by then.
            try {
                ((StopLossPresenter) presenter).queryStopLossInfo(positions.get(positionIndex).qid, showloading);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Intentionally empty; the pull-to-refresh view manages its own state.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
    }

    @Override
    public void onResume() {
        // Ends any refresh animation still running when the fragment returns to the foreground.
        if (listView != null) {
            listView.onRefreshComplete();
        }
        super.onResume();
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Binds each StopLossMatchModule row and adds a revoke action to orders that have not yet
     * triggered.
     */
    class StopLossMatchAdapter extends BaseRecyclerAdapter {
        private StopLossPresenter presenter;

        public StopLossMatchAdapter(Context context, StopLossPresenter presenter, List<StopLossMatchModule> datas, int layoutid) {
            super(context, datas, layoutid);
            this.presenter = presenter;
        }

        /**
         * Replaces the list reference only, so callers must call notifyDataSetChanged afterwards,
         * as showData does.
         */
        public void setData(List<StopLossMatchModule> data) {
            mDatas = data;
        }

        @Override
        public void convert(int pos, ViewHolder h, Object item) {
            bindItem(pos, h, (StopLossMatchModule) item);
        }

        /**
         * The outer braces only form a block. Prices of zero show as "--" through formatPrice.
         */
        public void bindItem(int pos, ViewHolder holder, final StopLossMatchModule item) {
            {

                holder.setText(R.id.tv_goods, item.kindName);
                holder.setText(R.id.tv_time, item.settime);
                holder.setText(R.id.tv_getprice, formatPrice(item.upprice));
                holder.setText(R.id.tv_lossprice, formatPrice(item.downprice));
                // Appending "" turns num and serialNum into text whatever their types are.
                holder.setText(R.id.tv_num, item.num + "");
                holder.setText(R.id.tv_contnum, item.serialNum + "");

                final RelativeLayout rL_operation = (RelativeLayout) holder.getView(R.id.rl_operation);
                final Button operationBtn = (Button) holder.getView(R.id.btn_operation);
                TextView textView = (TextView) holder.getView(R.id.tv_status);

                // State "N" shows the revoke button. Any other state hides it and shows the text
                // returned by getTriggerStatusText.
                if ("N".equals(item.state)) {//未触发显示撤单
                    rL_operation.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);
                    operationBtn.setText("撤单");
                    // The confirm dialog shows the raw prices, not formatPrice output. Confirming
                    // revokes with the row's qid, billNo and fdate.
                    operationBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String message = "商品：" + item.kindName
                                    + "\n时间：" + item.settime
                                    + "\n止盈价：" + item.upprice
                                    + "\n止损价：" + item.downprice
                                    + "\n数量：" + item.num;
                            dialog = DialogHelper.create2(getActivity()).
                                    showTwoButtonDialog("确认撤单", message, "确定", "取消", new DialogHelper.DialogClickListener() {
                                        @Override
                                        public void onClick(View v, AlertDialog dialog) {
                                            ((StopLossPresenter) StopLossMatchFragment.this.presenter).
                                                    revokeStopLossOrder(item.qid, item.billNo, item.fdate);
                                            StopLossMatchFragment.this.dialog.dismiss();
                                        }
                                    }, null);
                        }
                    });
                } else {
                    // Both branches set both visibilities because row views are reused between
                    // items.
                    rL_operation.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(((StopLossPresenter) StopLossMatchFragment.this.presenter).getTriggerStatusText(item.state));
                }
            }
        }
    }

    /**
     * Limits typing in one field. It caps prices at the side of the limit band given by direction,
     * rolls back text that fails the regex, turns a lone "." into "0.", and updates the percent
     * labels.
     */
    class PriceInputWatcher implements TextWatcher {
        /**
         * Same values, 0 to 2, as the fragment's own TYPE constants.
         */
        public static final int TYPE_LOSS = 0;
        public static final int TYPE_GET = 1;
        public static final int TYPE_NUM = 2;
        int watchType;
        EditText editText;
        /**
         * Text before the current edit, used to roll back input that fails the pattern.
         */
        String lastText = "";

        public PriceInputWatcher(EditText editText, int type) {
            this.editText = editText;
            this.watchType = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Calling setText from onTextChanged re-enters this watcher, so lastText is
            // overwritten with the text in place just before each nested change.
            lastText = s.toString();//存下变换前的文字；
        }

        /**
         * By the TextWatcher contract the second, third and fourth arguments are the change start,
         * the replaced length and the inserted count, so here len, start and before hold those
         * values in that order. Corrections call setText and re-enter this method with the
         * corrected text.
         */
        @Override
        public void onTextChanged(CharSequence text, int len, int start, int before) {
            switch (watchType) {
                case TYPE_LOSS:
                    // Without price bounds nothing is checked, and the percent label is not
                    // updated either.
                    if (priceInfo == null) return;
                    double value = parseNumber(text.toString());
                    // The latest price minus one cent, rounded to two places. For 100.00 it is
                    // 99.99.
                    double newPriceDec = parseNumber(RequestSigner.formatDecimal(parseNumber(priceInfo.newPrice) - 0.01, 2, false));// 最新价格减去1分
                    double newPriceUp = parseNumber(priceInfo.limitup);
                    // A lone "." becomes "0.", and the cursor is placed after it at index 2.
                    if (text.toString().trim().equals(".")) {//如果开头是点，自动加个0
                        text = "0" + text;
                        editText.setText(text);
                        editText.setSelection(2);
                    } else if (isBuy && value >= newPriceDec) {
                        // A latest price below 0.01 gives a negative cap; the text is then left
                        // alone and the percent label is not updated.
                        if(newPriceDec < 0){//最小不得小于0
                            return;
                        }
                        setStepEnabled(iv_loss_add, false);
                        if (value > newPriceDec) {
                            editText.setText(RequestSigner.formatDecimal(newPriceDec, 2, false));
                            editText.setSelection(editText.getText().length());
                        }
                    } else if (!isBuy && value >= newPriceUp) {
                        setStepEnabled(iv_loss_add, false);
                        if (value > newPriceUp) {
                            editText.setText(priceInfo.limitup);
                            editText.setSelection(priceInfo.limitup.length());
                        }
                    } else if (!matchesPattern(text.toString())) {
                        editText.setText(lastText);
                        if (before == 0) {
                            editText.setSelection(start);
                        } else {
                            editText.setSelection(len);
                        }
                    }
                    // Reads the field again rather than using text, so the label reflects any
                    // correction made above.
                    updateProfitPercent(false, RequestSigner.toDouble(editText.getText().toString().trim()));
                    break;
                case TYPE_GET:
                    if (priceInfo == null) return;
                    value = parseNumber(text.toString());
                    newPriceDec = parseNumber(RequestSigner.formatDecimal(parseNumber(priceInfo.newPrice) - 0.01, 2, false));// 最新价格减去1分
                    newPriceUp = parseNumber(priceInfo.limitup);
                    if (text.toString().trim().equals(".")) {//如果开头是点，自动加个0
                        text = "0" + text;
                        editText.setText(text);
                        editText.setSelection(2);
                    } else if (!isBuy && value >= newPriceDec) {
                        if(newPriceDec < 0){//最小不得小于0
                            return;
                        }
                        setStepEnabled(iv_get_add, false);
                        if (value > newPriceDec) {
                            editText.setText(RequestSigner.formatDecimal(newPriceDec, 2, false));
                            editText.setSelection(editText.getText().length());
                        }
                    } else if (isBuy && value >= newPriceUp) {
                        setStepEnabled(iv_get_add, false);
                        if (value > newPriceUp) {
                            editText.setText(priceInfo.limitup);
                            editText.setSelection(priceInfo.limitup.length());
                        }
                    } else if (!matchesPattern(text.toString())) {
                        editText.setText(lastText);
                        if (before == 0) {
                            editText.setSelection(start);
                        } else {
                            editText.setSelection(len);
                        }
                    }
                    updateProfitPercent(true, RequestSigner.toDouble(editText.getText().toString().trim()));
                    break;
                case TYPE_NUM:
                    // The cap is the position's num. Both buttons are first enabled, then the one
                    // at a bound is disabled.
                    int numC = NumberUtils.parseInt(text.toString());
                    int maxNum = NumberUtils.parseInt(positions.get(positionIndex).num);
                    setStepEnabled(iv_num_add, true);
                    setStepEnabled(iv_num_sub, true);
                    // A value above the position size is replaced by the size. For a size of 5,
                    // typing 7 gives 5 with plus disabled.
                    if (numC > maxNum) {
                        setStepEnabled(iv_num_add, false);
                        editText.setText(positions.get(positionIndex).num);
                        editText.setSelection(positions.get(positionIndex).num.length());
                    } else if (numC == maxNum) {
                        setStepEnabled(iv_num_add, false);
                    } else if (numC == 0) {
                        setStepEnabled(iv_num_sub, false);
                    } else if (!matchesPattern(text.toString())) {
                        editText.setText(lastText);
                        if (before == 0) {
                            editText.setSelection(start);
                        } else {
                            editText.setSelection(len);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Returns 0 when NumberUtils.parseDouble throws NumberFormatException; other exceptions
         * still propagate.
         */
        private double parseNumber(String s) {
            double d = 0;
            try {
                d = NumberUtils.parseDouble(s);
            } catch (NumberFormatException e) {
                d = 0;
            }
            return d;
        }

        /**
         * String.matches must match the whole string, so each "||"-separated alternative is tried
         * against all of it.
         */
        private boolean matchesPattern(String str) {
            String pattern = "";
            switch (watchType) {
                case TYPE_LOSS:
                case TYPE_GET:
                    // Accepts "", "0", "0.", "0.5", "0.55", "12", "12." and "12.34", and rejects
                    // "00", "012" and "1.234", so prices keep at most two decimals.
                    pattern = "^(0?)||(0\\.(\\d{0,2}))||([1-9]\\d*\\.?\\d{0,2})$";
                    break;
                case TYPE_NUM:
                    // Accepts "", "0", or a whole number without a leading zero, such as "15";
                    // rejects "05" and "1.5".
                    pattern = "^(0?)||([1-9]\\d*)$";
                    break;
                default:
                    break;
            }
            // An unknown watchType leaves the pattern empty, and that matches only an empty
            // string.
            return str.matches(pattern);
        }


        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    String formatPrice(String price) {
        if (RequestSigner.toDouble(price) == 0) {
            return "--";
        } else
            return price;
    }

    /**
     * A tap moves one step. Holding the button starts a repeat every 50 ms until the finger lifts
     * or a limit disables the button. An empty field is first seeded with the latest price.
     */
    void bindStepButton(ImageView button, final int which, final boolean add) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (priceInfo == null) {
                    AppUtils.showShortToast(getActivity(), "获取价格信息失败，下拉刷新");
                    return;
                }
                switch (which) {
                    case TYPE_LOSS:
                        // For a sell, an empty stop-loss is seeded one cent above the latest
                        // price; for a buy, it is seeded at the latest price, and the watcher then
                        // caps it to the latest price minus one cent.
                        if (et_loss.getText().toString().equals("")) {
                            et_loss.setText(priceInfo.newPrice);
                            if(!isBuy){
                                incrementLossPrice(et_loss.getText().toString());//卖出情况下，默认从比最新价高一分开始
                            }
                        }else if (add) {
                            incrementLossPrice(et_loss.getText().toString());
                        } else {
                            decrementLossPrice(et_loss.getText().toString());
                        }
                        break;
                    case TYPE_GET:
                        if (et_get.getText().toString().equals("")) {
                            et_get.setText(priceInfo.newPrice);
                            // For a buy, an empty take-profit is seeded one cent above the latest
                            // price.
                            if(isBuy) {
                                incrementGetPrice(et_get.getText().toString());
                            }
                        }else if (add) {
                            incrementGetPrice(et_get.getText().toString());
                        } else {
                            decrementGetPrice(et_get.getText().toString());
                        }
                        break;
                    case TYPE_NUM:
                        // An empty quantity becomes 1 instead of being stepped.
                        if(et_num.getText().toString().equals("")){
                            et_num.setText("1");
                        }else if (add) {
                            incrementNum(et_num.getText().toString());
                        } else {
                            decrementNum(et_num.getText().toString());
                        }
                        break;
                }
            }
        });
        // Lifting or cancelling the touch stops the repeat. Returning false lets the click and
        // long-click handling still run.
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isLongPressing = false;
                        break;
                }
                return false;
            }
        });
        button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so no click follows it while prices are
                // missing.
                if (priceInfo == null) {
                    AppUtils.showShortToast(getActivity(), "获取价格信息失败，下拉刷新");
                    return true;//不可长按
                }
                // Records the field and the direction for repeatStep, then seeds an empty field
                // without stepping it.
                isLongPressing = true;
                pressedField = which;
                pressedIsAdd = add;
                switch (which) {
                    case TYPE_LOSS:
                        if (et_loss.getText().toString().equals("")) {
                            et_loss.setText(priceInfo.newPrice);
                        }
                        break;
                    case TYPE_GET:
                        if (et_get.getText().toString().equals("")) {
                            et_get.setText(priceInfo.newPrice);
                        }
                        break;
                    case TYPE_NUM:
                        if(et_num.getText().toString().equals("")){
                            et_num.setText("1");
                        }
                        break;
                }
                scheduleRepeat();
                // Returning false lets Android also deliver a click when the finger lifts, so a
                // hold ends with one extra step.
                return false;
            }
        });
    }
    /**
     * Each tick schedules the next one before stepping. If that step disables the button,
     * setStepEnabled clears isLongPressing and the next tick stops. A one-second hold is about 20
     * steps, or 0.20 in price.
     */
    void scheduleRepeat() {
        //每隔50ms执行一次增减
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLongPressing) {
                    scheduleRepeat();
                    repeatStep();
                }
            }
        }, 50);
    }

    /**
     * Set when a long press starts. isLongPressing is cleared by touch up or cancel and by
     * disabling any step button.
     */
    private int pressedField;
    private boolean pressedIsAdd;
    private boolean isLongPressing;
    /**
     * Repeats one tap-style step on the field recorded at the long-press start, without the
     * empty-field seeding.
     */
    void repeatStep() {
        switch (pressedField) {
            case TYPE_LOSS:
                if (pressedIsAdd) {
                    incrementLossPrice(et_loss.getText().toString());
                } else {
                    decrementLossPrice(et_loss.getText().toString());
                }
                break;
            case TYPE_GET:
                if (pressedIsAdd) {
                    incrementGetPrice(et_get.getText().toString());
                } else {
                    decrementGetPrice(et_get.getText().toString());
                }
                break;
            case TYPE_NUM:
                if (pressedIsAdd) {
                    incrementNum(et_num.getText().toString());
                } else {
                    decrementNum(et_num.getText().toString());
                }
                break;
        }
    }

    /**
     * Pulls both prices into the band for the direction and raises a quantity below 1 to "1". It
     * reads priceInfo without a null check, so callers must have it set. It only re-enables
     * buttons; disabling is left to the watchers and step methods.
     */
    void clampInputs() {
        // 设定有效范围
        double limitUp = RequestSigner.toDouble(priceInfo.limitup);
        double limitDown = RequestSigner.toDouble(priceInfo.limitdown);
        double curPrice = RequestSigner.toDouble(priceInfo.newPrice);

        String tmp;
        double input;
        // Buy example with limitdown 90, latest 100 and limitup 110: a stop-loss of 85 becomes 90,
        // and one of 101 becomes 99.99. Both checks use the value read before either setText.
        if (isBuy) {//买入开仓则止损<最新价<止盈
            //【止损】
            if (lossEnabled && !TextUtils.isEmpty(et_loss.getText().toString())) {
                input = RequestSigner.toDouble(et_loss.getText().toString());
                if (input <= limitDown) {
                    et_loss.setText(priceInfo.limitdown);
                } else {
                    setStepEnabled(iv_loss_sub, true);
                }
                if (input >= curPrice) {
                    tmp = RequestSigner.formatDecimal(curPrice - 0.01, 2, false);
                    et_loss.setText(tmp);
                } else {
                    setStepEnabled(iv_loss_add, true);
                }
            } else {
                setStepEnabled(iv_loss_add, true);
                setStepEnabled(iv_loss_sub, true);
            }
            //【止盈】
            if (getEnabled && !TextUtils.isEmpty(et_get.getText().toString())) {
                input = RequestSigner.toDouble(et_get.getText().toString());
                if (input >= limitUp) {
                    et_get.setText(priceInfo.limitup);
                } else {
                    setStepEnabled(iv_get_add, true);
                }
                if (input <= curPrice) {
                    tmp = RequestSigner.formatDecimal(curPrice + 0.01, 2, false);
                    et_get.setText(tmp);
                } else {
                    setStepEnabled(iv_get_sub, true);
                }
            }else {
                setStepEnabled(iv_get_add, true);
                setStepEnabled(iv_get_sub, true);
            }
        } else {//卖出开仓则止损>最新价>止盈
            //【止损】
            if (lossEnabled && !TextUtils.isEmpty(et_loss.getText().toString())) {
                input = RequestSigner.toDouble(et_loss.getText().toString());
                if (input >= limitUp) {
                    et_loss.setText(priceInfo.limitup);
                } else {
                    setStepEnabled(iv_loss_add, true);
                }
                if (input <= curPrice) {
                    tmp = RequestSigner.formatDecimal(curPrice + 0.01, 2, false);
                    et_loss.setText(tmp);
                } else {
                    setStepEnabled(iv_loss_sub, true);
                }
            }else {
                setStepEnabled(iv_loss_add, true);
                setStepEnabled(iv_loss_sub, true);
            }
            //【止盈】
            if (getEnabled && !TextUtils.isEmpty(et_get.getText().toString())) {
                input = RequestSigner.toDouble(et_get.getText().toString());
                if (input <= limitDown) {
                    et_get.setText(priceInfo.limitdown);
                } else {
                    setStepEnabled(iv_get_sub, true);
                }
                if (input >= curPrice) {
                    tmp = RequestSigner.formatDecimal(curPrice - 0.01, 2, false);
                    et_get.setText(tmp);
                } else {
                    setStepEnabled(iv_get_add, true);
                }
            }else {
                setStepEnabled(iv_get_add, true);
                setStepEnabled(iv_get_sub, true);
            }
        }
        // 数量
        if (!TextUtils.isEmpty(et_num.getText().toString())) {
            input = RequestSigner.toDouble(et_num.getText().toString());
            if (input < 1) {
                et_num.setText("1");
            }
        }
        // Moves focus off the three fields and onto the scroll view.
        et_get.clearFocus();
        et_loss.clearFocus();
        et_num.clearFocus();
        listView.requestFocus();
    }

    /**
     * Returns "" when the input is valid, otherwise a message. On a range error it also moves the
     * field to the boundary it crossed, so a second tap can pass. It reads priceInfo, so the
     * caller checks it first.
     */
    String validateInput() {
        double loss = RequestSigner.toDouble(et_loss.getText().toString());
        double get = RequestSigner.toDouble(et_get.getText().toString());
        double num = RequestSigner.toDouble(et_num.getText().toString());

        // 设定有效范围
        double limitUp = RequestSigner.toDouble(priceInfo.limitup);
        double limitDown = RequestSigner.toDouble(priceInfo.limitdown);
        double curPrice = RequestSigner.toDouble(priceInfo.newPrice);

        // 数据不能为空
        String tmp;
        // Emptiness is checked in this order: take-profit, stop-loss, neither enabled, quantity.
        // Only the first problem found is reported.
        if(getEnabled && TextUtils.isEmpty(et_get.getText().toString())){
            return "请输入止盈价";
        }else if(lossEnabled && TextUtils.isEmpty(et_loss.getText().toString())){
            return "请输入止损价";
        }else if(!getEnabled && !lossEnabled){
            return "请设置止损价或者止盈价";
        }else if(TextUtils.isEmpty(et_num.getText().toString())){//数量为空
            return"请输入执行数量";
        }
        // 输入范围
        if(isBuy){//买入则为止损<最新价<止盈
            if(lossEnabled){
                if(loss < limitDown){
                    et_loss.setText(priceInfo.limitdown);
                }
                if (loss > curPrice) {
                    et_loss.setText(priceInfo.newPrice);
                }
                if(loss < limitDown || loss > curPrice){
                    return "止损触发价必须在" + priceInfo.limitdown + "~" + priceInfo.newPrice + "范围内";
                }
            }
            if(getEnabled){
                if (get > limitUp) {
                    et_get.setText(priceInfo.limitup);
                }
                if (get < curPrice) {
                    et_get.setText(priceInfo.newPrice);
                }
                if(get > limitUp || get < curPrice){
                    return "止盈触发价必须在" + priceInfo.newPrice + "~" + priceInfo.limitup + "范围内";
                }
            }
        }else {//卖出则为止损>最新价>止盈
            if(lossEnabled){
                if (loss > limitUp) {
                    et_loss.setText(priceInfo.limitup);
                }
                if (loss < curPrice) {
                    et_loss.setText(priceInfo.newPrice);
                }
                if(loss > limitUp || loss < curPrice){
                    return "止损触发价必须在"+ priceInfo.newPrice +"~"+ priceInfo.limitup + "范围内";
                }
            }
            if(getEnabled){
                if (get < limitDown) {
                    et_get.setText(priceInfo.limitdown);
                }
                if (get > curPrice) {
                    et_get.setText(priceInfo.newPrice);
                }
                if(get < limitDown || get > curPrice){
                    return "止盈触发价必须在" + priceInfo.limitdown + "~" + priceInfo.newPrice + "范围内";
                }
            }
        }

        // Checked last, so a price message takes priority over a quantity below 1.
        if(num < 1){
            return "请输入执行数量";
        }
        return "";// 等于空则都没问题
    }

    /**
     * Lowers the stop-loss by one cent and pins it at a floor: limitdown for a buy, latest minus
     * one cent for a sell. Sell example with a latest price of 100: 100.01 becomes 100.00;
     * stepping again gives 99.99, which is pinned and disables minus.
     */
    void decrementLossPrice(String price) {
        try {
            setStepEnabled(iv_loss_add, true);
            // Rounding to two places after subtracting keeps repeated steps from piling up
            // floating-point error.
            double newPrice = RequestSigner.toDouble(RequestSigner.formatDecimal(RequestSigner.toDouble(price) - 0.01, 2, false));
            // 最小值为最新价-1分，如果是买入最新是为跌停价
            double newPriceDec = RequestSigner.toDouble(RequestSigner.formatDecimal(RequestSigner.toDouble(priceInfo.newPrice) - 0.01, 2, false));
            if (isBuy) {
                newPriceDec = RequestSigner.toDouble(priceInfo.limitdown);
            }
            if (newPrice <= newPriceDec) {
                setStepEnabled(iv_loss_sub, false);
                newPrice = newPriceDec;
            }
            et_loss.setText(RequestSigner.formatDecimal(newPrice, 2, false));
            // A NumberFormatException leaves the field unchanged.
            et_loss.setSelection(RequestSigner.formatDecimal(newPrice, 2, false).length());
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Adds one cent with no cap of its own; the setText fires the watcher, which caps the value. A
     * parse failure writes "0.00". For example, "99.98" becomes "99.99".
     */
    void incrementLossPrice(String price) {
        double newPrice = 0d;
        try {
            setStepEnabled(iv_loss_sub, true);
            newPrice = NumberUtils.parseDouble(price) + 0.01d;
        } catch (NumberFormatException e) {
        }
        et_loss.setText(RequestSigner.formatDecimal(newPrice, 2, false));
        et_loss.setSelection(RequestSigner.formatDecimal(newPrice, 2, false).length());
    }

    /**
     * Lowers the take-profit by one cent and pins it at a floor: limitdown for a sell, latest
     * minus one cent for a buy. Reaching the floor disables minus.
     */
    void decrementGetPrice(String price) {
        try {
            setStepEnabled(iv_get_add, true);
            double newPrice = RequestSigner.toDouble(RequestSigner.formatDecimal(RequestSigner.toDouble(price) - 0.01, 2, false));
            // 最小值为最新价-1分，如果是卖出则为跌停价
            double newPriceDec = RequestSigner.toDouble(RequestSigner.formatDecimal(RequestSigner.toDouble(priceInfo.newPrice) - 0.01, 2, false));
            if (!isBuy) {
                newPriceDec = RequestSigner.toDouble(priceInfo.limitdown);
            }
            if (newPrice <= newPriceDec) {
                setStepEnabled(iv_get_sub, false);
                newPrice = newPriceDec;
            }
            et_get.setText(RequestSigner.formatDecimal(newPrice, 2, false));
            et_get.setSelection(RequestSigner.formatDecimal(newPrice, 2, false).length());
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Adds one cent and relies on the take-profit watcher for the upper cap; a parse failure
     * writes "0.00".
     */
    void incrementGetPrice(String price) {
        double newPrice = 0d;
        try {
            setStepEnabled(iv_get_sub, true);
            newPrice = NumberUtils.parseDouble(price) + 0.01d;
        } catch (NumberFormatException e) {
        }
        et_get.setText(RequestSigner.formatDecimal(newPrice, 2, false));
        et_get.setSelection(RequestSigner.formatDecimal(newPrice, 2, false).length());
    }

    /**
     * Never goes below 0, and a parse failure writes "0". Minus is disabled at 0 by the quantity
     * watcher, not here.
     */
    void decrementNum(String num) {
        int newNum = 0;
        try {
            newNum = NumberUtils.parseInt(num);
            if (newNum > 0) {
                newNum -= 1;
            }
        } catch (NumberFormatException e) {
        }
        et_num.setText(RequestSigner.formatDecimal(newNum, 0, false));
        et_num.setSelection(RequestSigner.formatDecimal(newNum, 0, false).length());
    }

    /**
     * Stops at the position size; for a size of 5, "5" stays "5". The watcher disables plus once
     * the field equals the size.
     */
    void incrementNum(String num) {
        int newNum = 0;
        try {
            newNum = NumberUtils.parseInt(num);
            if (newNum < NumberUtils.parseInt(positions.get(positionIndex).num)) {
                newNum += 1;
            }
        } catch (NumberFormatException e) {
        }
        et_num.setText(RequestSigner.formatDecimal(newNum, 0, false));
        et_num.setSelection(RequestSigner.formatDecimal(newNum, 0, false).length());
    }

    /**
     * 启用或禁用步进按钮，禁用时停止长按连续增减
     *
     * @param button
     * @param enabled
     */
    void setStepEnabled(View button, boolean enabled) {
        // Disabling also stops long-press repeating, because the next scheduleRepeat tick sees
        // isLongPressing cleared and does not step.
        button.setClickable(enabled);
        button.setEnabled(enabled);
        if (enabled) {
            button.setBackgroundResource(R.drawable.public_sl_half_tran);
        } else {
            isLongPressing = false;
            button.setBackgroundResource(R.drawable.bg_blank);
        }
    }

    /**
     * Only "2" counts as sell; empty, "1" and any other value count as buy.
     */
    boolean isBuyDirection(String direct) {
        if (TextUtils.isEmpty(direct))
            return true;
        if ("1".equals(direct))
            return true;
        if ("2".equals(direct))
            return false;
        return true;
    }

    /**
     * Shows how far a trigger price is from the average position price. With an average of 100,
     * 100.80 shows "0.80%" in red with the rise label, and 99.50 shows "-0.50%" in green with the
     * fall label. A value of zero shows "--" in the sub-text color.
     */
    void updateProfitPercent(boolean forGet, double value) {
        if(position == null || TextUtils.isEmpty(position.avgPrice)){
            return;
        }
        String text;
        if (value == 0) {
            if (forGet) {
                tv_text_get.setText("较持仓均价");
                tv_percent_get.setText("--");
                tv_percent_get.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
            } else {
                tv_text_loss.setText("较持仓均价");
                tv_percent_loss.setText("--");
                tv_percent_loss.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
            }
        } else {
            double avgPrice = RequestSigner.toDouble(position.avgPrice);
            text = RequestSigner.formatDecimal((value - avgPrice) / avgPrice * 100, 2, false) + "%";
            // The sign is read from the formatted text, so the color and label follow the rounded
            // percentage.
            if (!text.contains("-")) {
                text =  "较持仓均价" + "涨" ;
                if (forGet) {
                    tv_percent_get.setTextColor(getResources().getColor(R.color.public_red_color));
                } else {
                    tv_percent_loss.setTextColor(getResources().getColor(R.color.public_red_color));
                }
            } else {
                text =  "较持仓均价" + "跌" ;
                if (forGet) {
                    tv_percent_get.setTextColor(getResources().getColor(R.color.public_green_color));
                } else {
                    tv_percent_loss.setTextColor(getResources().getColor(R.color.public_green_color));
                }
            }
            if (forGet) {
                tv_text_get.setText(text);
                tv_percent_get.setText(text = RequestSigner.formatDecimal((value - avgPrice) / avgPrice * 100, 2, false) + "%");
            } else {
                tv_text_loss.setText(text);
                tv_percent_loss.setText(text = RequestSigner.formatDecimal((value - avgPrice) / avgPrice * 100, 2, false) + "%");
            }
        }
    }

    //各种控件的type类型
    public static final int TYPE_LOSS = 0;//止损
    /**
     * The shared values 0 to 2 match PriceInputWatcher's constants; bindStepButton and repeatStep
     * switch on these.
     */
    public static final int TYPE_GET = 1;
    public static final int TYPE_NUM = 2;

    //接收事件
    public void onEvent(TradePlaceholder holder) {
        // Any posted TradePlaceholder re-clamps the inputs; clampInputs needs priceInfo and the
        // views to be present.
        clampInputs();
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in initViews, so events no longer reach views that have
        // been destroyed.
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Both loading hooks are empty; the pull-to-refresh animation is the only loading indicator
     * this fragment drives.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

}
