/*
 * Converts between USD and RMB per barrel using only the exchange rate, and shows one product row
 * while the second row is hidden. The watchers keep the two fields in step and set the product
 * price to the converted RMB plus premium1. updateQuotes reads a base quote and one product,
 * derives the premium and colours the product price by its change. Tapping the product opens its
 * trade screen.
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
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.util.RequestSigner;

public class OilConversionFragment extends ConversionFragment {

    @Override
    public void initInputs() {
        tv_usdUnit.setText("美元/桶");
        tv_rmbUnit.setText("人民币/桶");
        // Only product 1 is used; product 2 stays hidden and its click case does nothing.
        ll_product2.setVisibility(View.GONE);
        tv_product1Name.setText("[工]人民币北美油");
        etUsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String usd = charSequence.toString();
                // Returns when etUsd lacks focus, so the etRmb update below and updateQuotes do
                // not bounce between the watchers.
                if (!etUsd.hasFocus()) {
                    return;
                }
                if (TextUtils.isEmpty(usd)) {
                    etRmb.setText("");
                    tv_product1Price.setText("");
                } else {
                    etRmb.setText(RequestSigner.format(convertUsdToRmb(NumberUtils.parseDouble(usd)), 2, false));
                    // There is no "--" check here. Before any quotes arrive premium1 is 0, so the
                    // price equals the converted value. Example: 80 USD at 6.5 is 520, and with
                    // premium1 at 5 the price is 525.
                    tv_product1Price.setText(RequestSigner.format(convertUsdToRmb(NumberUtils.parseDouble(usd)) + premium1, 2, false));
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
                } else {
                    String usd = convertRmbToUsd(NumberUtils.parseDouble(rmb));
                    etUsd.setText(usd);
                    // The typed RMB is already per barrel, so the premium is added directly.
                    tv_product1Price.setText(RequestSigner.format(NumberUtils.parseDouble(rmb) + premium1, 2, false));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @OnClick({R.id.ll_product1, R.id.ll_product2})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_product1:
                openOilTrade();
                break;
            case R.id.ll_product2:
                break;
            default:
                break;
        }
    }

    /**
     * Opens the trade screen for id 150 only, with no bean list or index extras.
     */
    private void openOilTrade() {
        Intent tradeIntent = new Intent(context, QuotesTradeActivity.class);
        tradeIntent.putExtra("id", "150");
        tradeIntent.putExtra("view", this.getClass().getSimpleName());
        startActivity(tradeIntent);
    }

    /**
     * Index 0 (14) is the base USD quote and index 1 (150) is the product, as updateQuotes reads
     * them.
     */
    @Override
    String getQuoteIds() {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put("14");
        jsonArray.put("150");
        return jsonArray.toString();
    }

    @Override
    void updateQuotes(ArrayList<QuotesBean> data) {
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
        // Example: a base of 70 at 6.5 is 455 RMB, and a product at 460 gives premium1 5. The
        // premium label here is always a number, with no "--" case.
        premium1 = data.get(1).getDoubleNowPrice() - baseQuoteInRmb;
        tv_product1Premium.setText(RequestSigner.format(premium1, 2, false));
        tv_product1Price.setText(data.get(1).getNowPrice());
        if (data.get(1).getMarginDouble() > 0) {
            tv_product1Price.setTextColor(riseColor);
        } else if (data.get(1).getMarginDouble() < 0) {
            tv_product1Price.setTextColor(fallColor);
        } else {
            tv_product1Price.setTextColor(flatColor);
        }
    }

    private String convertRmbToUsd(double rmb) {
        // Both sides are per barrel, so there is no grams-per-ounce factor: 455 RMB at 6.5 gives
        // 70.00.
        return RequestSigner.format(rmb / exchangeRate, 2, false);
    }

    private double convertUsdToRmb(double usd) {
        return usd * exchangeRate;
    }
}
