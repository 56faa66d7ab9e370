/*
 * A compound header that shows a logo chosen by a numeric channel id, plus an arrow icon, inflated
 * from view_trade_channel_head into this LinearLayout. Construction reads the has_arrow and
 * channel_type XML attributes, sets the arrow's visibility and then applies the channel through
 * setChannel. Callers can also call setChannel later to switch the logo.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welnolin.middleware.R;

public class TradeChannelImageView extends LinearLayout {

    private ImageView bankIcon;
    private ImageView arrowIcon;
    private boolean arrowVisible = true;

    public TradeChannelImageView(Context context) {
        super(context);
        initView(context, null);
    }

    public TradeChannelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, the defaults apply: no arrow and
        // channel -1, which setChannel leaves unchanged.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TradeChannelImageView);
        boolean hasArrow = a.getBoolean(R.styleable.TradeChannelImageView_has_arrow ,false);
        int channelId = a.getInt(R.styleable.TradeChannelImageView_channel_type,-1);
        a.recycle();

        // Attaching to this makes the returned view this layout, so the lookups search the freshly
        // inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_trade_channel_head, this);
        bankIcon = (ImageView)view.findViewById(R.id.iv_channel_bank);
        arrowIcon = (ImageView)view.findViewById(R.id.iv_channel_arrow);

        arrowIcon.setVisibility(hasArrow ? VISIBLE : GONE);
        // show is false here, so the has_arrow setting stands except for channel 5, which always
        // hides the arrow. For example, has_arrow true with channel_type 5 ends with no arrow.
        setChannel(channelId,false);
    }

    /**
     * 设置交易通道icon，并显示交易通道相关内容
     */
    public void setChannel(int id,boolean show){
        // Ids 1 to 4 and 6 set a logo and can only turn the arrow on, never off. Id 5 hides the
        // arrow. Any other id changes nothing. Logos are fetched through SkinManager rather than
        // straight from resources.
        if (bankIcon != null && arrowIcon != null){
            switch (id){
                case 1:
                    if (show) {
                        arrowIcon.setVisibility(VISIBLE);
                    }
                    bankIcon.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.icon_logo_pf));
                    break;
                case 2:
                    if (show) {
                        arrowIcon.setVisibility(VISIBLE);
                    }
                    bankIcon.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.icon_logo_icbc));
                    break;
                case 3:
                    if (show) {
                        arrowIcon.setVisibility(VISIBLE);
                    }
                    bankIcon.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.icon_logo_zdqh));
                    break;
                case 4:
                    if (show) {
                        arrowIcon.setVisibility(VISIBLE);
                    }
                    bankIcon.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.icon_future_xjy_big_logo));
                    break;
                case 5:
                    arrowIcon.setVisibility(GONE);
                    bankIcon.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.icon_logo_ag));
                    break;
                case 6:
                    if (show) {
                        arrowIcon.setVisibility(VISIBLE);
                    }
                    bankIcon.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.icon_logo_gxgold));
                    break;
            }
        }
    }
}
