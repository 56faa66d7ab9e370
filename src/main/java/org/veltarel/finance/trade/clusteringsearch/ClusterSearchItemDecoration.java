/*
 * Item decoration for the search result grid that reserves divider space for each item and paints
 * the dividers. getItemOffsets combines the span count with isLastRow and isLastColumn to leave
 * out the bottom gap on the last row and the right gap in the last column. onDraw paints a
 * horizontal line below and a vertical line to the right of every attached child, in one
 * skin-dependent colour. Layouts other than GridLayoutManager and StaggeredGridLayoutManager get
 * both a right and a bottom gap on every item.
 */
package org.veltarel.finance.trade.clusteringsearch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;

public class ClusterSearchItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    private int dividerWidth = 2; // 默认分割线宽度
    /**
     * 12dp in pixels; trims one end of each horizontal line.
     */
    private int horizontalInset;

    public ClusterSearchItemDecoration(Context context, int width) {
        horizontalInset = AppUtils.dpToPx(context, 12.0F);
        dividerWidth = width;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The external-skin check picks the night line colour. It is read once here, so a skin
        // change needs a new decoration.
        if (cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
            paint.setColor(context.getResources().getColor(R.color.tr_card_line_night));
        } else {
            paint.setColor(context.getResources().getColor(R.color.sk_card_line));
        }
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        //画横线, 就是往下偏移一个分割线的高度
        drawHorizontalDividers(c, parent);
        //画竖线， 就是往右偏移一个分割线的宽度
        drawVerticalDividers(c, parent);
    }

    /**
     * @return 列数
     */
    private int getSpanCount2(RecyclerView parent) {
        // Stays -1 for other layout managers. isLastRow and isLastColumn then take no branch and
        // return false, so the -1 never reaches a modulo.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * 画横向间隔线
     */
    public void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        int itemCount = parent.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            final View childView = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();
            final int left = childView.getLeft() - params.leftMargin;
            // Extending right by dividerWidth makes the line also cover the corner where it meets
            // the vertical line.
            final int right = childView.getRight() + params.rightMargin + dividerWidth;
            final int top = childView.getBottom() + params.bottomMargin;
            final int bottom = top + dividerWidth;

            if (paint != null) {
                // Alternates by the parity of the attached-child index, not the adapter position.
                // Even children lose horizontalInset at the left end, odd children at the right
                // end. In a two-column grid whose first attached child sits in the left column,
                // this keeps the lines off the outer edges.
                if (i % 2 == 0) {
                    c.drawRect(left + horizontalInset, top, right, bottom, paint);
                } else {
                    c.drawRect(left, top, right - horizontalInset, bottom, paint);
                }
            }
        }
    }

    /**
     * 画竖向间隔线
     */
    public void drawVerticalDividers(Canvas c, RecyclerView parent) {
        final int itemCount = parent.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            final View childView = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();
            // The vertical line spans the child's full height, margins included, just right of its
            // right margin.
            final int top = childView.getTop() - params.topMargin;
            final int bottom = childView.getBottom() + params.bottomMargin;
            final int left = childView.getRight() + params.rightMargin;
            final int right = left + dividerWidth;
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * @param parent     RecyclerView
     * @param itemPos    view 在列表中的位置
     * @param spanCount  列数
     * @param childCount 总数量
     * @return view 是否位于最后一列
     */
    private boolean isLastColumn(RecyclerView parent, int itemPos, int spanCount, int childCount) {
        // Grid example: with span 3, positions 2, 5 and 8 are last columns, since (pos + 1) % 3 ==
        // 0. In a horizontal staggered grid, 7 items with span 3 round down to 6, so only position
        // 6 qualifies.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((itemPos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((itemPos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                childCount = childCount - childCount % spanCount;
                if (itemPos >= childCount) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param parent     RecyclerView
     * @param itemPos    view 在列表中的位置
     * @param spanCount  列数
     * @param childCount 总数量
     * @return view 是否位于末行
     */
    private boolean isLastRow(RecyclerView parent, int itemPos, int spanCount, int childCount) {
        // Grid: the last row holds the remainder, or a full span when the count divides evenly.
        // With 7 items and span 2, 7 - (6 % 2 + 1) = 6, so only position 6; with 8 items, 8 - (7 %
        // 2 + 1) = 6, so positions 6 and 7.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if (itemPos >= childCount - ((childCount - 1) % spanCount + 1)) return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // For a vertical staggered grid, 7 items with span 2 give 7 - 1 = 6, so only
                // position 6 matches. With 8 items the bound is 8, and no position matches.
                if (itemPos >= childCount - childCount % spanCount) {
                    return true;
                }
            } else {
                if ((itemPos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param outRect 决定item在layout里的位置大小，即上下左右需要留出的空间
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPos, RecyclerView parent) {
        int spanCount = getSpanCount2(parent);
        // Requires an adapter to be set; the count is the adapter's total, not the attached
        // children.
        int childCount = parent.getAdapter().getItemCount();
        // 如果是最后一行, 则不需要绘制底部
        if (isLastRow(parent, itemPos, spanCount, childCount)) {
            // The row test runs before the column test, so an item in both the last row and the
            // last column still keeps its right gap.
            outRect.set(0, 0, dividerWidth, 0);
        } else if (isLastColumn(parent, itemPos, spanCount, childCount)) {
            outRect.set(0, 0, 0, dividerWidth);
        } else {
            outRect.set(0, 0, dividerWidth, dividerWidth);
        }
    }
}
