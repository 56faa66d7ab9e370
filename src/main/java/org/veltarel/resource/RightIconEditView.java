/*
 * Wraps an inflated layout that holds an AppCompatEditText and an IconFontTextView to its right,
 * configured from RightIconEditView XML attributes. The constructor inflates first, because
 * applyAttributes looks up both children by id. bindListeners then wires focus, text and click
 * handling, and all of it reads the same flags. On each text change the icon is shown or hidden by
 * emptiness and fake bold is switched on or off, and then an optional SimpleTextWatcher is called.
 * The view is also an InputFilter: setInputRegex compiles a pattern and appends the view to the
 * field's filters, so edits that would leave non-matching text are refused or undone.
 */
package org.veltarel.resource;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.feng.skin.manager.loader.SkinManager;

import com.example.common.R;

import java.util.regex.Pattern;

/**
 * 右边带图标的编辑框，图标现在只支持文字
 */
public class RightIconEditView extends LinearLayout implements InputFilter {
    private IconFontTextView rightIcon;

    private AppCompatEditText editText;

    private boolean autoHintRightIconWhenEmpty; //编辑框为空是，是否自动隐藏图标

    /**
     * Optional outside watcher, called after this view's own handling. setTextChangedListener
     * ignores null, so once a watcher is set it cannot be removed through that setter.
     */
    private SimpleTextWatcher textChangedListener;

    /**
     * Starting icon visibility from XML. Together with autoHintRightIconWhenEmpty it decides
     * whether the listeners manage the icon at all. setRightIconVisible does not update it.
     */
    private boolean rightIconVisible;

    private boolean autoHintWhenNoneFocus; // 控件没有焦点时，是否隐藏图标

    private Pattern regexPattern;

    private boolean fakeBoldEnabled;
    /**
     * Remembers whether fake bold is on, so the paint changes only when emptiness flips, not on
     * every keystroke.
     */
    private boolean fakeBoldApplied = false;

    /**
     * When true and no custom icon listener is set, tapping the icon does nothing instead of
     * clearing the text.
     */
    public boolean disableDefaultClickEvent = false;

    private View.OnClickListener rightIconClickListener;

    public RightIconEditView(Context context) {
        this(context, null);
    }

    public RightIconEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightIconEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before applyAttributes and bindListeners, because the children they look up by
        // id exist only after inflation.
        LayoutInflater.from(context).inflate(R.layout.icon_edit_layout, this);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RightIconEditView);
        applyAttributes(array);
        array.recycle();

        // Comes after applyAttributes, which assigns editText and rightIcon; the listeners are
        // attached to those fields.
        bindListeners();
    }

    private void bindListeners() {
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus matters only when the icon is managed and autoHintWhenNoneFocus is set.
                // The icon then shows only while the field is focused and not empty, so losing
                // focus hides it.
                if (rightIconVisible || autoHintRightIconWhenEmpty) {
                    if (autoHintWhenNoneFocus) {
                        setRightIconVisible(!isInputEmpty() && hasFocus);
                    }

                }
            }
        });
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Emptiness is judged on trimmed text, so input of only spaces hides the icon.
                // Focus is not checked here.
                if (rightIconVisible || autoHintRightIconWhenEmpty) {
                    if (isInputEmpty()) {
                        setRightIconVisible(false);
                    } else {
                        setRightIconVisible(true);
                    }
                }
                // Bold follows emptiness. For example, typing "a" into an empty field turns it on
                // once, and deleting back to empty turns it off once.
                if (fakeBoldEnabled) {
                    if (isInputEmpty()) {
                        if (fakeBoldApplied) {
                            fakeBoldApplied = false;
                            editText.getPaint().setFakeBoldText(false);
                        }
                    } else {
                        if (!fakeBoldApplied) {
                            fakeBoldApplied = true;
                            editText.getPaint().setFakeBoldText(true);
                        }
                    }
                }

                // Runs last, so the outside watcher sees icon visibility and bold already updated
                // for this change.
                if (textChangedListener != null) {
                    textChangedListener.afterTextChanged(s);
                }
            }
        });
        rightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A custom listener replaces the default clear action completely.
                // disableDefaultClickEvent is then not consulted.
                if (rightIconClickListener != null) {
                    rightIconClickListener.onClick(rightIcon);
                } else {
                    onRightIconDefaultClick();
                }
            }
        });
    }

    private void onRightIconDefaultClick() {
        /**
         * 默认点击事件是清空内容
         * 如果需要做其他控制请调用{@link RightIconEditView#setRightIconClickListener(OnClickListener)}将默认事件覆盖
         */
        if (!disableDefaultClickEvent) {
            // Going through setText fires afterTextChanged, so the icon hides and bold turns off
            // just as when the user deletes the text.
            setInputText("");
        }
    }

    private void applyAttributes(TypedArray array) {
        autoHintRightIconWhenEmpty = array.getBoolean(R.styleable.RightIconEditView_autoHintRightIconWhenEmpty, false);
        autoHintWhenNoneFocus = array.getBoolean(R.styleable.RightIconEditView_autoHintWhenNoneFocus, false);
        fakeBoldEnabled = array.getBoolean(R.styleable.RightIconEditView_autoHintWhenNoneFocus, true);

        editText = (AppCompatEditText) findViewById(R.id.edit_input);
        rightIcon = (IconFontTextView) findViewById(R.id.right_icon_font);

        rightIconVisible = array.getBoolean(R.styleable.RightIconEditView_rightIconVisible, false);
        // Applied before any text exists, so an icon made visible here stays visible until the
        // first text change or focus change re-evaluates it.
        setRightIconVisible(rightIconVisible);

        if (array.hasValue(R.styleable.RightIconEditView_rightIconText)) {
            setRightIconText(array.getString(R.styleable.RightIconEditView_rightIconText));
        }
        if (array.hasValue(R.styleable.RightIconEditView_inputHint)) {
            setInputHint(array.getString(R.styleable.RightIconEditView_inputHint));
        }

        // -1 means no colour was given, and setInputColor then keeps the layout's colour. The hint
        // colour falls back to this same id, so if neither attribute is set, both colours stay as
        // the layout defines them.
        int inputTextColor = array.getResourceId(R.styleable.RightIconEditView_inputColor, -1);
        setInputColor(inputTextColor);
        int inputHintTextColor = array.getResourceId(R.styleable.RightIconEditView_inputHintColor, inputTextColor);
        setInputHintColor(inputHintTextColor);

        // Defaults to plain text when android:inputType is absent.
        int inputType = array.getInt(R.styleable.RightIconEditView_android_inputType, InputType.TYPE_CLASS_TEXT);
        setInputType(inputType);

        // Defaults to a single line.
        setMaxLines(array.getInt(R.styleable.RightIconEditView_android_maxLines, 1));
        // The default is 15dp in pixels. For example, at density 2.0 dpToPx gives 30.
        setInputTextSize(array.getDimensionPixelSize(R.styleable.RightIconEditView_inputTextSize, dpToPx(15)));

        boolean inputTextBlob = array.getBoolean(R.styleable.RightIconEditView_inputTextBlob, false);
        // Fake bold is on from the start here. If fakeBoldEnabled is also true, the text watcher
        // can later turn it off when the field becomes empty.
        if (inputTextBlob) {
            editText.getPaint().setFakeBoldText(true);
        }

        editText.setFocusableInTouchMode(true);

        // getDimensionPixelSize returns pixels, and these setters store their argument unchanged
        // as the margin.
        setRightIconMarginLeft(array.getDimensionPixelSize(R.styleable.RightIconEditView_rightIconTextMarginLeft, 0));
        setRightIconMarginRight(array.getDimensionPixelSize(R.styleable.RightIconEditView_rightIconTextMarginRight, 0));

        // Without the attribute, the icon uses the sk_card_infor_tag colour resource.
        setRightIconTextColor(array.getResourceId(R.styleable.RightIconEditView_rightIconTextColor, R.color.sk_card_infor_tag));
    }

    private void setRightIconTextColor(int rightIconTextColor) {
        rightIcon.setTextColor(SkinManager.getInstance().getColor(rightIconTextColor));
    }

    public void setDisableDefaultClickEvent(boolean isDisable) {
        disableDefaultClickEvent = isDisable;
    }

    public void setRightIconClickListener(OnClickListener listener) {
        rightIconClickListener = listener;
    }

    public void setMaxLines(int maxLines) {
        editText.setMaxLines(maxLines);
    }

    /**
     * Writes into the icon's current LayoutParams in place, without requesting a new layout. Null
     * params leave the margin unchanged.
     */
    public void setRightIconMarginRight(int rightMarginInDp) {
        LayoutParams layoutParams = (LayoutParams) rightIcon.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.rightMargin = rightMarginInDp;
        }
    }

    public void setRightIconMarginLeft(int leftMarginInDp) {
        LayoutParams layoutParams = (LayoutParams) rightIcon.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.leftMargin = leftMarginInDp;
        }
    }

    public void setInputTextSize(int sizeInPx) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeInPx);
    }

    /**
     * Uses the trimmed text, so whitespace-only input counts as empty.
     */
    public boolean isInputEmpty() {
        return TextUtils.isEmpty(getInputText());
    }

    public void setError(String hint) {
        editText.setError(hint);
    }

    public String getInputText() {
        Editable inputEdit = editText.getText();
        // A null Editable becomes "", and other text is trimmed, so "  ab " returns "ab".
        return inputEdit == null ? "" : inputEdit.toString().trim();
    }

    public void setInputText(String text) {
        editText.setText(text);
    }

    public int getInputType() {
        return editText.getInputType();
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void requestInputFocus(boolean moveToEnd) {
        editText.requestFocus();
        if (moveToEnd) {
            // Puts the cursor after the last character, at index length().
            editText.setSelection(editText.length());
        }
    }

    public IconFontTextView getRightIconFont() {
        return rightIcon;
    }

    public void setTextChangedListener(SimpleTextWatcher textWatcher) {
        if (textWatcher == null) {
            return;
        }
        textChangedListener = textWatcher;
    }

    /**
     * -1 means "no colour" and is ignored. Any other value is a colour resource id, resolved
     * through SkinManager, not a packed colour.
     */
    public void setInputHintColor(int color) {
        if (color == -1) {
            return;
        }
        editText.setHintTextColor(SkinManager.getInstance().getColor(color));
    }

    public void setInputColor(int color) {
        if (color == -1) {
            return;
        }
        editText.setTextColor(SkinManager.getInstance().getColor(color));
    }

    public void setInputHint(String hint) {
        editText.setHint(hint);
    }

    public void setRightIconText(String text) {
        rightIcon.setText(text);
    }

    public void setRightIconVisible(boolean visible) {
        rightIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * An empty or null regex is ignored. Each call compiles a new pattern and appends this view to
     * the filters again.
     */
    public void setInputRegex(String regex) {
        if (TextUtils.isEmpty(regex)) {
            return;
        }
        regexPattern = Pattern.compile(regex);
        addInputFilter(this);
    }

    public void setKeyListener(DigitsKeyListener keyListener) {
        if (keyListener == null) {
            return;
        }
        // Null is ignored, so the current key listener stays in place.
        editText.setKeyListener(keyListener);
    }

    public void addInputFilter(InputFilter inputFilter) {
        if (inputFilter == null) {
            return;
        }
        // Existing filters are kept and the new one goes last. With no filters, a one-element
        // array is set.
        InputFilter[] inputFilters = editText.getFilters();
        if (inputFilters != null && inputFilters.length > 0) {
            InputFilter[] filters = new InputFilter[inputFilters.length + 1];
            System.arraycopy(inputFilters, 0, filters, 0, inputFilters.length);
            filters[inputFilters.length] = inputFilter;
            editText.setFilters(filters);
        } else {
            editText.setFilters(new InputFilter[]{inputFilter});
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (regexPattern == null) {
            // With no pattern, every edit is accepted unchanged.
            return source;
        }

        String header = dest.toString().substring(0, dstart);
        // Both index expressions simplify: the start is dend and the end is dest.length(), so this
        // is the text after the replaced range. For example, dest "1234" with dstart 1 and dend 3
        // gives header "1" and suffix "4".
        String suffix = dest.toString().substring(dend - dstart + dstart, dest.toString().length() - header.length() + dstart);
        // The text the field would hold after the edit. It uses the whole of source and ignores
        // start and end.
        String _headerSource = header + source + suffix;

        // True when dstart equals dend, which is a pure insertion. With pattern "\\d{0,3}" and
        // dest "12", typing "3" at 2 gives "123", which matches, so source is kept. Typing "a"
        // gives "12a", which falls through to return "".
        if (dstart > dend - 1) {
            if (regexPattern.matcher(_headerSource).matches()) {
                return source;
            }
        } else {
            // A range is replaced here (removed when source is empty). If the result would neither
            // match nor be empty, the replaced text is returned, which undoes the edit; otherwise
            // source is kept. Clearing the field is always allowed.
            if (!regexPattern.matcher(_headerSource).matches() && !"".equals(_headerSource)) {
                return dest.toString().substring(dstart, dend);
            }
            return source;
        }
        // Returning "" drops the inserted text, so the field stays as it was.
        return "";
    }

    private int dpToPx(int dp){
        // Rounds to the nearest pixel. For example, 15dp at density 1.5 gives 22.5 + 0.5 = 23.0,
        // which becomes 23.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * No-op TextWatcher adapter. This view only ever calls afterTextChanged on the watcher it is
     * given.
     */
    public static class SimpleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
