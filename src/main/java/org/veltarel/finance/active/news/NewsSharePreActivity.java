/*
 * Previews a news item as a share card and shares it as an image. The time and content extras fill
 * the card, and the title bar fades from transparent to the solid status-bar color as the scroll
 * nears 86dp. Tapping share draws the card layout into a bitmap and saves it as a timestamped jpg
 * under the app storage directory. The file path is then dispatched through Router with a
 * UMShareListener that reports success, failure or cancellation by toast.
 */
package org.veltarel.finance.active.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.GloableData;
import org.ellalix.utils.NumberUtils;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;

import org.veltarel.finance.util.ImageUtils2;

import org.veltarel.finance.view.TitleBar;

/**
 * 新闻分享预览
 */
public class NewsSharePreActivity extends AbstractActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.cl_share_content)
    ConstraintLayout cl_share_content;
    @BindView(R.id.iv_qr)
    ImageView iv_qr;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.public_tb_tv_title)
    TextView tv_title;
    @BindView(R.id.cl_content)
    ConstraintLayout cl_content;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    private Context appContext;

    /**
     * Both become null if the launching intent lacks the matching extra, since getStringExtra
     * replaces the empty defaults.
     */
    private String shareTime = "";
    private String shareContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_share_pre);
        ButterKnife.bind(this);
        appContext = getApplicationContext();

        loadIntentData();
        initScrollListener();
    }

    private void loadIntentData() {
        // The title color is set whether or not an intent is present; the extras are read only
        // when one is.
        tv_title.setTextColor(ContextCompat.getColor(appContext, R.color.public_white_color));
        if (getIntent() != null) {
            shareTime = getIntent().getStringExtra("time");
            shareContent = getIntent().getStringExtra("content");
            tv_content.setText(shareContent);
            tv_time.setText(shareTime);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //沉浸式
        setStatusBarColor(Color.argb(255, 32, 53, 84));
    }

    private void initScrollListener() {
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Below the 86dp threshold, alpha is the NumberUtils.divide ratio of scrollY to
                // the threshold times 255, truncated to int. If that ratio is 0.5, alpha is
                // (int)127.5 = 127. From the threshold on, the bar is fully opaque, matching the
                // status bar color set in onResume.
                if (scrollY < AppUtils.dip2px(appContext, 86.0F)) {
                    float scale = (float) (NumberUtils.divide(scrollY, AppUtils.dip2px(appContext, 86.0F))) * 255;
                    titleBar.setBackgroundColor(Color.argb((int) scale, 32, 53, 84));
                } else {
                    titleBar.setBackgroundColor(Color.argb(255, 32, 53, 84));
                }
            }
        });
    }

    @OnClick({R.id.public_tb_iv_left, R.id.ll_share})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tb_iv_left:
                finish();
                break;
            case R.id.ll_share:
                // Only cl_share_content is drawn, not the whole screen.
                Bitmap event_image = captureView(cl_share_content);
                if (event_image != null) {
                    // The millisecond timestamp keeps file names distinct between shares.
                    String name = "share_qr_" + System.currentTimeMillis() + ".jpg";
                    File dir = new File(GloableData.storageRootDir + "/save_image/");
                    final File file = new File(dir, name);
                    ImageUtils2.save(this, dir, file, event_image);
                    // Sharing starts right after ImageUtils2.save returns and passes the file's
                    // absolute path under the key share_image.
                    Router.getInstance().dispatch(33554449, this, "share_image", file.getAbsolutePath(), new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            org.ellalix.utils.AppUtils.show(appContext, "分享成功");
                            // The preview closes only after a successful share; error and cancel
                            // keep it open.
                            NewsSharePreActivity.this.finish();
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            if (share_media != null) {
                                // For QQ and both WeChat targets, a hint appears only when that
                                // app's package is not installed; if it is installed, no message
                                // is shown. Other platforms and a null platform get a generic
                                // failure toast.
                                if (share_media == SHARE_MEDIA.QQ) {
                                    //QQ分享
                                    if (!org.veltarel.finance.util.AppUtils.isAppInstalled(getApplicationContext(), "com.tencent.mobileqq")) {
                                        org.ellalix.utils.AppUtils.show(appContext, "请安装QQ再分享");
                                    }
                                } else if (share_media == SHARE_MEDIA.WEIXIN
                                        || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                    //微信分享
                                    if (!org.veltarel.finance.util.AppUtils.isAppInstalled(getApplicationContext(), "com.tencent.mm")) {
                                        org.ellalix.utils.AppUtils.show(appContext, "请安装微信再分享");
                                    }
                                } else {
                                    org.ellalix.utils.AppUtils.show(appContext, " 分享失败");
                                }
                            } else {
                                org.ellalix.utils.AppUtils.show(appContext, " 分享失败");
                            }
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            org.ellalix.utils.AppUtils.show(appContext, "分享取消");
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    public Bitmap captureView(View view) {
        Bitmap b = null;
        if (view == null) {
            return b;
        } else {
            // The bitmap takes the view's laid-out size. Before layout, width or height is 0, and
            // Bitmap.createBitmap throws IllegalArgumentException, so this must run after layout.
            // ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 card takes about 8.3 MB.
            b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);
            view.draw(canvas);

            return b;
        }
    }

}
