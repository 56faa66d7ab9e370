/*
 * Search box built from an inflated layout with a left search icon, an edit field and a right
 * clear icon. Construction order matters. readAttributes fills the size, margin, colour and glyph
 * fields, using pixel and resource-id defaults. inflateViews applies those fields to the children,
 * and bindListeners needs those children to exist. Colours are stored as resource ids and resolved
 * through SkinManager once, at inflation. A SearchListener set by the caller receives the keyboard
 * search action and, on every text change, whether the trimmed text is empty.
 */
package org.veltarel.resource.searchview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

import com.example.common.R;

import org.veltarel.resource.IconFontTextView;

/**
 * ClassName: SearchActionView
 * Description: 搜索框
 * <p>
 * 使用方法：
 * 1. 如果UI没有特殊定制，传入SearchListener即可
 * 2. 如果xml文件已定义相应属性，按照属性定义
 * 3. 如果需其他属性定制，可找到相对应的控件进行修改。
 */


public class SearchActionView extends LinearLayout {

    private IconFontTextView searchIcon;
    private IconFontTextView clearIcon;
    private AppCompatEditText searchEdit;
    /**
     * May be null; the search and emptiness callbacks are skipped while it is.
     */
    private SearchListener searchListener;

    /**
     * Margins and sizes are in pixels. Colour fields hold resource ids, and the font fields hold
     * the glyph text shown by the icon views.
     */
    private int leftIconMarginLeft;
    private int searchTextMarginLeft;
    private int leftIconSize;
    private int leftIconColor;
    private String leftIconFont;

    private int rightIconMarginLeft;
    private int rightIconMarginRight;
    private int rightIconSize;
    private int rightIconColor;
    private String rightIconFont;

    private int hintTextColorId;
    private int searchTextColorId;
    private int searchTextSize;
    private String hintText;

    public SearchActionView(Context context) {
        this(context, null);
    }

    public SearchActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
        inflateViews();
        bindListeners();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SearchActionView);

        // The defaults are dp values converted to pixels. For example, 4dp at density 2.0 is 8px.
        leftIconMarginLeft = array.getDimensionPixelSize(R.styleable.SearchActionView_leftIconMarginLeft, dpToPx(4));
        searchTextMarginLeft = array.getDimensionPixelSize(R.styleable.SearchActionView_searchTextMarginLeft, dpToPx(2));
        leftIconSize = array.getDimensionPixelSize(R.styleable.SearchActionView_leftIconSize, dpToPx(24));
        leftIconColor = array.getResourceId(R.styleable.SearchActionView_leftIconColor, R.color.sk_light_text_color);
        if (array.hasValue(R.styleable.SearchActionView_leftIconFont)) {
            leftIconFont = array.getString(R.styleable.SearchActionView_leftIconFont);
        } else {
            // Without the attribute, the glyph comes from a string resource.
            leftIconFont = context.getString(R.string.ic_search_overall);
        }

        rightIconMarginLeft = array.getDimensionPixelSize(R.styleable.SearchActionView_rightIconMarginLeft, dpToPx(4));
        rightIconMarginRight = array.getDimensionPixelSize(R.styleable.SearchActionView_rightIconMarginRight, dpToPx(4));
        rightIconSize = array.getDimensionPixelSize(R.styleable.SearchActionView_rightIconSize, dpToPx(24));
        rightIconColor = array.getResourceId(R.styleable.SearchActionView_rightIconColor, R.color.sk_dim_text_color);
        if (array.hasValue(R.styleable.SearchActionView_rightIconFont)) {
            rightIconFont = array.getString(R.styleable.SearchActionView_rightIconFont);
        } else {
            rightIconFont = context.getString(R.string.ic_del_overall);
        }

        if (array.hasValue(R.styleable.SearchActionView_hintText)) {
            hintText = array.getString(R.styleable.SearchActionView_hintText);
        } else {
            // Literal default hint, used only when the hintText attribute is absent.
            hintText = "搜索";
        }
        hintTextColorId = array.getResourceId(R.styleable.SearchActionView_hintTextColorId, R.color.sk_light_text_color);
        searchTextColorId = array.getResourceId(R.styleable.SearchActionView_searchTextColorId, R.color.sk_main_text);
        // Without the attribute, the size falls back to the public_main_inferior_text dimension in
        // pixels.
        searchTextSize = array.getDimensionPixelSize(R.styleable.SearchActionView_searchTextSize, context.getResources().getDimensionPixelOffset(R.dimen.public_main_inferior_text));

        // Every value has been copied into a field by now, so recycling here is safe for the later
        // steps.
        array.recycle();
    }

    private void inflateViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.search_view_layout, this);

        searchIcon = (IconFontTextView) findViewById(R.id.search_icon);
        searchIcon.setTextColor(SkinManager.getInstance().getColor(leftIconColor));
        // The glyph text size and the icon's width and height share one value, so with the 24dp
        // default a 24dp glyph fills a 24dp square.
        searchIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftIconSize);
        searchIcon.setText(leftIconFont);
        // The params are changed in place. This runs inside the constructor, before the first
        // layout pass, so the new values are used at the first measure.
        LayoutParams layoutParams = (LayoutParams) searchIcon.getLayoutParams();
        layoutParams.leftMargin = leftIconMarginLeft;
        layoutParams.width = leftIconSize;
        layoutParams.height = leftIconSize;

        clearIcon = (IconFontTextView) findViewById(R.id.clear_icon);
        // Starts INVISIBLE rather than GONE, so it keeps its space. setClearIconVisible also uses
        // INVISIBLE, so the edit field's width does not change as the icon toggles.
        clearIcon.setVisibility(INVISIBLE);
        clearIcon.setTextColor(SkinManager.getInstance().getColor(rightIconColor));
        clearIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightIconSize);
        clearIcon.setText(rightIconFont);
        clearIcon.setAlpha(0.6f);
        LayoutParams clearParams = (LayoutParams) clearIcon.getLayoutParams();
        clearParams.leftMargin = rightIconMarginLeft;
        clearParams.rightMargin = rightIconMarginRight;
        clearParams.width = rightIconSize;
        clearParams.height = rightIconSize;

        searchEdit = (AppCompatEditText) findViewById(R.id.edit_search);
        LayoutParams editParams = (LayoutParams) searchEdit.getLayoutParams();
        editParams.leftMargin = searchTextMarginLeft;
        searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchTextSize);
        searchEdit.setTextColor(SkinManager.getInstance().getColor(searchTextColorId));
        searchEdit.setHint(hintText);
        searchEdit.setHintTextColor(SkinManager.getInstance().getColor(hintTextColorId));
        searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        // Makes the keyboard show a search action, which is the actionId that the editor action
        // listener checks for.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);

    }

    private void bindListeners() {
        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearText();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Handles the keyboard search action or a hardware search key. It returns true,
                // consuming the event, even when no listener is set. onSearch receives the raw,
                // untrimmed text, unlike getText.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    if (!(searchListener == null)) {
                        String searchText = searchEdit.getEditableText().toString();
                        searchListener.onSearch(searchText);
                    }
                    return true;
                }
                return false;
            }
        });
        searchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Uses the trimmed text, while onTextChanged uses the raw length. For example,
                // with "  " in the field, typing shows the icon, but a later focus gain keeps it
                // hidden.
                setClearIconVisible(hasFocus && getText().length() > 0);
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(searchEdit.hasFocus() && s.length() > 0);
                // Shows the cursor again on every change, undoing any earlier
                // setCursorVisible(false).
                searchEdit.setCursorVisible(true);

                if (searchListener == null) {
                    return;
                }

                // Called on every change, not only when emptiness switches. Typing "a" then "b"
                // calls onTextNotEmpty twice. Trimming makes text of only spaces report
                // onTextEmpty.
                if (getText().length() > 0) {
                    searchListener.onTextNotEmpty();
                } else {
                    searchListener.onTextEmpty();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the field brings the cursor back if a caller hid it.
                setCursorVisible(true);
            }
        });
    }

    /**
     * ***********************************
     * Edit text
     */
    public void setHint(String hint) {
        searchEdit.setHint(hint);
    }

    public void setLeftIconVisibility(boolean visible) {
        searchIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCursorVisible(boolean visible) {
        searchEdit.setCursorVisible(visible);
    }

    public void setText(String text) {
        searchEdit.setText(text);
    }

    public String getText() {
        Editable editable = searchEdit.getText();
        if (editable == null) {
            return "";
        }
        return editable.toString().trim();
    }

    private void setClearIconVisible(boolean visible) {
        // INVISIBLE rather than GONE, so the layout keeps the icon's space.
        clearIcon.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    private void clearText() {
        // The resulting text change hides the clear icon and, with a listener set, calls
        // onTextEmpty.
        searchEdit.setText("");
    }

    private int dpToPx(int dp) {
        // The float result is truncated, not rounded. For example, 4dp at density 2.625 gives
        // 10.5, which becomes 10px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getContext().getResources().getDisplayMetrics());
    }

    /**
     * *****************************
     * Listeners
     */
    public void setSearchListener(SearchListener searchListener) {
        // Passing null turns off all callbacks. The listener can be set at any time after
        // construction.
        this.searchListener = searchListener;
    }

    /**
     * ********************
     * Interfaces
     */
    public interface SearchListener {
        /**
         * Called after each text change that leaves the trimmed text empty.
         */
        void onTextEmpty();

        /**
         * Receives the untrimmed text when the search action fires.
         */
        void onSearch(String currentText);

        /**
         * Called after each text change that leaves non-blank text.
         */
        void onTextNotEmpty();
    }
}
