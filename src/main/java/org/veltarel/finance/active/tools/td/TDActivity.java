/*
 * Computes the profit of a closed position from a fee rate, a hold count and open and close prices
 * that the user types in. Two radio groups store a product kind and a buy or sell direction in
 * index fields. The confirm button parses the four inputs in order and stops at the first one that
 * fails, marking that field with an error and raising the keyboard. Only when all four parsed
 * values are nonzero does calculateProfit run; it reads those fields, writes the result with three
 * decimals and colors it by sign.
 */
package org.veltarel.finance.active.tools.td;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import cn.feng.skin.manager.loader.SkinManager;

public class TDActivity extends AbstractActivity {

    private Context appContext;

    private RadioGroup kindGroup, buySellGroup;
    private EditText feeInput, holdInput, openPriceInput, closePriceInput;
    private TextView profitText;
    private Button buttonYes, buttonNo;

    /**
     * An index of 0 selects the first formula and the buy direction. Both stay 0 until a radio
     * listener fires, so an untouched screen computes with the first branches of calculateProfit.
     */
    private int kindIndex, buySellIndex;
    private int holdCount;
    private double feeRate, openPrice, closePrice;

    private boolean calculated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_td_calculator);
        appContext = getApplicationContext();
        this.kindIndex = 0;
        this.buySellIndex = 0;
        this.holdCount = 0;
        this.feeRate = 0;
        this.openPrice = 0;
        this.closePrice = 0;

        calculated = false;

        initViews();

        setupBackButton();
    }

    private void setupBackButton() {
        View backLayout = findViewById(R.id.public_tb_tv_icon1_left);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        kindGroup = (RadioGroup) findViewById(R.id.calculator_rg_kind);
        buySellGroup = (RadioGroup) findViewById(R.id.calculator_rg_buysell);

        // Each input sits inside its own container, and every container uses the same inner id, so
        // the lookup goes through the container; looking up the inner id on the activity would
        // return only the first match.
        feeInput = (EditText) findViewById(R.id.fm_fee).findViewById(R.id.fm_middle_et_input);
        holdInput = (EditText) findViewById(R.id.fm_hold).findViewById(R.id.fm_middle_et_input);
        openPriceInput = (EditText) findViewById(R.id.fm_open_price).findViewById(R.id.fm_middle_et_input);
        closePriceInput = (EditText) findViewById(R.id.fm_close_price).findViewById(R.id.fm_middle_et_input);

        profitText = (TextView) findViewById(R.id.calculator_tv_profit);

        buttonNo = (Button) findViewById(R.id.button_no);
        buttonYes = (Button) findViewById(R.id.button_yes);

        kindGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than calculator_rb_gold selects index 1, which
                // calculateProfit treats as the second formula.
                if (checkedId == R.id.calculator_rb_gold) {
                    kindIndex = 0;
                } else {
                    kindIndex = 1;
                }
            }
        });

        buySellGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.calculator_rb_buy) {
                    buySellIndex = 0;
                } else {
                    buySellIndex = 1;
                }
            }
        });

        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //fee
                try {
                    // A failure here or in any later parse returns at once, so fields parsed
                    // before it keep their new values while later fields keep their old ones.
                    feeRate = NumberUtils.toDouble(feeInput.getText().toString());
                } catch (Exception e) {
                    feeInput.requestFocus();
                    feeInput.setFocusableInTouchMode(true);
                    feeInput.setError("请输入有效的手续费率");
                    showKeyboard(feeInput);
                    return;
                }
                //hold
                try {
                    // Integer.parseInt rejects decimals, so a hold such as 2.5 takes the error
                    // path.
                    holdCount = Integer.parseInt(holdInput.getText().toString());
                } catch (Exception e) {
                    holdInput.requestFocus();
                    holdInput.setError("请输入持仓数量");
                    showKeyboard(holdInput);
                    return;
                }
                //open_price
                try {
                    openPrice = Double.parseDouble(openPriceInput.getText().toString());
                } catch (Exception e) {
                    openPriceInput.requestFocus();
                    openPriceInput.setError("请输入开仓价格");
                    showKeyboard(openPriceInput);
                    return;
                }
                //close_price
                try {
                    closePrice = Double.parseDouble(closePriceInput.getText().toString());
                } catch (Exception e) {
                    closePriceInput.requestFocus();
                    closePriceInput.setError("请输入平仓价格");
                    showKeyboard(closePriceInput);
                    return;
                }
                // A zero in any of the four values skips the calculation and leaves the previous
                // result on screen, so a zero fee rate shows nothing new even when the prices
                // differ.
                if (holdCount != 0 && feeRate != 0 && openPrice != 0 && closePrice != 0) {
                    calculateProfit();
                }
            }
        });
    }

    /**
     * SHOW_IMPLICIT asks for the keyboard without forcing it; callers request focus first so the
     * keyboard attaches to the field that has the error.
     */
    private void showKeyboard(EditText editText) {
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    private void calculateProfit() {
        double profit;
        if (kindIndex == 0) {//Gold, 显示3位小数
            if (buySellIndex == 0) {//buy
                // Worked example for a buy with open 300, close 310, fee 5 and hold 2: poundage is
                // 610 * 1000 * 5 / 10000 = 305, and profit is (10 * 1000 - 305) * 2 = 19390, shown
                // as 19390.000.
                double poundage = (openPrice + closePrice)* 1000* feeRate/ 10000;
                profit = ((closePrice - openPrice) * 1000 - poundage) * holdCount;
                // String.format without a Locale uses the device default, so the decimal separator
                // follows the device locale.
                profitText.setText(String.format( "%.3f", profit ));
            } else {//sell
                double poundage = (openPrice + closePrice)* 1000* feeRate/ 10000;
                // Sell mirrors buy with the price difference reversed, so the same inputs give
                // (-10 * 1000 - 305) * 2 = -20610.
                double tempProfit = (openPrice - closePrice) * 1000 - poundage;
                profit = tempProfit * holdCount;
                profitText.setText(String.format( "%.3f", profit ));
            }

            // Zero uses the skin's neutral text color, a loss uses green and a gain uses red; the
            // colors come from SkinManager, so they follow the active skin.
            if (profit == 0) {
                profitText.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
            } else if (profit < 0) {
                profitText.setTextColor(SkinManager.getInstance().getColor(R.color.public_green_color)); //green
            } else {
                profitText.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_color));
            }
        } else {
            if (buySellIndex == 0) {//buy
                // The second formula has no 1000 multiplier and subtracts the fee per unit: with
                // open 300, close 310, fee 5 and hold 2, poundage is 610 * 5 / 10000 = 0.305 and
                // profit is (10 - 0.305) * 2 = 19.39.
                double poundage = (openPrice + closePrice)* feeRate/ 10000;
                profit = (closePrice - openPrice - poundage) * holdCount;
                profitText.setText(String.format( "%.3f", profit ));
            } else {//sell
                double poundage = (openPrice + closePrice)* feeRate/ 10000;
                profit = (openPrice - closePrice - poundage) * holdCount;
                profitText.setText(String.format( "%.3f", profit ));
            }


            if (profit == 0) {
                profitText.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
            } else if (profit < 0) {
                profitText.setTextColor(SkinManager.getInstance().getColor(R.color.public_green_color));//green
            } else {
                profitText.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_color));//red
            }
        }
    }
}
