/*
 * A ViewGroup that places its visible children left to right and starts a new row when the next
 * child, margins included, would go past the available width. onMeasure adds up row widths and
 * heights to size the group. onLayout repeats the same row breaking against the real width, stores
 * the rows in lines and lineHeights, then positions each child row by row. Children must carry
 * MarginLayoutParams, which the generateLayoutParams overrides supply.
 */
package org.ellalix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * Rebuilt on every onLayout; lines.get(i) and lineHeights.get(i) describe the same row.
     */
    private List<List<View>> lines = new ArrayList<List<View>>();
    private List<Integer> lineHeights = new ArrayList<Integer>();

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The generateLayoutParams overrides and generateDefaultLayoutParams all return
     * MarginLayoutParams, because onMeasure and onLayout cast every child's params to that type.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // 如果是wrap_content必须纠正宽高
        int width = 0;
        int height = 0;

        // 记录某一行的宽高
        int lineWidth = 0;
        int lineHeight = 0;

        // 得到子布局的个数
        int cCount = getChildCount();

        // 遍历子布局
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                // A GONE last child still closes the open row, because the close-out at the bottom
                // of the loop would otherwise be skipped.
                if (i == cCount - 1) {
                    width = Math.max(width, lineWidth);
                    height += lineHeight;
                }
                continue;
            }
            // 测量子view的宽高
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;



            Log.d("TestAAAA", "==childWidth: " + childWidth + "==sizeWidth: " + sizeWidth);
            // A child as wide as the group or wider has lp.width rewritten to fit. It has already
            // been measured in this pass, so the change only takes effect in the next measure.
            if (childWidth >= sizeWidth) {
                lp.width = sizeWidth - lp.leftMargin - lp.rightMargin;
            }

            // With sizeWidth 300 and children 120, 120 and 100 wide, the third child gives 340 >
            // 300. The row closes with width 240, its height is added, and the new row starts at
            // 100.
            if (lineWidth + childWidth > sizeWidth) {// 换行

                width = Math.max(width, Math.max(lineWidth, childWidth));// 取最大的
                lineWidth = childWidth; // 重新开启新行，开始记录
                // 叠加当前高度
                height += lineHeight;
                // 开启记录下一行的高度
                lineHeight = childHeight;
            } else {// 不换行
                lineWidth += childWidth;// 叠加行宽
                lineHeight = Math.max(lineHeight, childHeight);// 得到最大行高
            }
            // 特殊情况,最后一行需要换行，因为换行就失去了最后一行的宽高记录过程
            if (i == cCount - 1) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }

        // An EXACTLY spec keeps the parent's size. Any other mode uses the computed row totals,
        // which are not clamped to the spec size.
        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth
                : width, (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight
                : height);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        lines.clear();
        lineHeights.clear();
        // 当前ViewGroup的宽度
        int width = getWidth();
        // 记录每一行的宽度
        int lineWidth = 0;
        // 记录每一行的高度
        int lineHeight = 0;
        List<View> lineViews = new ArrayList<View>();
        // 记录当前所有子View的个数
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            //如果需要换行
            if (childWidth + lp.leftMargin + lp.rightMargin + lineWidth > width) {
                lineHeights.add(lineHeight);
                lines.add(lineViews);
                lineViews = new ArrayList<View>();
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            lineViews.add(child);
        }
        // The open row is stored after the loop even when it is empty, so lines always has at
        // least one row.
        lineHeights.add(lineHeight);
        lines.add(lineViews);
        int left = 0;
        int top = 0;
        //获得行数
        int lineNum = lines.size();
        for (int i = 0; i < lineNum; i++) {
            lineViews = lines.get(i);
            lineHeight = lineHeights.get(i);
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                // 判断是否显示
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();

                // Each child is offset by its own left and top margins inside a slot of its
                // margined width, and rows stack by the tallest margined height in each row.
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);

                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // The next row starts again at the left edge, one row height lower.
            left = 0;
            top += lineHeight;
        }

    }
}
