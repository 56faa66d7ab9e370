/*
 * Builds a vertical stack of selectable buttons inside a `ScrollView`, one per label in
 * `contentStr`, with exactly one selected at a time. Labels come from the semicolon-separated
 * `buttonContent` attribute or from `setContentStr`. `buildButtons` recreates the whole container,
 * giving each button a stroked background shaped for its place in the stack and a text size fitted
 * to the current width. `onMeasure` rebuilds whenever the width changes so that fitting uses the
 * real width. Clicks go through `onClick` to `updateSelection` and then to the listener.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import org.veltarel.finance.moduletrade.R;

/**
 * 自定义按钮
 */
public class VerticalScrollButton extends ScrollView implements View.OnClickListener {
    /**
     * Receives the clicked index and its button after the selection styling has been updated.
     */
    public interface OnSegmentClickListener {
        void onPositionClick(int position, Button button);
    }

    /**
     * Index of the selected button; each rebuild resets it to 0.
     */
    private int position = 0;
    /**
     * A no-op default, so `onClick` can call the listener before any listener is registered.
     */
    public OnSegmentClickListener listener = new OnSegmentClickListener() {
        @Override
        public void onPositionClick(int position, Button bt_SeletedButton) {
        }
    };

    private Context context;

    /**
     * 默认白色
     */
    private int textPressColor;

    /**
     * 默认灰色
     */
    private int textNormalColor;
    /**
     * 默认蓝色
     */
    private int strokeColor;
    /**
     * 透明色
     */
    private int normalFillColor;
    /**
     * 默认蓝色
     */
    private int pressFillColor;

    /**
     * Buttons in label order; a button's index here equals its tag and its `contentStr` index. The
     * list is cleared and refilled on each rebuild.
     */
    private ArrayList<Button> buttons;

    /**
     * Treated as dp; it is the starting and largest size `fitTextSize` tries.
     */
    private float textSize;
    private int strokeWidth;
    private float roundRadius;
    private float buttonHeight;

    private String[] contentStr;
    /**
     * Width from the last `onMeasure`; while it is 0, `fitTextSize` returns 0.
     */
    private float lastWidth;

    /**
     * This constructor reads no attributes, so colours and sizes stay 0 and `contentStr` stays
     * null; `buildButtons` returns early until `setContentStr` and `refresh` supply labels.
     */
    public VerticalScrollButton(Context context) {
        super(context);
        this.context = context;
    }

    public VerticalScrollButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SegmentButton);
        textPressColor = a.getColor(R.styleable.SegmentButton_textPressColor,
                Color.WHITE);
        textNormalColor = a.getColor(
                R.styleable.SegmentButton_textNormalColor, Color.GRAY);
        strokeColor = a
                .getColor(R.styleable.SegmentButton_allstrokeColor, 0xFF0000FF);
        normalFillColor = a.getColor(R.styleable.SegmentButton_normalFillColor,
                Color.TRANSPARENT);
        pressFillColor = a.getColor(R.styleable.SegmentButton_pressFillColor,
                0xFF0000FF);
        // Read as a plain float and later used as dp, not as a dimension resource.
        textSize = a.getFloat(R.styleable.SegmentButton_textSize, 16f);
        roundRadius = a.getDimension(R.styleable.SegmentButton_roundRadius,
                dpToPx(5));
        // Stroke width (1dp) and button height (28dp) are fixed and not taken from attributes.
        strokeWidth = (int) dpToPx(1);
        buttonHeight = dpToPx(28);

        setVerticalScrollBarEnabled(false);

        String contentStr = a
                .getString(R.styleable.SegmentButton_buttonContent);

        // For example, "A;B;C" gives three buttons; a missing or empty attribute gives zero
        // buttons and an empty container.
        if (contentStr == null || "".equals(contentStr)) {
            this.contentStr = new String[] {};
        } else {
            this.contentStr = contentStr.split(";");
        }
        a.recycle();

        // Built here with `lastWidth` still 0; `onMeasure` rebuilds once a width is known.
        buildButtons();
    }

    public void setOnCheckedChangeListener(OnSegmentClickListener listener) {
        this.listener = listener;
    }

    public String[] getContentStr() {
        return contentStr;
    }

    /**
     * New labels appear only after `refresh`, or after a width change triggers a rebuild.
     */
    public void setContentStr(String[] contentStr) {
        this.contentStr = contentStr;
    }

    /**
     * Only restyles the existing buttons; the listener is not notified.
     */
    public void setPosition(int position) {
        updateSelection(position);
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * Style setters affect only buttons created by a later rebuild; existing buttons keep their
     * old look.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getTextPressColor() {
        return textPressColor;
    }

    public void setTextPressColor(int textPressColor) {
        this.textPressColor = textPressColor;
    }

    public int getTextNormalColor() {
        return textNormalColor;
    }

    public void setTextNormalColor(int textNormalColor) {
        this.textNormalColor = textNormalColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getNormalFillColor() {
        return normalFillColor;
    }

    public void setNormalFillColor(int normalFillColor) {
        this.normalFillColor = normalFillColor;
    }

    public int getPressFillColor() {
        return pressFillColor;
    }

    public void setPressFillColor(int pressFillColor) {
        this.pressFillColor = pressFillColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public float getbuttonHeight() {
        return buttonHeight;
    }

    public void setbuttonHeight(float buttonHeight) {
        this.buttonHeight = buttonHeight;
    }

    /**
     * Discards all buttons and moves the selection back to the first one.
     */
    public void refresh() {
        buildButtons();
    }

    /**
     * 生成各种形状的button背景
     *
     * @param side
     *            0:上方圆角，1:无圆角，2：下方圆角
     * @param state
     *            0:普通背景，1：选中时背景
     * @return 背景
     */
    private Drawable createButtonBackground(int side, int state) {
        // Layer1：描边
        GradientDrawable mDrawable = new GradientDrawable();
        // Every shape gets the stroke; the fill is chosen below from `state`.
        mDrawable.setStroke(strokeWidth, strokeColor);

        // 外层包一层LayerDrawable
        LayerDrawable layerList = new LayerDrawable(new Drawable[] { mDrawable });

        // 形状特别处理
        switch (side) {
        case 0:// 顶部
            // `GradientDrawable` radii come in x,y pairs for the top-left, top-right, bottom-right
            // and bottom-left corners; only the top two are rounded here.
            mDrawable
                    .setCornerRadii(new float[] { roundRadius, roundRadius,roundRadius, roundRadius, 0, 0, 0, 0 });
            break;
        case 1: // 中间
            mDrawable.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, 0, 0 });
            // A negative top inset moves the shape's top edge 2*`strokeWidth` above the button, so
            // its own top stroke falls outside the button's bounds and the button above supplies
            // the dividing line.
            layerList.setLayerInset(0, 0, -strokeWidth * 2, 0, 0);
            break;
        case 2: // 底部
            mDrawable.setCornerRadii(new float[] { 0, 0, 0, 0, roundRadius,
                    roundRadius, roundRadius, roundRadius });
            layerList.setLayerInset(0, 0, -strokeWidth * 2, 0, 0);
            break;

        default:
            break;
        }
        // State 0 uses the normal fill, state 1 the selected fill; other values leave the shape
        // unfilled.
        switch (state) {
        case 0:
            mDrawable.setColor(normalFillColor);
            break;
        case 1:
            mDrawable.setColor(pressFillColor);
            break;
        default:
            break;
        }
        return layerList;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Rebuilding only when the width changes refits the text to the actual width without
        // recreating the buttons on every measure pass.
        if (lastWidth != MeasureSpec.getSize(widthMeasureSpec)) {
            lastWidth = MeasureSpec.getSize(widthMeasureSpec);
            refresh();
        }
    }

    /**
     * 生成按钮背景状态
     * 
     * @param side
     *            按钮所在位置
     * @return 要给按钮设置的背景
     */
    private Drawable createStateBackground(int side) {
        // The selected state must come first, because the empty state set matches any state; in
        // the reverse order the selected background would never show.
        StateListDrawable stateListDrawable = new StateListDrawable();

        // 选中
        stateListDrawable
                .addState(new int[] { android.R.attr.state_selected },
                        createButtonBackground(side, 1));
        stateListDrawable.addState(new int[] {},
                createButtonBackground(side, 0));

        return stateListDrawable;
    }

    private float dpToPx(float dip) {
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        float densityDpi = displayMetrics.densityDpi;
        // `DENSITY_DEFAULT` is 160, so at 480 dpi the factor is 3 and 28dp becomes 84px.
        return dip * (densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    private void buildButtons() {

        LinearLayout container = new LinearLayout(context);
        LayoutParams containerParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(containerParams);
        container.setOrientation(LinearLayout.VERTICAL);
        if(contentStr == null){
            return;
        }
        // The old container is removed first, since a `ScrollView` holds a single child.
        removeAllViews();

        if (buttons == null) {
            buttons = new ArrayList<Button>();
        } else {
            buttons.clear();
        }

        for (int i = 0, len = contentStr.length; i < len; i++) {
            Button bt = new Button(context);

            bt.setBackgroundDrawable(createStateBackground(0));
            // The first button gets the top-rounded shape and starts selected, the last gets the
            // bottom-rounded shape, and middle ones are square; a single label gets only the top
            // shape.
            if (i == 0) {
                bt.setBackgroundDrawable(createStateBackground(0));
                bt.setSelected(true);
                position = 0;
                bt.setTextColor(textPressColor);
                bt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else if (i == contentStr.length - 1) {
                bt.setBackgroundDrawable(createStateBackground(2));
                bt.setSelected(false);
                bt.setTextColor(textNormalColor);
                bt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                bt.setBackgroundDrawable(createStateBackground(1));
                bt.setSelected(false);
                bt.setTextColor(textNormalColor);
                bt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            // Each label is fitted on its own, so buttons can end up with different text sizes.
            float size = fitTextSize(contentStr[i], (int) lastWidth);
            bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            bt.setSingleLine(true);
            bt.setGravity(Gravity.CENTER);
            LayoutParams paramsTop = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) buttonHeight);
            bt.setLayoutParams(paramsTop);
            bt.setPadding(0, 0, 0, 0);
            // The tag holds the index that `onClick` reads back.
            bt.setTag(i);
            container.addView(bt);
            bt.setOnClickListener(this);

            buttons.add(bt);
        }
        addView(container);

        // 所有按钮添加完成后再设置文本
        for (int i = 0; i < contentStr.length; i++) {
            buttons.get(i).setText(contentStr[i]);
        }
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onClick(View v) {
        // The tag is converted back to the index; the selection is updated before the listener
        // runs, so `getPosition` already returns the new index inside the callback.
        int id = (Integer) v.getTag();
        updateSelection(id);
        listener.onPositionClick(id, buttons.get(id));
    }

    private void updateSelection(int id) {
        // Walks `contentStr.length`, so the list of buttons must match the current labels.
        for (int i = 0; i < contentStr.length; i++) {
            if (id == i) {
                buttons.get(i).setSelected(true);
                buttons.get(i).setTextColor(textPressColor);
                buttons.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                position = i;
            } else {
                buttons.get(i).setSelected(false);
                buttons.get(i).setTextColor(textNormalColor);
                buttons.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    /**
     * Returns a size in dp. For example, with `textSize` 16, text wider than `width` is retried at
     * 15, then 14 and so on, until it fits or the size drops below 1, which is then clamped to 1.
     */
    private float fitTextSize(String content, int width) {
        if (width > 0) {
            Paint p = new Paint();
            p.setTextSize(dpToPx(textSize));
            // 首次测量时多加一个"Q"的宽度
            float fontWidth = p.measureText(content) + p.measureText("Q");
            float sizeTemp = textSize;
            while (fontWidth > width) {
                if (sizeTemp < 1) {
                    sizeTemp = 1;
                    break;
                } else {
                    sizeTemp = sizeTemp - 1;
                }
                p.setTextSize(dpToPx(sizeTemp));
                // Retries measure the label alone, without the extra "Q" width added to the first
                // measurement.
                fontWidth = p.measureText(content);
            }

            return sizeTemp;
        }
        // With no width yet, 0 is returned, so buttons built before the first measure get text
        // size 0 until `onMeasure` rebuilds them.
        return 0;

    }

}
