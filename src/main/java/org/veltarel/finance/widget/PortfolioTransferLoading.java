/*
 * Loading overlay that shows a skin-dependent loading image while visible and blocks touches.
 * setVisibility starts loading the night or day drawable through ImageLoader each time the view
 * becomes VISIBLE and drops the image on GONE, then applies the visibility itself.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.ellalix.img.ImageLoader;
import org.veltarel.finance.portfolio.R;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * @desc 加载中的动画控件
 **/

public class PortfolioTransferLoading extends LinearLayout {

    protected ImageView imageView;

    private Context context;

    public PortfolioTransferLoading(Context context) {
        this(context,null);
    }

    public PortfolioTransferLoading(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PortfolioTransferLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflating with this as root attaches the layout to this LinearLayout and returns it, so
     * findViewById searches the new children. Runs from the constructor, so an override executes
     * before a subclass's own field initializers.
     */
    protected void initViews(Context context) {
        this.context = context;
        View convertView = LayoutInflater.from(context).inflate(R.layout.portfolio_transfer_loading_layout, this);
        imageView = (ImageView) convertView.findViewById(R.id.iv_loading);
    }

    @Override
    public void setVisibility(int visibility) {

        // INVISIBLE matches neither case and keeps whatever image is loaded; repeated VISIBLE
        // calls start a new load each time.
        switch (visibility){
            case View.VISIBLE:
                if(SkinManager.getInstance().isExternalSkin()){
                    ImageLoader.loadImage(context, Integer.valueOf(R.drawable.portfolio_loading_night), imageView,
                            new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build(),
                            ImageLoader.getDefaultOptions().centerCrop().dontAnimate().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC));
                }else{
                    ImageLoader.loadImage(context, Integer.valueOf(R.drawable.portfolio_loading), imageView,
                            new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build(),
                            ImageLoader.getDefaultOptions().centerCrop().dontAnimate().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC));
                }
                break;
            case View.GONE:
                imageView.setImageDrawable(null);
                break;
        }
        super.setVisibility(visibility);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes every touch that reaches this view, so neither its children nor
        // views under it receive it while it is shown.
        return true;
    }

}
