/*
 * Entry screen for moving a current gold holding into a regular term product. openActivity passes
 * the holding as a double extra; initData reads it, takes the minimum and step from
 * CommonBocData's Boc3rdParam, loads the regular product list and preselects the first product.
 * initView sets up the toolbar, tips, holding row and a horizontal product picker whose callback
 * updates selectedProduct. afterTextChanged cleans up the typed amount and enables the next button
 * only for a value at least minAmount and, when the step is non-zero, an exact multiple of it.
 * Next opens AGConfirmActivity with type 2, and an EmptyModelC event closes this screen.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.adapter.RegularProductChooseAdapter;
import org.veltarel.finance.boc.accumulationgold.helper.FormUtils;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.event.EmptyModelC;
import org.veltarel.finance.trade.modules.Boc3rdParamBean;
import org.veltarel.finance.trade.modules.BocRegularProductBean;
import org.veltarel.resource.IconFontTextView;

/**
 * 活期转定期
 */

public class AGCurrentToRegularActivity extends AbstractActivity implements TextWatcher {
    @BindView(R.id.tv_current_no)
    TextView tv_currentNo;
    @BindView(R.id.et_number)
    EditText et_number;
    @BindView(R.id.bt_buy_next)
    TextView bt_next;
    @BindView(R.id.public_tb_tv_icon1_left)
    IconFontTextView tv_left;
    @BindView(R.id.v_status)
    View v_status;
    @BindView(R.id.tv_buy_tips)
    TextView tv_buyTips;
    @BindView(R.id.public_tb_tv_title)
    TextView public_tb_tv_title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_buy_current)
    LinearLayout ll_buyCurrent;
    @BindView(R.id.ll_turn_all)
    LinearLayout ll_turnAll;


    private Context context;
    /**
     * Grams held in the current balance. It stays 0 when the extra is absent, and it caps the
     * amount the user can enter.
     */
    private double currentHolding;
    /**
     * Default minimum, replaced by a non-empty buyMin from the BOC parameters.
     */
    private double minAmount = 0.1;
    /**
     * Default step, replaced by a non-empty buyStep. A value of 0 turns the multiple check off.
     */
    private double stepAmount = 0.01;
    /**
     * Most digits kept after the decimal point. afterTextChanged trims anything past this.
     */
    private int decimalPlaces = 2;

    private List<BocRegularProductBean> products = new ArrayList<>();
    /**
     * Placeholder that initData replaces with the first product. The adapter callback replaces it
     * again whenever the user picks another one.
     */
    private BocRegularProductBean selectedProduct = new BocRegularProductBean();
    private RegularProductChooseAdapter adapter;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasStatusBar(false);
        setContentView_No_ActionBar(R.layout.activity_ag_current_to_regular);
        ButterKnife.bind(this);
        // CommonBocData is read through the application context. Screens and views still use this.
        context = getApplicationContext();
        initData();
        initView();
    }

    public static void openActivity(Context activity, String currentHolding) {
        Intent intent = new Intent(activity, AGCurrentToRegularActivity.class);
        // The string holding is parsed here, so the receiving screen reads a double under
        // "current_Num".
        intent.putExtra("current_Num", NumberUtils.toDouble(currentHolding));
        activity.startActivity(intent);
    }

    public void initData() {
        // Without the extra, currentHolding stays 0, which makes initView show the buy-current row
        // instead of transfer-all.
        if (getIntent() != null && getIntent().hasExtra("current_Num")) {
            currentHolding = getIntent().getDoubleExtra("current_Num", 0);
        }

        Boc3rdParamBean param = CommonBocData.getInstance(context).getBoc3rdParam();
        if (!TextUtils.isEmpty(param.buyMin)) {
            minAmount = NumberUtils.toDouble(param.buyMin);
        }
        if (!TextUtils.isEmpty(param.buyStep)) {
            stepAmount = NumberUtils.toDouble(param.buyStep);
        }

        products = CommonBocData.getInstance(context).getRegularProducts();

        // Requires at least one stored regular product; an empty list throws here.
        selectedProduct = products.get(0);
    }

    public void initView() {

        // The spacer view gets the status bar's height because this screen has no action bar and
        // draws under the status bar.
        ViewGroup.LayoutParams lp = v_status.getLayoutParams();
        lp.height = getStatusBarHeight(this);
        v_status.setLayoutParams(lp);

        public_tb_tv_title.setTextColor(getResources().getColor(R.color.public_white_color));
        tv_left.setTextColor(getResources().getColor(R.color.public_white_color));
        tv_buyTips.setText("1、服务时间为周一到周五 上午9:00-晚间22:00，如遇国家法定节假日则不提供服务" + "\n" + "2、当持仓不足时，需先购买积利金活期产品");
        // With a positive holding, the transfer-all row is shown along with the amount. Otherwise
        // the buy-current row is shown.
        if (currentHolding > 0) {
            ll_turnAll.setVisibility(View.VISIBLE);
            tv_currentNo.setText("活期持仓量 " + currentHolding + "克，");
        } else {
            ll_buyCurrent.setVisibility(View.VISIBLE);
        }
        et_number.addTextChangedListener(this);

        // The hint shows the effective minimum, e.g. "0.1克起购" with the default.
        et_number.setHint(minAmount + "克起购");

        // The selection callback is the only place selectedProduct changes after initData, and
        // bt_buy_next reads it.
        adapter = new RegularProductChooseAdapter(this, products, new RegularProductChooseAdapter.OnProductSelectedListener() {
            @Override
            public void onProductSelected(BocRegularProductBean product) {
                selectedProduct = product;
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);

        FormUtils.focusAndShowKeyboard(et_number);
    }


    @Override
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.tv_buy_current, R.id.tv_turn_all, R.id.bt_buy_next})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                finish();
                break;
            case R.id.tv_buy_current:
                // The buy-current link is bound here but takes no action in this class.
                break;
            case R.id.tv_turn_all:
                // Fills in the whole holding and puts the cursor at the end. setText fires
                // afterTextChanged, which then validates this amount too.
                et_number.setText(FormUtils.formatPrice(currentHolding));
                et_number.setSelection(FormUtils.formatPrice(currentHolding).length());
                break;
            case R.id.bt_buy_next:
                String weight = et_number.getText().toString().trim();
                // Passes the trimmed text as weight and the selected product's issue number, term
                // label, unit and rate. Price and account arguments are empty, and type 2 makes
                // the confirm screen treat this as current-to-regular.
                AGConfirmActivity.openActivity(this, selectedProduct.issueNo, weight, selectedProduct.limitTime, selectedProduct.limitUnit, selectedProduct.issueRate,
                        "", 2, "", "", "", "");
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

        String str = s.toString();
        if (str.length() > 0) {
            // Any text switches the field to the large bold style. The empty branch below restores
            // the small normal style.
            et_number.setTextSize(40);
            et_number.setPadding(0, 0, 0, 0);
            et_number.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // A leading "." gets a "0" in front, with the cursor after the point. Each setText here
            // re-enters this method with the corrected text.
            if (str.trim().substring(0, 1).equals(".")) {
                str = "0" + str;
                et_number.setText(str);
                et_number.setSelection(2);
            }
            // Cuts digits past decimalPlaces, e.g. "1.234": the point is at index 1, 5−1−1 = 3 >
            // 2, so the text becomes substring(0, 4) = "1.23".
            if (str.contains(".") && str.length() - 1 - str.indexOf(".") > decimalPlaces) {
                str = str.substring(0, str.indexOf(".") + decimalPlaces + 1);
                et_number.setText(str);
                et_number.setSelection(str.length());
            }
            //只能输入同时输入 0 . 也只能输入一个 .
            if (str.startsWith("0") && str.trim().length() > 1 && !str.substring(1, 2).equals(".")) {
                // A leading zero followed by anything but a point collapses to "0", e.g. "05"
                // becomes "0".
                str = "0";
                et_number.setText("0");
                et_number.setSelection(1);
            }
            // Parses the text after the fixes above, so the checks below use the corrected value.
            double num = NumberUtils.toDouble(str);
            // Amounts above the holding are clamped, e.g. holding 3.5 and input 5 leave the
            // formatted 3.5 in the field, with num = 3.5.
            if (num > currentHolding) {
                num = currentHolding;
                et_number.setText(FormUtils.formatPrice(num));
                et_number.setSelection(et_number.getText().length());
            }
            // Below minAmount the button stays disabled, whatever the step.
            if (num >= minAmount) {
                if (stepAmount != 0) {
                    // Both values go through Double.toString into BigDecimal, so the remainder is
                    // exact decimal arithmetic. E.g. with step 0.1, 0.15 leaves 0.05 and disables
                    // next, while 0.3 leaves 0 and enables it.
                    BigDecimal b1 = new BigDecimal(Double.toString(num));
                    BigDecimal b2 = new BigDecimal(Double.toString(stepAmount));
                    BigDecimal result = b1.divideAndRemainder(b2)[1];
                    if (result.doubleValue() == 0) {
                        bt_next.setEnabled(true);
                    } else {
                        bt_next.setEnabled(false);
                    }
                } else {
                    // A zero step only needs the minimum check.
                    bt_next.setEnabled(true);
                }

            } else {
                // The button is disabled only when the amount is below minAmount. The holding cap
                // above never disables it.
                bt_next.setEnabled(false);
            }


        } else {
            //输入框设置为空时候的效果
            et_number.setTextSize(18);
            // Empty input disables next, so an empty weight cannot reach the confirm screen.
            et_number.setPadding(0, 0, 0, 0);
            et_number.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            bt_next.setEnabled(false);
        }

    }

    /**
     * EmptyModelC is posted by AGConfirmActivity after a successful purchase, so this screen
     * finishes along with it.
     */
    public void onEvent(EmptyModelC event) {
        finish();
    }


}
