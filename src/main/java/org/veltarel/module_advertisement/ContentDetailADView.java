/*
 * Shows one native ad inside a content detail page. init inflates the layout into this frame and
 * binds its child views. setData fills the title, description and image from the ad data,
 * registers the clickable views with the ad SDK, and wires the close view to the caller's
 * listener. Exposure events lower the stored content ad count by one and record the last show time
 * through ADPreferences; clicks and errors are only logged and reported as analytics events.
 */
package org.veltarel.module_advertisement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.img.transform.RoundedCornersTransform;
import org.ellalix.log.Logger;

public class ContentDetailADView extends FrameLayout {
    private Context context;
    @BindView(org.veltarel.finance.R.color.tr_card_press_bg_press)
    NativeAdContainer container;
    @BindView(org.veltarel.finance.R.color.quotes_trend_text)
    ImageView imageView;
    @BindView(org.veltarel.finance.R.color.pf_trade_head_green_end)
    TextView tv_title;
    @BindView(com.veltarel.live.R.color.emojicon_tab_selected)
    TextView tv_content;
    @BindView(R.color.sk_less_impact)
    TextView iv_close;
    private RoundedCornersTransform imageOptions;

    public ContentDetailADView(Context context) {
        super(context);
        init(context);
    }

    public ContentDetailADView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Binding must follow inflation because the bound fields are looked up among the inflated
     * children. The rounded-corner transform is built once and reused for every image load.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.ad_content_detail_view, this);
        ButterKnife.bind(this);
        imageOptions = new RoundedCornersTransform(2, 1);
    }

    /**
     * Call only after init, which both constructors run. adItem and its adData must be non-null
     * because their fields are read immediately. The close view is not in clickableViews, so
     * tapping it runs the caller's listener instead of the ad's click handling.
     */
    public void setData(AdItem adItem, View.OnClickListener onClickListener) {
        final NativeUnifiedADData nativeADData = adItem.adData;
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(imageView);
        clickableViews.add(tv_content);
        clickableViews.add(tv_title);

        tv_title.setText(nativeADData.getTitle());
        tv_content.setText(nativeADData.getDesc());
        iv_close.setOnClickListener(onClickListener);

        Logger.logDebug("ContentDetailADManager", "setData" + nativeADData.getImgUrl());
        ImageLoader.displayImage(context, nativeADData.getImgUrl(), imageView,
                ImageLoader.createOptions().dontAnimate().transform(imageOptions).placeholder(R.drawable.bg_ad_placeholder));

        // The ad is attached to the container and the listed views before the event listener is
        // registered.
        nativeADData.bindAdToView(context, container, null, clickableViews);
        nativeADData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                MobclickAgent.onEvent(context.getApplicationContext(), "Y_CONTENT_AD_EXPOSED");
                Logger.logDebug("ContentDetailADManager", "onADExposed");
                // Reads the count, subtracts one and writes it back, so each exposure callback
                // lowers the count by exactly one. The timestamp is saved after the count.
                int currentTotal = ADPreferences.getInstance(context.getApplicationContext()).getContentAdCount() - 1;
                ADPreferences.getInstance(context.getApplicationContext()).setContentAdCount(currentTotal);
                ADPreferences.getInstance(context.getApplicationContext()).saveContentAdLastShowTime();
            }

            @Override
            public void onADClicked() {
                MobclickAgent.onEvent(context.getApplicationContext(), "Y_CONTENT_AD_CLICKED");
                Logger.logDebug("ContentDetailADManager", "onADClicked");
            }

            @Override
            public void onADError(AdError adError) {
                Logger.logDebug("ContentDetailADManager", "onADError error code :" + adError.getErrorCode() + "  error msg: " + adError.getErrorMsg());
                MobclickAgent.onEvent(context.getApplicationContext(), "Y_CONTENT_AD_SHOW_ERROR");
            }

            @Override
            public void onADStatusChanged() {
            }
        });
    }
}
