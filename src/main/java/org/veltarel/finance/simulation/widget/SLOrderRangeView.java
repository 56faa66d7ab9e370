/*
 * Wraps an EditText between a reduce button and an add button, so a number can be typed or stepped
 * by a fixed increment while the text stays a plain decimal with at most `digits` fraction digits.
 * Typed input first passes DigitsInputFilter, which trims extra fraction digits. A TextWatcher
 * then restores the previous text when isValidInput rejects the result. A tap steps once, and a
 * long press starts RepeatHandler, which repeats the same step every 50 ms until the finger lifts.
 * applyConfig must run first; until then any tap or long press only shows errorTips as a toast.
 */
package org.veltarel.finance.simulation.widget;

import android.app.Activity;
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
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.util.RequestSigner;

/**
 * 止损止盈加减框
 */

public class SLOrderRangeView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
    /**
     * A single filter instance that reads the outer digits field each time it runs, so a later
     * setDigits or applyConfig takes effect without installing it again.
     */
    private DigitsInputFilter digitsFilter;

    /**
     * Maximum fraction digits. Zero or less means integers only, for both the filter and
     * isValidInput; the value stays 0 until it is set.
     */
    private int digits;

    private TextView addView, reduceView;

    private Context appContext;

    /**
     * Drives long-press repetition: message what 0 steps up and 1 steps down.
     */
    private RepeatHandler repeatHandler;

    private String hint;

    private float buttonWidth;

    /**
     * Set only by applyConfig; it gates every button action.
     */
    private boolean initialized;

    private String minValue = "0";

    /**
     * When true, increaseValue lifts values below minValue up to it and decreaseValue stops at or
     * below it; when false, minValue only supplies the empty-field start.
     */
    private boolean limitMinValue = false;

    /**
     * Amount added or subtracted per step; empty until applyConfig fills it.
     */
    private String stepValue = "";

    private TextChangeCallback textChangeCallback;

    private TouchCallback touchCallback;

    private EmptyClickCallback emptyClickCallback;

    private String errorTips;

    private EditText inputView;

    public interface TextChangeCallback {
        void onTextChanged2(CharSequence s, int start, int before, int count);
    }

    public interface TouchCallback {
        void onViewTouched(View view, MotionEvent event);
    }

    public SLOrderRangeView(Context context) {
        super(context);
        // The default width of both buttons is 60 dp converted to pixels; the attribute
        // constructor uses the same default when the attribute is absent.
        this.buttonWidth = RequestSigner.dpToPx(context, 60.0f);
        initViews(context);
    }

    public SLOrderRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 1 of the styled attributes gives the hint and index 2 the button width. Both
        // fields must be set before initViews, because inflateLayout reads buttonWidth and
        // initHelpers reads hint.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.m_trade_TradeRangeView);
        this.hint = typedArray.getString(1);
        this.buttonWidth = typedArray.getDimension(2, RequestSigner.dpToPx(context, 60.0f));
        typedArray.recycle();

        initViews(context);
    }



    /**
     * Order matters: the layout must exist before initHelpers touches inputView and before
     * bindListeners attaches to the three child views.
     */
    private void initViews(Context context) {
        appContext = context;
        inflateLayout(context);
        initHelpers(context);
        bindListeners(context);
    }

    private void inflateLayout(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.sl_order_range_view, null);
        Typeface iconfont = Typeface.createFromAsset(getContext().getAssets(), "welnolin_deal.ttf");
        reduceView = (TextView) view.findViewById(R.id.m_trade_tv_reduce);
        reduceView.setTypeface(iconfont);
        reduceView.setText(getResources().getString(R.string.icon_deal_reduce));
        addView = (TextView) view.findViewById(R.id.m_trade_tv_add);
        addView.setTypeface(iconfont);
        addView.setText(getResources().getString(R.string.icon_deal_add));
        inputView = (EditText) view.findViewById(R.id.m_trade_et_input);

        //fix button width
        RelativeLayout.LayoutParams addViewParam = (RelativeLayout.LayoutParams) addView.getLayoutParams();
        // Overrides the XML width of both buttons with buttonWidth, truncated to whole pixels.
        addViewParam.width = (int) this.buttonWidth;
        addView.setLayoutParams(addViewParam);
        RelativeLayout.LayoutParams reduceViewParam = (RelativeLayout.LayoutParams) reduceView.getLayoutParams();
        reduceViewParam.width = (int) this.buttonWidth;
        reduceView.setLayoutParams(reduceViewParam);

        addView(view);
    }

    private void initHelpers(Context context) {
        repeatHandler = new RepeatHandler(this);
        // The hint and its skin colour are applied only when the hint came from attributes;
        // setInputHint later sets the text but not the colour.
        if (!TextUtils.isEmpty(hint)) {
            inputView.setHint(hint);
            inputView.setHintTextColor(SkinManager.getInstance().getColor(R.color.public_form_input_hint_text_color));
        }
        digitsFilter = new DigitsInputFilter();
    }

    private void bindListeners(Context context) {
        addView.setOnClickListener(this);
        addView.setOnLongClickListener(this);
        addView.setOnTouchListener(this);
        reduceView.setOnClickListener(this);
        reduceView.setOnLongClickListener(this);
        reduceView.setOnTouchListener(this);
        inputView.addTextChangedListener(new TextWatcher() {
            // Text captured before each change and used to roll back a rejected edit.
            String oldText = "";
            @Override
            public void beforeTextChanged(CharSequence s, final int start, final int count, int after) {
                oldText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, final int start, final int before, final int count) {
                String newText = s.toString();

                // Restoring oldText goes through setText, which runs this watcher again for the
                // restored text. The cursor then goes to `before` for a deletion (count 0) or to
                // `start` for an insertion, replacing the end position set by setInputText.
                if (!isValidInput(newText, digits)) {
                    setInputText(oldText);
                    if (count == 0) {
                        inputView.setSelection(before);
                    } else {
                        inputView.setSelection(start);
                    }
                }

                // The callback is told of every change, including one that was just rolled back.
                if (textChangeCallback != null) {
                    textChangeCallback.onTextChanged2(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The filter runs before the watcher sees the text, so the regex only has to reject what
        // trimming cannot, such as "00" or a second point in "1.2.".
        inputView.setFilters(new InputFilter[]{digitsFilter});
        inputView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchCallback != null) {
                    touchCallback.onViewTouched(v, event);
                }
                // Returns false so the EditText still handles the touch itself.
                return false;
            }
        });
    }

    /**
     * Marks the view ready for button use. An empty minValue keeps the current one, and an empty
     * step is replaced by NumberFormatter.scale(1, digits) turned into a string.
     */
    public void applyConfig(String minValue, String step, int digits) {
        this.initialized = true;
        if (!TextUtils.isEmpty(minValue)) {
            this.minValue = minValue;
        }
        this.stepValue = step;
        if (TextUtils.isEmpty(step)) {
            this.stepValue = NumberFormatter.scale(1, digits)+"";
        }
        this.digits = digits;
    }

    public void setErrorTips(String errorTips) {
        this.errorTips = errorTips;
    }

    public void setMinValue(String v) {
        minValue = v;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setLimitMinValue(boolean v) {
        this.limitMinValue = v;
    }

    public void setDigits(int v) {
        this.digits = v;
    }

    public void setInputText(String value) {
        if (inputView != null) {
            inputView.setText(value);
        }
        moveCursorToEnd();
    }

    public boolean isValidInput(String input, int digit) {
        boolean isMatch;
        // String.matches must cover the whole input, and the || adds empty alternatives. The
        // accepted texts are therefore: empty, "0", "0." with up to digit decimals, a number not
        // starting with 0 with an optional point and up to digit decimals, or a point with up to
        // digit decimals. With digit 2, "12.34" and ".5" pass, while "012" and "1.234" fail.
        if (digit > 0) {
            isMatch = input.matches("^(0?)||(0\\.(\\d{0," + digit + "}))||([1-9]\\d*\\.?\\d{0," + digit + "})||(\\.(\\d{0," + digit + "}))$");
        } else {
            isMatch = input.matches("^(0?)||([1-9]\\d*)$");
        }
        return isMatch;
    }

    @Override
    public void onClick(View v) {
        // Both branches only toast errorTips until applyConfig has run.
        if (v.getId() == R.id.m_trade_tv_reduce) {
            if (!this.initialized) {
                AppUtils.showShortToast(this.appContext.getApplicationContext(), errorTips);
                return;
            }
            decreaseValue();
        }
        if (v.getId() == R.id.m_trade_tv_add) {
            if (!this.initialized) {
                AppUtils.showShortToast(this.appContext.getApplicationContext(), errorTips);
                return;
            }
            increaseValue();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.m_trade_tv_reduce) {
            if (!this.initialized) {
                AppUtils.showShortToast(this.appContext.getApplicationContext(), errorTips);
            } else {
                // Starts the repeat loop; each handled message posts the next one 50 ms later
                // until onTouch removes it.
                repeatHandler.sendEmptyMessage(1);
            }
        }

        if (v.getId() == R.id.m_trade_tv_add) {
            if (!this.initialized) {
                AppUtils.showShortToast(this.appContext.getApplicationContext(), errorTips);
            } else {
                repeatHandler.sendEmptyMessage(0);
            }
        }

        // Returning true consumes the long press, so releasing the button does not also fire
        // onClick.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (touchCallback != null) {
            touchCallback.onViewTouched(v, event);
        }
        // Lifting or cancelling stops the repeat only for the touched button, by removing its
        // pending message code.
        if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP) {
            if (v.getId() == R.id.m_trade_tv_add && repeatHandler != null) {
                repeatHandler.removeMessages(0);
            }

            if (v.getId() == R.id.m_trade_tv_reduce && repeatHandler != null) {
                repeatHandler.removeMessages(1);
            }
        }

        // Forwards to the button's own onTouchEvent so click and long-click detection still run,
        // and returns its result.
        return v.onTouchEvent(event);
    }

    private void moveCursorToEnd() {
        if (inputView != null && !TextUtils.isEmpty(getInputText())) {
            inputView.setSelection(getInputText().length());
        }
    }

    public String getInputText() {
        if (inputView != null) {
            return inputView.getText().toString().trim();
        } else {
            return "0";
        }
    }

    /**
     * On an empty field this writes the callback's fallback text if a callback is set, otherwise
     * minValue. Otherwise it adds the step, and with limitMinValue a value below minValue is
     * lifted to minValue instead. Example with minValue "1.5", step "0.5" and the limit on: ""
     * gives 1.5, "1.2" gives 1.5, and "2" gives 2.5, each then passed through RequestSigner.format
     * with digits.
     */
    private void increaseValue() {
        if (TextUtils.isEmpty(getInputText())) {
            if (emptyClickCallback != null) {
                setInputText(emptyClickCallback.getFallbackText());
            } else {
                setInputText(RequestSigner.format(NumberUtils.toDouble(minValue), digits, false));
            }
        } else {
            if (limitMinValue) {
                if (NumberUtils.toDouble(getInputText()) < NumberUtils.toDouble(minValue)) {
                    setInputText(RequestSigner.format(NumberUtils.toDouble(minValue), digits, false));
                } else {
                    setInputText(RequestSigner.format(NumberUtils.add(NumberUtils.toDouble(getInputText()), NumberUtils.toDouble(stepValue)), digits, false));
                }
            } else {
                setInputText(RequestSigner.format(NumberUtils.add(NumberUtils.toDouble(getInputText()), NumberUtils.toDouble(stepValue)), digits, false));
            }
        }
        moveCursorToEnd();
    }

    /**
     * Handles an empty field the same way as increaseValue, then returns without stepping. Nothing
     * happens when the value is at or below zero, or at or below minValue while limitMinValue is
     * set.
     */
    private void decreaseValue() {
        if (TextUtils.isEmpty(getInputText())) {
            if (emptyClickCallback != null) {
                setInputText(emptyClickCallback.getFallbackText());
                moveCursorToEnd();
            } else {
                setInputText(RequestSigner.format(NumberUtils.toDouble(minValue), digits, false));
            }
            return;
        }
        if (NumberUtils.toDouble(getInputText()) <= 0) {
            return;
        }
        if (limitMinValue && NumberUtils.toDouble(getInputText()) <= NumberUtils.toDouble(minValue)) {
            return;
        }

        setInputText(RequestSigner.format(NumberUtils.subtract(NumberUtils.toDouble(getInputText()), NumberUtils.toDouble(stepValue)), digits, false));
        moveCursorToEnd();
    }

    public void setOnTextChange(TextChangeCallback callback) {
        this.textChangeCallback = callback;
    }

    /**
     * Despite its name, this sets the TouchCallback, which hears touches on both buttons and on
     * the input.
     */
    public void setOnFocusChange(TouchCallback callback) {
        this.touchCallback = callback;
    }

    public void setInputHint(String hint) {
        inputView.setHint(hint);
    }

    public void setEmptyClickCallBack(EmptyClickCallback callback) {
        this.emptyClickCallback = callback;
    }

    public interface EmptyClickCallback {
        String getFallbackText();
    }

    /**
     * Limits fraction digits by trimming or rejecting text inserted after an existing point.
     * Returning null keeps the source as typed, and "" drops it.
     */
    class DigitsInputFilter implements InputFilter {


        @Override
        public CharSequence filter(CharSequence source, int st, int end, Spanned dest, int dstart, int dend) {

            // An empty source is a deletion, which always passes.
            if ("".equals(source.toString())) {
                return null;
            }
            // With no decimals allowed a lone point is dropped; with decimals, a point typed into
            // an empty field becomes "0.".
            if (digits <= 0 && TextUtils.equals(source, ".")) {
                return "";
            }

            if(TextUtils.isEmpty(dest) && digits>0 && TextUtils.equals(source, ".")){
                return "0.";
            }


            String dValue = dest.toString();
            // There are two parts once the text has a point.
            String[] splitArray = dValue.split("\\.", -1);
            if (splitArray.length > 1) {
                int dIndex = dValue.indexOf(".");
                if (dstart > dIndex) {//表明小数点在光标位置之前
                    String dotValue = splitArray[1];
                    // diff is how many fraction digits may still be added, counting the span being
                    // replaced. Example: digits 2, dest "1.2", pasting "345" at the end (dstart =
                    // dend = 3) gives diff 2 - 1 + 0 = 1, so only "3" is kept and the text becomes
                    // "1.23".
                    int diff = digits - dotValue.length() + (dend - dstart);
                    if (diff <= 0) {
                        return "";
                    } else if (end - st > diff) {
                        try{
                            return source.subSequence(st,st + diff);
                        }catch(Exception e){
                            return "";
                        }
                    }
                }
            }
            return source;
        }
    }


    /**
     * Holds its view only weakly and skips work once the view is gone or its Activity is
     * finishing. It is created in the view's constructor and uses that thread's looper.
     */
    class RepeatHandler extends Handler {
        WeakReference<SLOrderRangeView> viewRef;

        public RepeatHandler(SLOrderRangeView owner) {
            this.viewRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SLOrderRangeView view = this.viewRef.get();
            if (view == null || view.appContext == null || view.appContext instanceof Activity && ((Activity) view.appContext).isFinishing()) {
                return;
            }
            if (view.repeatHandler == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    view.increaseValue();
                    break;
                case 1:
                    view.decreaseValue();
                    break;
                default:
                    break;
            }

            // Re-posts the same what after every message, so the loop ends only when onTouch
            // removes it or a guard above returns.
            view.repeatHandler.sendEmptyMessageDelayed(msg.what, 50);
        }
    }
}
