/*
 * Form row view that builds its own children in code from XML attributes: a card-coloured
 * RelativeLayout holding a head label, a single-line input without background and an end element.
 * The form_input_style attribute chooses the layout: 0, which is also the default, gives a
 * labelled text field with an end tip in an asset typeface, and any other value gives a field with
 * fixed texts, a thin divider and an end label. Both layouts give their children the same fixed
 * resource ids, so the getters find them by scanning direct children. The attribute array is read
 * only during construction and recycled right after.
 */
package org.veltarel.resource;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.common.R;

/**
 * 动态添加的控件
 */

public class GKDFormInput extends RelativeLayout {

    /**
     * This constructor reads no attributes and builds no children, so the three getters return
     * null for a view created this way.
     */
    public GKDFormInput(Context context) {
        super(context);
    }

    @SuppressLint("CustomViewStyleable")
    public GKDFormInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The styleable is not named after this class, which is what the lint suppression covers.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GKDFormInputStyle);
        applyStyle(typedArray);
        // recycle must come after applyStyle, because the array must not be read once it is
        // returned to the pool.
        typedArray.recycle();
    }

    @SuppressLint("CustomViewStyleable")
    public GKDFormInput(Context context, AttributeSet attrs, int defStyle) {
        // defStyle reaches only the superclass; the attribute lookup below uses attrs alone.
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GKDFormInputStyle);
        applyStyle(typedArray);
        typedArray.recycle();
    }

    private void applyStyle(TypedArray ta) {
        // The background is set before either builder runs, so both styles share the card colour.
        setBackgroundColor(getResources().getColor(R.color.sk_card_color));
        // A missing attribute reads as 0, so the text layout is the default and every non-zero
        // value selects the other layout.
        int style = ta.getInt(R.styleable.GKDFormInputStyle_form_input_style, 0);
        if (style == 0) {
            buildTextInputLayout(ta);
        } else {
            buildCodeInputLayout(ta);
        }
    }

    private void buildTextInputLayout(TypedArray ta) {
        TextView headText = new TextView(getContext());
        headText.setId(R.id.tv_gkd_form_input_head_text);
        String head = ta.getString(R.styleable.GKDFormInputStyle_form_input_head_text);
        // A missing or empty head attribute leaves the label blank.
        if (!TextUtils.isEmpty(head)) {
            headText.setText(head);
        }
        // getDimension already returns pixels, so the size is applied in px units and is not
        // scaled a second time.
        headText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.public_main_text));
        headText.setTextColor(getResources().getColor(R.color.sk_main_text));
        // A fixed 100dp label width makes inputs start at the same offset in every text-style row;
        // the 16dp top and bottom margins set the row height.
        LayoutParams headParams = new LayoutParams(dpToPx(100), LayoutParams.WRAP_CONTENT);
        headParams.setMargins(dpToPx(16), dpToPx(16), 0, dpToPx(16));

        EditText editText = new EditText(getContext());
        editText.setId(R.id.et_gkd_form_input_edit);
        String hintText = ta.getString(R.styleable.GKDFormInputStyle_form_input_hint_text);
        if (!TextUtils.isEmpty(hintText)) {
            editText.setHint(hintText);
        }
        editText.setHintTextColor(getResources().getColor(R.color.sk_dim_text_color));
        editText.setTextColor(getResources().getColor(R.color.sk_main_sub_text));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.public_main_text));
        editText.setSingleLine();
        // Removing the EditText's default background drops its underline and padding, so the row's
        // card colour shows through.
        editText.setBackground(null);
        LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        editParams.setMargins(0, 0, dpToPx(16), 0);
        editParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The input is anchored between the label and the end tip: END_OF the label here, and
        // START_OF the tip once the tip's id is set below.
        editParams.addRule(RelativeLayout.END_OF, headText.getId());

        TextView rightTip = new TextView(getContext());
        rightTip.setId(R.id.tv_gkd_form_input_end_tip);
        // The typeface is loaded from assets each time this layout is built; createFromAsset
        // throws if the asset cannot be read.
        rightTip.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "welnolin_overall.ttf"));
        rightTip.setText(getResources().getString(R.string.ic_overall_tishi));
        rightTip.setTextColor(getResources().getColor(R.color.quote_red_color));
        // dpToPx already yields pixels, matching the px unit: at density 3.0, 18dp gives 54.5,
        // which is truncated to 54px.
        rightTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(18f));
        LayoutParams rightTipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightTipParams.setMargins(0, 0, dpToPx(16), 0);
        rightTipParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightTipParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        editParams.addRule(RelativeLayout.START_OF, rightTip.getId());

        // RelativeLayout resolves id anchors at layout time, so adding children after all rules
        // are set is valid; the add order decides only child index and drawing order.
        addView(headText, headParams);
        addView(editText, editParams);
        addView(rightTip, rightTipParams);
    }

    private void buildCodeInputLayout(TypedArray ta) {
        TextView headText = new TextView(getContext());
        headText.setId(R.id.tv_gkd_form_input_head_text);

        // This style ignores the head and hint attributes and always uses fixed texts.
        headText.setText("验证码");
        headText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.public_main_text));
        headText.setTextColor(getResources().getColor(R.color.sk_main_text));
        LayoutParams headParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The label wraps its text and uses a 52dp end margin instead of a fixed width to space it
        // from the input.
        headParams.setMargins(dpToPx(16), dpToPx(16), dpToPx(52), dpToPx(16));

        View endImageSplitLine = new View(getContext());
        endImageSplitLine.setId(R.id.v_gkd_form_input_end_line);
        endImageSplitLine.setBackgroundColor(getResources().getColor(R.color.sk_card_line));

        EditText editText = new EditText(getContext());
        editText.setId(R.id.et_gkd_form_input_edit);
        editText.setHint("请输入验证码");
        editText.setHintTextColor(getResources().getColor(R.color.sk_dim_text_color));
        editText.setTextColor(getResources().getColor(R.color.sk_main_sub_text));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.public_main_text));
        editText.setSingleLine();
        editText.setBackground(null);
        LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        editParams.setMargins(0, 0, dpToPx(16), dpToPx(16));
        editParams.addRule(RelativeLayout.CENTER_VERTICAL);
        editParams.addRule(RelativeLayout.END_OF, headText.getId());
        editParams.addRule(RelativeLayout.START_OF, endImageSplitLine.getId());

        TextView verificationText = new TextView(getContext());
        verificationText.setId(R.id.tv_gkd_form_input_end_tip);
        verificationText.setText("发送验证码");
        verificationText.setTextColor(getResources().getColor(R.color.sk_dim_text_color));
        verificationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.public_main_text));
        LayoutParams verificationParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        verificationParams.setMargins(0, 0, dpToPx(16), 0);
        verificationParams.addRule(RelativeLayout.CENTER_VERTICAL);
        verificationParams.addRule(RelativeLayout.ALIGN_PARENT_END);

        // The divider is 1dp wide and 16dp tall, centred vertically, with a 16dp gap before the
        // end label.
        LayoutParams splitParams = new LayoutParams(dpToPx(1), dpToPx(16));
        splitParams.addRule(RelativeLayout.START_OF, verificationText.getId());
        splitParams.addRule(RelativeLayout.CENTER_VERTICAL);
        splitParams.setMargins(0, 0, dpToPx(16), 0);

        // The divider is added first, so it is child 0 and comes before the label in the scan done
        // by findChildById.
        addView(endImageSplitLine, splitParams);
        editParams.addRule(RelativeLayout.START_OF, verificationText.getId());


        addView(headText, headParams);
        addView(editText, editParams);
        addView(verificationText, verificationParams);
    }

    /**
     * Both styles give the head label this id, so the lookup works in either.
     */
    public TextView getHeadTextView() {
        return findChildById(R.id.tv_gkd_form_input_head_text);
    }

    public EditText getInputEditView() {
        return findChildById(R.id.et_gkd_form_input_edit);
    }

    /**
     * Returns the icon tip in the text style and the end label in the other style, since both use
     * this id.
     */
    public TextView getRightTextView() {
        return findChildById(R.id.tv_gkd_form_input_end_tip);
    }

    /**
     * Scans direct children in index order and returns the first id match, or null; the unchecked
     * cast means that asking for the wrong view type fails with ClassCastException at the caller.
     */
    private <T extends View> T findChildById(int id) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (id == view.getId()) {
                return (T) view;
            }
        }
        return null;
    }

    /**
     * Adding 0.5 before truncation rounds to nearest: at density 1.5, 1dp gives 2.0, so 2px, and
     * 16dp gives 24.5, so 24px.
     */
    private int dpToPx(float value) {
        //dp转px
        value = getContext().getResources().getDisplayMetrics().density * value + 0.5f;
        return (int) value;
    }
}
