/*
 * Converts between USD in etUsd and RMB in etRmb and derives prices for two products from them,
 * each through its own premium. updateQuotes reads three quotes: index 0 fills the two fields,
 * while indexes 1 and 2 set premium1, premium2 and the two price rows. premium1 is measured
 * against the RMB value times 1000 and shown with no decimals, and premium2 against the RMB value
 * itself with three decimals. The text watchers recompute both prices as the user types. Each
 * product row opens QuotesTradeActivity with a shared two-product list.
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

public class SilverConversionFragment extends ConversionFragment {

  @Override
  public void initInputs() {
    tv_product1Name.setText("白银T+D");
    tv_product2Name.setText("[工]纸白银");

    tv_product1Price.setText("");
    tv_product2Price.setText("");

    etUsd.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String s = charSequence.toString();
        // Only edits in the focused field are converted, which stops the setText on the other
        // field from feeding back through its own watcher.
        if (!etUsd.hasFocus()) {
          return;
        }

        if (TextUtils.isEmpty(s)) {
          etRmb.setText("");
          tv_product1Price.setText("");
          tv_product2Price.setText("");
        } else {
          etRmb.setText(RequestSigner.formatDecimal(usdToRmb(NumberUtils.parseNumber(s)), 3, false));
          // A premium shown as "--" was set when QuotesUtils.isPriceMissing held for that quote,
          // so the price row is left empty instead of being built from that premium.
          if (TextUtils.equals("--", tv_product1Premium.getText().toString())) {
            tv_product1Price.setText("");
          } else {
            // Example: if the typed USD converts to 4.200 and premium1 is 100, this row shows 4.2
            // × 1000 + 100 = 4300.
            tv_product1Price
                .setText(RequestSigner.formatDecimal(usdToRmb(NumberUtils.parseNumber(s)) * 1000
                    + premium1, 0, false));
          }
          if (TextUtils.equals("--", tv_product2Premium.getText().toString())) {
            tv_product2Price.setText("");
          } else {
            tv_product2Price
                .setText(RequestSigner.formatDecimal(usdToRmb(NumberUtils.parseNumber(s)) + premium2,
                    3, false));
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
        String s = charSequence.toString();
        if (!etRmb.hasFocus()) {
          return;
        }

        if (TextUtils.isEmpty(s)) {
          etUsd.setText("");
          tv_product1Price.setText("");
          tv_product2Price.setText("");
        } else {
          String usd = formatUsdFromRmb(NumberUtils.parseNumber(s));
          etUsd.setText(usd);
          if (TextUtils.equals("--", tv_product1Premium.getText().toString())) {
            tv_product1Price.setText("");
          } else {
            // The typed RMB is scaled by 1000 here as well, matching how premium1 is computed in
            // updateQuotes.
            tv_product1Price
                .setText(RequestSigner.formatDecimal(NumberUtils.parseNumber(s) * 1000 + premium1, 0,
                    false));
          }
          if (TextUtils.equals("--", tv_product2Premium.getText().toString())) {
            tv_product2Price.setText("");
          } else {
            tv_product2Price
                .setText(RequestSigner.formatDecimal(NumberUtils.parseNumber(s) + premium2, 3,
                    false));
          }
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
        openTradeWithBeans("6", 0);
        break;
      case R.id.ll_product2:
        openTradeWithBeans("4", 1);
        break;
    }
  }

  /**
   * Both rows send the same two-entry bean list. initId and initIndex differ per row, and initId
   * always equals the id of the bean at initIndex in that list.
   */
  private void openTradeWithBeans(String initId, int initIndex) {
    Intent tradeIntent = new Intent(context, QuotesTradeActivity.class);
    tradeIntent.putExtra("id", initId);
    tradeIntent.putExtra("view", getClass().getSimpleName());

    ArrayList<QuotesBean> beans = new ArrayList<>();

    QuotesBean bean1 = new QuotesBean();
    bean1.id = "6";
    bean1.name = "白银T+D";
    beans.add(bean1);

    QuotesBean bean2 = new QuotesBean();
    bean2.id = "4";
    bean2.name = "纸白银";
    beans.add(bean2);

    tradeIntent.putParcelableArrayListExtra("beans", beans);

    tradeIntent.putExtra("index", initIndex);
    startActivity(tradeIntent);
  }

  @Override
  String getQuoteIds() {
    JSONArray jsonArray = new JSONArray();
    jsonArray.put("13");
    jsonArray.put("6");
    jsonArray.put("4");
    return jsonArray.toString();
  }

  @Override
  void updateQuotes(ArrayList<QuotesBean> quotesBeans) {
    // Indexes 0 to 2 are read, so the list needs at least three entries.
    double usd = quotesBeans.get(0).getDoubleNowPrice();
    etUsd.setText(quotesBeans.get(0).getNowPrice());
    if (etUsd.isFocused()) {
      etUsd.setSelection(etUsd.getText().length());
    }
    double rmb = usdToRmb(usd);
    etRmb.setText(RequestSigner.formatDecimal(rmb, 3, false));
    if (etRmb.isFocused()) {
      etRmb.setSelection(etRmb.getText().length());
    }

    // Example: rmb 4.000 and a quote of 4100 give premium1 = 4100 − 4000 = 100.
    premium1 = quotesBeans.get(1).getDoubleNowPrice() - rmb * 1000;
    tv_product1Premium
        .setText(QuotesUtils.isPriceMissing(quotesBeans.get(1)) ? "--" : RequestSigner
            .formatDecimal(premium1, 0, false));

    // Example: rmb 4.000 and a quote of 4.050 give premium2 = 0.050, shown with three decimals.
    premium2 = quotesBeans.get(2).getDoubleNowPrice() - rmb;
    tv_product2Premium
        .setText(QuotesUtils.isPriceMissing(quotesBeans.get(2)) ? "--" : RequestSigner
            .formatDecimal(premium2, 3, false));

    // The shown price comes from QuotesUtils.getDisplayPrice, and its colour follows the sign of
    // the margin: positive rise, negative fall, zero flat.
    tv_product1Price.setText(QuotesUtils.getDisplayPrice(quotesBeans.get(1)));
    if (quotesBeans.get(1).getMarginDouble() > 0) {
      tv_product1Price.setTextColor(riseColor);
    } else if (quotesBeans.get(1).getMarginDouble() < 0) {
      tv_product1Price.setTextColor(fallColor);
    } else {
      tv_product1Price.setTextColor(flatColor);
    }
    tv_product2Price.setText(QuotesUtils.getDisplayPrice(quotesBeans.get(2)));
    if (quotesBeans.get(2).getMarginDouble() > 0) {
      tv_product2Price.setTextColor(riseColor);
    } else if (quotesBeans.get(2).getMarginDouble() < 0) {
      tv_product2Price.setTextColor(fallColor);
    } else {
      tv_product2Price.setTextColor(flatColor);
    }
  }

  /**
   * USD is formatted to four decimals here, one more than the RMB field's three, so the reverse
   * conversion keeps more precision.
   */
  private String formatUsdFromRmb(double rmb) {
    return RequestSigner.formatDecimal(rmb * gramsPerOunce / exchangeRate, 4, false);
  }

  private double usdToRmb(double usd) {
    return usd * exchangeRate / gramsPerOunce;
  }
}
