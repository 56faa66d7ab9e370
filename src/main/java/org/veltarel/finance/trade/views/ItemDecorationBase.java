/*
 * RecyclerView decoration that lets subclasses pick an ItemStyle per adapter position, reserving
 * space around each item and painting that space. getItemOffsets runs for each child: it asks
 * getStyle, sets the offsets, tags the child view with its position and caches the style in a
 * SparseArray keyed by position. onDraw then reads each visible child's tag back, looks up the
 * cached style and paints a band on every side whose size is non-zero. Offsets have to be computed
 * before drawing, which RecyclerView does during layout.
 */
package org.veltarel.finance.trade.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import cn.feng.skin.manager.loader.SkinManager;
import org.veltarel.finance.R;

public abstract class ItemDecorationBase extends RecyclerView.ItemDecoration {

    /**
     * Keyed by adapter position; holds null where getStyle returned null, and an entry is
     * overwritten each time its position is laid out again.
     */
    private SparseArray<ItemStyle> decorations = new SparseArray<>();

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            //获取每个位置的子view
            View child = parent.getChildAt(i);
            // The position comes from the tag set in getItemOffsets; a tag that does not parse as
            // an int falls back to position 0.
            int position = parseIntOrDefault(child.getTag().toString(), 0);
            ItemStyle bg = decorations.get(position);
            if (bg != null) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Edges include the child's margins, so the bands sit outside the margin box.
                final int bottom = child.getBottom() + layoutParams.bottomMargin;
                final int left = child.getLeft() - layoutParams.leftMargin;
                final int right = child.getRight() + layoutParams.rightMargin;
                final int top = child.getTop() - layoutParams.topMargin;
                if (bg.bottom != 0) {
                    // The bottom band spans the side bands too, e.g. left 10 and right 10 make it
                    // 20 px wider than the item.
                    bg.draw(c, left - bg.left, bottom, right + bg.right, bottom + bg.bottom);
                }
                if (bg.top != 0) {
                    bg.draw(c, left - bg.left, top - bg.top, right + bg.right, top);
                }
                if (bg.left != 0) {
                    // Side bands cover only the item's own height; the corners are filled by the
                    // top and bottom bands.
                    bg.draw(c, left - bg.left, top, left, bottom);
                }
                if (bg.right != 0) {
                    bg.draw(c, right, top, right + bg.right, bottom);
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Storing the position as the tag lets onDraw map each child back to its cached style
        // through toString and parsing.
        view.setTag(position);

        ItemStyle decoration = getStyle(position);
        if (decoration != null) {
            outRect.set(decoration.left, decoration.top, decoration.right, decoration.bottom);
        }
        // Stored even when null, so a stale style for this position is replaced.
        decorations.put(position, decoration);
    }

    /**
     * Returns defaultValue on any parse failure, e.g. "12" gives 12 and "x" gives the default.
     */
    public static int parseIntOrDefault(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * Return null to reserve no space and paint nothing at this position.
     */
    public abstract ItemStyle getStyle(int position);

    /**
     * Pixel sizes of the gap reserved on each side; a side of 0 is neither reserved nor drawn.
     */
    public static abstract class ItemStyle {
        //左右上下的间距
        public int left, right, top, bottom;

        public abstract void draw(Canvas c, int left, int top, int right, int bottom);
    }

    /**
     * Fills gaps with the skin's card line colour, which is read once in the constructor, so a
     * skin change needs a new instance.
     */
    public static class DividerStyle extends ItemStyle {
        private Paint paint;

        public DividerStyle() {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(SkinManager.getInstance().getColor(R.color.sk_card_line));
        }

        @Override
        public void draw(Canvas c, int left, int top, int right, int bottom) {
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * Same as DividerStyle but uses the skin's background colour, also read once in the
     * constructor.
     */
    public static class BackgroundStyle extends ItemStyle {
        private Paint paint;

        public BackgroundStyle() {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(SkinManager.getInstance().getColor(R.color.sk_bg_color));
        }

        @Override
        public void draw(Canvas c, int left, int top, int right, int bottom) {
            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
