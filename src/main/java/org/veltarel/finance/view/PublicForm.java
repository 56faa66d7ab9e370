/*
 * Builds a reusable form row: a vertical LinearLayout holding a top divider, a horizontal content
 * row and a bottom divider. The constructor reads XML attributes and dimension resources into
 * fields, builds the horizontal container, then initViews fills it in a fixed left-to-right order:
 * left icon, text and layout, middle layout, right text, red dot, right layout and right icon.
 * Colors and drawables come from SkinManager when supportNight is true, otherwise from plain
 * resources. applySkin runs again on every attach and reads the color fields that the public
 * setters change.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;
import com.welnolin.middleware.R;

/**
 * PublicForm
 * 通用的列表样式
 */
public class PublicForm extends LinearLayout {

    /**
     * Kept for creating the child views in the add* methods, which run after the super
     * constructor.
     */
    private Context context;

    //左侧图标
    private int leftSrcRes;
    //左侧文字
    private String leftText;
    /**
     * Null unless leftText was non-empty at construction, so applySkin and setTlSpecialColor check
     * for null before use.
     */
    TextView leftTextView;
    //左侧自定义布局
    private int leftLayoutRes;
    //中间自定义布局
    private int middleLayoutRes;
    //右侧图标
    private int rightSrcRes;
    /**
     * Created only when rightSrcRes is non-zero at construction; otherwise it stays null.
     */
    ImageView rightIconView;
    //右侧文字
    private String rightText;
    /**
     * Always created by addRightViews, even with no text, so callers can set text on it later; it
     * may be GONE.
     */
    public TextView rightTextView;
    //右侧自定义布局
    private int rightLayoutRes;
    //分割线
    View lineView;
    /**
     * Holds the top divider because lineView is overwritten by the second addLine call.
     */
    View topLineView;
    /**
     * Used as both width and height of the red dot view.
     */
    private int redPointSize = 0;//红点直径
    private int lineHeight = 0;//分割线高度
    private int lineMarginLeft = 0;//分隔线左边距
    private boolean lineShortTop;//上部分隔线是否短缩进
    private boolean lineShortBottom;//下部分隔线是否短缩进

    /**
     * Only takes effect when lineShortTop is false, because addLine checks the short flag first.
     */
    private boolean lineNoTop = false;//上边线
    private boolean lineNoBottom = false;//下边线

    private int mainTextMarginLeftNoIcon = 0;//主标题和背景距离

    //input区域的提示内容
    private String inputHint = "";
    /**
     * Zero means no length filter is installed on the middle input.
     */
    private int inputMaxLength = 0;
    /**
     * Applied only together with a non-empty inputHint in addMiddleViews.
     */
    private int inputType = 0;

    /**
     * Horizontal row that receives every left, middle and right child before it is added between
     * the two divider lines.
     */
    private LinearLayout container;
    private int iconSize;//图标大小
    /**
     * When true the right text view is made GONE even if rightText is set.
     */
    private boolean rightTextGone = false;//副文字隐藏

    private int iconPadding = 0;//图标内边距
    private int iconMarginLeft = 0;//图标距左边的间距

    //右侧标题颜色
    private int rightTextColor = 0;
    //左侧标题颜色
    private int leftTextColor = 0;

    //背景颜色
    private int specialBgColor = 0;

    //图标缩放形式
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    /**
     * Chooses between SkinManager and plain getResources() for every skinned color and drawable.
     */
    private boolean supportNight = true;//支持夜间模式

    public PublicForm(Context context) {
        // With null attrs, obtainStyledAttributes returns no values, so every field takes the
        // default given in the two-argument constructor.
        this(context, null);
    }

    public PublicForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // All attribute reads must happen before array.recycle() below; initViews afterwards uses
        // only the copied fields.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.public_form);
        supportNight = array.getBoolean(R.styleable.public_form_fm_support_night, true);
        leftSrcRes = array.getResourceId(R.styleable.public_form_fm_leftSrc, 0);
        leftText = array.getString(R.styleable.public_form_fm_leftText);
        leftLayoutRes = array.getResourceId(R.styleable.public_form_fm_leftLayout, 0);
        middleLayoutRes = array.getResourceId(R.styleable.public_form_fm_middleLayout, 0);
        rightSrcRes = array.getResourceId(R.styleable.public_form_fm_rightSrc, 0);
        rightText = array.getString(R.styleable.public_form_fm_rightText);
        rightLayoutRes = array.getResourceId(R.styleable.public_form_fm_rightLayout, 0);

        lineShortTop = array.getBoolean(R.styleable.public_form_fm_line_shortTop, false);
        lineShortBottom = array.getBoolean(R.styleable.public_form_fm_line_shortBottom, false);

        lineNoTop = array.getBoolean(R.styleable.public_form_fm_line_noTop, false);
        lineNoBottom = array.getBoolean(R.styleable.public_form_fm_line_noBottom, false);


        inputHint = array.getString(R.styleable.public_form_fm_input_hint);
        inputMaxLength = array.getInt(R.styleable.public_form_fm_input_maxLenth, 0);
        // Defaults to TYPE_CLASS_TEXT when the attribute is absent.
        inputType = array.getInt(R.styleable.public_form_android_inputType, InputType.TYPE_CLASS_TEXT);


        rightTextGone = array.getBoolean(R.styleable.public_form_fm_rightText_gone, false);


        // getDimension returns pixels as a float and the cast truncates, e.g. 7.5 px becomes 7.
        iconPadding = (int) getResources().getDimension(R.dimen.public_form_head_icon_padding);
        iconMarginLeft = (int) getResources().getDimension(R.dimen.public_form_head_icon_margin_left);
        iconSize = (int) getResources().getDimension(R.dimen.public_form_bg_height);

        redPointSize = (int) getResources().getDimension(R.dimen.public_form_red_point_text_size);
        lineHeight = (int) getResources().getDimension(R.dimen.public_form_line_height);
        mainTextMarginLeftNoIcon = (int) getResources().getDimension(R.dimen.public_form_main_text_margin_left_no_icon);


        // These three fields hold color resource IDs, not color values; applySkin and the setters
        // resolve them with getColor. specialBgColor 0 means the default drawable background is
        // used.
        rightTextColor = array.getResourceId(R.styleable.public_form_fm_rt_spcialColor, R.color.public_form_sub_text_color);
        leftTextColor = array.getResourceId(R.styleable.public_form_fm_lt_specialColor, R.color.public_form_main_text_color);
        specialBgColor = array.getResourceId(R.styleable.public_form_fm_specialColor_bg, 0);


        //初始化容器
        setOrientation(VERTICAL);
        container = new LinearLayout(context);
        // Height 0 with weight 1 lets the row take all vertical space left after the two dividers
        // of lineHeight each.
        LayoutParams containerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        containerLayoutParams.weight = 1;
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setPadding(0, 0, (int) getResources().getDimension(R.dimen.public_form_arrow_margin_right), 0);
        container.setOrientation(HORIZONTAL);
        container.setLayoutParams(containerLayoutParams);
        array.recycle();
        initViews();
    }

    /**
     * defStyle is not used; this delegates to the two-argument constructor.
     */
    public PublicForm(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }


    //初始化rootlayout
    private void initViews() {
        // LinearLayout places children in insertion order, so the calls here set top line, row,
        // bottom line from top to bottom.
        addLine(0);
        addLeftViews();
        addMiddleViews();
        addRightViews();
        addView(container);
        addLine(1);
    }

    //添加分割线
    private void addLine(int type) {
        // Each call overwrites lineView, so after initViews it refers to the bottom line; the top
        // line is kept in topLineView.
        lineView = new View(context);
        // This initial color is replaced by public_form_line_color when applySkin runs on attach.
        lineView.setBackgroundColor(supportNight ? SkinManager.getInstance().getColor(R.color.sk_card_line) : getResources().getColor(R.color.sk_card_line));
        LayoutParams lineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, lineHeight);
        lineMarginLeft = 0;
        switch (type) {
            case 0:
                topLineView = lineView;
                // If both short and no-line flags are set, the line stays visible with the short
                // indent. INVISIBLE keeps the line's height, so the row height does not change.
                if (lineShortTop) {
                    lineMarginLeft = (int) getResources().getDimension(R.dimen.public_form_line_short_margin_left);
                } else if (lineNoTop) {
                    lineView.setVisibility(View.INVISIBLE);
                }
                break;
            case 1:
                // Only the bottom line gets an ID; the top line is reachable only through
                // topLineView.
                lineView.setId(R.id.public_fm_bm_line);
                if (lineShortBottom) {
                    lineMarginLeft = (int) getResources().getDimension(R.dimen.public_form_line_short_margin_left);
                } else if (lineNoBottom) {
                    lineView.setVisibility(View.INVISIBLE);
                }
                break;
        }
        // lineMarginLeft is reset for each line, so each line takes only its own short left margin.
        lineLayoutParams.leftMargin = lineMarginLeft;
        lineView.setLayoutParams(lineLayoutParams);
        addView(lineView);
    }

    private void addLeftViews() {
        // The icon is a square of iconSize on each side, padded inward by iconPadding.
        if (leftSrcRes != 0) {
            ImageView leftImg = new ImageView(context);
            leftImg.setId(R.id.public_fm_iv_left);
            leftImg.setImageDrawable(supportNight ? SkinManager.getInstance().getDrawable(leftSrcRes) : getResources().getDrawable(leftSrcRes));
            leftImg.setScaleType(scaleType);
            LayoutParams leftImgLayouParams = new LayoutParams(iconSize, iconSize);
            leftImgLayouParams.gravity = Gravity.CENTER_VERTICAL;
            leftImgLayouParams.leftMargin = iconMarginLeft;
            leftImg.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
            leftImg.setLayoutParams(leftImgLayouParams);
            container.addView(leftImg);
        }

        if (!TextUtils.isEmpty(leftText)) {
            leftTextView = new TextView(context);
            leftTextView.setText(leftText);
            leftTextView.setId(R.id.public_fm_tv_left);
            // This default color is overwritten with leftTextColor by applySkin.
            leftTextView.setTextColor(supportNight ? SkinManager.getInstance().getColor(R.color.public_form_main_text_color) : getResources().getColor(R.color.public_form_main_text_color));
            leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            LayoutParams tvLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            // The text's left margin depends on whether an icon precedes it in the row.
            if (leftSrcRes == 0) {
                tvLayoutParams.leftMargin = mainTextMarginLeftNoIcon;
            } else {
                tvLayoutParams.leftMargin = (int) getResources().getDimension(R.dimen.public_form_main_text_margin_left);
            }
            leftTextView.setLayoutParams(tvLayoutParams);
            container.addView(leftTextView);
        }

        if (leftLayoutRes != 0) {
            // With a non-null root, inflate attaches the inflated views to container and returns
            // container itself.
            inflate(context, leftLayoutRes, container);
        }
    }

    //添加中间布局
    private void addMiddleViews() {
        if (middleLayoutRes != 0) {
            // mlView is therefore the container, so findViewById below searches the whole row, not
            // just the middle layout.
            View mlView = inflate(context, middleLayoutRes, container);
            // The hint and input type are set only when a hint is given; the length filter below
            // is handled independently.
            if (!TextUtils.isEmpty(inputHint)) {
                View v = mlView.findViewById(R.id.fm_middle_et_input);
                if (v != null && (v instanceof EditText)) {
                    EditText input = (EditText) v;
                    input.setHint(inputHint);
                    input.setInputType(inputType);
                }
            }


            if (inputMaxLength != 0) {
                View v = mlView.findViewById(R.id.fm_middle_et_input);
                if (v instanceof EditText) {
                    ((EditText) v).setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputMaxLength)});
                }
            }

        }
    }

    //添加右边布局
    private void addRightViews() {
        // Created unconditionally; its width of 0 with weight 1 fills the free horizontal space
        // and pushes the later views to the right edge.
        rightTextView = new TextView(context);
        rightTextView.setId(R.id.public_fm_tv_right);
        if (!TextUtils.isEmpty(rightText)) {
            rightTextView.setText(rightText);
        }
        rightTextView.setLines(1);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        rightTextView.setTextColor(supportNight ? SkinManager.getInstance().getColor(R.color.public_form_sub_text_color) : getResources().getColor(R.color.public_form_sub_text_color));
        rightTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        LayoutParams tvLayoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        tvLayoutParams.weight = 1;
        tvLayoutParams.leftMargin = (int) getResources().getDimension(R.dimen.public_form_sub_text_margin_left);
        rightTextView.setLayoutParams(tvLayoutParams);
        container.addView(rightTextView);
        // GONE removes the view from layout, freeing its weighted share of the row.
        if (middleLayoutRes == R.layout.public_form_middle_input || rightTextGone) {
            rightTextView.setVisibility(GONE);
        }
        // Starts INVISIBLE so it still reserves space beside the right icon.
        TextView redPointTextView = new TextView(context);
        redPointTextView.setId(R.id.public_fm_tv_red_point);
        redPointTextView.setVisibility(INVISIBLE);
        // Unlike the other views, the red dot background is never routed through SkinManager.
        redPointTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.public_form_red_point_bg));
        LayoutParams tv2LayoutParams = new LayoutParams(redPointSize, redPointSize);
        tv2LayoutParams.gravity = Gravity.CENTER_VERTICAL;
        tv2LayoutParams.rightMargin = (int) getResources().getDimension(R.dimen.public_form_sub_text_margin_right);
        redPointTextView.setLayoutParams(tv2LayoutParams);
        container.addView(redPointTextView);
        if (rightLayoutRes != 0) {
            inflate(context, rightLayoutRes, container);
        }

        // The right icon sits after any custom right layout, at the far right of the row.
        if (rightSrcRes != 0) {
            rightIconView = new ImageView(context);
            rightIconView.setImageDrawable(supportNight ? SkinManager.getInstance().getDrawable(rightSrcRes) : getResources().getDrawable(rightSrcRes));
            rightIconView.setId(R.id.public_fm_iv_right);
            rightIconView.setScaleType(scaleType);
            LayoutParams rightImgLayouParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rightImgLayouParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            rightIconView.setLayoutParams(rightImgLayouParams);
            container.addView(rightIconView);
        } else {
            // Without a right icon the red dot is GONE, so it reserves no space.
            redPointTextView.setVisibility(GONE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-skinning on each attach picks up the current theme when the row is shown.
        applySkin();
    }

    /**
     * With supportNight, each resource goes through SkinManager.getInstance(). Otherwise it is read straight from
     * getResources().
     */
    public void applySkin() {
        // A special background color replaces the default drawable background entirely.
        if (specialBgColor != 0) {
            setBackgroundColor(supportNight ? SkinManager.getInstance().getColor(specialBgColor) : getResources().getColor(specialBgColor));
        } else {
            setBackgroundDrawable(supportNight ? SkinManager.getInstance().getDrawable(R.drawable.public_form_bg) : getResources().getDrawable(R.drawable.public_form_bg));
        }

        if (leftTextView != null) {
            leftTextView.setTextColor(supportNight ? SkinManager.getInstance().getColor(leftTextColor) : getResources().getColor(leftTextColor));
        }
        // After initViews this refers to the bottom line; the top line is handled through
        // topLineView below.
        if (lineView != null) {
            lineView.setBackgroundColor(supportNight ? SkinManager.getInstance().getColor(R.color.public_form_line_color) : getResources().getColor(R.color.public_form_line_color));
        }
        if (topLineView != null) {
            topLineView.setBackgroundColor(supportNight ? SkinManager.getInstance().getColor(R.color.public_form_line_color) : getResources().getColor(R.color.public_form_line_color));
        }
        if (rightTextView != null) {
            rightTextView.setTextColor(supportNight ? SkinManager.getInstance().getColor(rightTextColor) : getResources().getColor(rightTextColor));
        }

        // Reloads the drawable so a value stored by setIrDrawable is shown, but only if the icon
        // view was created at construction.
        if (rightIconView != null && rightSrcRes != 0) {
            rightIconView.setImageDrawable(supportNight ? SkinManager.getInstance().getDrawable(rightSrcRes) : getResources().getDrawable(rightSrcRes));
        }

    }


    //设置右侧颜色
    public void setTrSpecialColor(int color) {
        // Only stores the resource ID; the color is applied at the next applySkin, unlike
        // setTlSpecialColor, which applies it at once.
        rightTextColor = color;
    }

    //设置左侧颜色
    public void setTlSpecialColor(int color) {
        leftTextColor = color;
        if (leftTextView != null) {
            leftTextView.setTextColor(supportNight ? SkinManager.getInstance().getColor(leftTextColor) : getResources().getColor(leftTextColor));
        }
    }


    //设置右侧图标,
    public void setIrDrawable(int rightSrcRes) {
        // Only stores the ID; applySkin shows it if rightIconView exists. A value of 0 leaves the
        // current drawable in place.
        this.rightSrcRes = rightSrcRes;
    }
}
