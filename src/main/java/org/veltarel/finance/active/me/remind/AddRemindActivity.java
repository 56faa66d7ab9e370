/*
 * Lets the user create a price alert for one quote and send it to the server. It loads the quote's
 * current buy and sell prices, then lets the user pick a side, a trigger mode, a notify channel
 * and an expiry. saveRemind validates these choices and addRemind sends an AddRemind request.
 * Network callbacks never touch views directly: they post numbered messages to a MessageHandler
 * that holds the activity weakly and updates the screen on the main thread. The quote comes from
 * the launching intent or from saved preferences, and picking another quote in SingleTypeActivity
 * saves it back and reloads prices. onClick keeps the mode, side, channel and expiry fields in
 * step with the radio buttons, and checkboxCheck redraws the range text from whichever mode radio
 * is checked.
 */
package org.veltarel.finance.active.me.remind;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.msp.YuanBaoActivity;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.account.LoginNavigator;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NotificationUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.GkdRangeView;
import org.ellalix.widget.button.round.RoundButton;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.ModifyInfoActivity;
import org.veltarel.finance.active.me.setting.SingleTypeActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.RemindBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.ChargesNoticeModelInfo;
import org.veltarel.finance.trade.modules.GetQuotesDetailModuleInfo;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.resource.GkdRadioButton;

public class AddRemindActivity extends AbstractActivity {
    private EditText remarkEdit;
    private RelativeLayout selectTypeLayout;
    private boolean loaded = false;
    /**
     * Value sent as compare. Modes 2 and 3 are the only ones for which saveRemind demands a float
     * value and sets isFloatPush, so float_price is sent. It is changed by onClick,
     * selectFloatMode and initRemindMode.
     */
    private int remindMode = 0;
    Preferences preferences;
    /**
     * Validity in days. The three expiry rows set it to 1, 7 or 15, and saveRemind turns it into
     * the end_time offset in milliseconds.
     */
    int expireDays = 1;
    /**
     * Either "PUSH" or "SMS". It decides the cost label, which account checks saveRemind runs,
     * what addRemind sends as type_detail, and whether an add failure is shown as a dialog or a
     * toast.
     */
    private String notifyType = "PUSH";
    /**
     * Overwritten in onCreate from the "type" extra, which defaults to 0. Only the value 1 makes
     * initView start in SMS mode.
     */
    private int remindType = 1;
    /**
     * 0 means buy and 1 means sell. It decides which loaded price showQuote and the side buttons
     * copy into the base price input.
     */
    private int buySell = 1;
    private DecimalFormat decimalFormat = new DecimalFormat("0.####");
    /**
     * Text of the last loaded buy price, or empty when no quote is loaded. The side buttons refill
     * the base input only when it is non-empty.
     */
    private String buyPrice = "";
    private String sellPrice = "";
    private AlertDialog loadingDialog = null;
    /**
     * Set by addRemind and cleared only when the handler processes MSG_REMIND_ADD_SUCCESS or
     * MSG_REMIND_ADD_FAILED. The save button ignores taps while it is set, so one alert cannot be
     * sent twice.
     */
    private boolean isSaving = false;
    /**
     * Decimal places of the current quote, 2 until showQuote copies quotesBean.digits. It is used
     * for every formatted price and for formatPrice in saveRemind.
     */
    private int digits = 2;
    private TextView quoteNameText;
    private TextView currentPriceText;
    private TextView chargeNoticeText;
    private TextView costText;
    private TextView rangeText;
    private TextView basePriceText;
    private LinearLayout buyLayout;
    private LinearLayout sellLayout;
    private LinearLayout floatPointLayout;
    private LinearLayout continuousLayout;
    private LinearLayout floatLayout;
    private LinearLayout smsLayout;
    private LinearLayout pushLayout;
    private LinearLayout greaterLayout;
    private LinearLayout smallerLayout;
    private LinearLayout expire24Layout;
    private LinearLayout expire72Layout;
    private LinearLayout expire48Layout;
    private RoundButton openNotificationButton;
    private GkdRadioButton buyRadio;
    private GkdRadioButton sellRadio;
    private GkdRadioButton floatRadio;
    private GkdRadioButton continuousRadio;
    private GkdRadioButton smsRadio;
    private GkdRadioButton greaterRadio;
    private GkdRadioButton smallerRadio;
    private GkdRadioButton expire24Radio;
    private GkdRadioButton expire48Radio;
    private GkdRadioButton expire72Radio;
    private LinearLayout alterTextLayout;
    private FrameLayout openNotificationLayout;
    private GkdRadioButton pushRadio;
    private GkdRangeView priceRangeView;
    private GkdRangeView floatRangeView;
    /**
     * Built lazily on the first frozen-account tap and reused afterwards.
     */
    private AlertDialog frozenDialog;
    private String quoteName;
    private String quoteId;
    /**
     * Holds the last login or failure dialog so that its own button listeners can dismiss it.
     */
    AlertDialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_remind);
        setSwipeBackEnable(false);
        // Created before loadQuoteDetail runs, because every request callback posts to this
        // handler.
        handler = new MessageHandler(this);
        // Needed before the extras below, which fall back to the quote saved in preferences.
        preferences = Preferences.getInstance(getApplicationContext());

        quoteName = getIntent().getStringExtra("quoteName");
        // Intent extras win. Otherwise the quote last chosen in onActivityResult and stored in
        // preferences is used.
        quoteName = quoteName == null ? preferences.getRemindQuoteName() : quoteName;
        quoteId = getIntent().getStringExtra("quoteId");
        quoteId = quoteId == null ? preferences.getRemindQuoteId() : quoteId;
        // Read before initView, which branches on it to pick the starting channel.
        remindType = getIntent().getIntExtra("type", 0);

        // Views must exist before the quote request, because showQuote writes into the range views
        // and labels found here.
        initView();
        loadQuoteDetail();
    }

    public void initView() {
        rangeText = findViewById(R.id.tv_remind_range);
        basePriceText = findViewById(R.id.tv_remind_jizhui);
        quoteNameText = (TextView) findViewById(R.id.remind_type_name);
        currentPriceText = (TextView) findViewById(R.id.remind_currPrice);
        priceRangeView = (GkdRangeView) findViewById(R.id.rang_view_price);
        floatRangeView = (GkdRangeView) findViewById(R.id.rang_view_float);
        // Each edit of the base price redraws the range text and copies the new text into the base
        // price label.
        priceRangeView.setOnTextChange(new GkdRangeView.TextChangeListener() {
            @Override
            public void onTextChange(String newText) {
                checkboxCheck();
                basePriceText.setText(newText);
            }
        });
        // Edits of the float value only change the text in float or continuous mode, but
        // checkboxCheck picks the right renderer whatever mode is active.
        floatRangeView.setOnTextChange(new GkdRangeView.TextChangeListener() {
            @Override
            public void onTextChange(String newText) {
                checkboxCheck();
            }
        });
        remarkEdit = (EditText) findViewById(R.id.edt_remark);
        remarkEdit.addTextChangedListener(remarkWatcher);
        selectTypeLayout = (RelativeLayout) findViewById(R.id.remind_select_type);
        chargeNoticeText = (TextView) findViewById(R.id.charge_notice);
        // Underlines the charge notice text so it reads as a link; tapping it is handled in
        // onClick.
        chargeNoticeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        costText = (TextView) findViewById(R.id.remind_is_free);
        floatPointLayout = (LinearLayout) findViewById(R.id.llyt_remind_float_point);
        floatLayout = (LinearLayout) findViewById(R.id.llyt_remind_float);
        continuousLayout = (LinearLayout) findViewById(R.id.llyt_remind_continuous);
        smsLayout = (LinearLayout) findViewById(R.id.llyt_sms);
        pushLayout = (LinearLayout) findViewById(R.id.llyt_push);
        greaterLayout = (LinearLayout) findViewById(R.id.llyt_direction_greater);
        smallerLayout = (LinearLayout) findViewById(R.id.llyt_directio_small);
        expire24Layout = (LinearLayout) findViewById(R.id.llyt_expire_24);
        expire48Layout = (LinearLayout) findViewById(R.id.llyt_expire_48);
        expire72Layout = (LinearLayout) findViewById(R.id.llyt_expire_72);
        buyLayout = (LinearLayout) findViewById(R.id.llyt_buy);
        sellLayout = (LinearLayout) findViewById(R.id.llyt_sell);
        alterTextLayout = (LinearLayout) findViewById(R.id.lly_alter_text);
        openNotificationButton = (RoundButton) findViewById(R.id.btn_open_notification);
        openNotificationLayout = (FrameLayout) findViewById(R.id.fl_open_notification);
        ((TextView) (findViewById(R.id.public_tb_tv_title))).setText("添加提醒");
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The activity itself is the click listener for the save button, the rows and several
        // radios. onClick dispatches on the view id.
        findViewById(R.id.btn_save).setOnClickListener(this);
        buyLayout.setOnClickListener(this);
        sellLayout.setOnClickListener(this);
        floatLayout.setOnClickListener(this);
        continuousLayout.setOnClickListener(this);
        smsLayout.setOnClickListener(this);
        pushLayout.setOnClickListener(this);
        greaterLayout.setOnClickListener(this);
        smallerLayout.setOnClickListener(this);
        expire24Layout.setOnClickListener(this);
        expire48Layout.setOnClickListener(this);
        expire72Layout.setOnClickListener(this);
        openNotificationButton.setOnClickListener(this);
        buyRadio = (GkdRadioButton) findViewById(R.id.cbox_buy);
        buyRadio.setOnClickListener(this);
        sellRadio = (GkdRadioButton) findViewById(R.id.cbox_sell);
        // The price-type setting picks the starting side: 3 starts on sell, any other value on
        // buy. showQuote later uses buySell to fill the base price.
        if (SettingData.getInstance(this).getShowPriceType() == 3) {
            buySell = 1;
            sellRadio.setChecked(true);
            buyRadio.setChecked(false);
        } else {
            buySell = 0;
            buyRadio.setChecked(true);
            sellRadio.setChecked(false);
        }
        sellRadio.setOnClickListener(this);
        // The expiry radios get no listener here; only their rows react to taps.
        expire24Radio = (GkdRadioButton) findViewById(R.id.cbox_expire_24);
        expire48Radio = (GkdRadioButton) findViewById(R.id.cbox_expire_48);
        expire72Radio = (GkdRadioButton) findViewById(R.id.cbox_expire_72);
        smsRadio = (GkdRadioButton) findViewById(R.id.cbox_sms);
        smsRadio.setOnClickListener(this);
        pushRadio = (GkdRadioButton) findViewById(R.id.cbox_push);
        pushRadio.setOnClickListener(this);
        floatRadio = (GkdRadioButton) findViewById(R.id.cbox_float);
        floatRadio.setOnClickListener(this);//浮动
        continuousRadio = (GkdRadioButton) findViewById(R.id.cbox_remind_continuous);//连续
        continuousRadio.setOnClickListener(this);
        greaterRadio = (GkdRadioButton) findViewById(R.id.cbox_direction_greater);//向上突破
        // The direction radios are registered for no clicks; only the greater and smaller rows
        // are.
        smallerRadio = (GkdRadioButton) findViewById(R.id.cbox_direction_small);
        quoteNameText.setText(quoteName);
        currentPriceText.setText("正在获取当前报价");
        selectTypeLayout.setOnClickListener(this);
        chargeNoticeText.setOnClickListener(this);
        // Type 1 starts in SMS mode, which hides the continuous row and shows the red paid label.
        // Any other type starts in push mode with the continuous row visible.
        if (remindType == 1) {//短信提醒
            notifyType = "SMS";
            smsRadio.setChecked(true);
            pushRadio.setChecked(false);
            costText.setText("需消耗元宝");
            continuousLayout.setVisibility(View.GONE);
            costText.setTextColor(getResources().getColor(R.color.public_red_text_color));
        } else {
            notifyType = "PUSH";
            pushRadio.setChecked(true);
            smsRadio.setChecked(false);
            costText.setText("免费");
            continuousLayout.setVisibility(View.VISIBLE);
            costText.setTextColor(getResources().getColor(R.color.public_blue_text_color));
        }
        // Runs last, so whichever channel was set above, the screen starts in break-above mode
        // with the float panel and the hint text hidden, and this call sets the cost label.
        initRemindMode();
    }

    /**
     * The dialog is built on the first call and kept. Later calls only re-show it when it is
     * hidden. Its first button closes it and opens the screen the router resolves for that id,
     * passing url, title and mark extras. The second button has no listener.
     */
    private void showFrozenDialog() {
        if (frozenDialog == null) {
            frozenDialog = DialogHelper.getInstance(this).
                    showConfirmDialog("您的元宝已被冻结，当前无法获取元宝和使用元宝，如有疑问请咨询客服", "咨询客服", "我知道了", new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            frozenDialog.dismiss();
                            Intent intent = new Intent(AddRemindActivity.this, (Class) Router.getInstance().getTarget(100663297));
                            intent.putExtra("url", "https://activity.example/s/goQQ/index.html");
                            intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                            intent.putExtra("mark", "gold_forbidden");
                            startActivity(intent);
                        }
                    }, null);
        } else if (!frozenDialog.isShowing()) {
            frozenDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:// 保存提醒按钮
                // Blocks a second save while an add request is still running.
                if (isSaving) {
                    return;
                }
                saveRemind();
                break;
            case R.id.charge_notice:// 收费说明按钮

                // Posts MSG_REMIND_LOAD_START first so that the loading dialog shows. A status of
                // 1000 with a non-empty note is shown as the notice; any other reply or error
                // posts MSG_REMIND_CHARGE_FAIL.
                final RequestParams params = new RequestParams("ChargesNotice");
                handler.obtainMessage(MSG_REMIND_LOAD_START).sendToTarget();
                VolleyRequestManager.getInstance().sendRequest(0, ServerUrls.quoteClientUrl, RequestSigner.sign(getApplicationContext(), params), params, ChargesNoticeModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object obj) {

                    }

                    @Override
                    public void onResponse(Object obj) {
                        ChargesNoticeModelInfo info = (ChargesNoticeModelInfo) obj;
                        if (info != null) {
                            if (info.status == 1000 && info.data != null && !TextUtils.isEmpty(info.data.note)) {
                                handler.obtainMessage(MSG_REMIND_CHARGE_NOTICE, info.data.note).sendToTarget();
                            } else {
                                handler.obtainMessage(MSG_REMIND_CHARGE_FAIL, info.desc).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(MSG_REMIND_CHARGE_FAIL, RequestSigner.defaultErrorMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        handler.obtainMessage(MSG_REMIND_CHARGE_FAIL, RequestSigner.defaultErrorMessage()).sendToTarget();
                    }
                });
                break;
            case R.id.remind_select_type:// 选择品种按钮
                // Opens the picker with the current quote. The chosen quote comes back in
                // onActivityResult under REQUEST_SINGLE_TYPE.
                Intent intent = new Intent(this, SingleTypeActivity.class);
                intent.putExtra("qid", quoteId);
                intent.putExtra("qname", quoteName);
                startActivityForResult(intent, REQUEST_SINGLE_TYPE);
                break;
            case R.id.llyt_buy://买入按钮
            case R.id.cbox_buy:
                sellRadio.setChecked(false);
                buyRadio.setChecked(true);
                buySell = 0;
                // The base input is only replaced when a quote has loaded. After a failed load
                // buyPrice is empty, so the value the user typed is kept. checkboxCheck then
                // redraws the range text.
                if (!buyPrice.equals("")) {
                    priceRangeView.setInputText(buyPrice);
                    basePriceText.setText(buyPrice);
                }
                checkboxCheck();
                break;
            case R.id.llyt_sell://卖出按钮
            case R.id.cbox_sell:
                sellRadio.setChecked(true);
                buyRadio.setChecked(false);
                buySell = 1;
                if (!sellPrice.equals("")) {
                    priceRangeView.setInputText(sellPrice);
                    basePriceText.setText(sellPrice);
                }
                checkboxCheck();
                break;
            // Break-below mode hides the float panel and the hint text and shows a single upper
            // limit on the base price.
            case R.id.llyt_directio_small://方式为<时
                remindMode = 1;
                greaterRadio.setChecked(false);
                smallerRadio.setChecked(true);
                floatRadio.setChecked(false);
                continuousRadio.setChecked(false);
                updateSmallerRange();
                floatPointLayout.setVisibility(View.GONE);
                alterTextLayout.setVisibility(View.GONE);
                break;
            case R.id.llyt_direction_greater://方式为>时
                remindMode = 0;
                greaterRadio.setChecked(true);
                smallerRadio.setChecked(false);
                floatRadio.setChecked(false);
                continuousRadio.setChecked(false);
                updateGreaterRange();
                floatPointLayout.setVisibility(View.GONE);
                alterTextLayout.setVisibility(View.GONE);
                break;
            // Each expiry row checks its own radio and clears the other two, so exactly one expiry
            // stays selected.
            case R.id.llyt_expire_24:
                expireDays = 1;
                expire24Radio.setChecked(true);
                expire48Radio.setChecked(false);
                expire72Radio.setChecked(false);
                break;
            case R.id.llyt_expire_48:
                expireDays = 7;
                expire24Radio.setChecked(false);
                expire48Radio.setChecked(true);
                expire72Radio.setChecked(false);
                break;
            case R.id.llyt_expire_72:
                expireDays = 15;
                expire24Radio.setChecked(false);
                expire48Radio.setChecked(false);
                expire72Radio.setChecked(true);
                break;
            case R.id.llyt_push:
            case R.id.cbox_push:

                // Switching to push shows the continuous and float rows again after SMS hid the
                // continuous row. The current mode is left as it was.
                notifyType = "PUSH";
                pushRadio.setChecked(true);
                smsRadio.setChecked(false);
                costText.setText("免费");
                continuousLayout.setVisibility(View.VISIBLE);//是点击推送，将连续和浮动放出来
                floatLayout.setVisibility(View.VISIBLE);
                costText.setTextColor(getResources().getColor(R.color.public_blue_text_color));
                checkboxCheck();
                break;
            case R.id.llyt_remind_continuous:
            case R.id.cbox_remind_continuous:
                // Same screen as float mode, but with mode 3. The range text is drawn by
                // updateFloatRange, just as for float.
                remindMode = 3;
                floatRadio.setChecked(false);
                greaterRadio.setChecked(false);
                smallerRadio.setChecked(false);
                continuousRadio.setChecked(true);
                floatPointLayout.setVisibility(View.VISIBLE);
                floatLayout.setVisibility(View.VISIBLE);
                costText.setText("免费");
                costText.setTextColor(getResources().getColor(R.color.public_blue_text_color));//蓝色
                updateFloatRange();
                alterTextLayout.setVisibility(View.VISIBLE);

                break;
            case R.id.llyt_remind_float://方式为浮动
            case R.id.cbox_float:
                // selectFloatMode only changes state and visibility, so the range text has to be
                // redrawn right after it.
                selectFloatMode();
                updateFloatRange();
                alterTextLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.llyt_sms://短信
            case R.id.cbox_sms:
                // A frozen account cannot use SMS. The tap shows the frozen dialog, unchecks SMS
                // and returns before notifyType changes.
                if (UserData.getInstance(this).getUser().isFreeze == 1) {
                    showFrozenDialog();
                    smsRadio.setChecked(false);
                    return;
                }
                if (frozenDialog != null && frozenDialog.isShowing()) {
                    frozenDialog.dismiss();
                }
                notifyType = "SMS";
                // SMS is offered only with the break modes here. A float or continuous choice
                // falls back to break above (mode 0). An existing break-below choice is kept.
                if (floatRadio.isChecked() || continuousRadio.isChecked()) {
                    floatRadio.setChecked(false);
                    continuousRadio.setChecked(false);
                    greaterRadio.setChecked(true);
                    remindMode = 0;
                }
                smsRadio.setChecked(true);
                pushRadio.setChecked(false);
                continuousLayout.setVisibility(View.GONE);
                costText.setText("需消耗元宝");
                costText.setTextColor(getResources().getColor(R.color.public_red_text_color));
                floatPointLayout.setVisibility(View.GONE);
                alterTextLayout.setVisibility(View.GONE);
                checkboxCheck();
                break;
            case R.id.remind_list://提醒列表
                startActivity(new Intent(getApplicationContext(), RemindActivity.class));
                break;
            // Opens the system notification settings. onResume hides the banner once notifications
            // are enabled.
            case R.id.btn_open_notification://去开启通知栏
                NotificationUtils.openNotificationSettings(this);
                break;
            default:
                break;
        }
    }

    private void initRemindMode() { // 设置初始的参数
        // Called from initView so that every fresh screen starts in the same mode, whatever
        // channel was chosen.
        remindMode = 0;  //提醒方式：0向上突破，1向下突破，2浮动，3连续
        floatRadio.setChecked(false);
        greaterRadio.setChecked(true);
        smallerRadio.setChecked(false);
        continuousRadio.setChecked(false);
        floatPointLayout.setVisibility(View.GONE);
        alterTextLayout.setVisibility(View.GONE);
        costText.setText("免费");//下面直接免费
        costText.setTextColor(getResources().getColor(R.color.public_blue_text_color));
    }

    // 设置浮动
    private void selectFloatMode() {
        // Callers must follow this with updateFloatRange, because it does not touch the range
        // text.
        remindMode = 2;
        floatRadio.setChecked(true);
        greaterRadio.setChecked(false);
        smallerRadio.setChecked(false);
        continuousRadio.setChecked(false);
        floatPointLayout.setVisibility(View.VISIBLE);
        alterTextLayout.setVisibility(View.VISIBLE);//如果是浮动模块，就要显示下面的文字
        costText.setText("免费");
        costText.setTextColor(getResources().getColor(R.color.public_blue_text_color));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data or with an empty id or name are ignored. A valid pick is saved to
        // preferences, so the next screen opens on it, and its prices are then reloaded.
        if (null != data && requestCode == REQUEST_SINGLE_TYPE) {
            String qid = data.getStringExtra("qid");
            String qName = data.getStringExtra("qname");
            if (TextUtils.isEmpty(qid) || TextUtils.isEmpty(qName)) {
                return;
            }
            quoteId = qid;
            quoteName = qName;
            quoteNameText.setText(quoteName);
            preferences.setRemindQuoteId(quoteId);
            preferences.setRemindQuoteName(quoteName);
            loadQuoteDetail();
        }
    }

    //浮动时点位相关操作
    private void updateFloatRange() {
        // Does nothing while the base input is empty. The lower bound is base minus float and the
        // upper bound is base plus float; an empty float counts as 0. For example, base 10 with
        // float 0.5 gives 9.5 and 10.5. Base 10 with float 12 gives 10 − 12 = −2, which is not
        // above 0, so the lower bound is shown as 0 and the upper bound as 22.
        if (!TextUtils.isEmpty(priceRangeView.getInputText())) {
            try {
                Double basePrice = NumberUtils.parseDouble(priceRangeView.getInputText());
                String floatValue = floatRangeView.getInputText().trim();
                Double floatPoint = 0.0d;
                if (TextUtils.isEmpty(floatValue)) {
                    if (basePrice - floatPoint > 0) {
                        rangeText.setText("提醒价格: ≤" + NumberFormatter.format(basePrice - floatPoint, digits, false) + "或 ≥" +
                                NumberFormatter.format(basePrice + floatPoint, digits, false) + " 提醒");
                    } else {
                        rangeText.setText("提醒价格: ≤" + NumberFormatter.format(0.0d, digits, false) + "或 ≥" +
                                NumberFormatter.format(basePrice + floatPoint, digits, false) + " 提醒");
                    }
                } else {
                    floatPoint = NumberUtils.parseDouble(floatValue);
                    if (basePrice - floatPoint > 0) {
                        rangeText.setText("提醒价格: ≤" + NumberFormatter.format(basePrice - floatPoint, digits, false) + "或 ≥" +
                                NumberFormatter.format(basePrice + floatPoint, digits, false) + " 提醒");
                    } else {
                        rangeText.setText("提醒价格: ≤" + NumberFormatter.format(0.0d, digits, false) + "或 ≥" +
                                NumberFormatter.format(basePrice + floatPoint, digits, false) + " 提醒");
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }


    //向上突破时点位相关
    private void updateGreaterRange() {
        // Break-above shows one bound, the base price formatted to digits places.
        if (!TextUtils.isEmpty(priceRangeView.getInputText())) {
            try {
                Double basePrice = NumberUtils.parseDouble(priceRangeView.getInputText());
                rangeText.setText("提醒价格: ≥" + NumberFormatter.format(basePrice, digits, false));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    //向下突破时点位相关
    private void updateSmallerRange() {
        // Break-below mirrors updateGreaterRange with a "≤" bound.
        if (!TextUtils.isEmpty(priceRangeView.getInputText())) {
            try {
                Double basePrice = NumberUtils.parseDouble(priceRangeView.getInputText());
                rangeText.setText("提醒价格: ≤" + NumberFormatter.format(basePrice, digits, false));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    //判断四个radiobutton是哪个被选择了
    public void checkboxCheck() {
        // The checks run in this order: greater, smaller, float, continuous. The first checked
        // radio picks the renderer, and if none is checked the text is left alone.
        boolean direction_greater = greaterRadio.isChecked();
        boolean directio_small = smallerRadio.isChecked();
        boolean is_new_cboxfloat = floatRadio.isChecked();
        boolean is_new_cbox_continuous = continuousRadio.isChecked();
        if (direction_greater) {
            updateGreaterRange();
        } else if (directio_small) {
            updateSmallerRange();
        } else if (is_new_cboxfloat) {
            updateFloatRange();
        } else if (is_new_cbox_continuous) {
            updateFloatRange();
        }
    }

    /**
     * 保存提醒
     */
    private void saveRemind() {
        // The base price is always required. An empty value marks the range view with an error and
        // stops the save.
        String point = priceRangeView.getInputText();
        if (point.equals("")) {
            priceRangeView.setError("提醒点不允许为空！");
            return;
        }
        String floatPrice = floatRangeView.getInputText();
        // Float and continuous run the same three checks in order: a non-empty value, a numeric
        // pattern, and a value not above the base. For example, base 1.5 with float 2 is rejected,
        // while base 1.5 with float 1.5 passes.
        if (floatRadio.isChecked()) {
            if (floatPrice.equals("")) {
                floatRangeView.setError("浮动点不允许为空！");
                return;
            }
            if (!floatPrice.matches("\\d+(.\\d+)?")) {
                floatRangeView.setError("浮动价格格式不正确！");
                return;
            }
            if (NumberUtils.parseDouble(floatPrice) > NumberUtils.parseDouble(point)) {
                floatRangeView.setError("浮动点位不能大于基准价格！");
                return;
            }
        }
        if (continuousRadio.isChecked()) {
            if (floatPrice.equals("")) {
                floatRangeView.setError("浮动点不允许为空！");
                return;
            }
            if (!floatPrice.matches("\\d+(.\\d+)?")) {
                floatRangeView.setError("浮动价格格式不正确！");
                return;
            }
            if (NumberUtils.parseDouble(floatPrice) > NumberUtils.parseDouble(point)) {
                floatRangeView.setError("浮动点位不能大于基准价格！");
                return;
            }
        }
        RemindBean remindBean = new RemindBean();
        remindBean.id = quoteId;// 品种id
        // Formatted to the quote's digits before it is stored and sent.
        remindBean.point = RequestSigner.formatPrice(point, digits);// 提醒基准点
        remindBean.qname = quoteName;// 品种名
        remindBean.compare = remindMode;// 提醒方式
        // Only modes 2 and 3 carry a float price. addRemind uses isFloatPush to decide whether to
        // send float_price.
        if (remindMode == 2 || remindMode == 3) {
            remindBean.isFloatPush = 1;
            remindBean.floatPrice = RequestSigner.formatPrice(floatPrice, digits);// 浮动点位
        } else {
            remindBean.isFloatPush = 0;
        }
        remindBean.time = RequestSigner.formatCurrentTime("MM-dd HH:mm");
        remindBean.start = System.currentTimeMillis();// 开始日期
        // Days become milliseconds. For example, 7 days adds 7 × 86,400,000 = 604,800,000 ms. The
        // largest choice, 15 days, is 1,296,000,000, which still fits in an int.
        remindBean.end = System.currentTimeMillis() + expireDays * 24 * 60 * 60 * 1000;// 结束日期
        remindBean.expire = expireDays;// 有效期
        remindBean.buySell = buySell;// 买入卖出，1为卖出
        if (remarkEdit.getText() != null) {
            remindBean.remark = remarkEdit.getText().toString();// 备注
        }
        // SMS needs three things, checked in order: a login token, a phone number, and a validated
        // phone. Each missing step sends the user to login, profile editing or phone binding
        // instead of saving, and isSaving stays false.
        if (notifyType.equals("SMS")) {// 短信
            if (UserData.getInstance(getApplicationContext()).getUser().accessToken.equals("")) {// 未登陆
                tipDialog = DialogHelper.getInstance(this).showTitledConfirmDialog("登录",
                        "您还未登录，请先登录后在进行操作，谢谢，如果您还没有示例金融的帐号，请点击免费注册！", "立即登录", "免费注册", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View view, AlertDialog dialog) {
                                tipDialog.dismiss();
                                LoginNavigator.toLogin(AddRemindActivity.this, "", -1);
                            }
                        },
                        new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View view, AlertDialog dialog) {
                                tipDialog.dismiss();
                                LoginNavigator.toRegister(AddRemindActivity.this, -1);
                            }
                        });
            } else if (UserData.getInstance(getApplicationContext()).getUser().phone.equals("")) {// 未添加手机号
                AppUtils.showShortToast(getApplicationContext(), "您还未添加手机号，请先添加！");
                startActivity(new Intent(getApplicationContext(), ModifyInfoActivity.class));
            } else if (!UserData.getInstance(getApplicationContext()).getUser().phoneValide) {// 未绑定手机号
                AppUtils.showShortToast(getApplicationContext(), "您还未绑定手机号，请先绑定！");
                LoginNavigator.toBindPhone(this);
            } else {// 可以添加
                addRemind(remindBean);
            }
        } else if (notifyType.equals("PUSH")) {// 推送
            // Push only needs a login token; no phone checks apply.
            if (UserData.getInstance(getApplicationContext()).getUser().accessToken.equals("")) {// 未登陆
                tipDialog = DialogHelper.getInstance(this).showTitledConfirmDialog("登录",
                        "您还未登录，请先登录后在进行操作，谢谢，如果您还没有示例金融的帐号，请点击免费注册！", "立即登录", "免费注册", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View view, AlertDialog dialog) {
                                tipDialog.dismiss();
                                LoginNavigator.toLogin(AddRemindActivity.this, "", -1);
                            }
                        },
                        new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View view, AlertDialog dialog) {
                                tipDialog.dismiss();
                                LoginNavigator.toRegister(AddRemindActivity.this, -1);
                            }
                        });
            } else {

                addRemind(remindBean);
            }
        }

    }

    // 用来获取当前品种报价
    private void loadQuoteDetail() {
        final RequestParams params = new RequestParams("GetQuotesDetail");
        // The quote id and the user's uid identify the quote being priced.
        params.put("id", quoteId);
        params.put("uid", UserData.getInstance(getApplicationContext()).getUser().uid);
        VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.baseApiUrl, RequestSigner.sign(getApplicationContext(), params), params, GetQuotesDetailModuleInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object obj) {

            }

            @Override
            public void onResponse(Object obj) {
                // Drops the reply once the activity is closing, so no message reaches a finished
                // screen.
                if (isFinishing()) {
                    return;
                }

                GetQuotesDetailModuleInfo info = (GetQuotesDetailModuleInfo) obj;
                if (info != null) {
                    Message msg = Message.obtain();
                    // Status 1000 counts as success only when quotes is present. A missing payload
                    // is reported like a failure with the default error text.
                    if (info.status == 1000) {
                        msg.what = MSG_QUOTE_QUOTE_DETAIL_SUCCESS;
                        if (info.data != null && info.data.quotes != null) {
                            msg.obj = info.data.quotes;
                            handler.sendMessage(msg);
                        } else {
                            handler.obtainMessage(MSG_QUOTE_QUOTE_DETAIL_FAILED, RequestSigner.defaultErrorMessage()).sendToTarget();
                        }
                    } else {
                        msg.what = MSG_QUOTE_QUOTE_DETAIL_FAILED;
                        msg.obj = info.desc;
                        handler.sendMessage(msg);
                    }
                } else {
                    handler.obtainMessage(MSG_QUOTE_QUOTE_DETAIL_FAILED, RequestSigner.defaultErrorMessage()).sendToTarget();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (isFinishing()) {
                    return;
                }
                handler.obtainMessage(MSG_QUOTE_QUOTE_DETAIL_FAILED, RequestSigner.defaultErrorMessage()).sendToTarget();
            }
        });
    }

    private void addRemind(final RemindBean bean) {
        // Set before anything else, so the save button is blocked even before the request goes
        // out.
        isSaving = true;
        RequestParams params = new RequestParams("AddRemind");
        params.put("accessToken", UserData.getInstance(getApplicationContext()).getUser().accessToken);//当前用户的accesstoken
        params.put("type", notifyType);
        // type_detail follows the channel chosen in notifyType. SMS sends the phone and PUSH sends
        // the uid.
        if (notifyType.equals("SMS")) {
            params.put("type_detail", UserData.getInstance(getApplicationContext()).getUser().phone);
        } else if (notifyType.equals("PUSH")) {
            params.put("type_detail", UserData.getInstance(getApplicationContext()).getUser().uid);
        }
        // The quote id and name come from the fields rather than the bean, though saveRemind
        // filled the bean from the same fields.
        params.put("quote_type_id", quoteId);
        params.put("quote_type_name", quoteName);
        params.put("compare", bean.compare + "");
        params.put("buy_sell", bean.buySell + "");
        params.put("point", bean.point);
        // float_price is sent only for float or continuous alerts, and remark only when it is
        // non-empty.
        if (bean.isFloatPush == 1) {
            params.put("float_price", bean.floatPrice);
        }
        params.put("start_time", bean.start + "");
        params.put("end_time", bean.end + "");
        if (!TextUtils.isEmpty(bean.remark)) {
            params.put("remark", bean.remark);
        }
        // Posted before the request, so the loading dialog is queued on the main thread ahead of
        // any reply.
        handler.obtainMessage(MSG_REMIND_ADD_START).sendToTarget();
        VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.quoteClientUrl, RequestSigner.sign(getApplicationContext(), params), params, BaseRespModel.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object obj) {

            }

            @Override
            public void onResponse(Object obj) {
                BaseRespModel model = (BaseRespModel) obj;
                if (model != null) {
                    // Status 1000 is success. Any other status passes the server's desc to the
                    // failure message.
                    if (model.status == 1000) {
                        handler.sendEmptyMessage(MSG_REMIND_ADD_SUCCESS);
                    } else {
                        handler.obtainMessage(MSG_REMIND_ADD_FAILED, model.desc).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(MSG_REMIND_ADD_FAILED, RequestSigner.defaultErrorMessage()).sendToTarget();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                handler.obtainMessage(MSG_REMIND_ADD_FAILED, RequestSigner.defaultErrorMessage()).sendToTarget();
            }
        });
    }

    /**
     * Codes for the quote detail reply. They are handled next to the other codes in
     * MessageHandler.
     */
    private final static int MSG_QUOTE_QUOTE_DETAIL_SUCCESS = 3102;
    private final static int MSG_QUOTE_QUOTE_DETAIL_FAILED = 3103;
    /**
     * Assigned in onCreate and used by every request callback to get back to the main thread.
     */
    private Handler handler;

    private void showQuote(QuotesBean quotesBean) {
        // Stored first, because the range text drawn at the end is formatted with it.
        digits = quotesBean.digits;
        currentPriceText.setText("买:" + quotesBean.getBuy() + " 卖:" + quotesBean.getSell());// 当前报价描叙文本
        buyPrice = "" + quotesBean.getBuy();// 买涨价格
        sellPrice = "" + quotesBean.getSell();// 卖跌价格

        // Both inputs take 0 as their lower limit and scaledValue(1, digits) as their upper limit.
        // The float input is prefilled with scaledValue(10, digits), formatted to digits places.
        priceRangeView.setRange("0", String.valueOf(NumberFormatter.scaledValue(1, quotesBean.digits)), quotesBean.digits);
        floatRangeView.setRange("0", String.valueOf(NumberFormatter.scaledValue(1, quotesBean.digits)), quotesBean.digits);
        double smallDecimals = NumberFormatter.scaledValue(10, quotesBean.digits);
        floatRangeView.setInputText(NumberFormatter.format(smallDecimals, quotesBean.digits, false));
        // The base price and its label follow the side chosen earlier, and checkboxCheck then
        // draws the range for the current mode.
        if (buySell == 0) {
            priceRangeView.setInputText(quotesBean.getBuy());
            basePriceText.setText(quotesBean.getBuy());
        } else if (buySell == 1) {
            priceRangeView.setInputText(quotesBean.getSell());
            basePriceText.setText(quotesBean.getSell());
        }
        checkboxCheck();
    }

    private final static int MSG_REMIND_CHARGE_NOTICE = 3432;
    private final static int MSG_REMIND_CHARGE_FAIL = 3433;
    private final static int MSG_REMIND_ADD_START = 3311;
    private final static int MSG_REMIND_ADD_SUCCESS = 3312;
    private final static int MSG_REMIND_ADD_FAILED = 3313;
    private final static int MSG_REMIND_LOAD_START = 3431;

    /**
     * Request code shared by the picker launch in onClick and the check in onActivityResult.
     */
    private final static int REQUEST_SINGLE_TYPE = 1000;

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a closed
     * screen alive.
     */
    static class MessageHandler extends Handler {
        WeakReference<AddRemindActivity> activityRef;

        MessageHandler(AddRemindActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            final AddRemindActivity activity = activityRef.get();
            // Messages that arrive after the activity is collected or closing are dropped.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Clears the save guard, closes the loading dialog, shows a toast and closes the
                // screen through the finish override below.
                case MSG_REMIND_ADD_SUCCESS:
                    activity.isSaving = false;
                    if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismiss();
                    }
                    AppUtils.showShortToast(activity.getApplicationContext(), "添加成功");
                    activity.finish();
                    break;
                case MSG_REMIND_ADD_START:
                    // A single loading dialog is created once and reused by the add flow and the
                    // charge notice flow.
                    if (activity.loadingDialog == null) {
                        activity.loadingDialog = DialogHelper.getInstance(activity).showLoadingDialog(
                                "正在添加,请稍后...");
                    } else if (!activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.show();
                    }
                    break;
                case MSG_REMIND_ADD_FAILED:
                    activity.isSaving = false;
                    if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismiss();
                    }
                    // For SMS, a failure text containing "余额不足" offers a top-up button that opens
                    // YuanBaoActivity; any other text gets a dialog with a close button. If the
                    // text is null, only the loading dialog is closed. Push failures show a toast
                    // instead.
                    if (activity.notifyType.equals("SMS")) {
                        if (msg.obj != null) {
                            String result = String.valueOf(msg.obj);
                            if(!TextUtils.isEmpty(result) && result.contains("余额不足")){
                                activity.tipDialog = DialogHelper.getInstance(activity).showSingleButtonDialog("添加短信提醒失败," + msg.obj, "马上充值", new DialogHelper.DialogClickListener() {
                                    @Override
                                    public void onClick(View view, AlertDialog dialog) {
                                        activity.tipDialog.dismiss();
                                        Intent intent = new Intent(activity, YuanBaoActivity.class);
                                        activity.startActivity(intent);
                                    }
                                });
                            }else{
                                activity.tipDialog = DialogHelper.getInstance(activity).showSingleButtonDialog("添加短信提醒失败," + msg.obj,"关闭",null);
                            }

                        }
                    } else {
                        AppUtils.showShortToast(activity, "添加失败(" +msg.obj + ")");
                    }
                    break;
                case MSG_REMIND_LOAD_START:
                    if (activity.loadingDialog == null) {
                        activity.loadingDialog = DialogHelper.getInstance(activity).showLoadingDialog(
                                "正在添加,请稍后...");
                    } else if (!activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.show();
                    }
                    break;
                // The server's text in msg.obj is not shown; every charge notice failure shows the
                // same toast.
                case MSG_REMIND_CHARGE_FAIL:// 收费说明加载失败
                    if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {// 加载中
                        activity.loadingDialog.dismiss();
                    }
                    AppUtils.showShortToast(activity.getApplicationContext(), "加载失败");
                    break;
                case MSG_QUOTE_QUOTE_DETAIL_SUCCESS:
                    activity.showQuote((QuotesBean) msg.obj);
                    break;
                // Clearing both prices stops the side buttons from overwriting the base input with
                // stale values.
                case MSG_QUOTE_QUOTE_DETAIL_FAILED:
                    activity.currentPriceText.setText("报价获取失败");
                    activity.buyPrice = "";
                    activity.sellPrice = "";
                    break;
                case MSG_REMIND_CHARGE_NOTICE:
                    // Closes the loading dialog opened by MSG_REMIND_LOAD_START before showing the
                    // note.
                    if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismiss();
                    }
                    String chargeNotice = (String) msg.obj;
                    DialogHelper.getInstance(activity).showMessageDialog(chargeNotice);
                    break;

            }
        }
    }

    // 备注最多输入10个字符
    private TextWatcher remarkWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Input longer than 10 characters is cut to the first 10, and the cursor moves to the
            // end. The setText call runs this watcher again with exactly 10 characters, so it
            // stops there. For example, typing an 11th character drops it.
            if (!TextUtils.isEmpty(s)) {
                if (s.length() > 10) {
                    remarkEdit.setText(s.toString().substring(0, 10));
                    remarkEdit.setSelection(10);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void finish() {
        // Every close, whether by back, the toolbar icon or a successful add, plays this exit
        // animation.
        super.finish();
        overridePendingTransition(org.veltarel.finance.R.anim.cricle_comment_ppw, org.veltarel.finance.R.anim.cricle_comment_close_ppw);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the banner hides as soon as the user returns from the
        // settings screen with notifications turned on.
        if (NotificationUtils.isNotificationEnabled(this)) {
            openNotificationLayout.setVisibility(View.GONE);
        } else {
            openNotificationLayout.setVisibility(View.VISIBLE);
        }
    }
}
