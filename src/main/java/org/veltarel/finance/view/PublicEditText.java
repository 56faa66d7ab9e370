/*
 * An EditText whose hint colour is read as a resource id from the specialHintColor attribute,
 * falling back to a default colour. The id is resolved through SkinManager at construction, again
 * on every attach, and on each SkinChangeEvent from EventBus. The view registers with EventBus on
 * attach and unregisters on detach.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.welnolin.middleware.R;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;
import org.ellalix.router.event.SkinChangeEvent;

/**
 * Description: 支持皮肤切换时重新设置 hint 颜色的输入框
 */
public class PublicEditText extends EditText {

    /**
     * 用于在自定义属性里配置该输入框在不同皮肤下的 hint 颜色
     */
    private int hintColorRes;

    public PublicEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // There is only a two-argument constructor, so the view is built from XML attributes
        // rather than from a bare Context.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.public_editText);
        hintColorRes = ta.getResourceId(R.styleable.public_editText_specialHintColor,
                R.color.public_form_input_hint_text_color);

        setHintTextColor(SkinManager.getInstance().getColor(hintColorRes));

        ta.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registration comes before the zero check, so the early return never skips it, and the
        // unregister on detach always has a matching register.
        EventBus.getDefault().register(this);

        if (hintColorRes == 0) {
            return;
        }

        // The colour is read again on attach because the skin may have changed while the view was
        // detached and not receiving events.
        setHintTextColor(SkinManager.getInstance().getColor(hintColorRes));

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs for each SkinChangeEvent so the hint follows the new skin.
     */
    public void onEvent(SkinChangeEvent skinChangedEvent) {
        setHintTextColor(SkinManager.getInstance().getColor(hintColorRes));
    }
}
