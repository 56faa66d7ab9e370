/*
 * Caps RecyclerView height at 240dp: any parent height spec is replaced with an AT_MOST spec, so
 * shorter content wraps and taller content is limited to that height.
 */
package org.veltarel.finance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import org.ellalix.utils.AppUtils;

public class MaxHeightRecyclerView extends RecyclerView {

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The cap is converted from dp, so the pixel limit scales with screen density.
        heightSpec = MeasureSpec.makeMeasureSpec(AppUtils.dpToPx(getContext(), 240.0F), MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
