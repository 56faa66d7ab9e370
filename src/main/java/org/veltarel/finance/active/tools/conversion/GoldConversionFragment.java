/*
 * Converts between a USD-per-ounce price and an RMB-per-gram price, and shows two products against
 * the converted value. Typing in either field fills the other and recomputes both product prices
 * as the converted RMB plus each product's premium. updateQuotes takes three quotes, a base and
 * two products. It sets both fields from the base, derives each premium and colours each product
 * price by its change. Tapping a product opens the trade screen with both products listed and the
 * tapped one selected.
 */
package org.veltarel.finance.active.tools.conversion;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.OnClick;

import java.util.ArrayList;

import org.ellalix.utils.NumberUtils;
import org.json.JSONArray;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.util.RequestSigner;

public class GoldConversionFragment extends ConversionFragment {

    @Override
    public void initInputs() {
        tv_product1Name.setText("黄金T+D");
        tv_product2Name.setText("[工]纸黄金");
        tv_product1Price.setText("");
        tv_product2Price.setText("");
        // The USD watcher returns unless etUsd has focus, so its own setText on etRmb and the
        // updates from updateQuotes cannot make the two watchers feed each other.
        etUsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String usd = charSequence.toString();
                if (!etUsd.hasFocus()) {
                    return;
                }
                // An emptied field clears the other field and both product prices.
                if (TextUtils.isEmpty(usd)) {
                    etRmb.setText("");
                    tv_product1Price.setText("");
                    tv_product2Price.setText("");
                } else {
                    etRmb.setText(RequestSigner.format(convertUsdToRmb(NumberUtils.parseDouble(usd)), 2, false));
                    // A premium label of "--" marks a product with no price, so its computed price
                    // is left blank.
                    if (TextUtils.equals("--", tv_product1Premium.getText().toString())) {
                        tv_product1Price.setText("");
                    } else {
                        // Example: 1800 typed at rate 6.5 gives 1800 × 6.5 / 31.1034768 ≈ 376.16
                        // RMB/g; with premium1 at 3.84 the product price is about 380.00.
                        tv_product1Price.setText(RequestSigner.format(convertUsdToRmb(NumberUtils.parseDouble(usd)) + premium1, 2, false));
                    }
                    if (TextUtils.equals("--", tv_product2Premium.getText().toString())) {
                        tv_product2Price.setText("");
                    } else {
                        tv_product2Price.setText(RequestSigner.format(convertUsdToRmb(NumberUtils.parseDouble(usd)) + premium2, 2, false));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        etRmb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String rmb = charSequence.toString();
                if (!etRmb.hasFocus()) {
                    return;
                }
                if (TextUtils.isEmpty(rmb)) {
                    etUsd.setText("");
                    tv_product1Price.setText("");
                    tv_product2Price.setText("");
                } else {
                    // Reverse direction: 376.16 RMB/g at rate 6.5 gives 376.16 × 31.1034768 / 6.5
                    // ≈ 1799.98 USD/oz, so a round trip can drift by a cent.
                    String usd = convertRmbToUsd(NumberUtils.parseDouble(rmb));
                    etUsd.setText(usd);
                    if (TextUtils.equals("--", tv_product1Premium.getText().toString())) {
                        tv_product1Price.setText("");
                    } else {
                        // The typed RMB value is already per gram, so the premium is added to it
                        // directly.
                        tv_product1Price.setText(RequestSigner.format(NumberUtils.parseDouble(rmb) + premium1, 2, false));
                    }
                    if (TextUtils.equals("--", tv_product2Premium.getText().toString())) {
                        tv_product2Price.setText("");
                    } else {
                        tv_product2Price.setText(RequestSigner.format(NumberUtils.parseDouble(rmb) + premium2, 2, false));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Wired to both product rows through the generated binding; the first row opens quote id 5 at
     * index 0 and the second opens id 3 at index 1.
     */
    @OnClick({R.id.ll_product1, R.id.ll_product2})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_product1:
                openTrade("5", 0);
                break;
            case R.id.ll_product2:
                openTrade("3", 1);
                break;
            default:
                break;
        }
    }

    /**
     * The bean list always holds both products in the same order, so index picks the tapped
     * product in it and id matches that entry.
     */
    private void openTrade(String id, int index) {
        Intent tradeIntent = new Intent(context, QuotesTradeActivity.class);
        tradeIntent.putExtra("id", id);
        tradeIntent.putExtra("view", this.getClass().getSimpleName());
        ArrayList<QuotesBean> quotesBeans = new ArrayList<>();
        QuotesBean quotesBean = new QuotesBean();
        quotesBean.id = "5";
        quotesBean.name = "黄金T+D";
        quotesBeans.add(quotesBean);
        QuotesBean quotesBean2 = new QuotesBean();
        quotesBean2.id = "3";
        quotesBean2.name = "纸黄金";
        quotesBeans.add(quotesBean2);
        tradeIntent.putParcelableArrayListExtra("beans",quotesBeans);
        tradeIntent.putExtra("index",index);
        startActivity(tradeIntent);
    }

    /**
     * updateQuotes reads index 0 as the base and indexes 1 and 2 as the products, matching this
     * order of 12, 5 and 3.
     */
    @Override
    String getQuoteIds() {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put("12");
        jsonArray.put("5");
        jsonArray.put("3");
        return jsonArray.toString();
    }

    @Override
    void updateQuotes(ArrayList<QuotesBean> data) {
        // Setting both fields here does not set off conversion, because requestQuotes cleared
        // their focus; moving the selection matters only if the user has focused a field again.
        double baseQuote = data.get(0).getDoubleNowPrice();
        etUsd.setText(data.get(0).getNowPrice());
        if (etUsd.isFocused()) {
            etUsd.setSelection(etUsd.getText().length());
        }
        double baseQuoteInRmb = convertUsdToRmb(baseQuote);
        etRmb.setText(RequestSigner.format(baseQuoteInRmb, 2, false));
        if (etRmb.isFocused()) {
            etRmb.setSelection(etRmb.getText().length());
        }
        // The premium is the product's RMB price minus the base in RMB/g. At rate 6.5 a base of
        // 1800 is about 376.16, so a product at 380.00 gives 3.84.
        premium1 = data.get(1).getDoubleNowPrice() - baseQuoteInRmb;
        tv_product1Premium.setText(QuotesUtils.isPriceMissing(data.get(1)) ? "--" : RequestSigner.format(premium1, 2, false));
        premium2 = data.get(2).getDoubleNowPrice() - baseQuoteInRmb;
        tv_product2Premium.setText(QuotesUtils.isPriceMissing(data.get(2)) ? "--" : RequestSigner.format(premium2, 2, false));
        tv_product1Price.setText(QuotesUtils.getDisplayPrice(data.get(1)));
        // A positive change uses riseColor, a negative one fallColor and zero flatColor.
        if (data.get(1).getMarginDouble() > 0) {
            tv_product1Price.setTextColor(riseColor);
        } else if (data.get(1).getMarginDouble() < 0) {
            tv_product1Price.setTextColor(fallColor);
        } else {
            tv_product1Price.setTextColor(flatColor);
        }
        tv_product2Price.setText(QuotesUtils.getDisplayPrice(data.get(2)));
        if (data.get(2).getMarginDouble() > 0) {
            tv_product2Price.setTextColor(riseColor);
        } else if (data.get(2).getMarginDouble() < 0) {
            tv_product2Price.setTextColor(fallColor);
        } else {
            tv_product2Price.setTextColor(flatColor);
        }
    }

    // RMB per gram -> USD per ounce
    private String convertRmbToUsd(double rmb) {
        return RequestSigner.format(rmb * gramsPerOunce / exchangeRate, 2, false);
    }

    // USD per ounce -> RMB per gram
    private double convertUsdToRmb(double usd) {
        return usd * exchangeRate / gramsPerOunce;
    }
}
