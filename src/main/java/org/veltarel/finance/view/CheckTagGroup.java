/*
 * Lays out tag chips left to right, wrapping onto new rows, and keeps one chip marked as checked.
 * setTags rebuilds one TagView per GroupTagModule; each chip stores its module as its view tag and
 * shares one click listener. A click restyles the previously checked chip as unchecked and the
 * clicked chip as checked, records it in checkedTag, then reports the chip text and module to the
 * OnTagClickListener. onMeasure and onLayout walk the non-GONE children in the same order, using
 * horizontalSpacing between chips and verticalSpacing between rows.
 */
package org.veltarel.finance.view;


import com.veltarel.publish.widget.TagGroup;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.veltarel.finance.R;
import org.veltarel.finance.trade.modules.GroupTagModule;

public class CheckTagGroup extends ViewGroup {

    private boolean singleCheck = false;
    /**
     * Field initializers run after the ViewGroup super constructor returns, so getResources()
     * inside spToPx and dpToPx already works here; these values are only fallbacks for attributes
     * the style does not set.
     */
    private float textSize = spToPx(13);
    private int textColor;
    private float defaultHorizontalSpacing = dpToPx(17);
    private float defaultVerticalSpacing = dpToPx(8);
    private float defaultPaddingHorizontal = dpToPx(12);
    private float defaultPaddingVertical = dpToPx(3);
    /**
     * Pixel spacings and paddings resolved once in the constructor; they are not updated
     * afterwards.
     */
    private int horizontalSpacing;
    private int verticalSpacing;
    private int paddingHorizontal;
    private int paddingVertical;
    private OnTagClickListener onTagClickListener;
    private TagClickListener tagClickListener = new TagClickListener();

    /**
     * The chip drawn as checked; set while chips are added and replaced on every click, and
     * cleared by setTags before a rebuild.
     */
    private TagView checkedTag;

    public CheckTagGroup(Context context) {
        this(context, null);
    }

    public CheckTagGroup(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.tagGroupStyle);
    }

    public CheckTagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads attributes by position in R.styleable.TagGroup, falling back to the theme's
        // tagGroupStyle and then the TagGroup style; the array is recycled in finally even if a
        // read throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagGroup, defStyleAttr, R.style.TagGroup);

        try {
            singleCheck = a.getBoolean(0, singleCheck);
            // With no colour attribute this stays 0 (the int field default), which setTagText then
            // applies to every chip.
            textColor = a.getColor(1, textColor);
            textSize = a.getDimension(3, textSize);

            // Dimensions are truncated to whole pixels, e.g. 17dp at density 2.0 gives 34.
            horizontalSpacing = (int) a.getDimension(4, defaultHorizontalSpacing);
            verticalSpacing = (int) a.getDimension(5, defaultVerticalSpacing);
            paddingHorizontal = (int) a.getDimension(6, defaultPaddingHorizontal);
            paddingVertical = (int) a.getDimension(7, defaultPaddingVertical);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Children must be measured first so that getMeasuredWidth and getMeasuredHeight below
        // hold current values.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int width = 0;
        int height = 0;

        int row = 0; // The row counter.
        int rowWidth = 0; // Calc the current row width.
        int rowMaxHeight = 0; // Calc the max tag height, in current row.

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // GONE chips take neither width nor a row, matching onLayout.
            if (child.getVisibility() != View.GONE) {
                rowWidth += childWidth; // Add the child's width to current row.
                // rowWidth already carries the spacing added after each earlier chip. Example:
                // 300px available, chips 100px wide, spacing 20: after two chips rowWidth is 240;
                // adding the third gives 340 > 300, so it starts row 1 with rowWidth 100. Under a
                // spec whose size is 0, every visible chip exceeds the limit and gets its own row.
                if (rowWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) { // 换行
                    rowWidth = childWidth; // The next row width.
                    // Height grows only when a row closes, by that row's tallest chip plus the row
                    // gap.
                    height += rowMaxHeight + verticalSpacing;
                    rowMaxHeight = childHeight; // The next row max height.
                    row++;
                } else { // Not next row, update the max tag height.
                    rowMaxHeight = Math.max(rowMaxHeight, childHeight);
                }
                rowWidth += horizontalSpacing; // Add the margin width.
            }
        }
        // The last row never triggers a wrap, so its height is added once the loop ends.
        height += rowMaxHeight; // Add the last max height.
        height += getPaddingTop() + getPaddingBottom();

        // Wrap the content in single line mode.
        if (row == 0) {
            // Single row: rowWidth still includes the spacing added after the last chip, e.g. two
            // 100px chips with spacing 20 give 240 plus left and right padding.
            width = rowWidth; // Use the row width.
            width += getPaddingLeft() + getPaddingRight();
        } else { // Full fill the parent in multi line mode.
            // Once any wrap happened the group takes the whole offered width.
            width = sizeWidth;
        }

        // Wrap the content of the TagGroup.
        width = (widthMode == MeasureSpec.EXACTLY) ? sizeWidth : width;
        // An EXACTLY spec overrides the computed size in either direction; for other modes the
        // computed size is used as is.
        height = (heightMode == MeasureSpec.EXACTLY) ? sizeHeight : height;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int parentLeft = getPaddingLeft();
        // Bounds are converted to this view's own coordinates, so parentRight is the inner right
        // edge after padding.
        int parentRight = r - l - getPaddingRight();
        int parentTop = getPaddingTop();
        int parentBottom = b - t - getPaddingBottom();
        int childLeft = parentLeft;
        int childTop = parentTop;

        int childCount = getChildCount();
        int rowMaxHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            // Don't reserve space for gone tags.
            if (child.getVisibility() != View.GONE) {
                // Same wrap rule as onMeasure, against the padded right edge, so the last tag in a
                // row stays inside the padding.
                if ((childLeft + width) > parentRight) { // Next line.
                    childLeft = parentLeft;
                    // The new row starts below the tallest chip of the finished row plus
                    // verticalSpacing; the wrapping chip's height seeds the next row's maximum.
                    childTop += rowMaxHeight + verticalSpacing;
                    rowMaxHeight = height;
                } else {
                    rowMaxHeight = Math.max(rowMaxHeight, height);
                }

                // Place the child.
                child.layout(childLeft, childTop, childLeft + width, childTop + height);

                // Move to the next position.
                childLeft += width + horizontalSpacing;
            }
        }
    }

    /**
     * A null list leaves the current chips untouched; an empty list removes every chip and leaves
     * checkedTag null.
     */
    public void setTags(ArrayList<GroupTagModule> tags) {
        if (null != tags) {
            // Resetting checkedTag before adding lets addTagView choose the checked chip afresh
            // for the new list.
            removeAllViews();
            checkedTag = null;
            for (GroupTagModule one : tags) {
                addTagView(one.tagName, one);
            }
        }
    }

    /**
     * textColor is read when each chip is built in setTagText, so a new colour only reaches chips
     * added afterwards.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    protected void addTagView(CharSequence tag, GroupTagModule gtm) {
        TagView tv = new TagView(getContext());

        // Add tag text.
        tv.setTagText(tag);
        // If several modules are checked, each chip is styled checked, but checkedTag ends on the
        // last of them, so the first click unstyles only that one.
        tv.setCheckedStyle(gtm.checked);
        // checkedTag is the tag whose module is checked, else the first tag added.
        if (null == checkedTag || gtm.checked) {
            checkedTag = tv;
        }
        // The module is stored on the view so TagClickListener can cast it back when the chip is
        // clicked.
        tv.setTag(gtm);
        tv.setOnClickListener(tagClickListener);

        addView(tv);
    }


    /**
     * Converts using the current display density, e.g. 8dp at density 3.0 returns 24.0 pixels.
     */
    public float dpToPx(float dp) {
        Resources resources = getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public float spToPx(float sp) {
        Resources resources = getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Returned by generateLayoutParams so children inflated from XML get plain width and height
     * params without margins.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }

    /**
     * Inner (non-static) class so setTagText can read the enclosing group's textColor.
     */
    class TagView extends LinearLayout {
        private TextView tagTextView;
        private Context context;
        private boolean checked = false;

        public TagView(Context context) {
            this(context, null);
        }

        public TagView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public TagView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initView(context);
        }

        public void initView(Context context) {
            this.context = context;
            // The item_tag layout is inflated into this LinearLayout itself, so tv_tag is a child
            // of the chip.
            View rootView = inflate(context, R.layout.item_tag, this);
            tagTextView = (TextView) rootView.findViewById(R.id.tv_tag);
        }

        public void setTagText(CharSequence tagText) {
            // Null or empty text leaves both the text and the colour unchanged.
            if (!TextUtils.isEmpty(tagText)) {
                tagTextView.setText(tagText);
                tagTextView.setTextColor(textColor);
            }
        }

        public void setTagTextColor(int tagTextColor) {
            tagTextView.setTextColor(tagTextColor);
        }

        /**
         * Used while chips are built; both looks load the background and text colour through
         * SkinManager, except the checked text colour, which comes from app resources.
         */
        public void setCheckedStyle(boolean checked) {
            if (checked) {
                setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.tr_corner_bg_tag_checked));
                tagTextView.setTextColor(context.getResources().getColor(R.color.public_white_color));
            } else {
                setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.tr_corner_bg_tag));
                tagTextView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
            }
        }

        public CharSequence getTagText() {
            return tagTextView.getText();
        }
    }

    /**
     * Only attached to TagView instances in addTagView, which makes the cast below hold.
     */
    class TagClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            TagView clickTag = (TagView) v;
            // Clicking the already checked chip unstyles and restyles the same view, so it stays
            // checked and the listener still fires.
            updateTagState(checkedTag, false);
            updateTagState(clickTag, true);
            checkedTag = clickTag;
            GroupTagModule module = (GroupTagModule) clickTag.getTag();
            if (null != onTagClickListener) {
                // The chip text is passed as a String together with the module stored on the view.
                onTagClickListener.onTagClick(clickTag.getTagText().toString(),module);
            }
        }
    }


    /**
     * A null listener is allowed; clicks then only change the checked styling.
     */
    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public interface OnTagClickListener {
        void onTagClick(String tag,GroupTagModule gtm);
    }

    /**
     * Used on clicks: the checked background is set from app resources and the unchecked
     * background from a colour resource, while the unchecked text colour comes from SkinManager.
     */
    private void updateTagState(TagView tag, boolean checked) {
        if (checked) {
            tag.setBackgroundResource(R.drawable.tr_corner_bg_tag_checked);
            tag.setTagTextColor(getResources().getColor(R.color.public_white_color));
        } else {
            tag.setBackgroundResource(R.color.tr_tag_bg_color);
            tag.setTagTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
        }


    }
}
