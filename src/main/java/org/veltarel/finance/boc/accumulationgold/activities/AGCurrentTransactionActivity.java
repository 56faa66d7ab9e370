/*
 * Lets the user buy gold at the market price by entering a weight in grams and submitting it as a
 * current transaction. initData reads the prices passed in by openActivity, plus the minimum
 * amount and the step from stored parameters, and initView builds the tips and hint from them. On
 * each edit, afterTextChanged checks the weight against the minimum and the step and turns the
 * next button on or off. A quote poller built in onCreate is subscribed in onResume and
 * unsubscribed in onPause. Its push callback and its HTTP fallback both go through
 * ActivityHandler, which updates the price fields and redraws them.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.baidu.mobstat.StatService;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingView;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.boc.accumulationgold.helper.FormUtils;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.EmptyModelC;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.quotes.QuoteSubscriber;
import org.veltarel.finance.quotes2.FloatQuotesTcpHelper;
import org.veltarel.finance.trade.modules.Boc3rdParamBean;
import org.veltarel.finance.trade.modules.BocCurrentTransactionModuleInfo;
import org.veltarel.finance.trade.modules.GetQuotesDetailModuleInfo;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.RequestSigner;

public class AGCurrentTransactionActivity extends AbstractActivity implements TextWatcher, QuotesListener<QuotesBean>{

    @BindView(R.id.tv_arrow)
    TextView tv_arrow;

    @BindView(R.id.tv_reference_price)
    TextView tv_referencePrice;      //参考金价

    @BindView(R.id.tv_expect_price)
    TextView tv_expectPrice;         //预计成交价格

    @BindView(R.id.tv_margin)
    TextView tv_margin;

    @BindView(R.id.tv_buy_tips)
    TextView tv_tips;

    @BindView(R.id.et_number)
    EditText et_number;

    @BindView(R.id.bt_buy_next)
    Button bt_next;

    @BindView(R.id.cl_parent)
    ConstraintLayout cl_parent;

    /**
     * Created the first time showProgressDialog runs and reused for later requests.
     */
    private AlertDialog progressDialog;

    @BindView(com.veltarel.me.R.id.iv_right)
    ImageView imgvRight;                 //刷新的ImageView
    @BindView(com.veltarel.me.R.id.pbar_title_loading)
    LoadingView pbarTitleLoading;         //刷新

    /**
     * These hold color resource ids, not resolved colors; initData assigns them according to the
     * user's color setting.
     */
    private int upColor;
    private int downColor;

    private Context activityContext;
    private Context appContext;

    /**
     * Defaults used when the stored parameters give no minimum or step; the tips text shows both
     * in grams.
     */
    private double minBuyAmount = 1;            //最小的买入量
    private double buyStep = 0.01;            //递增

    /**
     * Prices and change are kept as strings from the intent or the quotes. They stay empty until
     * one of those fills them, and are parsed with NumberUtils wherever arithmetic is needed.
     */
    private String buyPrice = "";
    private String sellPrice = "";
    private String marginPercent = "";
    /**
     * Highest number of decimals the weight field accepts; initData derives it from buyStep.
     */
    private int decimalDigits = 2;

    private AGCurrentTransactionActivity.ActivityHandler handler;
    private Typeface typeface;

    /**
     * Built in startQuotePolling. onResume and onPause use it to subscribe and unsubscribe, and
     * both do nothing while it is null.
     */
    private QuotesRequestBuilder<QuotesBean> quotePoller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ag_current_transcation);
        ButterKnife.bind(this);

        appContext = getApplicationContext();
        activityContext = this;

        // The handler is created on the main thread, so messages posted from the quote callbacks
        // are handled there.
        handler = new ActivityHandler(this);

        // initData must run before initView, which uses minBuyAmount and buyStep for the tips and
        // hint. The poller is built here so that the onResume call that follows finds it non-null.
        initData();
        initView();
        startQuotePolling();
    }

    /**
     * currentTransaction页面
     */
    public static void openActivity(Context context,String buyPrice, String sellPrice, String marginPercent){

        // These extra keys are the ones initData reads. The sell price travels under
        // "trancePrice", the same name later sent to the server.
        Intent intent = new Intent(context,AGCurrentTransactionActivity.class);
        intent.putExtra("price",buyPrice);
        intent.putExtra("trancePrice",sellPrice);
        intent.putExtra("marginPercent",marginPercent);
        context.startActivity(intent);

    }

    /**
     * currentTransaction页面
     * @param context
     */
    public static void openActivityWithoutQuote(Context context) {
        // Without extras the prices stay empty, so initView skips the first price refresh and the
        // page waits for a quote.
        context.startActivity(new Intent(context,AGCurrentTransactionActivity.class));
    }

    public void initData(){
        Intent intent = getIntent();
        // Each extra is read only when present, so the empty-string defaults survive a launch
        // without extras.
        if(intent.hasExtra("price")){
            buyPrice = intent.getStringExtra("price");
        }

        if(intent.hasExtra("trancePrice")){
            sellPrice = intent.getStringExtra("trancePrice");
        }

        if(intent.hasExtra("marginPercent")){
            marginPercent = intent.getStringExtra("marginPercent");
        }

        // The stored minimum and step replace the defaults only when they are non-empty.
        Boc3rdParamBean boc3rdParam = CommonBocData.getInstance(appContext).getBoc3rdParam();
        if(!TextUtils.isEmpty(boc3rdParam.buyMin)){
            minBuyAmount = NumberUtils.toDouble(boc3rdParam.buyMin);
        }

        // The step parsed here also sets decimalDigits just below. For example, 0.01 prints as
        // "0.01", which has length 4 with the point at index 1, so 4 - 1 - 1 = 2 decimals; a step
        // of 1 prints as "1.0" and allows 1 decimal.
        if(!TextUtils.isEmpty(boc3rdParam.buyStep)){
            buyStep = NumberUtils.toDouble(boc3rdParam.buyStep);
        }

        //获取递增的小数位数
        if (String.valueOf(buyStep).contains("."))
            decimalDigits = String.valueOf(buyStep).length() - 1 - String.valueOf(buyStep).indexOf(".");

        boolean isRed = SettingData.getInstance(this).isColor();
        // When the color setting is on, rising prices use red and falling prices use green;
        // otherwise the two are swapped.
        if (isRed) {
            upColor = R.color.quote_red_color;
            downColor = R.color.quote_green_color;
        } else {
            upColor = R.color.quote_green_color;
            downColor = R.color.quote_red_color;
        }
    }

    /**
     * 1.初始化最小买入量提示
     * 2.已有报价时刷新价格显示
     */
    public void initView(){
        //刷新图标，设置初始显示
        imgvRight.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_title_ic_refresh));
        //隐藏刷新进度
        hideTitleLoading();

        // Doubles print with a decimal point, so a minimum of 1 appears in this text as "1.0".
        String buyTips = "1、服务时间为周一到周五 上午9:00-晚间22:00，如遇国家法定节假日则不提供服务\n" +
                "2、买入数量起点为" + minBuyAmount + "克，每" + buyStep + "克递增\n"+
                "3、注意：市价模式下的实际成交价格，可能会和请求价格有一定差异！";
        tv_tips.setText(buyTips);

        // Every later edit of the field runs afterTextChanged, which is the only place in this
        // class that makes the next button clickable.
        et_number.addTextChangedListener(this);
        et_number.setHint(minBuyAmount+"克起购");
        //初始设置为不可点击
        bt_next.setClickable(false);

        FormUtils.focusAndShowKeyboard(et_number);

        // Price views are drawn now only if both a price and a change came with the intent;
        // otherwise the first quote draws them.
        if(!TextUtils.isEmpty(buyPrice) && !TextUtils.isEmpty(marginPercent)){
            refreshPriceViews();
        }

        // The arrow's text is a glyph from this font; refreshPriceViews picks the up or down
        // glyph.
        typeface = Typeface.createFromAsset(getAssets(), "welnolin_jilijin.ttf");
        tv_arrow.setTypeface(typeface);

    }

    private void startQuotePolling(){
        quotePoller = QuotesRequestBuilder.create(appContext.getApplicationContext(),QuotesBean.class);
        // The poller asks every 5000 ms, and only QUOTE-type data reaches this activity's listener
        // methods.
        quotePoller.setInterval(5 * 1000);
        quotePoller.listenWithType(this, QuoteSubscriber.QuoteData.QuoteType.QUOTE);
    }

    @Override
    protected void onResume() {
        // The subscription is made each time the screen comes to the front and dropped in onPause,
        // so quotes arrive only while the screen is visible.
        registerQuoteSubscription();
        super.onResume();
    }

    @Override
    protected void onPause() {
        if(quotePoller != null){
            FloatQuotesTcpHelper.unSubscribe(this,quotePoller);
        }
        super.onPause();
    }

    private void registerQuoteSubscription(){

        if(quotePoller != null){
            ArrayList<String> subscriberIds = new ArrayList<>();
            // Only the default variety is subscribed, which matches the id filter in
            // onAsyncQuotesDataChanged.
            subscriberIds.add(QuotesUtils.defaultVarietyCode);

            //订阅行情服务
            Router.getInstance().subscribe(150994944, appContext.getApplicationContext(), quotePoller,subscriberIds);
        }
    }


    @Override
    public void onAsyncQuotesDataChanged(ArrayList<String> arrayList, QuotesBean quotesBean) {
        // Quotes for other ids are dropped. Matching ones go to the handler as message 101, so the
        // fields are set and redrawn on the handler's thread.
        if(TextUtils.equals(quotesBean.id, QuotesUtils.defaultVarietyCode)) {
            handler.obtainMessage(101, quotesBean).sendToTarget();
        }
    }

    @Override
    public void onHttpQuotesRequest(ArrayList<String> arrayList) {
        // Message 100 makes the handler fetch the quote once over HTTP without showing the title
        // loading indicator.
        handler.obtainMessage(100,arrayList).sendToTarget();
    }


    /**
     * Holds the activity through a weak reference, so queued messages do not keep a closed screen
     * alive.
     */
    static class ActivityHandler extends Handler {
        WeakReference<AGCurrentTransactionActivity> activityRef;

        ActivityHandler(AGCurrentTransactionActivity activity) {
            this.activityRef = new WeakReference<AGCurrentTransactionActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            AGCurrentTransactionActivity currentTranscationActivity = activityRef.get();
            // Messages that arrive after the activity is gone or finishing are dropped.
            if (currentTranscationActivity == null || currentTranscationActivity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 100:
                    currentTranscationActivity.loadQuoteDetail(false);
                    break;
                case 101:
                    QuotesBean quotesTcpBean = (QuotesBean) msg.obj;
                    currentTranscationActivity.buyPrice = quotesTcpBean.getBuy();
                    currentTranscationActivity.sellPrice = quotesTcpBean.getSell();
                    currentTranscationActivity.marginPercent = quotesTcpBean.getMarginPercent();
                    currentTranscationActivity.refreshPriceViews();
                    break;
            }

        }
    }

    /**
     * 1.设置金价
     * 2.设置波动
     * 3.设置箭头
     */
    private void refreshPriceViews(){

        // The price is shown only when it parses above zero; any other value shows "--".
        if(NumberUtils.toDouble(buyPrice) > 0){
            tv_referencePrice.setText(buyPrice);
        } else{
            tv_referencePrice.setText("--");
        }

        // The sign of the change picks the color and the arrow. A negative value loses its minus
        // sign and relies on the arrow for direction, so "-0.35" shows as "0.35%" with the down
        // arrow.
        if(NumberUtils.toDouble(marginPercent) > 0){
            tv_referencePrice.setTextColor(getResources().getColor(upColor));
            tv_margin.setTextColor(getResources().getColor(upColor));
            tv_margin.setText(String.format("%s%%",marginPercent));
            if (tv_arrow.getVisibility()!=View.VISIBLE){
                tv_arrow.setVisibility(View.VISIBLE);
            }
            tv_arrow.setTextColor(getResources().getColor(upColor));
            tv_arrow.setText(getResources().getString(R.string.icon_arrow_up));
        } else if(NumberUtils.toDouble(marginPercent) < 0){
            tv_referencePrice.setTextColor(getResources().getColor(downColor));
            tv_margin.setTextColor(getResources().getColor(downColor));
            tv_margin.setText(String.format("%s%%",marginPercent.replace("-","")));
            if (tv_arrow.getVisibility()!=View.VISIBLE){
                tv_arrow.setVisibility(View.VISIBLE);
            }
            tv_arrow.setTextColor(getResources().getColor(downColor));
            tv_arrow.setText(getResources().getString(R.string.icon_arrow_down));
        } else {
            // A zero change uses the skin's neutral colors and a fixed "0.00%". The arrow is made
            // invisible, so it keeps its space in the layout.
            tv_referencePrice.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
            tv_margin.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.tr_main_color_gray));
            tv_margin.setText("0.00%");
            tv_arrow.setVisibility(View.INVISIBLE);
        }

        // The expected cost is recomputed with the new buy price only for a positive weight; for
        // example, 2.5 g at 400 gives 2.5 × 400 = 1000.
        double momey = NumberUtils.toDouble(et_number.getText().toString());

        if (momey > 0) {
            tv_expectPrice.setText(FormUtils.formatPrice(NumberUtils.multiply(NumberUtils.toDouble(buyPrice),momey)));
        }
    }
    /**
     * showDialog only controls the title refresh indicator. A good result overwrites the three
     * price fields and redraws them, just as a pushed quote does.
     */
    private void loadQuoteDetail(boolean showDialog) {
        if (showDialog) {
            showTitleLoading();
        }
        RequestParams param = new RequestParams("GetQuotesDetail");
        param.put("id", QuotesUtils.defaultVarietyCode);

        VolleyRequestManager.getInstance().sendEncryptedRequest(
                Request.Method.POST, ServerUrls.baseApiUrl,
                RequestSigner.sign(appContext, param), param,
                GetQuotesDetailModuleInfo.class,
                new VolleyRequestManager.RequestCallback<GetQuotesDetailModuleInfo>() {
                    @Override
                    public void onAsyncResponse(GetQuotesDetailModuleInfo result) {

                    }

                    @Override
                    public void onResponse(GetQuotesDetailModuleInfo result) {
                        // Responses that arrive after the screen closes are ignored.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        // The indicator is hidden whatever the outcome, even when this load never
                        // showed it.
                        hideTitleLoading();

                        if (result != null) {
                            // Prices are updated only for status 1000 with non-null data and
                            // quotes; any other status shows a server error toast.
                            if (result.status == 1000 && result.data != null && result.data.quotes != null) {
                                buyPrice = result.data.quotes.getBuy();
                                sellPrice = result.data.quotes.getSell();
                                marginPercent = result.data.quotes.getMarginPercent();
                                refreshPriceViews();

                            } else {

                                org.ellalix.utils.AppUtils.showShortToast(appContext,
                                        appContext.getString(R.string.pf_error_sever));
                            }
                        } else {
                            org.ellalix.utils.AppUtils.showShortToast(appContext, "网络错误");
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        // On failure only the indicator is reset; the old prices stay on screen.
                        hideTitleLoading();
                    }
                });
    }

    @OnClick({com.veltarel.me.R.id.iv_right,R.id.public_tb_tv_icon1_left,R.id.bt_buy_next})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.public_tb_tv_icon1_left:
                finish();
                break;

            case com.veltarel.me.R.id.iv_right: //刷新
                loadQuoteDetail(true);
                break;

            case R.id.bt_buy_next: //下一步
                AppUtils.hideKeyboard(this);
                // The raw field text is sent as the weight, so it has to pass the minimum check
                // below.
                final String buyAmout = et_number.getText().toString();

                // This rejects empty input and any value below minBuyAmount. The step is checked
                // only in afterTextChanged, which decides whether the button can be clicked.
                if(TextUtils.isEmpty(buyAmout) || !(NumberUtils.toDouble(buyAmout) >= minBuyAmount)){
                    org.ellalix.utils.AppUtils.showShortToast(appContext,"最小"+minBuyAmount+"克起购");
                    return;
                }

                //埋点
                trackBuyClick();

                // The dialog stays up until a response or an error comes back.
                showProgressDialog();

                // The request uses whatever prices are held now, which quotes may have replaced
                // since the page opened.
                RequestParams param = new RequestParams("transaction/currentTransaction");
                param.put("accessToken", UserData.getInstance(appContext).getAccessToken());
                param.put("tradeType", "0");
                param.put("weight",buyAmout);
                param.put("Price",buyPrice);
                param.put("trancePrice",sellPrice);
                param.put("qid", QuotesUtils.defaultVarietyCode);
                param.put("bocToken", CommonBocData.getInstance(appContext).getBocToken());
                VolleyRequestManager.getInstance().sendAuthenticatedRequest(
                        Request.Method.POST,
                        ServerUrls.bocGoldUrl,
                        RequestSigner.sign(appContext.getApplicationContext(), param),
                        param,
                        BocCurrentTransactionModuleInfo.class,
                        new VolleyRequestManager.RequestCallback<BocCurrentTransactionModuleInfo>() {

                            @Override
                            public void onAsyncResponse(BocCurrentTransactionModuleInfo result) {

                            }

                            @Override
                            public void onResponse(BocCurrentTransactionModuleInfo result) {
                                // The response is logged before the finishing check, so it is
                                // recorded even after the screen has closed.
                                Logger.logWarning("response:" + GsonHolder.getGson().toJson(result));
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                dismissProgressDialog();
                                if (result != null) {
                                    if (result.status == 1000) {
                                        // A success status with no data closes the dialog and
                                        // returns without any message.
                                        if (result.data == null) {
                                            return;
                                        }
                                        // Code "1" means success: an empty event is posted on the
                                        // event bus, then the result screen opens with the sale
                                        // amount, transaction price, entered weight, trade number
                                        // and time. Any other code opens the result screen with
                                        // only the returned message.
                                        if(result.data.code.equals("1")){
                                            //成功
                                            EventBus.getDefault().post(new EmptyModelC());
                                            AGTransactionResultActivity.openActivity(activityContext,"购买结果","0","1","",
                                                    result.data.saleAmt,result.data.tranPrice,buyAmout,
                                                    result.data.tradeNo,"","",result.data.time);
                                        } else {
                                            //失败
                                            AGTransactionResultActivity.openActivity(activityContext,"购买结果","0","0",result.data.msg,
                                                    "","","","","","","");
                                        }


                                    } else {
                                        // 其他报错提示
                                        org.ellalix.utils.AppUtils.showShortToast(appContext,
                                                result.desc);
                                    }

                                } else {
                                    // A null result shows the generic trade server error.
                                    org.ellalix.utils.AppUtils.showToastById(appContext,
                                            R.string.tr_error_sever);
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On a network failure the dialog is closed and the generic error
                                // shown, unless the screen is already finishing.
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                dismissProgressDialog();
                                org.ellalix.utils.AppUtils.showToastById(appContext, R.string.tr_error_sever);
                            }
                        });

                break;
            default:
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    @Override
    public void afterTextChanged(Editable s) {
        // Calling setText from inside this method runs it again on the corrected text. So each
        // correction below ends with a nested pass that repeats all the checks on the new value.
        final String newValue = s.toString();

        //监听第一个是否为"."
        if (newValue.length() > 0) {
            //有输入时放大并加粗
            et_number.setTextSize(40);
            // Any input is shown large and bold; the empty branch at the end restores the small,
            // normal hint style.
            et_number.setPadding(0,0,0,0);
            et_number.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            //解决.00 .0
            String first = newValue.trim().substring(0, 1);
            // edit holds the text after any correction, and the checks below use it rather than
            // the raw value.
            String edit = newValue;
            // A leading point gets a zero in front, so ".5" becomes "0.5" with the cursor placed
            // after the point at index 2.
            if (first.equals(".")) {
                edit = "0" + newValue;
                et_number.setText(edit);
                et_number.setSelection(2);
            }

            //限制小数位数不超过递增值的小数位数
            if (newValue.contains(".")) {
                // Extra decimals are cut off at decimalDigits. With 2 allowed, "1.234" has 3
                // decimals and becomes substring(0, 1 + 2 + 1) = "1.23".
                int digits = newValue.length() - 1 - newValue.indexOf(".");
                if (digits > decimalDigits) {
                    edit = newValue.substring(0, newValue.indexOf(".") + decimalDigits + 1);
                    et_number.setText(edit);
                    et_number.setSelection(edit.length());
                }
            }

            // A leading zero that is not followed by a point turns the whole value into "0", so
            // "05" or "00" becomes "0".
            if (edit.startsWith("0") && edit.trim().length() > 1) {
                String second = edit.substring(1, 2);
                if (!second.equals(".")) {
                    edit = "0";
                    et_number.setText(edit);
                    et_number.setSelection(1);
                }
            }

            //校验最小购买量和递增
            double amount = NumberUtils.toDouble(edit);
            // Below the minimum, the button is disabled and the expected price reset to 0.00. At
            // or above it, the amount must also be an exact multiple of the step.
            if (amount >= minBuyAmount) {
                // A zero step skips the multiple check, so any amount at or above the minimum
                // enables the button; this also avoids dividing by zero.
                if (buyStep != 0) {
                    // Both values go through Double.toString, so BigDecimal works on their decimal
                    // text and not on binary approximations. With step 0.01, an amount of 1.05
                    // leaves remainder 0 and enables the button; with step 0.5, 1.2 leaves 0.2 and
                    // disables it.
                    BigDecimal[] divideAndRemainder = new BigDecimal(Double.toString(amount)).divideAndRemainder(new BigDecimal(Double.toString(buyStep)));
                    if (divideAndRemainder[1].doubleValue() == 0) {
                        bt_next.setBackgroundResource(R.drawable.boc_big_button_bg);
                        bt_next.setClickable(true);
                        // The expected price is the buy price times the amount, and it is set only
                        // when a price is known.
                        if(!TextUtils.isEmpty(buyPrice)){
                            tv_expectPrice.setText(FormUtils.formatPrice(NumberUtils.toDouble(buyPrice) * amount));
                        }

                    } else {
                        bt_next.setBackgroundResource(R.drawable.public_button_bg_gray);
                        bt_next.setClickable(false);
                    }
                } else {
                    bt_next.setBackgroundResource(R.drawable.boc_big_button_bg);
                    bt_next.setClickable(true);
                }
            } else {
                tv_expectPrice.setText("0.00");
                bt_next.setBackgroundResource(R.drawable.public_button_bg_gray);
                bt_next.setClickable(false);
            }

        } else {
            // An empty field returns to normal size and weight, turns the button off and resets
            // the expected price to zero.
            et_number.setTextSize(18);
            et_number.setPadding(0,0,0,0);
            et_number.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            bt_next.setBackgroundResource(R.drawable.public_button_bg_gray);
            bt_next.setClickable(false);
            tv_expectPrice.setText("0.00");
        }

    }

    /**
     * Closes this screen when a EmptyModelC is delivered.
     */
    public void onEvent(EmptyModelC event){
        finish();
    }


    private void showProgressDialog() {
        // The dialog is built once and reused, and touches outside it never cancel it.
        if (progressDialog == null)
            progressDialog = DialogHelper.create(activityContext)
                    .showLoadingDialog();
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void dismissProgressDialog() {
        // Does nothing when no dialog exists or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 展示加载中刷新
     */
    private void showTitleLoading(){

        // Both views are checked for null first. The spinner then replaces the refresh icon until
        // hideTitleLoading swaps them back.
        if(imgvRight != null && pbarTitleLoading != null){
            imgvRight.setVisibility(View.GONE);
            if(pbarTitleLoading.getVisibility() != View.VISIBLE){
                pbarTitleLoading.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏加载中刷新
     */
    private void hideTitleLoading(){

        if(imgvRight != null && pbarTitleLoading != null){
            imgvRight.setVisibility(View.VISIBLE);
            pbarTitleLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 购买活期点击
     */
    private void trackBuyClick(){
        // The same event id is sent to two analytics services.
        MobclickAgent.onEvent(appContext.getApplicationContext(),"BUY_JLJGOLD_LIVE_OLDHOMEPAGE");
        StatService.onEvent(appContext.getApplicationContext(), "BUY_JLJGOLD_LIVE_OLDHOMEPAGE", "click");
    }
}
