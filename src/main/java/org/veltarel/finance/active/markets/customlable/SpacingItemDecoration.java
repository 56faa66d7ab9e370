/*
 * Reserves the same pixel spacing on all four sides of every item. Because each item adds its own
 * margin, two neighbours end up twice the value apart; for example, 10 gives a 20 px gap between
 * them.
 */
package org.veltarel.finance.active.markets.customlable;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration
{
    private int spacing;

    public SpacingItemDecoration(int spacing)
    {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.top = spacing;
        outRect.bottom = spacing;
    }
}
