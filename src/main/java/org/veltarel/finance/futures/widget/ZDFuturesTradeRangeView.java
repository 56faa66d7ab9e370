/*
 * A quantity field with minus and plus buttons around an EditText. A tap steps the value by
 * minUnit. A long press starts RepeatHandler, which repeats the step every 50 ms until the finger
 * is lifted or the touch is cancelled. Typed text is limited twice: DigitsInputFilter caps
 * decimals as they are typed, and the TextWatcher restores the previous text when the result fails
 * isValidInput. setPFTradeVarietyModule sets minUnit and digits from the contract.
 */
package org.veltarel.finance.futures.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.futures.models.FuturesTradeVarietyModule;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.RequestSigner;

/**
 * 期货手数输入框
 */

public class ZDFuturesTradeRangeView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

    private TextView reduceButton; // "-"减号
    private TextView addButton; // "+"加号
    private EditText inputEdit; //手指输入

    /**
     * The lower bound for the minus button and the starting value when plus is pressed on an empty
     * field.
     */
    public int minValue;
    private String hint; // 提示文字

    /**
     * The number of decimals allowed. It shapes both the regular expression and DigitsInputFilter,
     * and it is passed to the formatter on each step.
     */
    private int digits = 0; // 设置小数位数控制变量
    private DigitsInputFilter digitsFilter;
    /**
     * Never 0: setMinUnit replaces 0 with 1.
     */
    private double minUnit = 1; // 最小单位

    private RepeatHandler repeatHandler;

    private OnInputTouchListener touchListener;
    private OnInputTextChangeListener textChangeListener;
    private FuturesTradeVarietyModule tradeVarietyModule;

    private boolean changeByTcp = true;

    public ZDFuturesTradeRangeView(Context context) {
        super(context);
        init(context);
    }

    public ZDFuturesTradeRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The attributes are read by index, 0 for minValue and 1 for hint. This must happen before
        // init, because initState applies the hint. The one-argument constructor leaves minValue
        // at 0 and hint null.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.m_trade_TradeRangeView);
        minValue = a.getInt(0, 0);
        hint = a.getString(1);
        a.recycle();
        init(context);
    }

    private void init(Context context) {
        initViews(context);
        initState(context);
        bindListeners(context);
    }

    private void initViews(Context context) {
        // The layout is inflated without a parent and added as this view's child. Both buttons
        // draw their glyphs from the icon font in the assets.
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.m_trade_range_view, null);
        Typeface iconFont = Typeface.createFromAsset(getContext().getAssets(), "welnolin_deal.ttf");
        reduceButton = (TextView) contentView.findViewById(R.id.m_trade_tv_reduce);
        reduceButton.setTypeface(iconFont);
        reduceButton.setText(getResources().getString(R.string.icon_deal_reduce));
        addButton = (TextView) contentView.findViewById(R.id.m_trade_tv_add);
        addButton.setTypeface(iconFont);
        addButton.setText(getResources().getString(R.string.icon_deal_add));
        inputEdit = (EditText) contentView.findViewById(R.id.m_trade_et_input);

        addView(contentView);
    }

    private void initState(Context context) {
        // Created on the constructor's thread, normally the UI thread, so repeated steps run
        // there.
        repeatHandler = new RepeatHandler(this);

        if (!TextUtils.isEmpty(hint)) {
            inputEdit.setHint(hint);
            inputEdit.setHintTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
        }

        digitsFilter = new DigitsInputFilter();

    }

    private void bindListeners(Context context) {
        addButton.setOnClickListener(this);
        addButton.setOnLongClickListener(this);
        addButton.setOnTouchListener(this);

        reduceButton.setOnClickListener(this);
        reduceButton.setOnLongClickListener(this);
        reduceButton.setOnTouchListener(this);

        inputEdit.addTextChangedListener(new TextWatcher() {
            String previousText = "";

            //start为变化开始位置；count为变化字符数；after变化后的字符长度
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saves the text before each change, so onTextChanged can restore it.
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Restoring calls setText, which runs this watcher again with the restored text.
                // That text passes, so there is no loop. The external listener is called both for
                // that nested run and for the rejected change.
                if (!isValidInput(s.toString(), digits)) {
                    //不合法输入，设置为之前文本
                    setInputText(previousText);
                    //还原光标位置
                    if (count == 0) {
                        // A pure deletion (count 0) puts the cursor at before. An insertion puts
                        // it back at start.
                        inputEdit.setSelection(before);
                    } else {
                        inputEdit.setSelection(start);
                    }
                }
                //分发到外部
                if (textChangeListener != null) {
                    textChangeListener.onInputTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The filter reads the current digits field on each edit, so setDigits applies from the
        // next keystroke.
        inputEdit.setFilters(new InputFilter[]{digitsFilter});

        inputEdit.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchListener != null) {
                    touchListener.onInputTouch(v, event);
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.m_trade_tv_reduce) {
            decreaseValue();
        }
        if (v.getId() == R.id.m_trade_tv_add) {
            increaseValue();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.m_trade_tv_reduce) {
            // Message 1 means decrease and 0 means increase. RepeatHandler keeps posting the same
            // message until onTouch removes it.
            repeatHandler.sendEmptyMessage(1);
        }
        if (v.getId() == R.id.m_trade_tv_add) {
            repeatHandler.sendEmptyMessage(0);
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (touchListener != null) {
            touchListener.onInputTouch(v, event);
        }
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            if (v.getId() == R.id.m_trade_tv_add && repeatHandler != null) {
                repeatHandler.removeMessages(0);
            }
            if (v.getId() == R.id.m_trade_tv_reduce && repeatHandler != null) {
                repeatHandler.removeMessages(1);
            }
        }
        return v.onTouchEvent(event);
    }

    private void moveCursorToEnd() {
        if (inputEdit != null && !TextUtils.isEmpty(this.getInputText())) {
            inputEdit.setSelection(this.getInputText().length());
        }
    }

    /**
     * An empty field becomes minValue. Otherwise minUnit is added with NumberUtils.add (1.2 + 0.2
     * gives 1.4), and the sum goes through RequestSigner.format with digits.
     */
    private void increaseValue() {
        if (TextUtils.isEmpty(inputEdit.getText().toString())) {
            setInputText(String.valueOf(minValue));
        } else {
            double currentValue = Double.valueOf(NumberUtils.toDouble(getInputText()));
            currentValue = NumberUtils.add(currentValue, minUnit);
            setInputText(RequestSigner.format(Double.valueOf(currentValue), digits, false));
        }
        moveCursorToEnd();
    }

    private void decreaseValue() {
        if (TextUtils.isEmpty(this.getInputText())) {
            return;
        } else {
            // The value only goes down while one step keeps it at or above minValue. With
            // minValue 1, "1" stays and "3" with minUnit 1 becomes "2".
            double currentValue = NumberUtils.subtract(NumberUtils.toDouble(getInputText()), minUnit);
            //已到最小值，不再减少
            if (currentValue - minValue < 0) {
                return;
            } else {
                setInputText(RequestSigner.format(Double.valueOf(currentValue), digits, false));
            }
        }
        // Skipped when the step would go below minValue, so the cursor stays where it was.
        moveCursorToEnd();
    }

    /**
     * 验证是否为合法输入
     *
     * @param intputStr
     * @param digits
     * @return
     */
    public boolean isValidInput(String intputStr, int digits) {
        //仿正则表达式验证输入合法性
        String regExp = "";
        // Because the alternatives are joined by "||", one alternative is empty, so "" always
        // passes. With digits 2: "0.", "12.34" and ".5" pass, while "12.345" and "01" fail. With
        // digits 0: "", "0" and "15" pass, while "05" fails.
        if (digits > 0) {
            regExp = "^(0?)||" +
                    "(0\\.(\\d{0," + digits + "}))||" +
                    "([1-9]\\d*\\.?\\d{0," + digits + "})||" +
                    "(\\.(\\d{0," + digits + "}))$";
        } else {
            regExp = "^(0?)||([1-9]\\d*)$";
        }
        return intputStr.matches(regExp);
    }

    /**
     * Holds the view only through a weak reference, so pending messages do not keep it alive. Each
     * message does one step and posts itself again after 50 ms. At minValue the decrease does
     * nothing, but the chain goes on until the touch ends.
     */
    class RepeatHandler extends Handler {
        WeakReference<ZDFuturesTradeRangeView> viewRef;

        public RepeatHandler(ZDFuturesTradeRangeView v) {
            viewRef = new WeakReference<ZDFuturesTradeRangeView>(v);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ZDFuturesTradeRangeView tv = viewRef.get();
            // Once repeatHandler is cleared on the view, the chain stops here without posting
            // again.
            if (tv.repeatHandler == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    tv.increaseValue();
                    break;
                case 1:
                    tv.decreaseValue();
                    break;
            }
            tv.repeatHandler.sendEmptyMessageDelayed(msg.what, 50);
        }
    }

    public void setOnTextChange(OnInputTextChangeListener onTextChangeListener) {
        this.textChangeListener = onTextChangeListener;
    }

    /**
     * Despite its name, this stores the touch listener. That listener is called for the EditText
     * and for both buttons.
     */
    public void setOnFocusChage(OnInputTouchListener onFocusChangeListener) {
        this.touchListener = onFocusChangeListener;
    }

    /**
     * Returns the trimmed text. "0" is returned only when there is no EditText.
     */
    public String getInputText() {
        return inputEdit != null ? inputEdit.getText().toString().trim() : "0";
    }

    public void setDigits(int digits) {
        this.digits = digits;
    }

    public void setMinUnit(double unit) {
        //最小单位不能为0
        this.minUnit = unit == 0 ? 1 : unit;
    }

    public void setMinValue(int value) {
        this.minValue = value;
    }

    /**
     * 设置期货
     *
     * @param tradeVarietyModule
     */
    public void setPFTradeVarietyModule(FuturesTradeVarietyModule tradeVarietyModule) {
        if (tradeVarietyModule == null) {
            tradeVarietyModule = new FuturesTradeVarietyModule();
        }
        this.tradeVarietyModule = tradeVarietyModule;

        //合约精度
        setMinUnit(tradeVarietyModule.getMinUnit());
        setDigits(AppUtils.getDecimalPlaces(RequestSigner.toPlainNumber("" + tradeVarietyModule.getMinUnit())));
    }

    /**
     * setText still goes through the TextWatcher. Text with more decimals than digits allows, such
     * as "1.25" with digits 1, fails isValidInput and the earlier text is restored.
     */
    public void setInputText(String inputText) {
        if (inputEdit != null) {
            inputEdit.setText(inputText);
        }
    }

    public void setInputTextWithCursor(String inputText) {
        if (inputEdit != null) {
            inputEdit.setText(inputText);
            moveCursorToEnd();
        }
    }

    /**
     * 是否又tcp推送设置的
     * @param changeByTcp
     */
    public void setChangeByTcp(boolean changeByTcp) {
        this.changeByTcp = changeByTcp;
    }

    /**
     * Returning null accepts the input, "" drops it, and a shorter sequence keeps only its start.
     * Example with digits 2: dest "3.1" with the cursor at the end gives room 2 - 1 + 0 = 1, so
     * typing "45" keeps "4" and the text becomes "3.14". A further key into "3.14" is dropped.
     * Selected decimals count back into the room through dend - dstart.
     */
    class DigitsInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            //limit input
            if ("".equals(source.toString())) {
                return null;
            }
            //控制小数点：0位时，小数点非法；0位以上，小数点开头补0，且合法
            if (digits <= 0 && TextUtils.equals(source, ".")) {
                return "";
            } else if (TextUtils.isEmpty(dest) && digits > 0 && TextUtils.equals(source, ".")) {
                return "0" + ".";
            }

            String dValue = dest.toString();
            //dest为当前的数据，source为输入的字符
            String[] splitArray = dValue.split("\\.", -1);
            if (splitArray.length > 1) {
                //光标当前位置大于“.”的位置
                if (dstart > dValue.indexOf(".")) {
                    String dotValue = splitArray[1];
                    //还可输入的小数位数
                    int diff = digits - dotValue.length() + (dend - dstart);
                    if (diff <= 0) {
                        //不能再输入
                        return "";
                    } else {
                        if (end - start > diff) {
                            try {
                                return source.subSequence(start, start + diff);
                            } catch (Exception e) {
                                return "";
                            }

                        } else {
                            return source;
                        }
                    }
                } else {
                    //光标当前位置小于“.”的位置
                    return source;
                }
            }
            //非小数浮点数
            return source;
        }
    }

    /**
     * Called on every touch of the EditText and of both buttons, not only on focus changes.
     */
    public interface OnInputTouchListener {
        void onInputTouch(View v, MotionEvent event);
    }

    public interface OnInputTextChangeListener {
        void onInputTextChanged(CharSequence s, int start, int count, int after);
    }
}
