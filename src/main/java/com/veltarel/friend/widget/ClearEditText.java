/*
 * An EditText that shows a search icon on the left while unfocused, shows a clear icon on the
 * right while focused and holding text, and empties the field when a touch is released over the
 * clear icon. The view registers itself as its own touch, focus and text listener. The public
 * touch and focus setters only store the caller's listener, and the view's own handlers call that
 * listener afterwards, so outside code still gets the events. Both icon helpers rewrite one
 * compound drawable slot and keep the other three as they are.
 */
package com.veltarel.friend.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.veltarel.friend.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {
    /**
     * Its visible flag, set through setVisible, is what onTouch checks before treating a touch as
     * a clear tap, so it must change together with the right drawable slot.
     */
    private Drawable clearIcon;
    private Drawable searchIcon;

    /**
     * Caller-supplied listeners, kept here because the framework's listener slots are taken by the
     * view itself.
     */
    private View.OnFocusChangeListener focusChangeListener;
    private View.OnTouchListener touchListener;

    public ClearEditText(Context context) {
        super(context);
        initIcons(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initIcons(context);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initIcons(context);
    }

    /**
     * Bounds are set here because setCompoundDrawables uses each drawable's existing bounds, and a
     * drawable without bounds would not show.
     */
    private void initIcons(Context context) {
        clearIcon = ContextCompat.getDrawable(context, R.drawable.me_search_ic_close);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

        searchIcon = ContextCompat.getDrawable(context, R.drawable.me_ic_deal_search);
        searchIcon.setBounds(0, 0, searchIcon.getIntrinsicWidth(), searchIcon.getIntrinsicHeight());

        //初始化时把右边的“✖”隐藏起来
        setClearIconVisible(false);
        setmSearchIconVisible(true);

        // These must be the super calls, since the overridden setters below only store the
        // listener and would never register this view with the framework.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);

        //监听文本框内容的变化
        addTextChangedListener(this);
    }

    /**
     * Does not register with the framework; onFocusChange forwards to the stored listener after
     * updating the icons.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        this.focusChangeListener = l;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        this.touchListener = l;
    }


    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     *
     * @param v        view
     * @param hasFocus bool
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Focusing an empty field hides both icons; the clear icon shows once text is typed,
            // through onTextChanged.
            setClearIconVisible(getText().length() > 0);
            setmSearchIconVisible(false);
        } else {
            setmSearchIconVisible(true);
            setClearIconVisible(false);
        }
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }


    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
     * 当我们按下的位置 在  EditText的宽度 - 图标到控件右边的间距 - 图标的宽度 和
     * EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向没有考虑
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touch zone example: width 600, right padding 20 and icon width 48 give a hit when x >
        // 532. Every action in the zone is consumed, so the caller's listener never sees it.
        if (clearIcon.isVisible()) {
            int x = (int) event.getX();
            //判断触摸点是否在水平范围内
            if (x > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth())) {
                //抬起时清空内容
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // setText("") fires onTextChanged, and because the field is focused that hides
                    // the clear icon again.
                    setError(null);
                    setText("");
                }
                return true;
            }
        }
        // Without a caller listener, returning false lets EditText handle the touch normally, for
        // example to place the cursor.
        if (touchListener != null) {
            return touchListener.onTouch(v, event);
        }
        return false;
    }


    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only while focused, so setting text on an unfocused field never shows the clear icon
        // next to the search icon.
        if (this.isFocused()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * getCompoundDrawables returns left, top, right, bottom, so only the left slot is replaced
     * here.
     */
    private void setmSearchIconVisible(boolean visible) {
        searchIcon.setVisible(visible, false);
        Drawable[] compoundDrawables = getCompoundDrawables();
        setCompoundDrawables(visible ? searchIcon : null,
                compoundDrawables[1],
                compoundDrawables[2],
                compoundDrawables[3]);
    }

    /**
     * Only the right slot is replaced, so a search icon in the left slot stays where it is.
     */
    private void setClearIconVisible(boolean visible) {
        clearIcon.setVisible(visible, false);
        Drawable[] compoundDrawables = getCompoundDrawables();
        setCompoundDrawables(compoundDrawables[0],
                compoundDrawables[1],
                visible ? clearIcon : null,
                compoundDrawables[3]);
    }
}
