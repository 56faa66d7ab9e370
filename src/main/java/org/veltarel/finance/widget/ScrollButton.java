/*
 * Shows a horizontally scrollable row of segment buttons, one per entry of a ';'-separated string,
 * with one of them shown as selected. Styling comes from SegmentButton attributes or the setters,
 * but is only read when buildButtons runs, which onMeasure does once on the first measure pass, so
 * setters and setContentStr must come before that. Each button gets a StateListDrawable whose
 * selected state uses the press fill, plus its index as tag. A click goes through selectIndex,
 * which restyles every button, and then to the SelectionListener.
 */
package org.veltarel.finance.widget;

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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.welnolin.middleware.R;

import org.ellalix.log.Logger;

import java.util.ArrayList;

public class ScrollButton extends HorizontalScrollView implements OnClickListener {
    private int textNormalColor, textPressColor;
    private float textSize, roundRadius, buttonWidth;
    private int strokeColor, strokeWidth, normalFillColor, pressFillColor;
    private boolean allRoundCorner = false;
    private boolean selectTextBold = false;// 选中时候文字是否加粗
    /**
     * Starts as a no-op so onClick can call it without a null check.
     */
    public SelectionListener listener = new SelectionListener() {
        @Override
        public void onSegmentSelected(int selection, Button button) {

        }
    };
    private Context context;
    /**
     * Set once buildButtons has run from onMeasure; later measure passes skip the build, so
     * buttons keep the widths computed the first time.
     */
    private boolean contentBuilt;
    /**
     * Holds the buttons in display order; a button's position here equals its tag and its index in
     * contentStr.
     */
    private ArrayList<Button> buttons;
    private int measuredWidth, measuredHeight;
    private int selectedIndex = 0;
    private String[] contentStr;

    /**
     * With this constructor no attributes are read: colors, text size and radius stay 0 and
     * contentStr stays null, so buildButtons adds nothing unless setContentStr is called before
     * the first measure.
     */
    public ScrollButton(Context context) {
        super(context);
        this.context = context;

    }

    public ScrollButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentButton);

        textPressColor = a.getColor(R.styleable.SegmentButton_textPressColor, Color.WHITE);
        textNormalColor = a.getColor(R.styleable.SegmentButton_textNormalColor, Color.GRAY);
        strokeColor = a.getColor(R.styleable.SegmentButton_allstrokeColor, Color.BLUE);
        normalFillColor = a.getColor(R.styleable.SegmentButton_normalFillColor, Color.TRANSPARENT);
        pressFillColor = a.getColor(R.styleable.SegmentButton_pressFillColor, Color.BLUE);
        // Read as a plain float and later applied in dip units, so 16 means 16dp text.
        textSize = a.getFloat(R.styleable.SegmentButton_textSize, 16);
        roundRadius = a.getDimension(R.styleable.SegmentButton_roundRadius, dpToPx(5));
        // Stroke width is not taken from attributes; it is always 1dp, e.g. 3px on a 480 dpi
        // screen.
        strokeWidth = (int) (dpToPx(1));
        this.setHorizontalScrollBarEnabled(false);
        String contentStrings = a.getString(R.styleable.SegmentButton_buttonContent);
        // For example "Day;Week;Month" yields three buttons, while a missing or empty attribute
        // yields none.
        if (contentStrings == null || "".equals(contentStrings)) {
            contentStr = new String[]{};
        } else {
            contentStr = contentStrings.split(";");
        }
        a.recycle();
    }

    public void setOnCheckedChangeListener(SelectionListener listener) {
        this.listener = listener;
    }

    public String[] getContentStr() {
        return contentStr;
    }

    public void setContentStr(String[] contentStr) {
        this.contentStr = contentStr;
    }

    /**
     * Only takes effect once the buttons exist; before that selectIndex returns early and
     * selectedIndex is left as it was.
     */
    public void setPosition(int position) {
        selectIndex(position);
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

    /**
     * Used only when there are more than five entries; with five or fewer, buildButtons overwrites
     * it with an equal share of the measured width.
     */
    public void setButtonWidth(float buttonWidth) {
        this.buttonWidth = buttonWidth;
    }

    // 创建按钮背景
    private Drawable createSegmentBackground(int position, int defa) {
        // defa 1 builds the selected look and 0 the normal look; position 0, 1 and 2 mean first,
        // middle and last button. Corner radii are x/y pairs for top-left, top-right, bottom-right
        // and bottom-left.
        GradientDrawable shape = new GradientDrawable();
        shape.setStroke(strokeWidth, strokeColor);
        LayerDrawable layer = new LayerDrawable(new Drawable[]{shape});
        if (defa == 1 && allRoundCorner) {// 选中时需要处理满圆角
            shape.setCornerRadii(new float[]{roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius});
        } else {
            switch (position) {
                case 0:
                    // 第一个按钮需要左上角和左下角圆角
                    shape.setCornerRadii(new float[]{roundRadius, roundRadius, 0, 0, 0, 0, roundRadius, roundRadius});
                    break;
                case 1:
                    shape.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
                    // A negative left inset widens the shape to the left by two stroke widths,
                    // e.g. 2px at a 1px stroke, so the borders of neighbouring buttons overlap
                    // rather than sitting side by side.
                    layer.setLayerInset(0, -strokeWidth * 2, 0, 0, 0);// 向左移动并覆盖到前一个按钮
                    break;
                case 2:
                    // 最后一个按钮需要右上角和右下角圆角
                    shape.setCornerRadii(new float[]{0, 0, roundRadius, roundRadius, roundRadius, roundRadius, 0, 0});
                    layer.setLayerInset(0, -strokeWidth * 2, 0, 0, 0);
                    break;
            }
        }
        switch (defa) {
            case 0: // default
                shape.setColor(normalFillColor);
                break;
            case 1: // selected
                shape.setColor(pressFillColor);
                break;

        }
        return layer;
    }

    // 创建背景(选中和非选中)
    private Drawable createStateBackground(int position) {
        // The selected state must be added first: a StateListDrawable uses the first matching
        // entry, and the empty state set matches every state, so adding it first would hide the
        // selected look.
        StateListDrawable result = new StateListDrawable();
        // 选中时候的背景
        result.addState(new int[]{android.R.attr.state_selected},
                createSegmentBackground(position, 1));
        // 非选中背景
        result.addState(new int[]{},
                createSegmentBackground(position, 0));
        return result;
    }

    // 单位转换
    private float dpToPx(float dp) {
        // Scales by densityDpi over the 160 dpi baseline, so at 480 dpi 5dp becomes 15px.
        return (dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));

    }

    private void buildButtons() {
        LinearLayout layout = new LinearLayout(context);
        LayoutParams linearParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

        layout.setLayoutParams(linearParams);

        // A null contentStr returns before removeAllViews, leaving any existing children in place.
        if (contentStr == null) {
            return;
        }
        // HorizontalScrollView accepts only one direct child, so the old row must be removed
        // before the new one is added.
        removeAllViews();
        if (buttons == null) {
            buttons = new ArrayList<Button>();
        } else {
            buttons.clear();
        }
        for (int i = 0; i < contentStr.length; i++) {
            Button button = new Button(context);
            button.setStateListAnimator(null);
            button.setBackground(createStateBackground(0));
            // The first button gets the left-rounded shape and the last the right-rounded one; a
            // single entry counts as first, so it is rounded on the left only.
            if (i == 0) {
                button.setBackground(createStateBackground(0));
            } else if (i == contentStr.length - 1) {
                button.setBackground(createStateBackground(2));
            } else {
                button.setBackground(createStateBackground(1));
            }
            // 加粗文字需要
            if (i == selectedIndex) {
                button.setSelected(true);
                button.setTextColor(textPressColor);
                if (selectTextBold)
                    button.setTypeface(null, Typeface.BOLD);
                else
                    button.setTypeface(null, Typeface.NORMAL);
            } else {
                button.setSelected(false);
                button.setTextColor(textNormalColor);
                button.setTypeface(null, Typeface.NORMAL);
            }

            // 大于5个时候使用固定宽度,否则平分总宽度
            if (contentStr.length > 5) {

                // An unset width defaults to 100dp and is stored in the field, so later entries
                // and builds reuse it.
                if (buttonWidth == 0) {
                    buttonWidth = dpToPx(100);
                }
            } else {
                // Integer division: 1080px over 4 entries gives 270px each; a measured width of 0
                // gives zero-width buttons.
                buttonWidth = (measuredWidth / contentStr.length);
            }
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, 0, 0, 0);
            button.setLayoutParams(
                    new LayoutParams((int) (buttonWidth), LayoutParams.MATCH_PARENT));
            // The tag is the button's index, read back in onClick to find which segment was
            // pressed.
            button.setTag(i);
            layout.addView(button);
            button.setOnClickListener(this);
            buttons.add(button);
        }
        addView(layout);
        // 按钮加入布局之后再设置文字
        for (int k = 0; k < contentStr.length; k++) {
            buttons.get(k).setText(contentStr[k]);
        }
    }

    public int getPosition() {
        return selectedIndex;
    }

    /**
     * button选择事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Expects a tag set by buildButtons; selection is applied before the listener runs, so the
        // listener sees the updated selectedIndex and button styles.
        int tag = (Integer) v.getTag();
        selectIndex(tag);
        listener.onSegmentSelected(tag, buttons.get(tag));

    }

    private void selectIndex(int tag) {
        Logger.i("ScrollButton:", "index:" + tag);
        // Out-of-range indexes and calls made before the build are ignored, after being logged.
        if (buttons == null || tag < 0 || tag >= buttons.size())
            return;
        // Every button is restyled, so exactly one ends up selected and only that one can be bold.
        for (int i = 0; i < buttons.size(); i++) {
            if (tag == i) {
                buttons.get(i).setSelected(true);

                buttons.get(i).setTextColor(textPressColor);
                selectedIndex = i;
                // 加粗文字需要
                if (selectTextBold) {
                    buttons.get(i).setTypeface(null, Typeface.BOLD);
                } else {
                    buttons.get(i).setTypeface(null, Typeface.NORMAL);
                }
            } else {
                buttons.get(i).setSelected(false);

                buttons.get(i).setTextColor(textNormalColor);
                // 加粗文字需要
                buttons.get(i).setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    /**
     * 点击了按钮之后的总回调
     */
    public interface SelectionListener {
        /**
         * Receives the clicked index and its Button after the selection has been applied.
         */
        public void onSegmentSelected(int selection, Button button);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stored before building because buildButtons divides measuredWidth among the buttons.
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        if (!contentBuilt) {
            buildButtons();
            contentBuilt = true;
        }
    }

}
