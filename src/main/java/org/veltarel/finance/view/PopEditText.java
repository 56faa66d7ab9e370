/*
 * Builds a text field with a floating label: an EditText pinned to the bottom of this
 * RelativeLayout and a small TextView placed on its baseline. Only the attribute constructor reads
 * the styled attributes and creates the two children. A text watcher moves the label up and
 * shrinks it when text is inserted at the start, and moves it back down when the field empties. A
 * focus listener recolors the label and swaps the underline drawn under the field.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;
import org.veltarel.finance.R;
import org.ellalix.utils.AppUtils;

public class PopEditText extends RelativeLayout {
    private int activeColor;
    private int activeLineColor;
    /**
     * Length in milliseconds of both label animations.
     */
    private int animDuration = 200;
    private Context context;
    /**
     * Package-visible, unlike the other fields; it stays null when the one-argument constructor is
     * used, since only the attribute constructor calls initViews.
     */
    EditText editText;
    private int inactiveColor;
    private int inactiveLineColor;
    private String initialText;
    private int inputType;
    private TextView label;
    private String labelText;
    /**
     * Label scale in the raised state: smallTextSize divided by textSize, e.g. 12 px over 16 px
     * gives 0.75.
     */
    private float scaleRatio;
    private int smallTextSize;
    private int textColor;
    private int textSize;

    public PopEditText(Context context) {
        super(context);
        this.context = context;
    }

    public PopEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.PopEditText);
        this.labelText = obtainStyledAttributes.getString(1);
        // Colors are kept as resource ids and resolved through SkinManager.getInstance().getColor
        // whenever they are applied.
        this.activeColor = obtainStyledAttributes.getResourceId(2, R.color.public_blue_color);
        this.inactiveColor = obtainStyledAttributes.getResourceId(3, R.color.sk_sub_text);
        this.initialText = obtainStyledAttributes.getString(4);
        this.inputType = obtainStyledAttributes.getInt(0, InputType.TYPE_CLASS_TEXT);
        this.textColor = obtainStyledAttributes.getResourceId(5, R.color.sk_main_text);
        this.activeLineColor = obtainStyledAttributes.getResourceId(6, R.color.public_blue_color);
        this.inactiveLineColor = obtainStyledAttributes.getResourceId(7, R.color.sk_card_line);
        this.textSize = (int) getResources().getDimension(R.dimen.public_main_text_size);
        this.smallTextSize = (int) getResources().getDimension(R.dimen.public_small_text_size);
        this.scaleRatio = ((float) this.smallTextSize) * 1.0f / (float) this.textSize;
        obtainStyledAttributes.recycle();
        initViews();
    }

    private void initViews() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.editText = new EditText(this.context);
        this.editText.setLayoutParams(layoutParams);
        this.editText.setGravity(Gravity.LEFT);
        this.editText.setId(R.id.popEdit);
        this.editText.setInputType(this.inputType);
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any insertion at offset 0 triggers the rise, including typing the first
                // character into an empty field and pasting before existing text. The label null
                // check matters because setText(initialText) in initViews runs before the label
                // exists.
                if (start == 0 && count > 0 && PopEditText.this.label != null) {
                    PopEditText.this.animateLabelUp();
                }
                // Deleting the last character sends the label back down and restores the inactive
                // color.
                if (charSequence.length() == 0 && PopEditText.this.label != null) {
                    PopEditText.this.animateLabelDown();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // The watcher fires here but skips the animation, since the label is created further down;
        // the check at the end of initViews raises it for a non-empty initial text instead.
        this.editText.setText(this.initialText);
        this.editText.setPadding(0, AppUtils.dpToPx(this.context, 6.0f), 0, AppUtils.dpToPx(this.context, 6.0f));
        // Pixel units, matching the pixel size read from resources.
        this.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        this.editText.setTextColor(SkinManager.getInstance().getColor(this.textColor));
        this.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On gaining focus the label takes the active color only when the field already
                // holds text, otherwise the inactive one.
                if (hasFocus) {
                    if (!TextUtils.isEmpty(PopEditText.this.editText.getText().toString())) {
                        PopEditText.this.label.setTextColor(SkinManager.getInstance().getColor(PopEditText.this.activeColor));
                    } else {
                        PopEditText.this.label.setTextColor(SkinManager.getInstance().getColor(PopEditText.this.inactiveColor));
                    }
                    // The focused line is 2dp thick; the unfocused one below is 2 raw pixels.
                    PopEditText.this.setUnderline(PopEditText.this.activeLineColor, AppUtils.dpToPx(PopEditText.this.context, 2.0f));
                    return;
                }
                PopEditText.this.label.setTextColor(SkinManager.getInstance().getColor(PopEditText.this.inactiveColor));
                // Losing focus resets the label to the inactive color even when text is present.
                PopEditText.this.setUnderline(PopEditText.this.inactiveLineColor, 2);
            }
        });
        // The unfocused underline is drawn before any focus change, so the field shows a line from
        // the start.
        setUnderline(this.inactiveLineColor, 2);
        addView(this.editText);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // ALIGN_BASELINE needs the id set on the edit text, and adding the label last draws it on
        // top.
        layoutParams2.addRule(RelativeLayout.ALIGN_BASELINE, R.id.popEdit);
        this.label = new TextView(this.context);
        this.label.setText(this.labelText);
        this.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.smallTextSize);
        this.label.setTextColor(SkinManager.getInstance().getColor(this.inactiveColor));
        this.label.setLayoutParams(layoutParams2);
        addView(this.label);
        // This performs the rise the watcher could not perform during setText.
        if (!TextUtils.isEmpty(this.initialText)) {
            animateLabelUp();
        }
    }

    // Draws the line color as a bottom strip of the given height under the card background
    private void setUnderline(int lineColor, int lineHeight) {
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{new PaintDrawable(SkinManager.getInstance().getColor(lineColor)), new PaintDrawable(SkinManager.getInstance().getColor(R.color.sk_card_bg))});
        // Layer 1 is drawn over layer 0 and inset only at the bottom, so exactly lineHeight pixels
        // of layer 0 remain visible.
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        layerDrawable.setLayerInset(1, 0, 0, 0, lineHeight);
        // Each call builds a new drawable and replaces the field's background, including its
        // default one.
        this.editText.setBackgroundDrawable(layerDrawable);
    }

    private void animateLabelUp() {
        AnimationSet animationSet = new AnimationSet(false);
        // RELATIVE_TO_PARENT makes -0.5 lift the label by half the parent's height.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -0.5f);
        translateAnimation.setDuration((long) this.animDuration);
        animationSet.addAnimation(translateAnimation);
        // The four-argument ScaleAnimation pivots at the label's top-left corner, so the text
        // shrinks toward its start while moving up.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, this.scaleRatio, 1.0f, this.scaleRatio);
        scaleAnimation.setDuration((long) this.animDuration);
        animationSet.addAnimation(scaleAnimation);
        // Fill-after keeps the raised, shrunk state once the animation ends; without it the label
        // would snap back.
        animationSet.setFillAfter(true);
        this.label.startAnimation(animationSet);
        // The color changes as the animation starts rather than after it.
        this.label.setTextColor(SkinManager.getInstance().getColor(this.activeColor));
    }

    private void animateLabelDown() {
        AnimationSet animationSet = new AnimationSet(false);
        // Mirrors animateLabelUp, starting from the raised, scaled state that fill-after left and
        // ending at the original position and size.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -0.5f, Animation.RELATIVE_TO_PARENT, 0.0f);
        translateAnimation.setDuration((long) this.animDuration);
        animationSet.addAnimation(translateAnimation);
        ScaleAnimation scaleAnimation = new ScaleAnimation(this.scaleRatio, 1.0f, this.scaleRatio, 1.0f);
        scaleAnimation.setDuration((long) this.animDuration);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setFillAfter(true);
        this.label.startAnimation(animationSet);
        this.label.setTextColor(SkinManager.getInstance().getColor(this.inactiveColor));
    }
}
