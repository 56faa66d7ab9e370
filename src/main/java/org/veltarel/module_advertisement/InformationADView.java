/*
 * Renders one native feed ad in one of three layouts chosen by the ad's pattern type: a MediaView
 * for type 2, a single poster for type 1, or up to three grid images for type 3. setData fills the
 * shared icon, title and description, picks the layout, and registers clickable views and an event
 * listener with the ad SDK. It then binds the MediaView for type 2 and decides whether the SDK's
 * call-to-action view or the local tv_button is shown. Exposure lowers the stored information ad
 * count and records the show time via ADPreferences; status changes refresh the button label
 * through updateButtonText.
 */
package org.veltarel.module_advertisement;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.Transformation;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import com.veltarel.device.info.DeviceGlobals;
import org.ellalix.img.ImageLoader;
import org.ellalix.img.transform.RoundedCornersTransform;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;

public class InformationADView extends FrameLayout {
    private Context context;
    /**
     * The circle crop is reused for the advertiser icon, while imageOptions rounds the corners of
     * the poster and grid images.
     */
    private CircleCrop transformation = null;
    private RoundedCornersTransform imageOptions;
    @BindView(org.veltarel.finance.R.color.tr_card_press_bg_press)
    NativeAdContainer container;
    @BindView(R.color.sk_lv_lose_text_color)
    ImageView iv_logo;
    @BindView(org.veltarel.finance.R.color.pf_trade_head_green_end)
    TextView text_title;
    @BindView(org.veltarel.finance.R.color.pf_trade_head_green_start)
    TextView tv_titleBottom;
    @BindView(com.veltarel.live.R.color.grid_state_focused)
    TextView tv_desc;
    @BindView(org.veltarel.finance.R.color.secondbtntextColor)
    ImageView img_poster;
    @BindView(org.veltarel.finance.R.color.news_comment_input_hint_text)
    MediaView mediaView;
    @BindView(org.veltarel.finance.R.color.dialog_bg_cancel_pre)
    ConstraintLayout cl_3img;
    @BindView(org.veltarel.finance.R.color.red)
    ImageView imageView1;
    @BindView(org.veltarel.finance.R.color.red_deep)
    ImageView imageView2;
    @BindView(org.veltarel.finance.R.color.result_view)
    ImageView imageView3;
    @BindView(com.veltarel.live.R.color.divider_color)
    TextView tv_button;
    @BindView(R.color.sk_less_impact)
    ImageView iv_close;
    @BindView(org.veltarel.finance.R.color.dark_brown)
    TextView btn_cta;

    public InformationADView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Binding after inflation fills the annotated fields from the inflated layout, and text_title
     * is used immediately afterwards.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.ad_information_view, this);
        ButterKnife.bind(this);
        transformation = new CircleCrop();
        imageOptions = new RoundedCornersTransform(4, 1);
        // Caps the title at two thirds of the screen width left after 74dp. For a 1080 px screen
        // where 74dp comes to 222 px, the cap is (1080 - 222) * 2 / 3 = 572 px.
        text_title.setMaxWidth((DeviceGlobals.screenWidth - AppUtils.dpToPx(context.getApplicationContext(), 74.0F)) * 2 / 3);
    }

    /**
     * Requires adItem.adData to be non-null. Only views added to clickableViews before
     * bindAdToView respond as ad clicks; the close view stays out and runs the caller's listener.
     */
    public void setData(AdItem adItem, View.OnClickListener onClickListener) {
        final NativeUnifiedADData nativeADData = adItem.adData;

        List<View> clickableViews = new ArrayList<>();

        clickableViews.add(tv_button);
        clickableViews.add(iv_logo);
        clickableViews.add(tv_desc);
        clickableViews.add(tv_titleBottom);
        clickableViews.add(text_title);

        // The icon is circle-cropped, and the same title text is written to both text_title and
        // tv_titleBottom.
        ImageLoader.displayImage(context, nativeADData.getIconUrl(), iv_logo,
                ImageLoader.createOptions().transform(new Transformation[]{transformation}).dontAnimate());
        text_title.setText(nativeADData.getTitle());
        tv_titleBottom.setText(nativeADData.getTitle());
        tv_desc.setText(nativeADData.getDesc());
        iv_close.setOnClickListener(onClickListener);

        Logger.logDebug("InformationFlowADManager", "getAdPatternType", Integer.valueOf(nativeADData.getAdPatternType()));
        // A pattern type other than 1, 2 or 3 leaves the poster, media and grid areas at whatever
        // visibility they had before. This matters if setData runs again on the same view.
        if (nativeADData.getAdPatternType() == 2) {
            img_poster.setVisibility(View.GONE);
            mediaView.setVisibility(View.VISIBLE);
            cl_3img.setVisibility(View.GONE);
        } else if (nativeADData.getAdPatternType() == 1) {
            img_poster.setVisibility(View.VISIBLE);
            mediaView.setVisibility(View.GONE);
            cl_3img.setVisibility(View.GONE);
            // The poster joins the clickable views only in this branch, so it is not registered
            // for ad clicks in the other layouts.
            clickableViews.add(img_poster);
            ImageLoader.displayImage(context, nativeADData.getImgUrl(), img_poster,
                    ImageLoader.createOptions().transform(new Transformation[]{imageOptions}).dontAnimate().placeholder(R.drawable.bg_ad_placeholder));
        } else if (nativeADData.getAdPatternType() == 3) {
            img_poster.setVisibility(View.GONE);
            mediaView.setVisibility(View.GONE);
            cl_3img.setVisibility(View.VISIBLE);
            // A null or empty list hides the grid. With one or two URLs, only the first one or two
            // slots are loaded and made clickable, and the unused slots keep whatever they showed
            // before.
            List<String> imgList = nativeADData.getImgList();
            if (imgList != null && imgList.size() != 0) {
                ImageLoader.displayImage(context, imgList.get(0), imageView1,
                        ImageLoader.createOptions().dontAnimate().transform(new Transformation[]{imageOptions}).placeholder(R.drawable.bg_ad_placeholder));
                clickableViews.add(imageView1);
                if (imgList.size() > 1) {
                    ImageLoader.displayImage(context, imgList.get(1), imageView2,
                            ImageLoader.createOptions().dontAnimate().transform(new Transformation[]{imageOptions}).placeholder(R.drawable.bg_ad_placeholder));
                    clickableViews.add(imageView2);
                }
                if (imgList.size() > 2) {
                    ImageLoader.displayImage(context, imgList.get(2), imageView3,
                            ImageLoader.createOptions().dontAnimate().transform(new Transformation[]{imageOptions}).placeholder(R.drawable.bg_ad_placeholder));
                    clickableViews.add(imageView3);
                }
            } else {
                cl_3img.setVisibility(View.GONE);
            }
        }

        // Runs after the pattern branch, so the clickable list already holds the poster or grid
        // images chosen above.
        nativeADData.bindAdToView(context, container, null, clickableViews);
        nativeADData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                MobclickAgent.onEvent(context.getApplicationContext(), "Y_INFORMATION_AD_EXPOSED");

                // Reads the count before logging it, then writes back one less; a stored 3 becomes
                // 2 after one exposure.
                int currentTotal = ADPreferences.getInstance(context.getApplicationContext()).getInformationAdCount();
                Logger.logDebug("InformationFlowADManager", "onADExposed", Integer.valueOf(currentTotal));
                ADPreferences.getInstance(context.getApplicationContext()).setInformationAdCount(currentTotal - 1);
                ADPreferences.getInstance(context.getApplicationContext()).saveInformationAdLastShowTime();
            }

            @Override
            public void onADClicked() {
                Logger.logDebug("InformationFlowADManager", "onADClicked");
                MobclickAgent.onEvent(context.getApplicationContext(), "Y_INFORMATION_AD_CLICKED");
            }

            @Override
            public void onADError(AdError adError) {
                Logger.logDebug("InformationFlowADManager", "onADError error code :" + adError.getErrorCode() + "  error msg: " + adError.getErrorMsg());
                MobclickAgent.onEvent(context.getApplicationContext(), "Y_INFORMATION_AD_SHOW_ERROR");
            }

            @Override
            public void onADStatusChanged() {
                // Each status change rewrites the tv_button label from the ad's current app status
                // and progress.
                updateButtonText(tv_button, nativeADData);
            }
        });

        // 视频类型的广告需要绑定 MediaView
        if (nativeADData.getAdPatternType() == 2) {
            // Only type 2 ads bind the MediaView. The media listener below only writes log lines.
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayPolicy(0)
                    .build();

            nativeADData.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                    Logger.logDebug("InformationFlowADManager", "onVideoInit");
                }

                @Override
                public void onVideoLoading() {
                    Logger.logDebug("InformationFlowADManager", "onVideoLoading");
                }

                @Override
                public void onVideoReady() {
                    Logger.logDebug("InformationFlowADManager", "onVideoReady");
                }

                @Override
                public void onVideoLoaded(int i) {
                    Logger.logDebug("InformationFlowADManager", "onVideoLoaded");
                }

                @Override
                public void onVideoStart() {
                    Logger.logDebug("InformationFlowADManager", "onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    Logger.logDebug("InformationFlowADManager", "onVideoPause");
                }

                @Override
                public void onVideoResume() {
                    Logger.logDebug("InformationFlowADManager", "onVideoResume");
                }

                @Override
                public void onVideoCompleted() {
                    Logger.logDebug("InformationFlowADManager", "onVideoCompleted");
                }

                @Override
                public void onVideoError(AdError adError) {
                    Logger.logDebug("InformationFlowADManager", "onVideoError");
                }

                @Override
                public void onVideoStop() {
                    Logger.logDebug("InformationFlowADManager", "onVideoStop");
                }

                @Override
                public void onVideoClicked() {
                    Logger.logDebug("InformationFlowADManager", "onVideoClicked");
                }
            });
        }
        // Sets the initial label, which onADStatusChanged later refreshes.
        updateButtonText(tv_button, nativeADData);

        // btn_cta is registered with the SDK before the visibility choice below. Exactly one of
        // btn_cta and tv_button ends up visible, depending on whether the SDK supplies
        // call-to-action text.
        List<View> cTABtnList = new ArrayList<>();
        cTABtnList.add(btn_cta);
        nativeADData.bindCTAViews(cTABtnList);
        String ctaText = nativeADData.getCTAText();
        if (!TextUtils.isEmpty(ctaText)) {
            btn_cta.setText(ctaText);
            btn_cta.setVisibility(View.VISIBLE);
            tv_button.setVisibility(View.GONE);
        } else {
            btn_cta.setVisibility(View.GONE);
            tv_button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Non-app ads and unknown app statuses get the browse label. App ads map status codes to
     * download, launch, update, install or retry-download labels. Status 4 shows the progress as a
     * percentage, so a progress of 42 becomes "42%".
     */
    private void updateButtonText(TextView view, NativeUnifiedADData nativeUnifiedADData) {
        if (!nativeUnifiedADData.isAppAd()) {
            view.setText("浏览");
        } else {
            switch (nativeUnifiedADData.getAppStatus()) {
                case 0:
                    view.setText("下载");
                    break;
                case 1:
                    view.setText("启动");
                    break;
                case 2:
                    view.setText("更新");
                    break;
                case 4:
                    view.setText(nativeUnifiedADData.getProgress() + "%");
                    break;
                case 8:
                    view.setText("安装");
                    break;
                case 16:
                    view.setText("下载失败，重新下载");
                    break;
                default:
                    view.setText("浏览");
                    break;
            }
        }
    }
}
