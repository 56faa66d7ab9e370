/*
 * Lays child views out left to right in rows, starting a new row when the next child would pass
 * the right padding. Tags in a row are separated by horizontalSpacing, and rows by
 * verticalSpacing. onMeasure and onLayout use the same wrapping test, so the measured height
 * matches the rows placed. Children can come from a DataAdapter: setAdapter registers an observer,
 * and each notifyDataSetChanged rebuilds every child by creating and binding one ViewHolder per
 * item.
 */
package com.veltarel.publish.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

import org.ellalix.log.Logger;
import org.ellalix.widget.R;

/**
 * A ViewGroup that lays out tag views in rows, wrapping to a new row when a row is full.
 */
public class TagGroup extends ViewGroup {
    private DataAdapter adapter;
    private AdapterDataObserver dataObserver = new AdapterDataObserver();
    /**
     * Field initializers run after the ViewGroup constructor, so getResources is available here;
     * these dp defaults apply only when the style sets no value.
     */
    private float defaultHorizontalSpacing = dpToPx(17);
    private float defaultVerticalSpacing = dpToPx(8);
    private float defaultHorizontalPadding = dpToPx(12);
    private float defaultVerticalPadding = dpToPx(3);
    private int horizontalSpacing;
    private int verticalSpacing;
    private int horizontalPadding;
    private int verticalPadding;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.tagGroupStyle);
    }

    public TagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // Resolved against the tagGroupStyle theme attribute and then the TagGroup style; recycled
        // in finally even if reading throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagGroup, defStyleAttr, R.style.TagGroup);

        try {
            horizontalSpacing = (int) a.getDimension(R.styleable.TagGroup_atg_horizontalSpacing, defaultHorizontalSpacing);
            verticalSpacing = (int) a.getDimension(R.styleable.TagGroup_atg_verticalSpacing, defaultVerticalSpacing);
            horizontalPadding = (int) a.getDimension(R.styleable.TagGroup_atg_horizontalPadding, defaultHorizontalPadding);
            verticalPadding = (int) a.getDimension(R.styleable.TagGroup_atg_verticalPadding, defaultVerticalPadding);
        } finally {
            a.recycle();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int height = 0;

        int lineWidth = 0;
        int lineHeight = 0;

        int row = 0;
        // Children are measured first so their sizes are known before wrapping.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if (child.getVisibility() == GONE) {
                continue;
            }
            // Example: with 300 px available, spacing 17 and three 100 px tags, lineWidth goes to
            // 117 and then 234. The third tag fails (234 + 100 > 300) and starts row 1 with
            // lineWidth 117. lineWidth counts the spacing after every tag, including the last one
            // in a row.
            if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                // 换行
                lineWidth = childWidth;
                // Closing a row adds its tallest child plus one vertical spacing; the last row's
                // height is added after the loop.
                height += lineHeight + verticalSpacing;
                lineHeight = childHeight;
                row++;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            lineWidth += horizontalSpacing;
        }

        Logger.logVerbose("TestTag","==row=="+row);
        height += lineHeight;

        height += getPaddingTop() + getPaddingBottom();
        // 只有一行时宽度按内容计算，否则占满可用宽度
        int width = row == 0 ? getPaddingLeft() + getPaddingRight() + lineWidth : sizeWidth;

        // EXACTLY specs are kept as given; any other mode takes the width and height computed
        // above.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width, modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // maxWidth is the right edge of the content area in this view's coordinates and left
        // starts at the left padding, so left + childWidth > maxWidth is the same test onMeasure
        // makes.
        int maxWidth = r - l - paddingRight;
        int top = paddingTop;
        int left = paddingLeft;

        int lineHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (child.getVisibility() == GONE) {
                continue;
            }

            if (left + childWidth > maxWidth) {
                // A wrapped row starts below the tallest child of the row before it, plus
                // verticalSpacing.
                top = top + lineHeight + verticalSpacing;
                left = paddingLeft;
                lineHeight = childHeight;
            } else {
                lineHeight = Math.max(lineHeight, childHeight);
            }

            child.layout(left, top, left + childWidth, top + childHeight);
            left += childWidth + horizontalSpacing;
        }
    }

    /**
     * Registering builds nothing; rows appear only after the adapter calls notifyDataSetChanged.
     * mAdapter must not be null.
     */
    public void setAdapter(DataAdapter mAdapter) {
        this.adapter = mAdapter;
        mAdapter.registerObserver(dataObserver);
    }

    //convert dp to px
    public float dpToPx(final float dp) {
        // Converts with the display density and no rounding, e.g. 8 dp at density 2 gives 16.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // XML attributes of children produce TagGroup.LayoutParams.
        return new TagGroup.LayoutParams(getContext(), attrs);
    }

    public static abstract class ViewHolder {
        public View itemView;
        /**
         * itemView must not be null, or construction throws IllegalArgumentException.
         */
        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    private class AdapterDataObserver implements DataObserver {
        @Override
        public void onChanged() {
            // Rebuilds from scratch: all children are removed, then a new holder is created and
            // bound for each item in position order, with no reuse.
            TagGroup.this.removeAllViews();
            if (adapter.getItemCount() > 0) {
                for (int i = 0; i < adapter.getItemCount(); ++i) {
                    ViewHolder holder = adapter.createViewHolder(TagGroup.this);
                    adapter.bindViewHolder(holder, i);
                    addView(holder.itemView);
                }
            }
        }
    }

    public static class ObserverRegistry {
        private LinkedList<DataObserver> observers = new LinkedList<DataObserver>();
        public void addObserver(DataObserver observer) {
            // An observer is stored at most once, so registering the same TagGroup twice does not
            // make it rebuild twice.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }

        public void notifyObservers() {
            // Observers are notified newest first.
            for (int i = observers.size() - 1; i >= 0; --i) {
                observers.get(i).onChanged();
            }
        }
    }

    public static abstract class DataAdapter<VH extends ViewHolder> {
        private ObserverRegistry registry = new ObserverRegistry();

        public void registerObserver(DataObserver observer) {
            registry.addObserver(observer);
        }

        public void notifyDataSetChanged() {
            registry.notifyObservers();
        }

        /**
         * Returns 0 unless overridden, which leaves the group empty.
         */
        public int getItemCount() {
            return 0;
        }

        /**
         * Both abstract methods are package-private, so a subclass must be declared in this
         * package to implement them.
         */
        abstract void bindViewHolder(VH holder, int position);//必须实现
        abstract VH createViewHolder(ViewGroup parent);//必须实现
    }

    public interface DataObserver {
        void onChanged();
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

}
