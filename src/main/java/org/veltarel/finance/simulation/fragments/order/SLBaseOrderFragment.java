/*
 * Runs a simulated order ticket for one quote: it picks a quote config, follows pushed prices for
 * it, and keeps the price line, price limits, buy/sell/close buttons and order count in step with
 * the latest prices, the typed price, the selected position and the available balance. Pushed
 * quotes reach QuoteUpdateListener, are filtered by quoteId and passed through OrderHandler to the
 * handler's thread to redraw the price line. Presenter callbacks and EventBus events write the
 * shared fields quoteConfig, position, quoteId and availableBalance, which calcVolume and the
 * close button read. A click runs checkOrderInput, then submitOrder builds a request and sends it
 * through the presenter only after the user confirms in a dialog.
 */
package org.veltarel.finance.simulation.fragments.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.simulation.common.SLTradeData;
import org.veltarel.finance.simulation.common.TradeType;
import org.veltarel.finance.simulation.holder.BooleanHolder;
import org.veltarel.finance.simulation.holder.IntHolder;
import org.veltarel.finance.simulation.holder.MineModuleHolder;
import org.veltarel.finance.simulation.holder.EmptyHolderF;
import org.veltarel.finance.simulation.holder.PlaceholderHolder;
import org.veltarel.finance.simulation.holder.PositionModuleHolder;
import org.veltarel.finance.simulation.model.CommissionOrderRequest;
import org.veltarel.finance.simulation.model.SLQuoteConfigModel;
import org.veltarel.finance.simulation.model.SLTradeHomePositionModule;
import org.veltarel.finance.simulation.presenter.trade.QuoteTradePresenter;
import org.veltarel.finance.simulation.quote.view.SLQuoteBaseView;
import org.veltarel.finance.simulation.widget.SLOrderRangeView;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.widget.PaySuccessDialog;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.AutoTextView;

/**
 * T is the presenter type that getPresenter returns; createPresenter hands that value to the base
 * fragment, and the casts to QuoteTradePresenter below rely on it.
 */
public class SLBaseOrderFragment<T extends QuoteTradePresenter> extends BaseFragment implements SLQuoteBaseView {
    Preferences preferences;
    /**
     * Holds the last chosen quote config for each trade mode; selectQuoteConfig reads it and
     * setQuoteConfig writes it.
     */
    SLTradeData tradeData;
    /**
     * Created in initialize; QuoteUpdateListener posts pushed quotes to it, so it must exist
     * before the pusher starts delivering.
     */
    public OrderHandler handler;
    /**
     * Rise and fall colors are picked in initialize and swap between red and green depending on
     * the isColor setting.
     */
    protected int riseColor;
    protected int fallColor;
    protected int flatColor;
    /**
     * Null until a config is chosen, and reset to null when a position is selected so the next
     * showQuoteConfigs goes through selectQuoteConfig; while null, calcVolume returns "--".
     */
    protected SLQuoteConfigModel quoteConfig;
    /**
     * Non-null while a held position is selected; it blocks setCountText, enables the close button
     * and changes which price becomes the price input's minimum.
     */
    protected SLTradeHomePositionModule position;
    /**
     * Kept as a string and compared with pushed quote ids; it is set from the arguments, by
     * loadQuote and by a position event.
     */
    protected String quoteId;
    protected String confirmTitle = "委托确认";
    /**
     * True while the price input is empty; set false once the user types a price or setPriceInput
     * is called with auto false.
     */
    protected boolean autoPrice = true;
    protected QuotesBean quote;
    protected QuotesRequestBuilder<QuotesBean> quotesPusher;
    /**
     * Stays SL_ACCOUNT when the type argument matches none of "TD", "ZH" or "QH".
     */
    protected TradeType tradeMode = TradeType.SL_ACCOUNT;

    /**
     * Raw type argument, passed back to loadQuoteConfig whenever configs are reloaded.
     */
    protected String tradeType = "";
    /**
     * The raw buy and sell values last given to setPriceRange, kept before its zero fallback and
     * swap; a cleared price input falls back to them.
     */
    protected String buyPrice;
    protected String sellPrice;

    @BindView(R.id.rangView_count)
    SLOrderRangeView rangeViewCount;
    @BindView(R.id.rangView_price)
    SLOrderRangeView rangViewPrice;
    @BindView(R.id.ll_opreate_close)
    LinearLayout llOperateClose;

    @BindView(R.id.tv_operate_buy)
    TextView tvOperateBuy;
    @BindView(R.id.tv_operate_buy_des)
    TextView tvOperateBuyDes;
    @BindView(R.id.tv_operate_sell)
    TextView tvOperateSell;
    @BindView(R.id.tv_operate_sell_des)
    TextView tvOperateSellDes;
    @BindView(R.id.tv_operate_close)
    TextView tvOperateClose;
    @BindView(R.id.tv_operate_close_des)
    TextView tvOperateCloseDes;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_up_stop_price)
    TextView tvUpStopPrice;
    @BindView(R.id.tv_down_stop_price)
    TextView tvDownStopPrice;
    @BindView(R.id.tv_quote_name)
    TextView tvQuoteName;
    @BindView(R.id.tv_price)
    AutoTextView tvPrice;
    @BindView(R.id.btn_sl_all)
    TextView btnSlAll;
    @BindView(R.id.btn_sl_two)
    TextView btnSlTwo;
    @BindView(R.id.btn_sl_three)
    TextView btnSlThree;
    @BindView(R.id.btn_sl_four)
    TextView btnSlFour;
    AlertDialog loadingDialog;
    private InputMethodManager inputMethodManager;
    private Typeface typeface;
    /**
     * Parsed from MineModuleHolder events; while it is zero, calcVolume returns "--".
     */
    private double availableBalance;
    /**
     * Created on the first submit and reused for later confirmations.
     */
    private PaySuccessDialog tradeDialog;

    @Override
    protected void initViews() {
        // The "type" argument picks the trade mode and "qid" is the quote to open first.
        if (getArguments() != null) {
            tradeType = getArguments().getString("type");
            quoteId = getArguments().getString("qid");
        }

        if (tradeType.equals("TD")) {
            tradeMode = TradeType.SL_TD;
        } else if (tradeType.equals("ZH")) {
            tradeMode = TradeType.SL_ACCOUNT;
        } else if (tradeType.equals("QH")) {
            tradeMode = TradeType.SL_FUTURE;
        }
        // Registered here and unregistered in onDestroy; every onEvent method below depends on
        // this registration.
        EventBus.getDefault().register(this);
        // Runs before initRangeViews and the typeface setup, so the handler, colors and pusher
        // exist before any view or event uses them.
        initialize();
        initRangeViews();
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        typeface = Typeface.createFromAsset(getContext().getAssets(), "koudai_mid_black.ttf");
        tvPrice.setTypeface(typeface);
        // The font is applied through both the plain setter and AutoTextView's own setter.
        tvPrice.setCustomTypeFace(typeface);
    }

    private void initialize() {
        handler = new OrderHandler(this);
        // With isColor true, rising prices are red and falling ones green; otherwise the two are
        // swapped. Flat prices are gray either way.
        if (SettingData.getInstance(getActivity().getApplicationContext()).isColor()) {
            riseColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
            fallColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
        } else {
            fallColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
            riseColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
        }
        flatColor = SkinManager.getInstance().getColor(R.color.tr_main_color_gray);
        preferences = Preferences.getInstance(getActivity().getApplicationContext());

        tradeData = SLTradeData.getInstance(getActivity().getApplicationContext());
        quotesPusher = QuotesRequestBuilder.create(getActivity().getApplicationContext(), QuotesBean.class);
        // The saved refresh time is in seconds and the pusher takes milliseconds, so a setting of
        // 5 becomes 5000.
        quotesPusher.setInterval(preferences.getAutoRefreshTime() * 1000);
        // The listener holds only a weak reference to this fragment.
        QuoteUpdateListener listener = new QuoteUpdateListener(this);
        quotesPusher.setListener(listener);

    }

    /**
     * Lets the typed price drive the count and the buttons; a subclass calls this once the price
     * view is bound.
     */
    protected void initPriceListener() {
        rangViewPrice.setOnTextChange(new SLOrderRangeView.TextChangeCallback() {
            @Override
            public void onTextChanged2(CharSequence text, int i, int i1, int i2) {
                // An empty input means market price: the count is computed from getCurrentPrice
                // and the buttons go back to the stored buy and sell prices. A typed price, such
                // as 350.5, sets both buttons to 350.5 and the count to calcVolume(350.5).
                if (TextUtils.isEmpty(text)) {
                    setCountText(calcVolume(getCurrentPrice()));
                    updateOperatePrices(buyPrice, sellPrice);
                    autoPrice = true;
                } else {
                    autoPrice = false;
                    setCountText(calcVolume(NumberUtils.toDouble(rangViewPrice.getInputText())));
                    updateOperatePrices(text.toString(), text.toString());
                }
                onPriceInputChanged(text);
            }
        });
    }

    /**
     * Hook run after each price input change; empty here.
     */
    protected void onPriceInputChanged(CharSequence input) {
    }

    /**
     * Order of choice: the config whose qid equals the quoteId argument, otherwise the last config
     * saved for this trade mode, otherwise the first entry. The list must hold at least one entry,
     * since every fallback reads index 0.
     */
    private void selectQuoteConfig(List<SLQuoteConfigModel> models) {
        if (!TextUtils.isEmpty(quoteId)) {
            for (SLQuoteConfigModel config : models) {
                // qid is turned into a string because quoteId is a string.
                if (TextUtils.equals("" + config.qid, quoteId)) {
                    setQuoteConfig(config);
                    return;
                }
            }
            setQuoteConfig(models.get(0));
        } else {
            SLQuoteConfigModel lastQuoteConfig = tradeData.getLastQuote(tradeMode);
            if (lastQuoteConfig == null) {
                setQuoteConfig(models.get(0));
            } else {
                for (SLQuoteConfigModel config : models) {
                    // With no qid argument, the config saved for the current trade mode is matched
                    // by qid.
                    if (config.qid == lastQuoteConfig.qid) {
                        setQuoteConfig(config);
                        return;
                    }
                }
                setQuoteConfig(models.get(0));
            }
        }
    }

    @Override
    @OnClick({R.id.ll_opreate_buy, R.id.ll_opreate_sell,
            R.id.ll_opreate_close, R.id.btn_sl_all, R.id.btn_sl_two, R.id.btn_sl_three, R.id.btn_sl_four, R.id.tv_price})
    public void onClick(View view) {
        // The four split buttons divide the current count by 1, 2, 3 or 4.
        switch (view.getId()) {
            case R.id.btn_sl_all:
                splitCount(1);
                break;
            case R.id.btn_sl_two:
                splitCount(2);
                break;
            case R.id.btn_sl_three:
                splitCount(3);
                break;
            case R.id.btn_sl_four:
                splitCount(4);
                break;
            case R.id.ll_opreate_buy:
                // Buy passes direction 0 and sell passes 1, and the price shown on the button is
                // the order price.
                if (checkOrderInput(0, tvOperateBuy.getText().toString())) {
                    submitOrder(0, tvOperateBuy.getText().toString(), 0);
                }
                break;
            case R.id.ll_opreate_sell:
                if (checkOrderInput(1, tvOperateSell.getText().toString())) {
                    submitOrder(1, tvOperateSell.getText().toString(), 0);
                }
                break;
            case R.id.ll_opreate_close:
                // Closing needs a selected position; otherwise a toast asks the user to pick one.
                if (position == null) {
                    RequestSigner.showToast(getActivity(), "请先选择持仓品种");
                    return;
                }

                // The check gets the direction opposite to the position, while submitOrder gets
                // the position's own direction and reverses it because close is 1. For a position
                // with tradeWay 0 both end up using 1.
                if (checkOrderInput(position.tradeWay == 0 ? 1 : 0, tvOperateClose.getText().toString())) {
                    submitOrder(position.tradeWay, tvOperateClose.getText().toString(), 1);
                }
                break;
            case R.id.tv_price:
                // Tapping the price line opens the quote detail screen for the current quoteId.
                Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                intent.putExtra("id", quoteId);
                getActivity().startActivity(intent);
        }

    }

    /**
     * Switching quotes first clears the inputs and price displays, then routes the pusher with the
     * new id list and asks the presenter for the quote detail.
     */
    public void loadQuote(String qid) {
        resetInputs();
        if (quotesPusher != null) {
            Router.getInstance().route(150994945, getActivity(), quotesPusher);
        }
        // quoteId is set before the id list is routed, so pushes for the new id pass the id check
        // in dispatchQuote.
        quoteId = qid;
        ArrayList<String> list = new ArrayList<>();
        list.add(qid);
        Router.getInstance().route(150994944, getActivity(), quotesPusher, list);
        if (presenter != null) {
            ((QuoteTradePresenter) presenter).loadQuoteDetail(qid);
        }
    }

    /**
     * A present upper limit is drawn in riseColor and a present lower limit in fallColor. An empty
     * limit, or a null bean, shows "--" in the main text color.
     */
    protected void updateStopPrices(QuotesBean quotesBean) {
        if (quotesBean != null) {
            String P_UpPrice = quotesBean.getUpPrice();
            String P_DownPrice = quotesBean.getDownPrice();
            if (TextUtils.isEmpty(P_UpPrice)) {
                tvUpStopPrice.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
                P_UpPrice = "--";
            } else {
                tvUpStopPrice.setTextColor(riseColor);
            }
            if (TextUtils.isEmpty(P_DownPrice)) {
                tvDownStopPrice.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
                P_DownPrice = "--";
            } else {
                tvDownStopPrice.setTextColor(fallColor);
            }
            tvUpStopPrice.setText(P_UpPrice);
            tvDownStopPrice.setText(P_DownPrice);
        } else {
            tvUpStopPrice.setText("--");
            tvDownStopPrice.setText("--");
            tvUpStopPrice.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            tvDownStopPrice.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        }
    }

    /**
     * The higher price always goes on the buy button. For ("3.20", "3.25") the buy button shows
     * 3.25 and the sell button 3.20; equal prices take the else branch, which gives the same
     * result.
     */
    protected void updateOperatePrices(String buyPrice, String sellPrice) {
        if (NumberUtils.toDouble(buyPrice) > NumberUtils.toDouble(sellPrice)) {
            tvOperateBuy.setText(buyPrice);
            tvOperateSell.setText(sellPrice);
            updateCloseButton(buyPrice, sellPrice);
        } else {
            tvOperateBuy.setText(sellPrice);
            tvOperateSell.setText(buyPrice);
            updateCloseButton(sellPrice, buyPrice);
        }
    }

    /**
     * The text is always reset to "--"; enable only changes the background and text colors.
     */
    protected void setCloseEnabled(boolean enable) {
        tvOperateClose.setText("--");
        if (enable) {
            llOperateClose.setBackground(SkinManager.getInstance().getDrawable(R.drawable.sl_bg_operate_blue));
            tvOperateClose.setTextColor(getResources().getColor(R.color.public_word_white));
            tvOperateCloseDes.setTextColor(getResources().getColor(R.color.public_word_white));
        } else {
            llOperateClose.setBackground(SkinManager.getInstance().getDrawable(R.drawable.sl_bg_operate_gray));
            tvOperateClose.setTextColor(SkinManager.getInstance().getColor(R.color.sk_sl_operate_close_tv));
            tvOperateCloseDes.setTextColor(SkinManager.getInstance().getColor(R.color.sk_sl_operate_close_tv));
        }
    }

    /**
     * Callers pass the higher price first and the lower second, despite the parameter names. A
     * position with tradeWay 0 shows the lower price, and any other shows the higher one, so with
     * 3.25/3.20 a tradeWay 0 position closes at 3.20.
     */
    protected void updateCloseButton(String sellPrice, String buyPrice) {
        if (position != null) {
            if (position.tradeWay == 0) {
                tvOperateClose.setText(buyPrice);
            } else {
                tvOperateClose.setText(sellPrice);
            }
            llOperateClose.setBackground(SkinManager.getInstance().getDrawable(R.drawable.sl_bg_operate_blue));
            tvOperateClose.setTextColor(getResources().getColor(R.color.public_word_white));
            tvOperateCloseDes.setTextColor(getResources().getColor(R.color.public_word_white));
        } else {
            tvOperateClose.setText("--");
            llOperateClose.setBackground(SkinManager.getInstance().getDrawable(R.drawable.sl_bg_operate_gray));
            tvOperateClose.setTextColor(SkinManager.getInstance().getColor(R.color.sk_sl_operate_close_tv));
            tvOperateCloseDes.setTextColor(SkinManager.getInstance().getColor(R.color.sk_sl_operate_close_tv));
        }
    }

    /**
     * Count = balance / (price × ratio × bailDeductNum). For example, a balance of 10000, price
     * 50, ratio 10 and bailDeductNum "2" give 10000 / 1000 = 10. The result is formatted to the
     * decimal count of minimumLotStep. A missing config, a zero balance or a zero price gives
     * "--".
     */
    public String calcVolume(double openPrice) {
        if (quoteConfig == null || availableBalance == 0 || openPrice == 0) {
            return "--";
        }
        if (TextUtils.isEmpty(quoteConfig.bailDeductNum)) {
            // An empty bailDeductNum is set to "1" in the config itself, so later calls and other
            // readers see "1".
            quoteConfig.bailDeductNum = "1";
        }
        double volume = availableBalance / (openPrice * quoteConfig.ratio * NumberUtils.toDouble(quoteConfig.bailDeductNum));
        // A negative balance gives a volume of zero or less, and that is shown as "0".
        if (volume <= 0) {
            return "0";
        }
        return RequestSigner.format(volume, AppUtils.getDecimalCount(quoteConfig.minimumLotStep), false);
    }

    protected void setCountText(String text) {
        // 持仓的时候不自动设置委托数量
        if (position == null) {
            tvCount.setText(text);
        }
    }

    /**
     * Unlike setCountText, this writes even while a position is selected; it shows the position's
     * available volume.
     */
    protected void setCount(String text) {
        tvCount.setText(text);
    }

    /**
     * Divides the shown count and writes the result into the count input, not the count label. A
     * count of "10" split by 4 gives 2.5, formatted to the lot step's decimals, or to 0 decimals
     * when no config is loaded.
     */
    private void splitCount(int divide) {
        int digits = 0;
        if (quoteConfig != null) {
            digits = AppUtils.getDecimalCount(quoteConfig.minimumLotStep);
        }
        String mCount = tvCount.getText().toString();
        double num = NumberUtils.toDouble(mCount);
        double part = num / divide;
        mCount = RequestSigner.format(part, digits, false);
        rangeViewCount.setInputText(mCount);
    }

    /**
     * Restores market-price mode and blanks every price and count display; the count label stays
     * unchanged while a position is selected, because setCountText skips it.
     */
    protected void resetInputs() {
        autoPrice = true;
        updateQuotePrice((QuotesBean) null);
        updateStopPrices((QuotesBean) null);
        rangeViewCount.setInputText("");
        rangViewPrice.setInputText("");
        setCountText("--");
        updateOperatePrices("--", "--");
    }

    /**
     * Passing auto true leaves autoPrice as it was and does not set it back to true.
     */
    public void setPriceInput(String price, boolean auto) {
        if (!auto) {
            autoPrice = false;
        }
        rangViewPrice.setInputText(price);
    }

    public void setPriceDigits(QuotesBean quotesBean) {
        rangViewPrice.setDigits(quotesBean.digits);
    }

    /**
     * The raw values are stored before the fallback and the swap, so getCurrentPrice and a cleared
     * input still see what the caller passed.
     */
    public void setPriceRange(String buyPrice, String sellPrice) {
        this.buyPrice = buyPrice;
        this.sellPrice = sellPrice;
        // A zero or unparsable price is replaced by whatever the price line currently shows.
        if (NumberUtils.toDouble(buyPrice) == 0.0d) {
            buyPrice = tvPrice.getText().toString();
        }
        if (NumberUtils.toDouble(sellPrice) == 0.0d) {
            sellPrice = tvPrice.getText().toString();
        }
        // After this swap buyPrice holds the higher price. For buy "3.20" and sell "3.25",
        // buyPrice becomes 3.25 and sellPrice 3.20.
        if (!(NumberUtils.toDouble(buyPrice) > NumberUtils.toDouble(sellPrice))) {
            String temp = buyPrice;
            buyPrice = sellPrice;
            sellPrice = temp;
        }
        // With no position or a position whose tradeWay is not 0, the higher price is the input's
        // minimum; a tradeWay 0 position uses the lower price.
        if (position == null) {
            rangViewPrice.setMinValue(buyPrice);
        } else {
            if (position.tradeWay == 0) {
                rangViewPrice.setMinValue(sellPrice);
            } else {
                rangViewPrice.setMinValue(buyPrice);
            }
        }

        // The count is recomputed from the higher price only while no price is typed.
        if (TextUtils.isEmpty(rangViewPrice.getInputText())) {
            setCountText(calcVolume(NumberUtils.toDouble(buyPrice)));
        }
    }

    /**
     * Falls back in order: the typed price, then the stored sellPrice, then the number parsed from
     * the price line.
     */
    public double getCurrentPrice() {
        if (TextUtils.isEmpty(rangViewPrice.getInputText())) {
            if (NumberUtils.toDouble(sellPrice) == 0.0d) {
                return NumberUtils.toDouble(tvPrice.getText().toString());
            }
            return NumberUtils.toDouble(sellPrice);
        }
        return NumberUtils.toDouble(rangViewPrice.getInputText());
    }

    /**
     * Draws "now  change(percent)", such as "3.25  +0.05(+1.56%)", colored by the sign of
     * getMarginDouble. A missing price shows "--"; a zero change shows "0.00(0.00%)".
     */
    public void updateQuotePrice(QuotesBean quotesBean) {
        if (quotesBean != null) {
            String now = quotesBean.getNowPrice();
            if (QuotesUtils.isPriceMissing(quotesBean)) {
                now = "--";
            }
            String mp;
            String margin;
            if (quotesBean.getMarginDouble() > 0) {
                mp = "+" + quotesBean.marginString;
                // The percent string loses its "%" and is reformatted to two decimals, then
                // wrapped with a sign and brackets.
                margin = "(+" + NumberUtils.formatDecimal(quotesBean.mp.replace("%", ""), 2) + "%)";
                tvPrice.setTextColor(riseColor);
            } else if (quotesBean.getMarginDouble() < 0) {
                mp = quotesBean.marginString;
                margin = "(" + NumberUtils.formatDecimal(quotesBean.mp.replace("%", ""), 2) + "%)";
                tvPrice.setTextColor(fallColor);
            } else {
                margin = "(0.00%)";
                tvPrice.setTextColor(flatColor);
                mp = "0.00";
            }
            tvPrice.setText(now + "  " + mp + margin);
        } else {
            // In the null branch it returns without drawing if the price view is not bound.
            if (tvPrice == null) {
                return;
            }
            tvPrice.setTextColor(flatColor);
            tvPrice.setText("--  ----");

        }
    }

    @Override
    public Presenter createPresenter() {
        // Delegates to getPresenter, which returns null in this class.
        return getPresenter();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void showQuoteDetail(GetQuotesDetailModule module) {
        // The detail quote redraws the price limits and the price line, sets the price input's
        // decimals, then calls the subclass hook.
        quote = module.quotes;
        updateStopPrices(quote);
        updateQuotePrice(quote);
        setPriceDigits(quote);
        onQuoteUpdated(quote);
    }

    @Override
    public void showQuoteConfigs(List<SLQuoteConfigModel> models) {
        // With a config already chosen, it is replaced only by an entry with the same qid, so the
        // current quote stays; with none, selectQuoteConfig chooses one. Either way, listeners get
        // BooleanHolder(true) afterwards.
        if (quoteConfig != null) {
            SLQuoteConfigModel config = null;
            for (SLQuoteConfigModel mConfig : models) {
                if (mConfig.qid == quoteConfig.qid) {
                    config = mConfig;
                    break;
                }
            }
            if (config != null) {
                setQuoteConfig(config);
            }
        } else {
            selectQuoteConfig(models);
        }
        onQuoteConfigsLoaded(models);
        EventBus.getDefault().post(new BooleanHolder(true));
    }

    @Override
    public void showWarning(String s) {
        // A warning posts BooleanHolder(false), the counterpart of the true posted after configs
        // load.
        EventBus.getDefault().post(new BooleanHolder(false));

    }

    @Override
    public void showNetworkError() {
        // Dismisses the loading dialog shown on confirm, hides the keyboard and shows the "委托成功"
        // toast. The PlaceholderHolder it posts also reaches this fragment's own onEvent, which
        // clears the selected position.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        AppUtils.hideKeyboard(getActivity());
        RequestSigner.showToast(getContext(), "委托成功");
        EventBus.getDefault().post(new EmptyHolderF());
        EventBus.getDefault().post(new PlaceholderHolder());
    }

    @Override
    public void showFailure(String reason) {
        // Closes the loading dialog opened when the order was confirmed, then shows the given
        // reason.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        RequestSigner.showToast(getContext(), reason);
    }

    protected void onQuoteConfigsLoaded(List<SLQuoteConfigModel> models) {
    }

    protected void onQuoteUpdated(QuotesBean quotesBean) {
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive, and drops messages once
     * it is detached or its activity is gone or finishing.
     */
    static class OrderHandler extends Handler {
        WeakReference<SLBaseOrderFragment> fragmentRef;

        OrderHandler(SLBaseOrderFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SLBaseOrderFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached()
                    || fragment.getActivity() == null
                    || fragment.getActivity().isFinishing()) {
                return;
            }
            // 1: pushed quote update
            if (msg.what == 1) {
                QuotesBean quotesBean = (QuotesBean) msg.obj;
                fragment.updateQuotePrice(quotesBean);
                fragment.onQuoteRefreshed(quotesBean);
            }
        }
    }

    protected void onQuoteRefreshed(QuotesBean quotesBean) {
    }

    /**
     * Called by the quote pusher; it does no UI work itself and only posts to the fragment's
     * handler, whose thread then redraws.
     */
    public static class QuoteUpdateListener implements com.veltarel.tcpservice.quotes.QuotesListener {
        WeakReference<SLBaseOrderFragment> fragmentRef;

        QuoteUpdateListener(SLBaseOrderFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        public void dispatchQuote(ArrayList<String> paramString, QuotesBean paramObject) {
            SLBaseOrderFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached()) {
                return;
            }
            // Quotes for any id other than the current quoteId, including late ones for a quote
            // the user has left, are dropped.
            if (paramObject != null && TextUtils.equals(paramObject.getId(), fragment.quoteId)) {
                fragment.handler.obtainMessage(1, paramObject).sendToTarget();
            }
        }

        @Override
        public void onHttpQuotesRequest(ArrayList paramArrayList) {
            SLBaseOrderFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached()) {
                return;
            }
            // Posts message 2, which OrderHandler ignores.
            fragment.handler.obtainMessage(2).sendToTarget();
        }

        @Override
        public void onAsyncQuotesDataChanged(ArrayList list, Object o) {
            dispatchQuote(list, (QuotesBean) o);
        }

    }

    /**
     * Rejects an empty or "--" price, a price that parses to zero, and a count below the count
     * input's minimum. With a minimum of "1", a count of "0.5" shows "数量不能小于1" and returns false.
     */
    protected boolean checkOrderInput(int tradeWay, String orderPrice) {
        if (TextUtils.isEmpty(orderPrice) || TextUtils.equals("--", orderPrice)) {
            RequestSigner.showToast(getActivity(), "请输入价格");
            return false;
        }
        if (NumberUtils.toDouble(orderPrice) == 0) {
            RequestSigner.showToast(getActivity(), "价格不允许为0");
            return false;
        }
        double count = NumberUtils.toDouble(rangeViewCount.getInputText());
        double minCount = NumberUtils.toDouble(rangeViewCount.getMinValue());
        if (count < minCount) {
            RequestSigner.showToast(getActivity(), "数量不能小于" + rangeViewCount.getMinValue());
            return false;
        }
        return true;
    }

    /**
     * Returns null here; createPresenter uses whatever this returns.
     */
    public T getPresenter() {
        return null;
    }

    protected void submitOrder(int tradeWay, String orderPrice, int close) {
        final CommissionOrderRequest orderRequest = new CommissionOrderRequest();
        orderRequest.qid = quoteId;
        // closing a position trades in the opposite direction
        if (close == 1) {
            if (tradeWay == 0) {
                tradeWay = 1;
            } else if (tradeWay == 1) {
                tradeWay = 0;
            }
        }
        // karatEvenFlag carries close as given: 0 opens and 1 closes.
        orderRequest.businessWay = tradeWay;
        orderRequest.entrustAmount = rangeViewCount.getInputText();
        orderRequest.entrustPrice = orderPrice;
        orderRequest.karatEvenFlag = close;
        if (quoteConfig != null) {
            orderRequest.productName = quoteConfig.baseName;
        }
        // Runs before the dialog text is built, so changes a subclass makes to the request show up
        // in the confirmation.
        onOrderPrepared(orderRequest);
        if (tradeDialog == null) tradeDialog = new PaySuccessDialog(getActivity());
        tradeDialog.show(confirmTitle,
                buildConfirmMessage(orderRequest),
                getString(R.string.ensure),
                getString(R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loading dialog is created once and reused; showNetworkError and
                        // showFailure dismiss it when the presenter reports back.
                        if (loadingDialog == null) {
                            loadingDialog = DialogHelper.create(getActivity()).showLoadingDialog();
                        }
                        loadingDialog.show();
                        ((QuoteTradePresenter) presenter).commitOrder(orderRequest);
                        tradeDialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tradeDialog.dismiss();
                    }
                });
    }

    protected void onOrderPrepared(CommissionOrderRequest orderRequest) {

    }

    /**
     * Stores the config, reloads the quote (which clears the inputs), applies the config's steps
     * and limits to the inputs, and saves the config as the last one for the trade mode.
     */
    protected void setQuoteConfig(SLQuoteConfigModel config) {
        quoteConfig = config;

        loadQuote("" + config.qid);
        // Runs after loadQuote has emptied the count input, so the count is refilled from the
        // config or the position.
        updateRangeConfig(config);
        // The saved config is what selectQuoteConfig falls back to when no qid argument is given.
        tradeData.saveLastQuote(config, tradeMode);
        ((QuoteTradePresenter) presenter).loadQuoteDetail("" + config.qid);
        tvQuoteName.setText(config.baseName);
    }

    protected void initRangeViews() {
        rangeViewCount.setErrorTips("请输入委托数量");
        rangViewPrice.setErrorTips("请输入委托价格");
        // The count input enforces its minimum and the price input does not.
        rangeViewCount.setLimitMinValue(true);
        rangViewPrice.setLimitMinValue(false);
    }

    protected void updateRangeConfig(SLQuoteConfigModel config) {
        // The price input gets no minimum here, only its step and decimals; setPriceRange sets the
        // minimum later.
        rangViewPrice.applyConfig("", config.priceStep, config.digit);
        rangeViewCount.applyConfig(config.minimumLotSize, config.minimumLotStep, AppUtils.getDecimalCount(config.minimumLotStep));
        // With no position the count starts at the minimum lot size; with one it starts at the
        // position's available volume.
        if (position == null) {
            rangeViewCount.setInputText(NumberFormatter.format(NumberUtils.toDouble(config.minimumLotSize), AppUtils.getDecimalCount(config.minimumLotStep), false));
        } else {
            rangeViewCount.setInputText(position.availableVolume);

        }
    }

    /**
     * Builds a multi-line summary with the account type, product name, direction, price and
     * amount.
     */
    public String buildConfirmMessage(CommissionOrderRequest orderRequest) {
        StringBuilder message = new StringBuilder();
        message.append("交易账户：");
        message.append("模拟账户\n");
        message.append("品种名称：").append(orderRequest.productName);
        message.append("\n").append("方向：").append(getDirectionText(orderRequest));
        message.append("\n").append("价格：").append(orderRequest.entrustPrice);
        message.append("\n").append("数量：").append(orderRequest.entrustAmount);
        return message.toString();
    }

    /**
     * Opening orders read 0 as long/buy and 1 as short/sell. Closing orders carry the reversed
     * direction, so a position with tradeWay 1 closes with businessWay 0 and is labelled "空头平仓". A
     * mode outside the listed cases returns an empty string.
     */
    public String getDirectionText(CommissionOrderRequest orderRequest) {
        if (orderRequest.karatEvenFlag == 0) {
            switch (tradeMode) {
                case SL_TD:
                case SL_FUTURE:
                    if (orderRequest.businessWay == 0) return "做多";
                    else return "做空";
                case SL_ACCOUNT:
                    if (orderRequest.businessWay == 0) return "买入";
                    else return "卖出";
            }
        } else {
            switch (tradeMode) {
                case SL_TD:
                case SL_FUTURE:
                    if (orderRequest.businessWay == 0) return "空头平仓";
                    else return "多头平仓";
                case SL_ACCOUNT:
                    if (orderRequest.businessWay == 0) return "卖出平仓";
                    else return "买入平仓";
            }
        }
        return "";
    }

    /**
     * A clicked position becomes the current quote: the inputs are reset and quoteConfig is
     * cleared so the reloaded configs pick the entry matching the new quoteId. The close button is
     * then enabled and the count set to the available volume.
     */
    public void onEvent(PositionModuleHolder holder) {
        if (holder.positionModule.clicked) {
            position = holder.positionModule;
            quoteId = "" + position.qid;
            tvQuoteName.setText(position.baseName);
            resetInputs();
            quoteConfig = null;
            ((QuoteTradePresenter) presenter).loadQuoteConfig("", tradeType);
            setCloseEnabled(true);
            // setCount is used because setCountText skips writing while a position is set.
            setCount(position.availableVolume);
        } else {
            // Deselecting puts the count input back to its minimum and recomputes the count from
            // the typed price, or from the current price when none is typed.
            position = null;
            setCloseEnabled(false);
            rangeViewCount.setInputText(rangeViewCount.getMinValue());
            if (TextUtils.isEmpty(rangViewPrice.getInputText())) {
                setCountText(calcVolume(getCurrentPrice()));
            } else {
                setCountText(calcVolume(NumberUtils.toDouble(rangViewPrice.getInputText())));
            }
        }
    }


    public void onEvent(PlaceholderHolder holder) {
        // Clears the selected position and greys out the close button, as after a successful
        // order.
        position = null;
        setCloseEnabled(false);
    }


    public void onEvent(IntHolder intHolder) {
        ((QuoteTradePresenter) presenter).loadQuoteConfig("", tradeType);
    }

    public void onEvent(MineModuleHolder mineModuleHolder) {
        // Only a non-null module updates the balance.
        if (mineModuleHolder.mineModule != null) {
            setAvailableBalance(mineModuleHolder.mineModule.useAbleBalance);
        }
    }

    public void setAvailableBalance(String availableBalance) {
        // The count is recomputed from the new balance; a string that does not parse turns the
        // count into "--".
        this.availableBalance = NumberUtils.toDouble(availableBalance);
        setCountText(calcVolume(getCurrentPrice()));
    }


    /**
     * Replaces the dialog title used by submitOrder, which defaults to "委托确认".
     */
    public void setConfirmTitle(String confirmTitle) {
        this.confirmTitle = confirmTitle;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and routes the pusher one last time with the same code
        // loadQuote sends before a switch.
        EventBus.getDefault().unregister(this);
        if (quotesPusher != null) {
            Router.getInstance().route(150994945, getActivity(), quotesPusher);
        }
    }
}
