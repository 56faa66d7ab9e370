/*
 * A popup with a custom keyboard that collects a password of up to maxLength entries. KeyBoardView
 * reports presses through InputCallback. onInputChanged fills the next free slot and onClear
 * empties the last filled one. After each change the filled slots are joined into one string and
 * passed to the listener. clear() resets the slots without notifying anyone, and any dismissal
 * calls onDismiss5.
 */
package org.veltarel.finance.futures.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.util.Arrays;

import org.veltarel.finance.R;
import org.veltarel.finance.trade.widget.InputCallback;
import org.veltarel.finance.trade.widget.KeyBoardView;

/**
 * 交易密码输入框
 */

public class TradePasswordPopWindow extends PopupWindow implements PopupWindow.OnDismissListener, InputCallback {

    private Context context;
    private OnPasswordListener passwordListener;
    private KeyBoardView keyBoardView;
    /**
     * The value 6 is only a default. Both constructors overwrite it before the array is sized.
     */
    private int maxLength = 6;
    /**
     * Counts the filled slots and is also the index of the next one. It stays between 0 and
     * maxLength while maxLength is not made smaller than it.
     */
    private int inputCount = 0;
    private String[] passwordDigits;

    /**
     * Only the second constructor sets this, before initView reads it through setOutsideTouchable.
     */
    private boolean outsideTouchable = false;

    /**
     * 密码输入框
     *
     * @param context
     * @param listener
     */
    public TradePasswordPopWindow(Context context, int maxLength, final OnPasswordListener listener) {
        super();
        this.context = context;
        this.passwordListener = listener;
        this.maxLength = maxLength;
        // The digit array is sized here from maxLength, and setMaxLength grows it. Typed keys fill
        // it from index 0 in order.
        passwordDigits = new String[maxLength];
        initView();
    }

    /**
     * Same as the first constructor, but also chooses whether a touch outside the window dismisses
     * it.
     */
    public TradePasswordPopWindow(Context context, boolean outsideToDismiss, int maxLength, final OnPasswordListener listener) {
        super();
        this.context = context;
        this.passwordListener = listener;
        this.maxLength = maxLength;
        this.outsideTouchable = outsideToDismiss;
        passwordDigits = new String[maxLength];
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.common_future_trade_pwd_softinput, null);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent drawable gives the window a background without covering the layout's own
        // look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setOutsideTouchable(outsideTouchable);
        setTouchable(true);
        //设置输入框的模式
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(contentView);
        keyBoardView = (KeyBoardView) contentView.findViewById(R.id.keyboard);

        bindListeners();
    }

    /**
     * 设置密码长度
     *
     * @param maxLength
     */
    public void setMaxLength(int maxLength) {
        // The array only grows. A smaller maxLength keeps every stored entry, and typing stops
        // once inputCount is no longer below maxLength.
        this.maxLength = maxLength;
        if (maxLength > passwordDigits.length) {
            passwordDigits = Arrays.copyOf(passwordDigits, maxLength);
        }
    }

    private void bindListeners() {
        setOnDismissListener(this);
        keyBoardView.setOnKeyBoardClickListener(this);
    }

    @Override
    public void onInputChanged(CharSequence key) {
        // A full password ignores further keys without calling the listener. Example with
        // maxLength 6: pressing "1" then "2" gives ["1","2",null,null,null,null], and the listener
        // gets "12".
        if (inputCount < maxLength) {
            passwordDigits[inputCount++] = key.toString();
            String passwordStr = join(passwordDigits);

            if (passwordListener != null) {
                passwordListener.onPasswordChanged(passwordStr);
            }
        }
    }

    @Override
    public void onClear() {
        // Does nothing when no entry is filled. Otherwise it empties slot inputCount-1 and reports
        // the shorter string, so "12" becomes "1".
        if (inputCount - 1 >= 0) {
            passwordDigits[--inputCount] = null;
            String passwordStr = join(passwordDigits);
            if (passwordListener != null) {
                passwordListener.onPasswordChanged(passwordStr);
            }
        }

    }

    /**
     * Resets silently. The listener keeps the last string it was given until the next key press.
     */
    public void clear() {
        for (int i = 0; i < passwordDigits.length; i++) {
            passwordDigits[i] = null;
        }
        inputCount = 0;
    }

    /**
     * Returns "" for a null or empty array and skips null entries. ["1", null, "3"] gives "13".
     */
    public static String join(Object[] array) {
        if (array == null) return "";

        final int startIndex = 0;
        final int endIndex = array.length - 1;

        if (endIndex - startIndex < 0) {
            return "";
        }

        StringBuilder buf = new StringBuilder();
        for (Object temp : array) {
            if (temp == null) {
                continue;
            } else {
                String str = String.valueOf(temp);
                buf.append(str);
            }
        }

        return buf.toString();
    }

    @Override
    public void onDismiss() {
        if (passwordListener != null) {
            passwordListener.onDismiss5();
        }
    }

    public interface OnPasswordListener {
        void onPasswordChanged(String password);

        void onDismiss5();
    }

}
