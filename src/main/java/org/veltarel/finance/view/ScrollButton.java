/*
 * Horizontally scrolling row of segment buttons with at most one selected at a time. Labels and
 * colors come from the SegmentButton attributes. The buttons are built on the first measure pass,
 * once the width is known, into a single LinearLayout child, and each gets a state-list background
 * shaped by its position. A click goes from onClick through selectIndex, which restyles every
 * button and updates selectedIndex, to the listener. Setters only change fields; refresh()
 * rebuilds the row with them.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.veltarel.finance.R;

public class ScrollButton extends HorizontalScrollView implements View.OnClickListener {
    /**
     * Ignored when there are five or fewer labels, because buildButtons then overwrites it with an
     * equal share of the measured width.
     */
    private float buttonWidth; // 每个button默认宽度
    /**
     * Read by buildButtons to pick the initially selected button, so the selection survives a
     * rebuild; only selectIndex changes it.
     */
    private int selectedIndex = 0; // 默认选中第0个
    private float textSize; // Text字体大小
    private int textPressColor; // 点击后的Text颜色
    private int textNormalColor; // 正常的Text颜色
    private int strokeColor; // 描边颜色
    private int normalFillColor; // 正常的填充色
    private int pressFillColor; // 选中后的填充色
    private int strokeWidth; // 描边宽度
    private float roundRadius; // 圆角大小
    private boolean allRoundCorner = false; // 所有的按钮都是圆角
    private boolean selectTextBold = false; // 选中时字是否加粗


    private Context context;

    private ArrayList<Button> buttons;
    private String[] contentStr;

    /**
     * Starts as a no-op so onClick can call it before any listener is set; the field is public and
     * can also be replaced directly.
     */
    public OnSegmentSelectedListener listener = new OnSegmentSelectedListener() {
        @Override
        public void onSegmentSelected(int index, Button button) {
        }
    };

    private int measuredWidth;
    private int measuredHeight;
    /**
     * Makes onMeasure build the buttons automatically only once; later changes need refresh().
     */
    private boolean laidOut;

    /**
     * Reads no attributes, so colors, text size and radius stay 0 and contentStr stays null;
     * nothing is built until setContentStr and refresh are called.
     */
    public ScrollButton(Context context) {
        super(context);
        this.context = context;
    }

    public ScrollButton(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
        // 获得自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SegmentButton);

        textPressColor = a.getColor(R.styleable.SegmentButton_textPressColor, Color.WHITE);
        textNormalColor = a.getColor(R.styleable.SegmentButton_textNormalColor, Color.GRAY);
        strokeColor = a.getColor(R.styleable.SegmentButton_allstrokeColor, Color.BLUE);
        normalFillColor = a.getColor(R.styleable.SegmentButton_normalFillColor, Color.TRANSPARENT);
        pressFillColor = a.getColor(R.styleable.SegmentButton_pressFillColor, Color.BLUE);

        // Read as a plain float and later applied in dip units, not as a dimension.
        textSize = a.getFloat(R.styleable.SegmentButton_textSize, 16f);
        roundRadius = a.getDimension(R.styleable.SegmentButton_roundRadius, dpToPx(5));
        // The stroke width has no attribute and is always one dp unless setStrokeWidth changes it.
        strokeWidth = (int) dpToPx(1);

        setHorizontalScrollBarEnabled(false);
        String content = a.getString(R.styleable.SegmentButton_buttonContent);
        // Labels are separated by ';', e.g. "Day;Week;Month" gives three buttons; String.split
        // drops trailing empty parts, so "A;B;" gives two.
        if (null == content || "".equals(content)) {
            contentStr = new String[]{};
        } else {
            contentStr = content.split(";");
        }
        a.recycle();
    }

    /**
     * 设置按钮组的点击侦听器
     */
    public void setOnCheckedChangeListener(OnSegmentSelectedListener listener) {
        this.listener = listener;
    }

    public String[] getContentStr() {
        return contentStr;
    }

    public void setContentStr(String[] contentStr) {
        this.contentStr = contentStr;
    }

    /**
     * Does nothing before the buttons are built or for an index outside them, so a position set
     * before the first layout is not kept; the first build selects selectedIndex, which is 0 by
     * default.
     */
    public void setPosition(int index) {
        selectIndex(index);
    }

    public float getTextSize() {
        return textSize;
    }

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

    public void setSelectTextBold(boolean selectTextBold) {
        this.selectTextBold = selectTextBold;
    }

    public void setAllRoundCorner(boolean allRoundCorner) {
        this.allRoundCorner = allRoundCorner;
    }

    public float getButtonWidth() {
        return buttonWidth;
    }

    public void setButtonWidth(float buttonWidth) {
        this.buttonWidth = buttonWidth;
    }

    public void refresh() {
        buildButtons();
    }

    /**
     * 创建单个按钮背景
     *
     * @param index 0:第一个；1:中间；2:最后一个
     * @param type  0:正常；1:选中
     */
    private Drawable createBackground(int index, int type) {
        GradientDrawable gdNormal = new GradientDrawable(); // 创建drawable
        gdNormal.setStroke(strokeWidth, strokeColor);

        LayerDrawable ld = new LayerDrawable(new Drawable[]{gdNormal});
        if (type == 1 && allRoundCorner) {
            // 圆角
            gdNormal.setCornerRadii(new float[]{roundRadius, roundRadius, roundRadius,
                    roundRadius, roundRadius, roundRadius, roundRadius, roundRadius});
        } else {
            switch (index) {
                case 0:
                    gdNormal.setCornerRadii(new float[]{roundRadius, roundRadius, 0, 0, 0,
                            0, roundRadius, roundRadius});
                    break;
                case 1:
                    gdNormal.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});

                    // 第0层左侧向外偏移两倍描边宽度
                    ld.setLayerInset(0, -strokeWidth * 2, 0, 0, 0);
                    break;
                case 2:
                    gdNormal.setCornerRadii(new float[]{0, 0, roundRadius, roundRadius,
                            roundRadius, roundRadius, 0, 0});
                    // The negative left inset draws this layer's left edge and its stroke outside
                    // the button's bounds, so the seam with the previous button does not show a
                    // doubled border.
                    ld.setLayerInset(0, -strokeWidth * 2, 0, 0, 0);
                    break;
            }
        }

        switch (type) {
            case 0:
                gdNormal.setColor(normalFillColor);
                break;
            case 1:
                gdNormal.setColor(pressFillColor);
                break;
        }
        return ld;
    }

    /**
     * 创建状态背景
     */
    private Drawable createStateBackground(int index) {
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_selected}, createBackground(
                index, 1));
        bg.addState(new int[]{}, createBackground(index, 0));
        return bg;
    }

    /**
     * dp转px
     */
    private float dpToPx(float value) {
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        float px = value * (displayMetrics.densityDpi / 160F);
        return px;
    }

    /**
     * Replaces the whole row. A null contentStr returns before anything is removed; otherwise all
     * children are removed and the button list is emptied and refilled, one button per label.
     */
    private void buildButtons() {
        LinearLayout buttonGroup = new LinearLayout(context);
        buttonGroup.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        if (contentStr == null) {
            return;
        }
        removeAllViews();
        if (buttons == null) {
            buttons = new ArrayList<Button>();
        } else {
            buttons.clear();
        }
        for (int i = 0, size = contentStr.length; i < size; i++) {
            Button button = new Button(context);

            // 去掉按钮默认的状态动画
            button.setStateListAnimator(null);
            button.setBackground(createStateBackground(0));
            // The position picks the background shape: the first label uses shape 0, the last
            // shape 2, and any in between shape 1; a single label counts as first.
            if (i == 0) {
                // 设置背景
                button.setBackground(createStateBackground(0));
            } else if (i == contentStr.length - 1) {
                button.setBackground(createStateBackground(2));
            } else {
                button.setBackground(createStateBackground(1));
            }
            // 判断是否为默认选中
            if (i == selectedIndex) {
                button.setSelected(true);
                button.setTextColor(textPressColor);
                if (selectTextBold) {
                    button.setTypeface(null, Typeface.BOLD);
                } else {
                    button.setTypeface(null, Typeface.NORMAL);
                }
            } else {
                button.setSelected(false);
                button.setTextColor(textNormalColor);
                button.setTypeface(null, Typeface.NORMAL);
            }

            // More than five labels get a fixed width, 100 dp unless set, so the row can scroll;
            // otherwise the width is split by integer division, e.g. 1000 px over 3 labels gives
            // 333 px each. A refresh() before the first measure therefore yields zero-width
            // buttons until the automatic build.
            if (contentStr.length > 5) {
                if(buttonWidth == 0) {
                    buttonWidth = dpToPx(100);
                }
            } else {
                buttonWidth = measuredWidth / contentStr.length;
            }

            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, 0, 0, 0);
            button.setLayoutParams(new FrameLayout.LayoutParams((int) buttonWidth, LayoutParams.MATCH_PARENT));
            button.setTag(i);
            buttonGroup.addView(button);
            // 添加点击事件监听器
            button.setOnClickListener(this);
            buttons.add(button);
        }
        addView(buttonGroup);

        for (int i = 0, size = contentStr.length; i < size; i++) {
            buttons.get(i).setText(contentStr[i]);
        }
    }

    public int getPosition() {
        return selectedIndex;
    }

    /**
     * Selects the tapped button, then reports its index and button to the listener; the index is
     * the tag set in buildButtons.
     */
    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();
        selectIndex(index);
        // listener事件
        listener.onSegmentSelected(index, buttons.get(index));
    }

    /**
     * Restyles every built button: the one at index becomes selected, with the pressed color and
     * bold text if selectTextBold is set, and all others revert to normal. Null buttons or an
     * index outside them leave everything, including selectedIndex, unchanged.
     */
    private void selectIndex(int index) {
        Logger.logDebug("ScrollButton:", "index:" + index);
        if (buttons == null || index < 0 || index >= buttons.size()) {
            return;
        }
        // Loops over the built buttons, so contentStr may change before the next refresh.
        for (int i = 0, size = buttons.size(); i < size; i++) {
            if (index == i) {
                buttons.get(i).setSelected(true);
                buttons.get(i).setTextColor(textPressColor);
                selectedIndex = i;
                if (selectTextBold) {
                    buttons.get(i).setTypeface(null, Typeface.BOLD);

                } else {
                    buttons.get(i).setTypeface(null, Typeface.NORMAL);

                }
            } else {
                buttons.get(i).setSelected(false);
                buttons.get(i).setTextColor(textNormalColor);
                buttons.get(i).setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    public interface OnSegmentSelectedListener {
        void onSegmentSelected(int index, Button button);
    }

    /**
     * Builds the row once, after the first super.onMeasure has set the measured width that
     * buildButtons divides among the labels; later passes only update the stored sizes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        if(!laidOut) {
            buildButtons();
            laidOut = true;
            // The buttons were added after this pass measured the children: measure them too.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
