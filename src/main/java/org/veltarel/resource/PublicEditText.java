/*
 * Keeps an edit field's hint colour tied to the current skin. The constructor reads a colour
 * resource id from the layout and resolves it through SkinManager, and while the view is attached
 * it listens on EventBus so each SkinChangeEvent resolves that id again.
 */
package org.veltarel.resource;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import cn.feng.skin.manager.loader.SkinManager;

import com.example.common.R;

import de.greenrobot.event.EventBus;
import org.ellalix.router.event.SkinChangeEvent;

/**
 * 提示文字颜色随皮肤切换的编辑框
 */

public class PublicEditText extends EditText {
    /**
     * Holds a colour resource id, not a colour value; SkinManager turns it into the active skin's
     * colour each time it is applied.
     */
    private int specialHintColor;

    public PublicEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.public_editText);
        specialHintColor = typedArray.getResourceId(R.styleable.public_editText_specialHintColor, R.color.sk_dim_text_color);
        setHintTextColor(SkinManager.getInstance().getColor(specialHintColor));
        typedArray.recycle();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so skin events reach this view only
        // while it is attached.
        EventBus.getDefault().register(this);
        if (specialHintColor != 0) { //如果当前属性设置了，就需要加上换肤
            this.setHintTextColor(SkinManager.getInstance().getColor(specialHintColor));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 换肤
     */
    public void onEvent(SkinChangeEvent event) {
        // EventBus delivers posted SkinChangeEvent objects to this method by its onEvent name.
        setHintTextColor(SkinManager.getInstance().getColor(specialHintColor));
    }
}
