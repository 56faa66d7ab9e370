/*
 * Lays out tag views left to right in rows, wrapping when the next tag would pass the right
 * padding, and shows one tag as checked at a time. setTags rebuilds the children from
 * GroupTagModule objects, each view carrying its module as its view tag. A shared click listener
 * moves the checked style from the view in checkedTag to the clicked one, then reports text and
 * module to the OnTagClickListener. onMeasure and onLayout apply the same wrap rule, so the
 * measured height fits the laid-out rows.
 */
package org.ellalix.widget.tag;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.ellalix.widget.R;

/**
 * Tag group to provide some tags for looking.
 */
public class CheckTagGroup extends ViewGroup {
    private int textColor;
    /**
     * Field initializers run after the View super constructor returns, so getResources() inside
     * spToPx and dpToPx already works here.
     */
    private float textSize = spToPx(13);
    private boolean showClose = false;
    //视图之间水平、垂直方向的间距
    private int horizontalSpacing, verticalSpacing;
    private int horizontalPadding, verticalPadding;

    //水平、垂直方向间距与内边距的默认值
    private float defaultHorizontalSpacing = dpToPx(17);
    private float defaultVerticalSpacing = dpToPx(8);
    private float defaultHorizontalPadding = dpToPx(12);
    private float defaultVerticalPadding = dpToPx(3);

    /**
     * One instance serves every tag view; the clicked tag is found through the View argument.
     */
    private TagClickListener clickListener = new TagClickListener();
    private OnTagClickListener tagClickListener;

    //当前选中的标签
    private TagView checkedTag;

    public CheckTagGroup(Context context) {
        this(context, null);
    }

    public CheckTagGroup(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.tagGroupStyle);
    }

    // member variables get default values from default style.
    public CheckTagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Values come from XML or the styles behind defStyleAttr and R.style.TagGroup; the
        // fallback argument of each get call applies only when none of them defines the attribute.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagGroup, defStyleAttr, R.style.TagGroup);
        try {
            showClose = ta.getBoolean(R.styleable.TagGroup_atg_show_close, showClose);


            textColor = ta.getColor(R.styleable.TagGroup_atg_textColor, textColor);
            textSize = ta.getDimension(R.styleable.TagGroup_atg_textSize, textSize);
            // Dimensions arrive as float pixels and the cast truncates them, e.g. 17.5 px becomes
            // 17.
            horizontalSpacing = (int) ta.getDimension(R.styleable.TagGroup_atg_horizontalSpacing, defaultHorizontalSpacing);
            verticalSpacing = (int) ta.getDimension(R.styleable.TagGroup_atg_verticalSpacing, defaultVerticalSpacing);
            horizontalPadding = (int) ta.getDimension(R.styleable.TagGroup_atg_horizontalPadding, defaultHorizontalPadding);
            verticalPadding = (int) ta.getDimension(R.styleable.TagGroup_atg_verticalPadding, defaultVerticalPadding);
        } finally {
            // Recycling in finally releases the TypedArray even if a lookup throws; it must not be
            // read afterwards.
            ta.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // The specified size.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // 先测量标签视图
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int childCount = getChildCount();
        int currentViewWidth = 0;
        int currentViewHeight = 0;
        int totalViewHeight = 0;
        int lines = 0;
        // Width is summed with one horizontalSpacing after each visible child and wraps when it
        // passes the space between paddings. With 300 px free, spacing 17 and widths 120, 120,
        // 120: 120 fits (then 137), 257 fits (then 274), 394 does not, so the third starts row two
        // at 137 and lines becomes 1.
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // GONE children take neither space nor spacing; INVISIBLE ones keep their slot.
            if (child.getVisibility() != GONE) {
                currentViewWidth += w;
                if (currentViewWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                    currentViewWidth = w;
                    // Closing a row adds its tallest child plus one verticalSpacing; the open
                    // row's height is added after the loop.
                    totalViewHeight += (currentViewHeight + verticalSpacing);
                    currentViewHeight = h;
                    ++lines;
                } else {
                    currentViewHeight = Math.max(currentViewHeight, h);
                }
                currentViewWidth += horizontalSpacing;
            }
        }

        // 总高为各行高度、行间距与上下内边距之和
        int totalHeight = totalViewHeight + currentViewHeight
                + getPaddingTop() + getPaddingBottom();

        int finalWidth, finalHeight;
        // With a single row the width hugs the content, trailing spacing included: widths 120 and
        // 120 with spacing 17 and no padding give 274. Once any row wrapped, the full offered
        // width is used.
        finalWidth = lines == 0 ? currentViewWidth + getPaddingLeft() + getPaddingRight() : sizeWidth;
        finalHeight = totalHeight;
        // An EXACTLY spec wins in its direction; otherwise the computed size is reported as is,
        // without clamping to the offered size.
        this.setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? sizeWidth : finalWidth,
                heightMode == MeasureSpec.EXACTLY ? sizeHeight : finalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        final int lowerLimit = getPaddingLeft();
        // r - l is this view's width, so upperLimit is the right content edge in its own
        // coordinates.
        final int upperLimit = r - l - getPaddingRight();
        int currentViewWidth = lowerLimit;
        int currentViewHeight = 0;
        int currentTop = getPaddingTop();
        int bottom = 0;

        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child.getVisibility() != GONE) {
                // The same wrap test as onMeasure, shifted by the left padding, so rows break at
                // the same children and fit the measured height.
                if (currentViewWidth + w > upperLimit) {
                    currentViewWidth = lowerLimit;
                    // The next row starts below the tallest child of the finished row plus
                    // verticalSpacing.
                    currentTop += (currentViewHeight + verticalSpacing);
                    currentViewHeight = h;
                } else {
                    currentViewHeight = Math.max(currentViewHeight, h);
                }

                // Each child keeps its measured size and is top-aligned in its row, so shorter
                // tags leave space below them.
                bottom = currentTop + h;
                child.layout(currentViewWidth, currentTop, currentViewWidth + w, bottom);
                currentViewWidth += w + horizontalSpacing;
            }
        }
    }

    public void setTags(ArrayList<GroupTagModule> tagList){
        // A null list leaves tags and selection as they are; an empty list clears both.
        if(tagList == null) return ;
        removeAllViews();
        // Reset so the first tag added below becomes checkedTag unless a later module is marked
        // checked.
        checkedTag = null;
        for(GroupTagModule tag : tagList){
            addTag(tag.tagName,tag);
        }
    }

    /**
     * Only tags created later pick this up, when TagView.setText reads textColor; existing tags
     * keep their color.
     */
    public void setTextColor(int color) {
        this.textColor = color;
    }

    protected void addTag(final CharSequence tagText,GroupTagModule module) {
        TagView tagView = new TagView(getContext());
        tagView.setText(tagText);
        // setChecked sets the text color again, so the checked or unchecked color replaces the
        // textColor applied by setText.
        tagView.setChecked(module.checked);

        // checkedTag ends as the view of the last module with checked true, or the first tag when
        // none is; modules unchecked, checked, checked select the third view.
        if(checkedTag == null || module.checked){
            checkedTag = tagView;
        }
        // The module rides on the view's tag so the click listener can hand it back; clicks never
        // update module.checked.
        tagView.setTag(module);
        tagView.setOnClickListener(clickListener);

        addView(tagView);
    }

    public float dpToPx(float values) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, values, getResources().getDisplayMetrics());
    }

    public float spToPx(float spValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get these params, which read only layout_width and
        // layout_height.
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }

    class TagClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // addTag attaches this listener only to TagView instances, so the cast holds.
            TagView tag = (TagView) v;
            // Clicking the tag that is already checked unstyles and restyles it, so it stays
            // checked and the listener still fires.
            updateTagStyle(checkedTag,false);
            updateTagStyle(tag,true);

            checkedTag = tag;

            GroupTagModule tagModule = (GroupTagModule) tag.getTag();
            if (tagClickListener != null) {
                tagClickListener.onTagClick(tag.getText().toString(), tagModule);
            }
        }
    }

    public interface OnTagClickListener {
        void onTagClick(String tag, GroupTagModule tagModule);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    /**
     * Click styling goes through here rather than TagView.setChecked; the unchecked look uses a
     * plain color resource as background.
     */
    private void updateTagStyle(TagView tagView,boolean isCheck){
        if(isCheck){
            tagView.setBackgroundResource(R.drawable.tr_corner_bg_tag_checked);
            tagView.setTextColor3(getResources().getColor(R.color.public_white_color));
        }else{
            tagView.setBackgroundResource(R.color.tr_tag_bg_color);
            tagView.setTextColor3(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
        }
    }
    /**
     * A tag view holding a label text, with a checked and an unchecked style.
     */
    class TagView extends LinearLayout {
        private Context context;
        private TextView tagText;
        private boolean checked = false;

        public TagView(Context context) {
            this(context, null);
        }

        public TagView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public TagView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init(context);
        }

        /**
         * Inflates the tag layout with this LinearLayout as parent, so tv_tag is among its
         * children; setText and setChecked rely on tagText being set here.
         */
        public void init(Context context) {
            this.context = context;
            View rootView = inflate(context, R.layout.public_item_tag, this);
            tagText = (TextView) rootView.findViewById(R.id.tv_tag);
        }

        public void setText(CharSequence text) {
            // Null or empty text is ignored, which also skips applying textColor.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            tagText.setText(text);
            tagText.setTextColor(textColor);
        }

        public void setTextColor3(int color){
            tagText.setTextColor(color);
        }

        /**
         * Backgrounds and the unchecked text color come from the skin manager; the checked text
         * color is a fixed resource.
         */
        public void setChecked(boolean check) {
            if (check) {
                setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.tr_corner_bg_tag_checked));
                tagText.setTextColor(context.getResources().getColor(R.color.public_white_color));
            } else {
                setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.tr_corner_bg_tag));
                tagText.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
            }
        }

        public CharSequence getText() {
            return tagText.getText();
        }

    }
}
