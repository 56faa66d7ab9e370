/*
 * Builds a title bar as a RelativeLayout, with its content read from XML attributes. The attribute
 * constructor stores texts, icon ids and layout ids in fields, then initViews adds a centered
 * title, one left item, one right item and an optional bottom line. Each slot picks one source by
 * priority. Each color and drawable comes from SkinManager when night mode is on, and from plain
 * resources otherwise. After construction, setTitle and setTwoLineTitle change the generated title
 * TextView by its id, and a color stored by setColor becomes the background when the bar is
 * attached to a window.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;
import com.welnolin.middleware.R;
import org.ellalix.utils.AppUtils;

/**
 * 通用标题栏
 */
public class TitleBar extends RelativeLayout {

    private Context context;
    /**
     * Height in pixels of the title and text items, and the side length of both right icons.
     */
    private int titleBarHeight;

    private String title = "";
    private String leftText;
    private String rightText;
    private int leftSrcId;
    private int rightSrcId;
    private int rightSrc1Id;
    private boolean showBottomLine;
    /**
     * Resource id of the background color, defaulting to R.color.public_title_bg_color when the
     * attribute is absent.
     */
    private int specialBgColorId;

    private int rightLayoutId;
    private int leftLayoutId;
    private int middleLayoutId;
    /**
     * Zero means no override, so onAttachedToWindow leaves the constructor's background in place.
     */
    public int bgColor;


    /**
     * Selector drawable given as background to every generated icon and text item.
     */
    private int itemBgResId;//标题栏通用控件背景
    /**
     * Read from XML with -1 as the marker for "not set", so -1 can never be used as a real
     * padding.
     */
    private int imagePadding;//图标四周的padding
    private int iconSize;//图标的大小
    /**
     * Two dip in pixels; text items use four units, i.e. 8dip, of horizontal padding.
     */
    private int unitPx;

    private int middleMarginLeft;//标题文本的左侧间距

    /**
     * Applied to all three generated icons; no setter changes it.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private boolean supportNightMode = true;
    /**
     * Screen density scale, e.g. 480 dpi / 160 gives 3.0.
     */
    private float density;

    public TitleBar(final Context context) {
        super(context);
        // No attributes are read here, so every field keeps its default: the title is empty, all
        // ids are 0 and showBottomLine is false. As a result, initViews adds no children.
        this.context = context;
        initViews();
    }

    public TitleBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        density = context.getResources().getDisplayMetrics().densityDpi / 160.0f;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.public_titlebar);
        title = typedArray.getString(R.styleable.public_titlebar_title);
        leftText = typedArray.getString(R.styleable.public_titlebar_leftText);
        rightText = typedArray.getString(R.styleable.public_titlebar_rightText);
        leftSrcId = typedArray.getResourceId(R.styleable.public_titlebar_leftSrc, 0);
        leftLayoutId = typedArray.getResourceId(R.styleable.public_titlebar_leftLayout, 0);
        rightSrcId = typedArray.getResourceId(R.styleable.public_titlebar_rightSrc, 0);
        rightSrc1Id = typedArray.getResourceId(R.styleable.public_titlebar_rightSrc1, 0);
        middleLayoutId = typedArray.getResourceId(R.styleable.public_titlebar_middleLayout, 0);
        rightLayoutId = typedArray.getResourceId(R.styleable.public_titlebar_rightLayout, 0);
        showBottomLine = typedArray.getBoolean(R.styleable.public_titlebar_isBottomLine, true);
        supportNightMode = typedArray.getBoolean(R.styleable.public_titlebar_isSupportNight, true);
        // Read before recycle, because the TypedArray must not be touched after it is recycled.
        specialBgColorId = typedArray.getResourceId(R.styleable.public_titlebar_specialBgColor, R.color.public_title_bg_color);
        imagePadding = typedArray.getDimensionPixelSize(R.styleable.public_titlebar_image_padding, -1);

        // With night mode supported, the color is resolved through SkinManager.getInstance(); otherwise it is read
        // straight from resources. The same choice repeats for every color and drawable below.
        setBackgroundColor(supportNightMode ? SkinManager.getInstance().getColor(specialBgColorId) : getResources().getColor(specialBgColorId));
        typedArray.recycle();

        this.titleBarHeight = (int) getResources().getDimension(R.dimen.public_title_bg_height);
        itemBgResId = R.drawable.public_sl_half_tran;
        unitPx = AppUtils.dip2px(context, 2);
        // Falls back to the shared dimen only when the attribute was missing.
        if (imagePadding == -1)
            imagePadding = (int) getResources().getDimension(R.dimen.public_titlebar_image_padding);
        iconSize = (int) getResources().getDimension(R.dimen.public_title_pic_height);
        middleMarginLeft = (int) getResources().getDimension(R.dimen.pulibc_title_middle_margin_left);
        // Runs last because the add methods depend on titleBarHeight, iconSize, imagePadding and
        // unitPx, which are all set just above.
        initViews();
    }

    private void initViews() {
        // Children are added in this order, so items added later (left, right, bottom line) draw
        // over the centered title where they overlap.
        addTitleView();
        addLeftView();
        addRightView();
        addBottomLine();
    }

    /**
     * Only updates the flag; colors and drawables already chosen in the constructor are not
     * re-resolved.
     */
    public void setSupportNightMode(boolean supportNightMode) {
        this.supportNightMode = supportNightMode;
    }

    //设有标题文本时添加文本标题，否则添加自定义的中间布局
    private void addTitleView() {
        if (!TextUtils.isEmpty(title)) {
            TextView titleTv = new TextView(context);
            titleTv.setId(R.id.public_tb_tv_title);
            titleTv.setText(title);
            titleTv.setSingleLine(true);
            titleTv.setEllipsize(TextUtils.TruncateAt.END);
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            titleTv.setTextColor(supportNightMode ? SkinManager.getInstance().getColor(R.color.public_title_oneline) : getResources().getColor(R.color.public_title_oneline));
            titleTv.setGravity(Gravity.CENTER);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, titleBarHeight);
            // The left margin shifts the centered title to the right by middleMarginLeft, and it
            // applies only to the text title.
            layoutParams.setMargins(middleMarginLeft, 0, 0, 0);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleTv.setLayoutParams(layoutParams);
            addView(titleTv);
        } else {
            //添加自定义布局
            if (middleLayoutId != 0) {
                // Inflated straight into this bar, so the layout's own root params decide where it
                // sits.
                LayoutInflater.from(context).inflate(middleLayoutId, this);
            }
        }
    }

    /**
     * 当设有左边图片时，左边文本无效
     */
    private void addLeftView() {
        // Priority: an icon beats text, and text beats a custom layout, so at most one of the
        // three is added.
        if (leftSrcId != 0) {
            ImageView leftImg = new ImageView(context);
            leftImg.setId(R.id.public_tb_iv_left);
            leftImg.setScaleType(scaleType);
            leftImg.setImageDrawable(supportNightMode ? SkinManager.getInstance().getDrawable(leftSrcId) : getResources().getDrawable(leftSrcId));
            leftImg.setBackgroundResource(itemBgResId);
            leftImg.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
            // A square of iconSize with no alignment rule, so it sits at the bar's top-left
            // corner.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    iconSize,
                    iconSize);
            leftImg.setLayoutParams(layoutParams);
            addView(leftImg);
        } else if (!TextUtils.isEmpty(leftText)) {
            TextView leftTv = new TextView(context);
            leftTv.setId(R.id.public_tb_tv_left);
            leftTv.setText(leftText);
            leftTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            leftTv.setTextColor(supportNightMode ? SkinManager.getInstance().getColor(R.color.sk_main_text) : getResources().getColor(R.color.sk_main_text));
            leftTv.setGravity(Gravity.CENTER);
            leftTv.setClickable(true);
            // 4 * unitPx = 8dip on each side, e.g. 16px at a scale of 2.0.
            leftTv.setPadding(4 * unitPx, 0, 4 * unitPx, 0);
            leftTv.setBackgroundResource(itemBgResId);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, titleBarHeight);
            leftTv.setLayoutParams(layoutParams);
            addView(leftTv);
        } else if (leftLayoutId != 0) {
            LayoutInflater.from(context).inflate(leftLayoutId, this);
        }
    }

    private void addRightView() {
        //当设有右边图片时，右边文本无效
        if (rightSrcId != 0) {
            ImageView rightImg = new ImageView(context);
            rightImg.setId(R.id.public_tb_iv_right);
            rightImg.setImageDrawable(supportNightMode ? SkinManager.getInstance().getDrawable(rightSrcId) : getResources().getDrawable(rightSrcId));
            rightImg.setScaleType(scaleType);
            rightImg.setBackgroundResource(itemBgResId);
            rightImg.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
            // Right icons are titleBarHeight squares, unlike the iconSize left icon.
            LayoutParams rightParams = new LayoutParams(titleBarHeight, titleBarHeight);
            rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightImg.setLayoutParams(rightParams);
            addView(rightImg);
            //当右侧有两个图标
            if (rightSrc1Id != 0) {
                ImageView rightImg1 = new ImageView(context);
                rightImg1.setId(R.id.public_tb_iv_right1);
                rightImg1.setImageDrawable(supportNightMode ? SkinManager.getInstance().getDrawable(rightSrc1Id) : getResources().getDrawable(rightSrc1Id));
                rightImg1.setScaleType(scaleType);
                rightImg1.setBackgroundResource(itemBgResId);
                rightImg1.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
                LayoutParams rightParams1 = new LayoutParams(titleBarHeight, titleBarHeight);
                // Depends on the first icon already having the public_tb_iv_right id, which places
                // this icon just to its left.
                rightParams1.addRule(RelativeLayout.LEFT_OF, R.id.public_tb_iv_right);
                rightImg1.setLayoutParams(rightParams1);
                addView(rightImg1);
            }
        } else if (!TextUtils.isEmpty(rightText)) {
            TextView rightTv = new TextView(context);
            rightTv.setId(R.id.public_tb_tv_right);
            rightTv.setText(rightText);
            rightTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            rightTv.setTextColor(supportNightMode ? SkinManager.getInstance().getColor(R.color.sk_main_text) : getResources().getColor(R.color.sk_main_text));
            rightTv.setGravity(Gravity.CENTER);
            rightTv.setClickable(true);
            rightTv.setPadding(4 * unitPx, 0, 4 * unitPx, 0);
            rightTv.setBackgroundResource(itemBgResId);
            LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, titleBarHeight);
            rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightTv.setLayoutParams(rightParams);
            addView(rightTv);
        } else if (rightLayoutId != 0) {
            // The layout is wrapped in a RelativeLayout that can carry ALIGN_PARENT_RIGHT, because
            // the inflated root's params are resolved against the wrapper.
            RelativeLayout rl = new RelativeLayout(context);
            LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, titleBarHeight);
            rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rl.setLayoutParams(rightParams);
            LayoutInflater.from(context).inflate(rightLayoutId, rl, true);
            addView(rl);
        }
    }

    private void addBottomLine() {
        if (showBottomLine) {
            View bottomLine = new View(context);
            bottomLine.setId(R.id.public_tb_view_bottom);
            bottomLine.setBackgroundColor(supportNightMode ? SkinManager.getInstance().getColor(R.color.sk_card_line) : getResources().getColor(R.color.sk_card_line));
            // One raw pixel high, not dip, so the line stays hairline thin at every density.
            LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomLine.setLayoutParams(lineParams);
            addView(bottomLine);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs on each attach and overrides the constructor's background. A color of 0 (fully
        // transparent) cannot be applied this way.
        if (bgColor != 0) {
            //重新赋值颜色
            setBackgroundColor(bgColor);
        }
    }

    public void setColor(int color) {
        // Only stores the color; it takes effect on the next onAttachedToWindow.
        bgColor = color;
    }

    /**
     * 设置两行标题，第二行使用单独的字体大小
     */
    public void setTwoLineTitle(String leftTitle, String rightTitle, int leftSize, int rightSize) {
        // Requires the text title view, which exists only when a non-empty title attribute was
        // given.
        TextView titleTv = (TextView) findViewById(R.id.public_tb_tv_title);
        titleTv.setSingleLine(false);
        // setTextSize with one argument uses sp, so the first line is drawn at rightSize sp.
        titleTv.setTextSize(rightSize);//设置默认的字体大小
        String text = leftTitle + "\n" + rightTitle;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(leftSize, true);
        // The span runs from the newline to the end. For example, "Pay" and "Bills" give
        // "Pay\nBills", with the span covering 3..9, so the second line gets leftSize in dip.
        spannableStringBuilder.setSpan(span, leftTitle.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleTv.setText(spannableStringBuilder);
    }

    public void setTitle(String title){
        // Does nothing when the bar has no text title, for example when a custom middle layout was
        // used.
        if (findViewById(R.id.public_tb_tv_title) != null){
            TextView titleTv = (TextView) findViewById(R.id.public_tb_tv_title);
            titleTv.setText(title);
        }
    }
}
