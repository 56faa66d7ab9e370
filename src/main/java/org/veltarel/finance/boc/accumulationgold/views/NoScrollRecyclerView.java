package org.veltarel.finance.boc.accumulationgold.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class NoScrollRecyclerView extends RecyclerView {
  public NoScrollRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  // Measures with a very large AT_MOST height so every item is laid out.
  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE));
  }
}
