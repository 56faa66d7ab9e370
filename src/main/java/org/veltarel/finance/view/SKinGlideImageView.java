/*
 * Image view that reloads its picture from one of two URLs whenever SkinManager reports a theme
 * update, with the load options chosen by imageType. It is registered with SkinManager only
 * between attach and detach. The chained setters only store values, so URLs set after the last
 * update are not shown until the next one.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import org.ellalix.img.ImageLoader;
import cn.feng.skin.manager.listener.ISkinUpdate;
import cn.feng.skin.manager.loader.SkinManager;

public class SKinGlideImageView extends AppCompatImageView implements ISkinUpdate {

    private String dayUrl;

    private String nightUrl;

    private int imageType;

    public SKinGlideImageView(Context context) {
        super(context);
    }

    public SKinGlideImageView(Context context,
                              @Nullable
                                      AttributeSet attrs) {
        super(context, attrs);
    }

    public SKinGlideImageView(Context context,
                              @Nullable
                                      AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with SkinManager.getInstance().detach(this) on detach, so the registration lasts only while the view is
        // attached.
        SkinManager.getInstance().attach(this);
    }

    /**
     * Unregistering here means theme updates stop reaching the view once it leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SkinManager.getInstance().detach(this);
    }

    @Override
    public void onThemeUpdate() {
        // dayUrl is used when SkinManager.getInstance().isExternalSkin() returns true, otherwise nightUrl. An unset URL is passed
        // as null, and imageType defaults to 0.
        ImageLoader.load(getContext(),
                SkinManager.getInstance().isExternalSkin() ? dayUrl : nightUrl, this,
                ImageLoader.getInstance().getOptions(imageType));
    }

    /**
     * Setters return this so calls can be chained, e.g.
     * setDayUrl(a).setNightUrl(b).setImageType(t); none of them starts a load.
     */
    public SKinGlideImageView setDayUrl(String dayUrl) {
        this.dayUrl = dayUrl;
        return this;
    }

    public SKinGlideImageView setNightUrl(String nightUrl) {
        this.nightUrl = nightUrl;
        return this;
    }

    public SKinGlideImageView setImageType(int imageType) {
        this.imageType = imageType;
        return this;
    }
}
