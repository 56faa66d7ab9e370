/*
 * Connects a TradePriceLayout to its inflated children. It looks up the divider image and the ten
 * price rows as a typed array, and attaches a click listener to each row that forwards to the
 * layout's onClick. Each row is also kept in its own field so unbind can remove exactly the
 * listeners set here. unbind clears the layout's bound fields and those listeners, and may succeed
 * only once per binding.
 */
package org.veltarel.finance.trade.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;

public class TradePriceLayout_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private TradePriceLayout target;

  /**
   * These ten row references exist only so unbind can detach the click listeners attached in the
   * constructor.
   */
  private View sell5View;
  private View sell4View;
  private View sell3View;
  private View sell2View;
  private View sell1View;
  private View buy1View;
  private View buy2View;
  private View buy3View;
  private View buy4View;
  private View buy5View;

  public TradePriceLayout_ViewBinding(TradePriceLayout target, View source) {
    this.target = target;

    // The findRequired lookups throw, quoting the given description, when an id is absent from
    // source or has the wrong type, so a layout missing any of these ids fails at bind time rather
    // than on first use.
    target.iv_trans_line = Utils.findRequiredViewAsType(source, R.id.iv_trans_line, "field 'iv_trans_line'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tradePriceView_sell5, "method 'onClick'");
    sell5View = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap on a row yields a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked row itself is passed on, so the layout reads the price from that row's tag.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tradePriceView_sell4, "method 'onClick'");
    sell4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tradePriceView_sell3, "method 'onClick'");
    sell3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tradePriceView_sell2, "method 'onClick'");
    sell2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tradePriceView_sell1, "method 'onClick'");
    sell1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tradePriceView_buy1, "method 'onClick'");
    buy1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tradePriceView_buy2, "method 'onClick'");
    buy2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tradePriceView_buy3, "method 'onClick'");
    buy3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tradePriceView_buy4, "method 'onClick'");
    buy4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tradePriceView_buy5, "method 'onClick'");
    buy5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Entries follow the same order as the layout's BindViews list, sell5 first and buy5 last,
    // which is the order its index map relies on. The same views found above for clicks are looked
    // up again here with a type check.
    target.tradePriceViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell5, "field 'tradePriceViews'", TradePriceView.class),
        Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell4, "field 'tradePriceViews'", TradePriceView.class),
        Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell3, "field 'tradePriceViews'", TradePriceView.class),
        Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell2, "field 'tradePriceViews'", TradePriceView.class),
        Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell1, "field 'tradePriceViews'", TradePriceView.class),
        Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy1, "field 'tradePriceViews'", TradePriceView.class),
        Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy2, "field 'tradePriceViews'", TradePriceView.class),
        Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy3, "field 'tradePriceViews'", TradePriceView.class),
        Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy4, "field 'tradePriceViews'", TradePriceView.class),
        Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy5, "field 'tradePriceViews'", TradePriceView.class));
  }

  @Override
  public void unbind() {
    TradePriceLayout target = this.target;
    // A second unbind finds target already null and throws instead of touching views a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the layout's clearViews sees a null array and returns without doing anything.
    target.iv_trans_line = null;
    target.tradePriceViews = null;

    // Removing each listener drops that anonymous listener's reference to the layout before the
    // row field itself is cleared.
    sell5View.setOnClickListener(null);
    sell5View = null;
    sell4View.setOnClickListener(null);
    sell4View = null;
    sell3View.setOnClickListener(null);
    sell3View = null;
    sell2View.setOnClickListener(null);
    sell2View = null;
    sell1View.setOnClickListener(null);
    sell1View = null;
    buy1View.setOnClickListener(null);
    buy1View = null;
    buy2View.setOnClickListener(null);
    buy2View = null;
    buy3View.setOnClickListener(null);
    buy3View = null;
    buy4View.setOnClickListener(null);
    buy4View = null;
    buy5View.setOnClickListener(null);
    buy5View = null;
  }
}
