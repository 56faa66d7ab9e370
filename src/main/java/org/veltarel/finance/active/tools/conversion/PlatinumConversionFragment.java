/*
 * Converts between a USD price in etUsd and an RMB price in etRmb for one product row, and shows
 * that product's price shifted by a stored premium. updateQuotes fills both fields from the quote
 * at index 0. It sets premium1 to the quote at index 1 minus the converted value. As the user
 * types, the text watchers keep the fields in step and add premium1 to the RMB value. Clicking the
 * product row opens QuotesTradeActivity.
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

public class PlatinumConversionFragment extends ConversionFragment {

  @Override
  public void initInputs() {
    // Only one product row is used, so the second is hidden and its case in onClick does nothing.
    ll_product2.setVisibility(View.GONE);
    tv_product1Name.setText("[工]纸铂金");

    etUsd.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String s = charSequence.toString();
        // Only edits made while etUsd has focus are converted. The etRmb.setText below also fires
        // etRmb's watcher, which returns because etRmb lacks focus, so the fields never update
        // each other in a loop.
        if (!etUsd.hasFocus()) {
          return;
        }

        if (TextUtils.isEmpty(s)) {
          etRmb.setText("");
          tv_product1Price.setText("");
        } else {
          etRmb.setText(RequestSigner.formatDecimal(usdToRmb(NumberUtils.parseNumber(s)), 2, false));
          tv_product1Price
              .setText(RequestSigner.formatDecimal(usdToRmb(NumberUtils.parseNumber(s)) + premium1,
                  2, false));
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
        String s = charSequence.toString();
        if (!etRmb.hasFocus()) {
          return;
        }

        if (TextUtils.isEmpty(s)) {
          etUsd.setText("");
          tv_product1Price.setText("");
        } else {
          // The typed RMB value plus premium1 gives the product price, while etUsd gets the
          // inverse conversion.
          String usd = formatUsdFromRmb(NumberUtils.parseNumber(s));
          etUsd.setText(usd);
          tv_product1Price
              .setText(RequestSigner.formatDecimal(NumberUtils.parseNumber(s) + premium1, 2, false));
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });
  }

  @Override
  @OnClick({R.id.ll_product1, R.id.ll_product2})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ll_product1:
        openTrade();
        break;
      case R.id.ll_product2:
        break;
    }
  }

  private void openTrade() {
    Intent tradeIntent = new Intent(context, QuotesTradeActivity.class);
    tradeIntent.putExtra("id", "71");
    tradeIntent.putExtra("view", getClass().getSimpleName());
    startActivity(tradeIntent);
  }

  @Override
  String getQuoteIds() {
    JSONArray jsonArray = new JSONArray();
    jsonArray.put("74");
    jsonArray.put("71");
    return jsonArray.toString();
  }

  @Override
  void updateQuotes(ArrayList<QuotesBean> quotesBeans) {
    // Indexes 0 and 1 are both read, so the list must hold at least two entries or get throws
    // IndexOutOfBoundsException.
    double usd = quotesBeans.get(0).getDoubleNowPrice();
    etUsd.setText(quotesBeans.get(0).getNowPrice());
    if (etUsd.isFocused()) {
      etUsd.setSelection(etUsd.getText().length());
    }
    double rmb = usdToRmb(usd);
    etRmb.setText(RequestSigner.formatDecimal(rmb, 2, false));
    if (etRmb.isFocused()) {
      etRmb.setSelection(etRmb.getText().length());
    }

    // Example: with a converted rmb of 209.00 and a product quote of 215.00, premium1 is 6.00; a
    // later input converting to 220.00 then shows 226.00.
    premium1 = quotesBeans.get(1).getDoubleNowPrice() - rmb;
    tv_product1Premium.setText(
        RequestSigner.formatDecimal(premium1, 2, false));
    tv_product1Price.setText(quotesBeans.get(1).getNowPrice());
    // Text colour follows the sign of the product's margin: positive rise, negative fall, zero
    // flat.
    if (quotesBeans.get(1).getMarginDouble() > 0) {
      tv_product1Price.setTextColor(riseColor);
    } else if (quotesBeans.get(1).getMarginDouble() < 0) {
      tv_product1Price.setTextColor(fallColor);
    } else {
      tv_product1Price.setTextColor(flatColor);
    }
  }

  private String formatUsdFromRmb(double rmb) {
    return RequestSigner.formatDecimal(rmb * gramsPerOunce / exchangeRate, 2, false);
  }

  /**
   * Example: usd 1000 with exchangeRate 6.5 and gramsPerOunce 31.1 gives 6500 / 31.1 ≈ 209.00.
   * formatUsdFromRmb reverses this, but after two-place rounding 209.00 maps back to about 999.98.
   */
  private double usdToRmb(double usd) {
    return usd * exchangeRate / gramsPerOunce;
  }
}
