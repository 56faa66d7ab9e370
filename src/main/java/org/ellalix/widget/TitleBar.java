/*
 * Builds a title bar as a RelativeLayout whose children are created in code from XML attributes: a
 * centered title or an inflated middle layout, one left item, one right item with an optional
 * second icon, and an optional one-pixel bottom line. The attribute constructor reads every
 * setting into fields, then initViews adds the children in that order. Colors and drawables come
 * through SkinManager or straight from resources, depending on supportNightMode at build time.
 * After construction, only setTitle adds a child; the other setters restyle existing views or
 * store a color applied at the next window attach.
 */
package org.ellalix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.utils.AppUtils;
import org.veltarel.resource.IconFontTextView;

/**
 * 自定义titlebar
 * 提供中间标题，左右提示文字，左右图片文字等
 * 添加了换肤的接口
 */
public class TitleBar extends RelativeLayout {
    /**
     * Kept for building child views and resolving dimensions after the constructor returns.
     */
    private Context context;

    //中间的title部分
    private String title = "";

    //左部分的text
    private String leftText;

    //右部分的text
    private String rightText;

    //左部分的icon
    @Deprecated
    private int leftIconResId;

    //左部分的layout
    private int leftLayoutResId;

    //右部分的icon
    @Deprecated
    private int rightIconResId;

    //右部分次要的icon
    private int secondRightIconResId;

    //中间的layuot
    private int middleLayoutResId;

    //右部分的layout
    private int rightLayoutResId;

    //左右图片部分的scaleType
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    //是否显示bottonline
    private boolean showBottomLine;

    //背景色
    private int backgroundColorResId;
    /**
     * An ARGB color value, not a resource id; 0 means unset, and onAttachedToWindow only applies
     * nonzero values.
     */
    public int color;

    //icon背景色
    private int iconBackgroundRes;

    //控制icon的内部padding
    private int imagePadding;

    /**
     * Pixel height used by the right image icons, the text buttons and the view setTitle creates;
     * both constructors read it from the same dimension.
     */
    private int titleBarHeight;
    /**
     * 是否开启夜间模式（换肤）
     */
    private boolean supportNightMode = true;

    /**
     * Square size in pixels of the left image icon only; the right image icons use titleBarHeight
     * instead.
     */
    private int picSize;

    /**
     * Glyph strings for an IconFontTextView on each side, used only when that side has no image
     * resource and no plain text.
     */
    private String leftIconFontText;

    private String rightIconFontText;

    //titlebar统一dp单位
    private int paddingUnit;

    //中间title的左margin
    private int middleMarginLeft;

    /**
     * Used both as the glyph text size in pixels and as the square width and height of the
     * icon-font views; 40dp gives 120px at density 3.
     */
    private int iconFontSize;

    private float density;

    /**
     * Non-null only when addLeftViews or addRightViews took the icon-font branch; the getters and
     * color setters below depend on that.
     */
    private IconFontTextView leftIconView;
    private IconFontTextView rightIconView;

    /**
     * With this constructor every other setting keeps its field default (empty title, zero ids,
     * null texts, no bottom line), so initViews adds no children and no background is set;
     * setTitle can still add a title.
     */
    public TitleBar(Context context)
    {
        super(context);
        this.context = context;
        titleBarHeight = (int) getResources().getDimension(R.dimen.public_title_bg_height);
        initViews();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        density = displayMetrics.densityDpi / 160.0f;

        // Every attribute is read before ta.recycle(); the TypedArray must not be used after that
        // call.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.public_titlebar);
        supportNightMode = ta.getBoolean(R.styleable.public_titlebar_isSupportNight, true);
        title = ta.getString(R.styleable.public_titlebar_title);
        leftText = ta.getString(R.styleable.public_titlebar_leftText);
        rightText = ta.getString(R.styleable.public_titlebar_rightText);
        leftIconResId = ta.getResourceId(R.styleable.public_titlebar_leftSrc,0);
        leftLayoutResId = ta.getResourceId(R.styleable.public_titlebar_leftLayout, 0);
        rightIconResId = ta.getResourceId(R.styleable.public_titlebar_rightSrc,0);
        secondRightIconResId = ta.getResourceId(R.styleable.public_titlebar_rightSrc1,0);
        middleLayoutResId = ta.getResourceId(R.styleable.public_titlebar_middleLayout, 0);
        rightLayoutResId = ta.getResourceId(R.styleable.public_titlebar_rightLayout, 0);
        showBottomLine = ta.getBoolean(R.styleable.public_titlebar_isBottomLine, false);
        // Falls back to the card color resource when no specialBgColor attribute is given.
        backgroundColorResId = ta.getResourceId(R.styleable.public_titlebar_specialBgColor, R.color.sk_card_color);
        // -1 marks the attribute as absent, so the fallback dimension below is read instead.
        imagePadding = ta.getDimensionPixelSize(R.styleable.public_titlebar_image_padding, -1);
        // When supportNightMode is true, the color comes from SkinManager.getInstance().getColor
        // with the resource id; otherwise it is read directly from resources. The same split is
        // used for every color and drawable below.
        setBackgroundColor(supportNightMode ? SkinManager.getInstance().getColor(backgroundColorResId) :
                getResources().getColor(backgroundColorResId));

        leftIconFontText = ta.getString(R.styleable.public_titlebar_leftIconFont1);
        rightIconFontText = ta.getString(R.styleable.public_titlebar_rightIconFont1);
        ta.recycle();

        titleBarHeight = (int) getResources().getDimension(R.dimen.public_title_bg_height);
        iconBackgroundRes = R.drawable.public_sl_half_tran;
        // Base spacing unit of 2dp in pixels; the text buttons get four units, 8dp, of side
        // padding.
        paddingUnit = AppUtils.dpToPx(context, 2.0f);

        if (imagePadding == -1)
        {
            imagePadding = (int) getResources().getDimension(R.dimen.public_titlebar_image_padding);
        }
        picSize = (int)getResources().getDimension(R.dimen.public_title_pic_height);
        iconFontSize = dpToPx(40);
        middleMarginLeft = (int)getResources().getDimension(R.dimen.pulibc_title_middle_margin_left);
        // Must run last, because every add method reads the fields set above.
        initViews();
    }


    /**
     * The title is added first, so later children are drawn over it where they overlap;
     * addRightViews adds the first right icon before the second one that is placed relative to it.
     */
    private void initViews()
    {
        addTitleView();
        addLeftViews();
        addRightViews();
        addBottomLine();
    }

    public void setSupportNightMode(boolean supportNightMode) {
        this.supportNightMode = supportNightMode;
    }


    /**
     * A non-empty title wins over middleLayout, which is inflated only when the title is null or
     * empty; inflating with this as root attaches the layout's views directly to the bar.
     */
    private void addTitleView() {
        if (!TextUtils.isEmpty(title))
        {
            TextView tvTitle = new TextView(context);
            tvTitle.setId(R.id.public_tb_tv_title);
            tvTitle.setText(title);
            tvTitle.setPadding(0, 0, 0, 0);
            tvTitle.setSingleLine(true);
            tvTitle.setEllipsize(TextUtils.TruncateAt.END);
            // Pixel unit is used because getDimensionPixelSize has already converted the
            // dimension.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.public_title_text));
            tvTitle.setTextColor(supportNightMode ?
                    SkinManager.getInstance().getColor(R.color.sk_main_text) :
                    getResources().getColor(R.color.sk_main_text));
            tvTitle.setGravity(Gravity.CENTER);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(middleMarginLeft, 0, 0, 0);
            params.addRule(CENTER_IN_PARENT);
            tvTitle.setLayoutParams(params);
            addView(tvTitle);
        }
        else if (middleLayoutResId != 0)
        {
            inflate(context, middleLayoutResId, this);
        }
    }

    /**
     * At most one left item is built, chosen in this priority: image resource, plain text,
     * icon-font glyph, then inflated layout; later options are ignored once an earlier one is set.
     */
    private void addLeftViews() {
        if (leftIconResId != 0)
        {
            ImageView ivLeft = new ImageView(context);
            ivLeft.setId(R.id.public_tb_iv_left);
            ivLeft.setScaleType(scaleType);
            ivLeft.setImageDrawable(supportNightMode ?
                    SkinManager.getInstance().getDrawable(leftIconResId) :
                    getResources().getDrawable(leftIconResId));
            ivLeft.setBackgroundResource(iconBackgroundRes);
            ivLeft.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
            // Square picSize box with no position rules, so RelativeLayout places it at the bar's
            // top-left corner.
            LayoutParams params = new LayoutParams(picSize, picSize);
            ivLeft.setLayoutParams(params);
            addView(ivLeft);
        }
        else if(!TextUtils.isEmpty(leftText))
        {
            TextView tvLeft = new TextView(context);
            tvLeft.setId(R.id.public_tb_tv_left);
            tvLeft.setText(leftText);
            tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tvLeft.setTextColor(supportNightMode ?
                    SkinManager.getInstance().getColor(R.color.sk_main_text) :
                    getResources().getColor(R.color.sk_main_text));
            tvLeft.setGravity(Gravity.CENTER);
            tvLeft.setClickable(true);
            tvLeft.setPadding(paddingUnit * 4, 0, paddingUnit * 4, 0);
            tvLeft.setBackgroundResource(iconBackgroundRes);

            // Full bar height with wrapped width, so the centered text is vertically centered in
            // the bar.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, titleBarHeight);
            tvLeft.setLayoutParams(params);
            addView(tvLeft);
        }
        else if(!TextUtils.isEmpty(leftIconFontText))
        {
            leftIconView = new IconFontTextView(context);
            leftIconView.setTypeFace(4);
            leftIconView.setId(R.id.public_tb_tv_icon1_left);
            leftIconView.setText(leftIconFontText);
            leftIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconFontSize);
            leftIconView.setTextColor(supportNightMode ?
                    SkinManager.getInstance().getColor(R.color.sk_main_text) :
                    getResources().getColor(R.color.sk_main_text));
            leftIconView.setGravity(Gravity.CENTER);
            leftIconView.setClickable(true);
            leftIconView.setPadding(0,0,0,0);
            leftIconView.setIncludeFontPadding(false);
            leftIconView.setBackgroundResource(iconBackgroundRes);
            // A square iconFontSize box centered vertically with a 6dp left inset; turning off
            // font padding keeps the glyph from being shifted by the font's extra top and bottom
            // space.
            LayoutParams params = new LayoutParams(iconFontSize,iconFontSize);
            params.addRule(CENTER_VERTICAL);
            params.leftMargin = dpToPx(6);
            addView(leftIconView,params);

        }
        else if (leftLayoutResId != 0)
        {
            inflate(context, leftLayoutResId, this);
        }
    }

    /**
     * applyDimension multiplies by the display density and the cast truncates: 6dp at density
     * 2.625 gives 15.75, returned as 15.
     */
    private int dpToPx(int dp)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Same priority as the left side: image, text, icon-font glyph, then layout; only the image
     * branch can add a second icon.
     */
    private void addRightViews() {
        if (rightIconResId != 0)
        {
            ImageView ivRight = new ImageView(context);
            ivRight.setId(R.id.public_tb_iv_right);
            ivRight.setImageDrawable(supportNightMode ?
                    SkinManager.getInstance().getDrawable(rightIconResId) :
                    getResources().getDrawable(rightIconResId));
            ivRight.setScaleType(scaleType);
            ivRight.setBackgroundResource(iconBackgroundRes);
            ivRight.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
            // Right icons are a titleBarHeight square pinned to the right edge, not picSize like
            // the left icon.
            LayoutParams params = new LayoutParams(titleBarHeight, titleBarHeight);
            params.addRule(ALIGN_PARENT_RIGHT);
            ivRight.setLayoutParams(params);
            addView(ivRight);

            // The second icon is positioned LEFT_OF the sibling with id public_tb_iv_right, so it
            // is only added in the branch that creates that sibling.
            if (secondRightIconResId != 0)
            {
                ImageView ivRight1 = new ImageView(context);
                ivRight1.setId(R.id.public_tb_iv_right1);
                ivRight1.setImageDrawable(supportNightMode ?
                        SkinManager.getInstance().getDrawable(secondRightIconResId) :
                        getResources().getDrawable(secondRightIconResId));
                ivRight1.setScaleType(scaleType);
                ivRight1.setBackgroundResource(iconBackgroundRes);
                ivRight1.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
                LayoutParams params1 = new LayoutParams(titleBarHeight, titleBarHeight);
                params1.addRule(LEFT_OF, R.id.public_tb_iv_right);
                ivRight1.setLayoutParams(params1);
                addView(ivRight1);
            }
        }
        else if (!TextUtils.isEmpty(rightText))
        {
            TextView tvRight = new TextView(context);
            tvRight.setId(R.id.public_tb_tv_right);
            tvRight.setText(rightText);
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tvRight.setTextColor(supportNightMode ?
                    SkinManager.getInstance().getColor(R.color.sk_main_text) :
                    getResources().getColor(R.color.sk_main_text));
            tvRight.setGravity(Gravity.CENTER);
            tvRight.setClickable(true);
            tvRight.setPadding(paddingUnit * 4, 0, paddingUnit * 4, 0);
            tvRight.setBackgroundResource(iconBackgroundRes);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, titleBarHeight);
            params.addRule(ALIGN_PARENT_RIGHT);
            tvRight.setLayoutParams(params);
            addView(tvRight);
        }
        else if(!TextUtils.isEmpty(rightIconFontText))
        {
            rightIconView = new IconFontTextView(context);
            rightIconView.setTypeFace(4);
            rightIconView.setId(R.id.public_tb_tv_icon1_right);
            rightIconView.setTextColor(supportNightMode ?
                    SkinManager.getInstance().getColor(R.color.sk_main_text) :
                    getResources().getColor(R.color.sk_main_text));
            rightIconView.setText(rightIconFontText);
            rightIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconFontSize);
            rightIconView.setBackgroundResource(iconBackgroundRes);
            rightIconView.setGravity(Gravity.CENTER);
            rightIconView.setPadding(0, 0, 0, 0);
            rightIconView.setIncludeFontPadding(false);
            LayoutParams params = new LayoutParams(iconFontSize,iconFontSize);
            params.addRule(ALIGN_PARENT_RIGHT);
            params.addRule(CENTER_VERTICAL);
            params.rightMargin = dpToPx(6);
            addView(rightIconView,params);
        }
        else if (rightLayoutResId != 0) {
            // Wraps the inflated layout in its own right-aligned container of bar height, so the
            // layout's root needs no alignment rules of its own.
            RelativeLayout rlRight = new RelativeLayout(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, titleBarHeight);
            params.addRule(ALIGN_PARENT_RIGHT);
            rlRight.setLayoutParams(params);
            LayoutInflater.from(context).inflate(rightLayoutResId, rlRight, true);
            addView(rlRight);
        }
    }

    private void addBottomLine() {
        if (showBottomLine)
        {
            View bottomLine = new View(context);
            bottomLine.setId(R.id.public_tb_view_bottom);
            bottomLine.setBackgroundColor(supportNightMode ?
                    SkinManager.getInstance().getColor(R.color.sk_card_line) :
                    getResources().getColor(R.color.sk_card_line));
            // Height 1 is a raw pixel, not dp, so the line stays one physical pixel thick at any
            // density.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            params.addRule(ALIGN_PARENT_BOTTOM);
            bottomLine.setLayoutParams(params);
            addView(bottomLine);
        }
    }

    /**
     * Returns the left icon-font view, not a plain text view; it is null unless the left side was
     * built from leftIconFont1.
     */
    public TextView getLeftTextView()
    {
        return leftIconView;
    }

    /**
     * Same as the left getter: null unless the right side was built from rightIconFont1.
     */
    public TextView getRightTextView()
    {
        return rightIconView;
    }

    public void setLeftIconFontColor(int color)
    {
        if (leftIconView != null)
        {
            leftIconView.setTextColor(color);
        }
    }

    public void setRightIconFontColor(int color) {
        if (rightIconView != null)
        {
            rightIconView.setTextColor(color);
        }
    }

    /**
     * Runs at each attach, after the constructor set the attribute background, so a nonzero color
     * stored by setColor before attaching replaces it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (color != 0)
        {
            setBackgroundColor(color);
        }
    }

    /**
     * Only stores the value; if the bar is already attached, the color shows at the next
     * onAttachedToWindow, not now.
     */
    public void setColor(int color)
    {
        this.color = color;
    }

    /**
     * 设置两行标题，第二行使用单独的字体大小
     *
     * @param content   第一行的文案
     * @param stickText 第二行的文案
     * @param size1     第二行的字体大小(dp)
     * @param size2     整个标题的字体大小(sp)
     */
    public void setTwoLineTitle(String content, String stickText, int size1, int size2) {
        TextView tv = (TextView) findViewById(R.id.public_tb_tv_title);
        // Single-line mode is turned off first so the newline in the text actually breaks the
        // title onto a second line.
        tv.setSingleLine(false);
        tv.setTextSize(size2);
        String text = content + "\n" + stickText;
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        // Example: content "Title" and stickText "Sub" give "Title\nSub" of length 9; the span
        // covers offsets 5 to 9, so the newline and the second line take size1 dp while the first
        // line keeps size2.
        spannableString.setSpan(new AbsoluteSizeSpan(size1, true), content.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    /**
     * 设置中间的title的内容
     */
    public void setTitle(String content) {
        // Reuses an existing title view and changes only its text; otherwise creates one styled
        // unlike addTitleView, with 16dp text, the oneline title color and bar height.
        if (null != findViewById(R.id.public_tb_tv_title)) {
            TextView tv = (TextView) findViewById(R.id.public_tb_tv_title);
            tv.setText(content);
        } else {
            TextView tvTitle = new TextView(context);
            tvTitle.setId(R.id.public_tb_tv_title);
            tvTitle.setText(content);
            tvTitle.setSingleLine(true);
            tvTitle.setEllipsize(TextUtils.TruncateAt.END);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tvTitle.setTextColor(supportNightMode ?
                    SkinManager.getInstance().getColor(R.color.public_title_oneline) :
                    getResources().getColor(R.color.public_title_oneline));
            tvTitle.setGravity(Gravity.CENTER);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, titleBarHeight);
            params.setMargins(middleMarginLeft, 0, 0, 0);
            params.addRule(CENTER_IN_PARENT);
            tvTitle.setLayoutParams(params);
            addView(tvTitle);
        }
    }
}
