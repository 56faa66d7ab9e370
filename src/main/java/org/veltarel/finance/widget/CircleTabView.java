/*
 * Row of equal-width text tabs built from one attribute string, with at most one tab showing the
 * checked colours. The two-argument constructor reads cbuttonContent, and init loads sizes and
 * skin colours. addItems splits the string on semicolons into TextViews tagged with their index
 * and checks the first. A click recolours the tabs through updateState and passes the tapped index
 * to the listener, while setPosition recolours without notifying it.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolin.middleware.R;

import org.veltarel.finance.util.RequestSigner;

import cn.feng.skin.manager.loader.SkinManager;

/**
 * 圆角按钮
 */

public class CircleTabView extends LinearLayout implements View.OnClickListener {

    private int itemMargin;
    private int itemHeight;
    private int uncheckedTextColor;
    private int checkedTextColor;
    private Drawable uncheckedBackground;
    private Drawable checkedBackground;
    private String content;
    private Context context;
    private int textSize;
    private ItemCheckListener listener;

    public interface ItemCheckListener {
        void onItemChecked(int position);
    }

    /**
     * Skips reading attributes and skips init, so a view built this way has no tabs and no stored
     * context.
     */
    public CircleTabView(Context context) {
        super(context);
    }

    public CircleTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CircleTabView);
        // Tab labels separated by semicolons; for example, "Day;Week;Month" gives three tabs.
        content = t.getString(R.styleable.CircleTabView_cbuttonContent);
        t.recycle();
        init();

    }

    private void init() {
        textSize = 13;
        // Fixed tab height of 24 dp and gap of 8 dp, converted to pixels.
        itemHeight = RequestSigner.dp2px(context, 24.0F);
        itemMargin = RequestSigner.dp2px(context, 8.0F);

        uncheckedTextColor = SkinManager.getInstance().getColor(R.color.sk_main_sub_text);
        checkedTextColor = SkinManager.getInstance().getColor(R.color.public_blue_color);

        uncheckedBackground = SkinManager.getInstance().getDrawable(R.drawable.bg_circle_tab_uncheck);
        checkedBackground = context.getDrawable(R.drawable.bg_circle_tab_check);
        addItems();
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private void addItems() {
        // With no content string no tabs are created and none is checked.
        if (!TextUtils.isEmpty(content)) {
            String[] arrays = content.split(";");
            for (int i = 0; i < arrays.length; i++) {
                addView(createItem(i, arrays[i]));
            }
            setPosition(0);

        }
    }

    private TextView createItem(int i, String s) {
        TextView tv = new TextView(context);
        // Width 0 with weight 1 shares the row equally among the tabs.
        LinearLayout.LayoutParams lp = new LayoutParams(0, itemHeight);
        lp.weight = 1.0f;
        tv.setText(s);
        tv.setTextColor(uncheckedTextColor);
        tv.setBackground(uncheckedBackground);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        // This index tag is how onClick knows which tab was tapped.
        tv.setTag(i);
        // Every tab except the first gets a left margin, so gaps appear only between tabs.
        if (i != 0) {
            lp.leftMargin = itemMargin;
        }
        tv.setLayoutParams(lp);
        tv.setOnClickListener(this);
        return tv;
    }

    /**
     * Casts every child to TextView, so the layout must hold only tabs; an index with no matching
     * tab leaves every tab unchecked.
     */
    private void updateState(int currentPositon) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView tv = (TextView) getChildAt(i);
            if (i == currentPositon) {
                tv.setTextColor(checkedTextColor);
                tv.setBackground(checkedBackground);
            } else {
                tv.setTextColor(uncheckedTextColor);
                tv.setBackground(uncheckedBackground);
            }
        }
    }

    public void setOnItemCheckListen(ItemCheckListener listener) {
        this.listener = listener;
    }


    public void setPosition(int position) {
        updateState(position);
    }


    @Override
    public void onClick(View v) {
        // The tag is the Integer set in createItem, unboxed here.
        int position = (int) v.getTag();
        updateState(position);
        if (listener != null) {
            listener.onItemChecked(position);
        }
    }
}
