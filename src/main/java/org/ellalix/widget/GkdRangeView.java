/*
 * A numeric stepper: an EditText sits between reduce and add buttons that move the value by
 * stepValue, and a step is skipped when the value already sits at or past minValue or maxValue. A
 * tap steps once. A long press posts to RepeatHandler, which re-posts itself every 50 ms until
 * onTouch sees the finger lift or the gesture cancel and removes the pending message. Typed text
 * first passes RangeInputFilter, which caps the digits after the point. Once setRange has been
 * called, onTextChanged rolls back any text that fails isValidInput. afterTextChanged greys out a
 * button whose bound is reached and forwards the text to the TextChangeListener.
 */
package org.ellalix.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import cn.feng.skin.manager.loader.SkinManager;

public class GkdRangeView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
    private EditText inputView;
    private TextView reduceView;
    private TextView addView;

    /**
     * 是否处于范围模式
     */
    private boolean hasRange;

    /**
     * Maximum digits after the decimal point. It drives the regex in isValidInput, the limits in
     * RangeInputFilter and the output of NumberFormatter; with 0 or less the filter rejects any
     * typed point.
     */
    private int decimalDigits;
    /**
     * Lower bound for decreaseValue and the reduce colour, and also the text filled in when a
     * button is pressed on empty input and no EmptyClickListener is set.
     */
    private String minValue = "1";
    /**
     * Null or empty means no upper bound: increaseValue and afterTextChanged then skip the upper
     * check.
     */
    private String maxValue;
    /**
     * Amount added or subtracted on each tap and on each repeat tick.
     */
    private String stepValue = "0.01";
    private String hint;
    private Context context;
    private RepeatHandler handler;
    private RangeInputFilter inputFilter;
    /**
     * When non-empty and setRange has not been called, taps and long presses only show this text
     * as a toast instead of stepping.
     */
    private String errorTips;


    public GkdRangeView(Context context) {
        this(context, null);
    }

    public GkdRangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GkdRangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set before the attributes are read; setRange may replace it later.
        decimalDigits = 2;//默认给两个
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GkdRangeView);
            // The hint is only stored here; initComponents applies it, so initView must run after
            // this read.
            hint = a.getString(R.styleable.GkdRangeView_input_hint);
            a.recycle();//注意回收
        }
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.gkd_range_view, this);
        reduceView = (TextView) findViewById(R.id.m_trade_tv_reduce);
        addView = (TextView) findViewById(R.id.m_trade_tv_add);
        inputView = (EditText) findViewById(R.id.m_trade_et_input);
        // The asset font is skipped in the layout editor preview.
        if (!isInEditMode()) {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "koudai_normal.ttf");
            inputView.setTypeface(typeface);
        }
        initComponents();
        bindListeners();
    }

    private void initComponents() {
        // The handler is created here and holds this view only weakly.
        handler = new RepeatHandler(this);
        if (!TextUtils.isEmpty(hint)) {
            SpannableString ss = new SpannableString(hint);//定义hint的值
            // The hint is drawn at 14dp whatever the text size of the input.
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);//设置字体大小 true表示单位是dp
            ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            inputView.setHint(ss);
        }
        // The filter is created here but only attached in bindListeners.
        inputFilter = new RangeInputFilter();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners() {
        addView.setOnClickListener(this);
        addView.setOnLongClickListener(this);
        addView.setOnTouchListener(this);

        reduceView.setOnClickListener(this);
        reduceView.setOnLongClickListener(this);
        reduceView.setOnTouchListener(this);

        inputView.setOnTouchListener(this);

        inputView.addTextChangedListener(new TextWatcher() {
            // Holds the text as it was before each edit, so an invalid edit can be rolled back to
            // it.
            String temp = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validation and rollback happen only once setRange has been called.
                if (hasRange) {
                    if (!isValidInput(s.toString(), decimalDigits)) {
                        // setText runs this watcher again with the earlier text, and then the
                        // cursor is placed: at index before for a deletion (count 0), otherwise at
                        // start, where the rejected insertion began.
                        setInputText(temp);
                        if (count == 0) {
                            inputView.setSelection(before);
                        } else {
                            inputView.setSelection(start);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangeListener != null) {
                    textChangeListener.onTextChange(s.toString());
                }

                double d1 = NumberUtils.parseDouble(s.toString());
                double d2 = NumberUtils.parseDouble(minValue);
                // Reduce turns grey once the value is at or below minValue, the same test that
                // makes decreaseValue return early.
                if (d1 <= d2) {//小于等于的时候
                    reduceView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_add_reduce_unable));
                } else {
                    reduceView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
                }

                // Add is recoloured only when a maximum is set; otherwise it keeps the colour it
                // last had.
                if (!TextUtils.isEmpty(maxValue)) {
                    double d3 = NumberUtils.parseDouble(s.toString());
                    double d4 = NumberUtils.parseDouble(maxValue);
                    if (d3 >= d4) {//大于等于的时候
                        addView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_add_reduce_unable));
                    } else {
                        addView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
                    }
                }
            }
        });
        inputView.setFilters(new InputFilter[]{inputFilter});
    }

    /**
     * 设置范围值
     */
    public void setRange(String minValue, String stepValue, int decimalDigits) {
        // This turns on rollback in the TextWatcher and lets the buttons step even when errorTips
        // is set.
        hasRange = true;
        this.minValue = minValue;
        this.stepValue = stepValue;
        this.decimalDigits = decimalDigits;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    /**
     * 设置文本信息
     */
    public void setInputText(String text) {
        if (inputView != null) {
            inputView.setText(text);
            // Moves the cursor to the end of the new text.
            moveCursorToEnd();
        }
    }

    /**
     * 是否是有效的输入
     */
    public boolean isValidInput(String input, int decimalDigits) {
        String regex;
        if (decimalDigits > 0) {
            // Accepts empty text, a lone 0, 0 followed by a point and up to decimalDigits digits,
            // a number with no leading zero plus an optional point and digits, or a bare point
            // with digits. With decimalDigits 2, "12.34", "0.5" and "12." pass, while "12.345" and
            // "012" fail.
            regex = "^(0?)||(0\\.(\\d{0," + decimalDigits + "}))||([1-9]\\d*\\.?\\d{0," + decimalDigits + "})||(\\.(\\d{0," + decimalDigits + "}))$";
        } else {
            // With no decimals, only empty text, "0" or an integer without a leading zero passes.
            regex = "^(0?)||([1-9]\\d*)$";
        }
        return input.matches(regex);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.m_trade_tv_reduce) {
            // Buttons step when setRange was called or when no errorTips is set; otherwise they
            // only show the toast.
            if (hasRange || TextUtils.isEmpty(errorTips)){
                decreaseValue();
            }else {
                AppUtils.showShortToast(context.getApplicationContext(), errorTips);
            }
        }
        if (v.getId() == R.id.m_trade_tv_add) {
            if (hasRange || TextUtils.isEmpty(errorTips)){
                increaseValue();
            }else{
                AppUtils.showShortToast(context.getApplicationContext(), errorTips);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.m_trade_tv_reduce) {
            if(hasRange || TextUtils.isEmpty(errorTips)){
                // Message code 1 means decrease and 0 means increase; RepeatHandler switches on
                // these codes and onTouch removes them.
                handler.sendEmptyMessage(1);
            }else{
                AppUtils.showShortToast(context.getApplicationContext(), errorTips);
            }
        }
        if (v.getId() == R.id.m_trade_tv_add) {
            if(hasRange || TextUtils.isEmpty(errorTips)){
                handler.sendEmptyMessage(0);
            }else{
                AppUtils.showShortToast(context.getApplicationContext(), errorTips);
            }
        }
        // Returning true consumes the long press, so no click follows on release and the first
        // step comes from the handler alone.
        return true;
    }

    /**
     * callBack
     */
    private TextChangeListener textChangeListener;
    private TouchCallback touchCallback;
    private EmptyClickListener emptyClickListener;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The external callback sees every touch on both buttons and the input before this view
        // handles it.
        if (touchCallback != null) {
            touchCallback.dispatchTouch(v, event);
        }
        // Lifting or cancelling ends the repeat for that button by removing its queued message
        // code.
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            if (v.getId() == R.id.m_trade_tv_add && handler != null) {
                handler.removeMessages(0);
            }
            if (v.getId() == R.id.m_trade_tv_reduce && handler != null) {
                handler.removeMessages(1);
            }
        }
        // The view's own onTouchEvent is called here so that click, long-click and text editing
        // keep working, and its result is returned as this listener's result.
        return v.onTouchEvent(event);
    }

    class RepeatHandler extends Handler {
        /**
         * Weak, so queued delayed messages do not keep a discarded view reachable.
         */
        WeakReference<GkdRangeView> viewRef;

        public RepeatHandler(GkdRangeView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GkdRangeView view = viewRef.get();
            // Not re-posting ends the repeat loop; this happens when the view is gone, has no
            // context or its Activity is finishing.
            if (view == null || view.context == null || (view.context instanceof Activity && ((Activity) view.context).isFinishing())) {
                return;
            }
            if (view.handler == null) {
                return;
            }
            // Checked before stepping. If the input is empty and a listener exists, the step only
            // calls onEmptyClick and the loop stops, so the callback fires once per long press.
            boolean emptyCallback = view.emptyClickListener != null && TextUtils.isEmpty(view.getInputText());
            switch (msg.what) {
                case 0://加
                    view.increaseValue();
                    break;
                case 1:
                    view.decreaseValue();
                    break;
            }
            if (emptyCallback) {
                return;
            }
            // The same code is re-posted; holding add with step 0.01 for about one second gives
            // roughly 20 ticks, or 0.20.
            view.handler.sendEmptyMessageDelayed(msg.what, 50);
        }
    }

    /**
     * 移动光标到指定输入框末尾
     */
    private void moveCursorToEnd() {
        // setSelection runs only for non-empty text.
        if (inputView != null && !TextUtils.isEmpty(getInputText())) {
            inputView.setSelection(getInputText().length());
        }
    }

    /**
     * 获取输入框内的内容
     */
    public String getInputText() {
        if (inputView != null) {
            // Returns the trimmed text; "0" is returned only when the input view does not exist.
            return inputView.getText().toString().trim();
        }
        return "0";
    }

    /**
     * 增加数值
     */
    private void increaseValue() {
        // On empty input there is no arithmetic: the listener is notified, or minValue is filled
        // in.
        if (TextUtils.isEmpty(getInputText())) {
            if (emptyClickListener != null) {
                emptyClickListener.onEmptyClick();
            } else {
                setInputText(minValue);
            }
        } else {
            // The bound is checked on the value before the step. For example, with max 10, value
            // 9.99 and step 0.05, a press still runs and gives 10.04, after which further presses
            // are skipped.
            if (!TextUtils.isEmpty(maxValue)) {
                double d1 = NumberUtils.parseDouble(getInputText());
                double d2 = NumberUtils.parseDouble(maxValue);
                if (d1 >= d2) {//大于等于的时候
                    return;
                }
            }
            String value = getInputText();
            double d1 = NumberUtils.parseDouble(value);
            double d2 = NumberUtils.parseDouble(stepValue);
            double newValue = NumberUtils.add(d1, d2);
            value = NumberFormatter.format(newValue, decimalDigits, false);
            setInputText(value);
            moveCursorToEnd();
        }
    }

    /**
     * 减少数值
     */
    private void decreaseValue() {
        if (TextUtils.isEmpty(getInputText())) {
            if (emptyClickListener != null) {
                emptyClickListener.onEmptyClick();
            } else {
                setInputText(minValue);
            }
        } else {
            double d3 = NumberUtils.parseDouble(getInputText());
            double d4 = NumberUtils.parseDouble(minValue);
            // No step once the value is at or below minValue; as with increaseValue, the check is
            // on the value before subtracting.
            if (d3 <= d4) {//小于等于的时候
                return;
            }
            String value = getInputText();
            double d1 = NumberUtils.parseDouble(value);
            double d2 = NumberUtils.parseDouble(stepValue);
            double newValue = NumberUtils.subtract(d1, d2);
            value = NumberFormatter.format(newValue, decimalDigits, false);
            setInputText(value);
            moveCursorToEnd();
        }
    }

    /**
     * Runs on every edit before it is applied. Returning null keeps the source, "" drops it, and
     * any other text replaces it.
     */
    class RangeInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Empty source is a deletion, which is always allowed.
            if ("".equals(source.toString())) {
                return null;
            }
            if (decimalDigits <= 0 && TextUtils.equals(source, ".")) {//表示没有小数位数,直接拦截"."
                return "";
            }
            // Typing a point into an empty field with decimals allowed inserts "0." instead.
            if (TextUtils.isEmpty(dest) && decimalDigits > 0 && TextUtils.equals(source, ".")) {//表示整数为空,且有小数位数的时候
                return "0.";
            }
            String dval = dest.toString();
            // Splitting "3.4" gives two parts; "12." gives one, because trailing empty parts are
            // dropped, so no limit applies yet.
            String[] splits = dval.split("\\.");
            if (splits.length > 1) {
                // Only insertions after the point are limited. With dest "3.4", decimalDigits 2
                // and "567" pasted after the point, dlength is 1 and only "5" is kept, giving
                // "3.45"; with dest "3.45" nothing is kept.
                if (dstart > dval.indexOf(".")) {
                    String dotVal = splits[1];
                    int dlength = decimalDigits - dotVal.length();
                    if (dlength <= 0) {
                        return "";
                    }
                    if (end - start > dlength) {
                        try {
                            return source.subSequence(start, start + dlength);
                        } catch (Exception e) {
                            return "";
                        }
                    }
                }
            }
            return source;
        }
    }


    public void setMaxLength(int maxLength) {
        // This replaces the whole filter array, so RangeInputFilter is listed again to keep the
        // decimal limit.
        inputView.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(maxLength)});
    }

    public void setOnTextChange(TextChangeListener listener) {
        textChangeListener = listener;
    }

    /**
     * Only stores the callback that onTouch forwards to; it does not change this layout's own
     * touch listener.
     */
    public void setOnTouchListener(TouchCallback callback) {
        this.touchCallback = callback;
    }

    public void setErrorTips(String errorTips) {
        this.errorTips = errorTips;
    }

    public void setError(String error) {
        inputView.setError(error);
    }

    public void setInputHint(String hint) {
        // Same 14dp span as the hint read from XML.
        SpannableString ss = new SpannableString(hint);//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);//设置字体大小 true表示单位是dp
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        inputView.setHint(ss);
    }

    /**
     * When set, pressing a button on empty input calls this instead of filling in minValue, and a
     * long press then stops after one call.
     */
    public void setEmptyClickCallBack(EmptyClickListener emptyClickCallBack) {
        this.emptyClickListener = emptyClickCallBack;
    }

    public interface EmptyClickListener {
        void onEmptyClick();
    }

    public interface TextChangeListener {
        void onTextChange(String text);
    }

    public interface TouchCallback {
        void dispatchTouch(View view, MotionEvent event);
    }

    public EditText getEditText() {
        // Calling setFilters on the returned EditText replaces RangeInputFilter.
        return inputView;
    }
}
