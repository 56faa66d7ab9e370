/*
 * Text view that recolors itself on each SkinManager theme update while it is attached to a
 * window. Once setmAutoColor has been called, it uses the skin's color for that resource.
 * Otherwise it picks dayColor for an external skin and nightColor for the built-in one.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import cn.feng.skin.manager.listener.ISkinUpdate;
import cn.feng.skin.manager.loader.SkinManager;

public class SKinUpdateTextView extends AppCompatTextView implements ISkinUpdate {
    private int dayColor;

    private int nightColor;

    private int autoColorRes;

    public SKinUpdateTextView(Context context) {
        this(context, null);
    }

    public SKinUpdateTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SKinUpdateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SkinManager.getInstance().attach(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SkinManager.getInstance().detach(this);
    }

    /**
     * Set by setmAutoColor and never cleared in this class, so the resource mode, once chosen,
     * stays for the view's lifetime.
     */
    private boolean mAutoColor;

    @Override
    public void onThemeUpdate() {
        if (mAutoColor) {
            setTextColor(SkinManager.getInstance().getColor(autoColorRes));
        }else{
            if (SkinManager.getInstance().isExternalSkin()) {
                setTextColor(dayColor);
            } else {
                setTextColor(nightColor);
            }
        }

    }

    /**
     * Stores the color resource only; the text keeps its current color until the next theme
     * update.
     */
    public void setmAutoColor(int res) {
        this.autoColorRes = res;
        mAutoColor = true;
    }
}
