/*
 * Numeric quantity entry made of a minus button, an edit field and a plus button. Typed text
 * passes DecimalInputFilter (and MaxLengthFilter after setMaxLength). A TextWatcher then checks it
 * against isValidInput and puts back the previous text if it fails. The buttons step the value by
 * minUnit and format it with digits; a long press starts ValueRepeatHandler, which repeats the
 * step every 50 ms until the finger lifts. digits, minUnit and minValue come from the setters or
 * setPFTradeVarietyModule, and the host observes text changes and touches through the two listener
 * interfaces.
 */
package org.veltarel.finance.spdb.widget;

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
import org.veltarel.finance.spdb.models.PFTradeVarietyModule;
import org.veltarel.finance.util.RequestSigner;

/**
 * 轴量选择框
 */

public class TradeRangeView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

    private EditText inputEdit;
    private ValueRepeatHandler repeatHandler;
    private TextView reduceView, increaseView;
    /**
     * Number of decimal places allowed; 0 means whole numbers only. The filter and the validator
     * read it on every edit.
     */
    private int digits = 0;
    private double minUnit = 1;
    /**
     * Lower bound for decreaseValue and the starting value for increaseValue on an empty field.
     */
    public int minValue;
    private DecimalInputFilter inputFilter;

    private OnTextChangeListener textChangeListener;

    private OnInputTouchListener touchListener;

    private String hint;

    private PFTradeVarietyModule variety;

    private boolean changeByTcp = true;

    /**
     * When set, this is written instead of minValue on the first increase from an empty field.
     */
    public String minStrValue;

    public TradeRangeView(Context context) {
        super(context);
        init(context);
    }

    public TradeRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices 0 and 1 of the styleable give minValue and hint, and they are read before init
        // so initInputs can apply the hint. The one-argument constructor leaves minValue 0 and
        // hint null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.m_trade_TradeRangeView);
        minValue = typedArray.getInt(0, 0);
        hint = typedArray.getString(1);
        typedArray.recycle();
        init(context);
    }

    private void init(Context context) {
        initChildViews(context);
        initInputs(context);
        bindListeners(context);
    }

    private void initChildViews(Context context) {

        View wrapperView = LayoutInflater.from(context).inflate(R.layout.m_trade_range_view, null);

        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "welnolin_deal.ttf");
        reduceView = (TextView) wrapperView.findViewById(R.id.m_trade_tv_reduce);
        reduceView.setTypeface(typeface);
        reduceView.setText(getResources().getString(R.string.icon_deal_reduce));


        increaseView = (TextView) wrapperView.findViewById(R.id.m_trade_tv_add);
        increaseView.setTypeface(typeface);
        increaseView.setText(getResources().getString(R.string.icon_deal_add));

        inputEdit = (EditText) wrapperView.findViewById(R.id.m_trade_et_input);

        addView(wrapperView);
    }

    private void initInputs(Context context) {
        // A Handler created without a Looper binds to the thread that constructs the view.
        repeatHandler = new ValueRepeatHandler(this);

        if (!TextUtils.isEmpty(hint)) {
            inputEdit.setHint(hint);
            inputEdit.setHintTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
        }

        inputFilter = new DecimalInputFilter();

    }

    private void bindListeners(Context context) {

        increaseView.setOnClickListener(this);
        increaseView.setOnLongClickListener(this);
        increaseView.setOnTouchListener(this);

        reduceView.setOnClickListener(this);
        reduceView.setOnLongClickListener(this);
        reduceView.setOnTouchListener(this);

        inputEdit.addTextChangedListener(new TextWatcher() {
            String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshot used to restore the field if the new text fails validation.
                previousText = s.toString();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // With digits 2, typing 3 after 0 gives 03, which the regex rejects, so the field
                // goes back to 0. The setText call re-enters this watcher with the valid old text.
                if (!isValidInput(s.toString(), digits)) {
                    setInputText(previousText);
                    if (count == 0) {
                        inputEdit.setSelection(before);
                    } else {
                        inputEdit.setSelection(start);
                    }
                }

                // Called for every change, including one that was just rejected.
                if (textChangeListener != null)
                    textChangeListener.onTextChanged(s, start, before, count);

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        // setMaxLength replaces this whole array and keeps this filter first.
        inputEdit.setFilters(new InputFilter[]{inputFilter});

        inputEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchListener != null) {
                    touchListener.onTouch(v, event);
                }
                // Returning false lets the EditText handle the touch itself, so focus and cursor
                // behaviour are kept.
                return false;
            }
        });
    }

    static class MaxLengthFilter implements InputFilter {

        /**
         * 字符限制长度
         */
        private final int maxLength;


        public MaxLengthFilter(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // keep is how many characters still fit once the replaced range is removed. With
            // maxLength 5, dest 1234 and nothing replaced, pasting 678 gives keep 1, so only 6 is
            // inserted.
            int keep = maxLength - (dest.length() - (dend - dstart));
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                keep = keep + start;
                // Stops short of a lone high surrogate so that a character outside the Basic
                // Multilingual Plane is never split; if nothing remains, the insert is dropped.
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        return "";
                    }
                }
                return source.subSequence(start, keep);
            }
        }
    }

    class DecimalInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // An empty source is a deletion, which is always allowed.
            if ("".equals(source.toString())) {
                return null;
            }
            if (digits <= 0) {
                if (TextUtils.equals(source, ".")) {
                    return "";
                }
            }

            if (TextUtils.isEmpty(dest)) {
                // A point typed into an empty field becomes 0. instead; with digits 0 the point
                // was already rejected above.
                if (digits > 0 && TextUtils.equals(source, ".")) {
                    return "0.";
                }
            }

            String newText = dest.toString();
            // "1." splits into two parts, so the fraction limit applies once the text has a point.
            // With digits 2, inserting after the point of "1.2" may add one digit, and after "1.23"
            // nothing more is accepted.
            String[] texts = newText.split("\\.", -1);

            if (texts.length > 1) {
                int index = newText.indexOf(".");
                // Insertions at or before the point are not limited here; the watcher's regex
                // still checks the whole text.
                if (dstart > index) {
                    String lastOne = texts[1];
                    // Room left after the point, counting the characters being replaced. With
                    // digits 2, dest 1.23 with the 3 selected and 45 pasted gives length 1, so
                    // only 4 is kept and the text becomes 1.24.
                    int length = digits - lastOne.length() + (dend - dstart);

                    if (length <= 0) {
                        return "";
                    } else if (end - start > length) {
                        try {
                            return source.subSequence(start, start + length);
                        } catch (Exception e) {
                            return "";
                        }
                    }
                }
            }

            return source;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.m_trade_tv_reduce)
            decreaseValue();

        if (view.getId() == R.id.m_trade_tv_add)
            increaseValue();
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press starts the repeat loop; the message is handled right away and then reposts
        // itself.
        if (view.getId() == R.id.m_trade_tv_reduce)
            repeatHandler.sendEmptyMessage(ValueRepeatHandler.DECREASE_VALUE);

        if (view.getId() == R.id.m_trade_tv_add) {
            repeatHandler.sendEmptyMessage(ValueRepeatHandler.ADD_VALUE);
        }
        // Returning true consumes the long press, so no extra click step follows when the finger
        // lifts.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(v, event);
        }
        // Lifting or cancelling stops the repeat for the button touched, before the view's own
        // handling runs.
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            if (v.getId() == R.id.m_trade_tv_add) {
                if (repeatHandler != null) {
                    repeatHandler.removeMessages(ValueRepeatHandler.ADD_VALUE);
                }
            }
            if (v.getId() == R.id.m_trade_tv_reduce) {
                if (repeatHandler != null)
                    repeatHandler.removeMessages(ValueRepeatHandler.DECREASE_VALUE);
            }
        }


        // Passes the event to the button's own handling, which is what detects the click and the
        // long press.
        return v.onTouchEvent(event);
    }

    public void setMinStrValue(String str){
        minStrValue=str;
    }

    class ValueRepeatHandler extends Handler {

        public static final int ADD_VALUE = 0;

        public static final int DECREASE_VALUE = 1;

        WeakReference<TradeRangeView> viewRef;

        public ValueRepeatHandler(TradeRangeView tradeRangeView) {
            viewRef = new WeakReference<>(tradeRangeView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            TradeRangeView tradeRangeView = viewRef.get();
            if (tradeRangeView.repeatHandler == null)
                return;

            switch (msg.what) {

                case ADD_VALUE:
                    tradeRangeView.increaseValue();
                    break;
                case DECREASE_VALUE:
                    tradeRangeView.decreaseValue();
                    break;
            }
            // Reschedules the same step every 50 ms, so holding a button for one second applies
            // about 20 steps until onTouch removes the message.
            tradeRangeView.repeatHandler.sendEmptyMessageDelayed(msg.what, 50);
        }
    }

    private void moveCursorToEnd() {
        if (inputEdit != null) {
            if (!TextUtils.isEmpty(getInputText()))
                inputEdit.setSelection(getInputText().length());
        }
    }

    private void increaseValue() {

        // An empty field is filled with the starting value rather than stepped: minStrValue if
        // set, otherwise minValue.
        if (TextUtils.isEmpty(inputEdit.getText().toString())) {
            if(!TextUtils.isEmpty(minStrValue)){
                setInputText(minStrValue);
            }else{
                setInputText(String.valueOf(minValue));
            }
        } else {
            // Otherwise the text is parsed, raised by minUnit and formatted with digits, with no
            // upper bound; with minUnit 0.5, 1.5 becomes 2 before formatting.
            double currentValue = NumberUtils.parseDouble(getInputText());
            currentValue = NumberUtils.add(currentValue, minUnit);
            String decimalValue = RequestSigner.formatDecimal(currentValue, digits, false);
            setInputText(decimalValue);
        }
        moveCursorToEnd();
    }

    /**
     * Empty input is left alone, and no step is taken that would go below minValue. With
     * minValue 1 and minUnit 1, 3 becomes 2 and 1 stays 1.
     */
    private void decreaseValue() {

        if (TextUtils.isEmpty(getInputText())) {
            return;
        }

        double currentValue = NumberUtils.subtract(NumberUtils.parseDouble(getInputText()), minUnit);
        if (currentValue - minValue < 0) {
            return;
        }

        String decimalValue = RequestSigner.formatDecimal(currentValue, digits, false);
        setInputText(decimalValue);
        moveCursorToEnd();
    }

    /**
     * Matches the whole string. With spots 2, empty, 0, 0.5, .5 and 12.34 pass while 012 and 1.234
     * fail; with spots 0 only empty, 0 and integers without a leading zero pass.
     */
    public boolean isValidInput(String src, int spots) {
        String regex = "";
        if (spots > 0) {
            regex = "^(0?)||(0\\.(\\d{0," + spots + "}))||([1-9]\\d*\\.?\\d{0," + spots + "})||(\\.(\\d{0," + spots + "}))$";
        } else {
            regex = "^(0?)||([1-9]\\d*)$";
        }
        return src.matches(regex);
    }

    public interface OnTextChangeListener {
        void onTextChanged(CharSequence charSequence, int start, int before, int count);
    }

    public interface OnInputTouchListener {
        void onTouch(View v, MotionEvent event);
    }

    public void setOnTextChange(OnTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    /**
     * Touches on the edit field and on both buttons are all reported to this listener.
     */
    public void setOnFocusChage(OnInputTouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * Trimmed text of the field; 0 is returned only when there is no edit field.
     */
    public String getInputText() {
        if (inputEdit != null)
            return inputEdit.getText().toString().trim();
        return "0";
    }

    public void setInputHint(String hint) {
        this.hint = hint;
        inputEdit.setHint(this.hint);
    }

    /**
     * Affects only later edits; text already in the field is not reformatted.
     */
    public void setDigits(int digits) {
        this.digits = digits;
    }

    public void setMinUnit(double minUnit) {
        this.minUnit = minUnit;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setPFTradeVarietyModule(PFTradeVarietyModule module) {
        // A null module is replaced by a default one, so digits and minUnit take that module's
        // values.
        if (module == null)
            module = new PFTradeVarietyModule();
        variety = module;
        setDigits(variety.digits);
        setMinUnit(variety.minUnit);
    }

    /**
     * setText goes through the input filters and the watcher like typing, so a value the regex
     * rejects is replaced by the previous text.
     */
    public void setInputText(String value) {
        if (inputEdit != null) {
            inputEdit.setText(value);
        }

    }

    public void setInputTextWithCursor(String value) {
        if (inputEdit != null) {
            inputEdit.setText(value);
            moveCursorToEnd();
        }
    }

    public void setChangeByTcp(boolean changeByTcp) {
        this.changeByTcp = changeByTcp;
    }

    /**
     * Combines the decimal filter with a length cap; calling this again replaces the earlier cap.
     */
    public void setMaxLength(int length) {
        inputEdit.setFilters(new InputFilter[]{inputFilter, new MaxLengthFilter(length)});
    }
}
