/*
 * Lets the user buy the in-app gold currency through Alipay, either by picking a preset package
 * from a grid or by typing a custom amount. onCreate binds the views and attaches the activity to
 * a PayPresenter as its PayView, then asks it for the package list. The presenter answers through
 * the onGetGoldProduct callbacks, which switch between the loading, content and error panels.
 * selectedIndex is the shared state: it holds a grid position for a preset or -1 for a typed
 * amount, and it drives the button label, the enable check, the order request and the gold
 * credited afterwards. Payment runs on a background task, and its result comes back to the main
 * thread through PayHandler.
 */
package com.alipay.android.msp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alipay.sdk.app.PayTask;
import com.veltarel.account.AccountManager;
import com.veltarel.account.LoginNavigator;
import com.veltarel.goldpay.R;
import com.veltarel.goldpay.model.YuanbaoCharge;
import com.veltarel.goldpay.widget.NoScrollGridView;
import com.veltarel.goldpay.widget.YuanbaoChargeView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.sdkalipay.PayResult;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.KeyboardUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.task.TaskExecutor;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.util.RequestSigner;

public class YuanBaoActivity extends AbstractActivity implements PayView {

    @BindView(com.veltarel.me.R.color.tr_line_widget)
    TextView ivBack;

    @BindView(com.veltarel.me.R.color.sk_tab_s_text)
    LoadingLayout layoutLoading;

    @BindView(com.veltarel.me.R.color.sk_lv_operate)
    LinearLayout llRootView;

    @BindView(com.veltarel.me.R.color.sk_message_color)
    LinearLayout llYuanBaoContent;

    @BindView(org.veltarel.finance.R.color.my_accounting_item_green)
    NoScrollGridView gridView;

    @BindView(com.veltarel.live.R.color.tr_live_gift_bg)
    View viewBottomLine;

    @BindView(org.veltarel.finance.R.color.tr_yuanbao_dj)
    TextView tvRecharge;

    @BindView(com.veltarel.me.R.color.sk_lv_lose_text_color)
    LinearLayout llRecharge;

    @BindView(com.veltarel.me.R.color.aqua_gradient_end)
    Button btnChargeAliPay;

    @BindView(com.veltarel.me.R.color.blue_light_gradient_start)
    CheckBox cbAliPay;

    @BindView(org.veltarel.finance.R.color.tr_msg_oval_hqxg)
    RelativeLayout rlAliPay;

    @BindView(org.veltarel.finance.R.color.tr_circle_bangtatoptiang_txt_color)
    ScrollView svContent;

    @BindView(org.veltarel.finance.R.color.light_green)
    EditText etGold;

    @BindView(com.veltarel.me.R.color.bra_blue_gradient_end)
    CheckBox cbRisk;

    @BindView(com.veltarel.me.R.color.tr_search_bg)
    TextView tvRisk;


    /**
     * Created in initHandlerAndLoad. executePay posts the payment result to it, so it must exist
     * before any payment starts.
     */
    private PayHandler payHandler;
    private PayPresenter payHelper;
    private LinearLayout networkFailureLayout;
    private Button retryButton;

    /**
     * Backing list of the grid adapter. onGetGoldProductSuccess refills it in place, so the
     * adapter keeps working on the same list object.
     */
    private ArrayList<YuanbaoCharge> chargeList = null;
    private ChargeAdapter chargeAdapter;

    Unbinder viewBinder;

    /**
     * 是否选中了一个产品，默认非-1的index代表选中了一个产品;如果为-1，则说明没有选中产品
     */
    private int selectedIndex = 0;

    /**
     * The order matters. setupRiskText looks up retryButton and, through setupGoldInput, creates
     * chargeAdapter, and both are used by the listeners in bindListeners. Loading runs last, so
     * its callbacks find the views and adapter ready.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuan_bao);
        viewBinder = ButterKnife.bind(this);
        payHelper = new PayPresenter(getApplicationContext());
        payHelper.attachView(this);
        setupRiskText();
        bindListeners();
        initHandlerAndLoad();
    }

    /**
     * networkFailureLayout and retryButton are looked up by id here because ButterKnife does not
     * bind them. The span runs from the first 《 to the last 》 inclusive. For example, in 同意《协议》
     * the span covers positions 2 up to 6. The text must contain both brackets, because a missing
     * one makes indexOf return -1 as the span start.
     */
    private void setupRiskText() {
        networkFailureLayout = (LinearLayout) findViewById(R.id.lly_network_failure);
        retryButton = (Button) findViewById(R.id.btn_network_failure);
        String text = tvRisk.getText().toString();
        SpannableString span = new SpannableString(text);
        span.setSpan(agreementSpan, text.indexOf("《"), text.lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRisk.setText(span);
        tvRisk.setHighlightColor(getResources().getColor(R.color.public_trans));
        // LinkMovementMethod is what routes taps on the text to agreementSpan's onClick.
        tvRisk.setMovementMethod(LinkMovementMethod.getInstance());
        setupGoldInput();
    }

    /**
     * The list and adapter are created once and empty. Later loads only refill this list.
     */
    private void setupGoldInput() {
        etGold.setHintTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_sub_text_low));
        chargeList = new ArrayList<>();
        chargeAdapter = new ChargeAdapter(this, chargeList, R.layout.item_yaunbao_charge);
        gridView.setAdapter(chargeAdapter);
    }

    private void bindListeners() {
        ivBack.setOnClickListener(this);
        btnChargeAliPay.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        // The soft keyboard is detected by layout, not by an IME callback. The gap between the
        // root view's height and the bottom of the visible window frame is compared with 200
        // pixels. For example, a root of 1920 and r.bottom of 1100 give 820, so the content
        // scrolls to its end.
        llRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                llRootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = llRootView.getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;

                if (heightDifference > 200) {
                    svContent.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a preset hides the keyboard and records the position. It relabels the
                // button with that package's price to two decimals, redraws the grid so only this
                // cell shows as chosen, and rechecks whether paying is allowed.
                etGold.clearFocus();//清除焦点
                KeyboardUtils.hideSoftInput(YuanBaoActivity.this);
                selectedIndex = position;
                YuanbaoCharge product = chargeList.get(selectedIndex);
                btnChargeAliPay.setText("立即支付" + NumberUtils.formatDecimal(product.price, 2) + "元");
                if (chargeAdapter != null && chargeList != null) {
                    chargeAdapter.notifyDataSetChanged();
                }
                judgeButtonEnable();
            }
        });
        etGold.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit switches to custom-amount mode. The typed gold count is shown in yuan
                // at 100 per yuan, so "250" gives 250 * 1.0 / 100 = 2.5, labeled 2.50. Multiplying
                // by 1.0 first makes the division floating point, which keeps the fraction.
                selectedIndex = -1;
                if (!TextUtils.isEmpty(s)) {
                    double d = NumberUtils.parseLong(s.toString()) * 1.0 / 100;
                    btnChargeAliPay.setText("立即支付" + NumberUtils.formatDecimal(d, 2) + "元");
                } else {
                    btnChargeAliPay.setText("立即支付0.00元");
                }
                judgeButtonEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etGold.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching the field also enters custom mode and clears the preset highlight
                // before any text changes. Returning false lets the EditText still handle the
                // touch for focus and cursor.
                selectedIndex = -1;
                chargeAdapter.notifyDataSetChanged();
                String goldNum = etGold.getText().toString();
                if (!TextUtils.isEmpty(goldNum)) {
                    double d = NumberUtils.parseLong(goldNum) * 1.0 / 100;
                    btnChargeAliPay.setText("立即支付" + NumberUtils.formatDecimal(d, 2) + "元");
                } else {
                    btnChargeAliPay.setText("立即支付0.00元");
                }
                judgeButtonEnable();
                return false;
            }
        });
        // The pay button starts disabled and is enabled only by judgeButtonEnable.
        btnChargeAliPay.setBackgroundResource(R.drawable.public_button_bg_gray);
        btnChargeAliPay.setClickable(false);
        cbRisk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the agreement always disables the button. Checking it reruns the full
                // check, because a typed amount may still be below 100.
                if (!isChecked) {
                    btnChargeAliPay.setBackgroundResource(R.drawable.public_button_bg_gray);
                    btnChargeAliPay.setClickable(false);
                } else {
                    judgeButtonEnable();
                }
            }
        });
    }

    /**
     * The handler is created before loading, so it already exists once a payment can be started.
     */
    private void initHandlerAndLoad() {
        payHandler = new PayHandler(YuanBaoActivity.this);
        getGoldProductData();
    }

    /**
     * The loading, content and network-failure panels are shown one at a time. The null checks
     * matter because unbind in onDestroy nulls the bound views, and a presenter callback may still
     * arrive afterwards.
     */
    public void showLoadingView() {
        if (layoutLoading != null) {
            layoutLoading.setVisibility(View.VISIBLE);
        }
        if (llYuanBaoContent != null) {
            llYuanBaoContent.setVisibility(View.GONE);
        }
        if (networkFailureLayout != null) {
            networkFailureLayout.setVisibility(View.GONE);
        }
    }

    public void showErrorView() {
        if (layoutLoading != null) {
            layoutLoading.setVisibility(View.GONE);
        }
        if (llYuanBaoContent != null) {
            llYuanBaoContent.setVisibility(View.GONE);
        }

        if (networkFailureLayout != null) {
            networkFailureLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showContentView() {
        if (layoutLoading != null) {
            layoutLoading.setVisibility(View.GONE);
        }
        if (llYuanBaoContent != null) {
            llYuanBaoContent.setVisibility(View.VISIBLE);
        }
        if (networkFailureLayout != null) {
            networkFailureLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike showLoadingView, this only shows the loading overlay and leaves the content panel as
     * it is.
     */
    public void showDialog() {
        if (layoutLoading != null) {
            layoutLoading.setVisibility(View.VISIBLE);
        }
    }

    public void dismissDialog() {
        if (layoutLoading != null) {
            layoutLoading.setVisibility(View.GONE);
        }

    }

    /**
     * Used for the first load and again by the retry button on the failure panel.
     */
    public void getGoldProductData() {
        showLoadingView();
        payHelper.loadGoldProducts();
    }

    /**
     * Clickable needs the agreement box checked and, in custom mode, at least 100 gold typed. For
     * example, "99" stays gray, while "100" with the box checked turns red and clickable. A preset
     * only needs the box checked. Enabling uses a skin-managed drawable, and disabling uses the
     * gray resource.
     */
    public void judgeButtonEnable() {
        //没有选中产品，按输入的元宝数量判断
        if (selectedIndex == -1) {
            if (NumberUtils.parseLong(etGold.getText().toString()) < 100) {
                btnChargeAliPay.setBackgroundResource(R.drawable.public_button_bg_gray);
                btnChargeAliPay.setClickable(false);
            } else {
                if (cbRisk.isChecked()) {
                    btnChargeAliPay.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_red));
                    btnChargeAliPay.setClickable(true);
                } else {
                    btnChargeAliPay.setBackgroundResource(R.drawable.public_button_bg_gray);
                    btnChargeAliPay.setClickable(false);
                }
            }
        } else {
            if (cbRisk.isChecked()) {
                btnChargeAliPay.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_red));
                btnChargeAliPay.setClickable(true);
            } else {
                btnChargeAliPay.setBackgroundResource(R.drawable.public_button_bg_gray);
                btnChargeAliPay.setClickable(false);
            }
        }
    }

    /**
     * Dispatch is by view id, and the three ids are the close icon, the pay button and the retry
     * button.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        //关闭
        if (id == R.id.public_tb_tv_icon1_left) {
            KeyboardUtils.hideSoftInput(YuanBaoActivity.this);
            finish();
            return;
        }
        //充值
        if (id == R.id.btn_charge_alipay) {
            startCharge();
            return;
        }
        //重新获取产品信息
        if (id == R.id.btn_network_failure) {
            getGoldProductData();
        }
    }

    /**
     * PayTask.pay blocks, so it runs on a TaskExecutor task rather than the main thread. Its
     * result string goes to payHandler as message 1, delayed by 300 ms, and the UI is only touched
     * there.
     */
    public void executePay(final String url) {
        if (TextUtils.isEmpty(url)) {
            AppUtils.showShortToast(YuanBaoActivity.this, "订单号不能为空");
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(YuanBaoActivity.this);
                String result = alipay.pay(url, true);

                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessageDelayed(msg, 300);
            }
        });
    }

    /**
     * submitCharge is the callback passed to LoginNavigator.checkLogin. It is what requests the
     * order URL from the presenter.
     */
    private void startCharge() {
        LoginNavigator.checkLogin(this, "", -1, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                return submitCharge();
            }

            public Unit submitCharge() {
                //自定义金额充值
                if (selectedIndex == -1) {
                    long rmb = NumberUtils.parseLong(etGold.getText().toString());
                    if (rmb < 100) {
                        AppUtils.showShortToast(YuanBaoActivity.this, "元宝数量必须≥100");
                        return null;
                    }
                    // A custom amount is sent as product id "0" with the yuan value as a decimal
                    // string. For example, 250 gold is sent as "2.5" and 100 gold as "1.0".
                    payHelper.requestPayUrl("0", rmb * 1.0 / 100 + "");
                } else {
                    //快捷充值
                    if (chargeList != null && chargeList.size() > 0) {
                        // A preset sends only the package id, with a null amount.
                        YuanbaoCharge yuanbao = chargeList.get(selectedIndex);
                        if (yuanbao != null) {
                            payHelper.requestPayUrl(String.valueOf(yuanbao.id), null);
                        }
                    }
                }
                return null;
            }
        });
    }

    /**
     * A null or empty list is treated as a load failure. The label shows the first package's price
     * because selectedIndex defaults to 0, and the adapter also draws position 0 as chosen.
     */
    @Override
    public void onGetGoldProductSuccess(List<YuanbaoCharge> list) {
        if (list != null && list.size() > 0) {
            chargeList.clear();
            chargeList.addAll(list);
            chargeAdapter.notifyDataSetChanged();
            double price = chargeList.get(0).price;
            btnChargeAliPay.setText("立即支付" + NumberUtils.formatDecimal(price, 2) + "元");
            showContentView();
        } else {
            showErrorView();
        }
    }

    /**
     * Shows the presenter's message and the failure panel, whose retry button reloads.
     */
    @Override
    public void onGetGoldProductError(String errorMsg) {
        AppUtils.showShortToast(YuanBaoActivity.this, errorMsg);
        showErrorView();
    }

    /**
     * Hides the overlay before the Alipay task starts.
     */
    @Override
    public void onGetGoldProductPayUrlSuccess(String url) {
        dismissDialog();
        //执行充值相关操作
        executePay(url);
    }

    /**
     * The toast shows a fixed message, not errorMsg.
     */
    public void onGetGoldProductPayUrlError(String errorMsg) {
        AppUtils.showShortToast(YuanBaoActivity.this, "支付失败，请稍后重试");
        dismissDialog();
    }

    /**
     * Unbinding nulls every bound view field, which is why the panel methods above check for null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewBinder != null) {
            viewBinder.unbind();
        }
    }

    /**
     * The handler is static and holds the activity only weakly, so a delayed payment message does
     * not keep a destroyed activity alive. A gone or finishing activity drops the message.
     */
    static class PayHandler extends Handler {

        WeakReference<YuanBaoActivity> activityRef;

        PayHandler(YuanBaoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final YuanBaoActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (msg.what == 1) {
                String result = (String) msg.obj;

                PayResult payResult = new PayResult(result);
                payResult.parse();
                // Without network the memo is only toasted. With network, a memo of 操作成功 credits
                // gold locally and confirms. The amount credited is the typed text in custom mode,
                // or the chosen package's detail for a preset. An empty detail credits nothing.
                // Any other memo is shown in a message dialog.
                if (GloableData.isNetworkAvailable) {
                    if (payResult.memo.equals("操作成功")) {
                        String detail = "";
                        if (activity.selectedIndex == -1) {
                            detail = activity.etGold.getText().toString();
                        } else {
                            if (activity.chargeList != null) {
                                detail = activity.chargeList.get(activity.selectedIndex).detail;
                            }
                        }
                        if (!TextUtils.isEmpty(detail)) {
                            AccountManager.getInstance().addGold(NumberUtils.parseNumber(detail)).commit();
                        }
                        //支付成功
                        DialogHelper.create2(activity)
                                .showConfirmDialog("充值成功", "确定",
                                        new DialogHelper.DialogClickListener() {
                                            @Override
                                            public void onClick(View view, AlertDialog dialog) {
                                                // Confirming reports RESULT_OK to the caller and
                                                // closes the screen.
                                                activity.setResult(Activity.RESULT_OK);
                                                activity.finish();
                                            }
                                        });

                    } else {
                        DialogHelper.create2(activity)
                                .showMessageDialog(payResult.memo);
                    }
                } else {
                    RequestSigner.showToast(activity.getApplication(), payResult.memo);
                }
            }
        }
    }

    /**
     * An inner class, so bindItem can read the activity's selectedIndex. A cell is drawn as chosen
     * when its position equals selectedIndex, which also covers the default of 0. Each cell shows
     * its package's detail and discount.
     */
    class ChargeAdapter extends BaseRecyclerAdapter {

        ChargeAdapter(Context context, List<YuanbaoCharge> list, int resID) {
            super(context, list, resID);
        }

        @Override
        public void convert(int position, ViewHolder holder, Object itemData) {
            bindItem(position, holder, (YuanbaoCharge) itemData);
        }

        public void bindItem(int position,ViewHolder holder,YuanbaoCharge item){
            YuanbaoChargeView view= (YuanbaoChargeView) holder.getView(R.id.yuanbaoChargeView);
            if(selectedIndex==0&&position==0){
                view.setChargeState(true,item.detail,item.discount);
            }else if(position==selectedIndex){
                view.setChargeState(true,item.detail,item.discount);
            }else{
                view.setChargeState(false,item.detail,item.discount);
            }
        }
    }

    /**
     * Draws the agreement span in the blue color resource without an underline. A tap looks up the
     * target activity class through Router and opens it with the agreement page passed in the
     * "url" extra.
     */
    private ClickableSpan agreementSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.public_blue_color));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View v) {
            final Class targetClass = (Class) Router.getInstance().getRoute(100663297);
            Intent intent = new Intent(YuanBaoActivity.this, targetClass);
            intent.putExtra("url", "https://activity.example/m/agreements/goldRecharge.html");
            startActivity(intent);
        }
    };

}
