/*
 * Shows a preview of content to be shared and saves it as an image. Intent extras pick the layout:
 * shareType 1 or 2 shows a calendar or ETF card drawn by CalShareView from a parcelled
 * CalendarShareModule, and any other value shows news text and time. A one-shot layout listener
 * sizes a spacer under the preview. Tapping the share row captures the preview as a bitmap and
 * passes it to ImageUtils2.saveImage. Activity results go to UMShareAPI, and a TradeCircleEvent
 * closes the screen.
 */
package org.veltarel.finance.active.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veltarel.device.info.DeviceGlobals;
import com.umeng.socialize.UMShareAPI;

import java.io.File;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import org.veltarel.finance.active.tools.calendar.CalShareView;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.trade.events.TradeCircleEvent;
import org.veltarel.finance.trade.modules.CalendarShareModule;
import org.veltarel.finance.util.ImageUtils2;

public class SharePreActivity extends AbstractActivity {
    private View ballView; //底部占空view
    private LinearLayout picLayout; //用于截图的布局
    private TextView contentView;
    private TextView timeView;
    private LinearLayout shareLayout; //分享按钮
    private ImageView closeButton;//关闭按钮
    private String time = "";
    private String content = "";
    /**
     * Set on the first layout callback so the spacer is sized once; the listener fires on every
     * layout of shareLayout, including passes caused by resizing the spacer.
     */
    private boolean layoutAdjusted = false; //底部占空块view size 重置标识
    /**
     * Read from the "shareType" extra; 1 and 2 select the calendar/ETF scroll view, and every
     * other value, including the default 0, selects the news layout.
     */
    private int shareType = 0; //当前需要分享的日历类型
    private CalendarShareModule shareModule; //分享model
    private CalShareView calShareView; //newView加载view
    ScrollView newsScroll;
    ScrollView calScroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_pre);
        closeButton = (ImageView) findViewById(R.id.public_tb_iv_left);
        shareLayout = findViewById(R.id.ll_share);
        contentView = findViewById(R.id.tv_content);
        timeView = findViewById(R.id.tv_time);
        picLayout = findViewById(R.id.rl_pic);
        ballView = findViewById(R.id.view_ball);
        calShareView = findViewById(R.id.cal_share_view);
        newsScroll = findViewById(R.id.news_scroll);
        calScroll = findViewById(R.id.cal_scroll);
        TitleBar titleBar = findViewById(R.id.titleBar);
        TextView textView = titleBar.findViewById(R.id.public_tb_tv_title);
        textView.setTextColor(Color.WHITE);
        closeButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        // Without an intent nothing is filled in and the spacer listener is never added, so the
        // spacer keeps its layout height.
        if (getIntent() != null) {
            time = getIntent().getStringExtra("time");
            content = getIntent().getStringExtra("content");
            shareType = getIntent().getIntExtra("shareType", 0);
            if (shareType == 1 || shareType == 2) {
                shareModule = getIntent().getParcelableExtra("shareModule");
                newsScroll.setVisibility(View.GONE);
                calScroll.setVisibility(View.VISIBLE);
                System.currentTimeMillis();
                calShareView.setData(shareModule);
            } else {
                newsScroll.setVisibility(View.VISIBLE);
                calScroll.setVisibility(View.GONE);
            }
            contentView.setText(content);
            timeView.setText(time);
            setStatusBarColor(Color.BLACK);

            //由于需要动态填充可用空间，故动态调整底部占空view
            shareLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                    if (!layoutAdjusted) {
                        layoutAdjusted = true;
                        int vHeight = 0;
                        vHeight = picLayout.getHeight();
                        // v1Height is the screen height minus 98dp and the status bar, and
                        // v2Height is the same minus 48dp, so it is about 50dp larger. Example: a
                        // 1920px screen, a 72px status bar, and dip2px giving 294px and 144px make
                        // v1Height 1554 and v2Height 1704. A 1000px preview then gets a 554px
                        // spacer, a 1600px one gets 150px, and an 1800px one gets dip2px(50).
                        int v1Height = DeviceGlobals.screenHeight - AppUtils.dip2px(SharePreActivity.this, 98f) - getStatusBarHeight(SharePreActivity.this);
                        int v2Height = DeviceGlobals.screenHeight - AppUtils.dip2px(SharePreActivity.this, 48f) - getStatusBarHeight(SharePreActivity.this);
                        if (vHeight < v1Height) {
                            ViewGroup.LayoutParams params = ballView.getLayoutParams();
                            params.height = v1Height - vHeight;
                            ballView.setLayoutParams(params);
                        } else if (vHeight >= v1Height && vHeight < v2Height) {
                            ViewGroup.LayoutParams params = ballView.getLayoutParams();
                            params.height = v2Height - v1Height;
                            ballView.setLayoutParams(params);
                        } else {
                            ViewGroup.LayoutParams params = ballView.getLayoutParams();
                            params.height = AppUtils.dip2px(SharePreActivity.this, 50f);
                            ballView.setLayoutParams(params);
                        }
                    }
                }
            });

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tb_iv_left:
                finish();
                break;
            case R.id.ll_share:
                Bitmap bitmapTemp = null;
                if (shareType == 1 || shareType == 2) {
                    // Calendar/ETF previews can be taller than the screen, so the whole scroll
                    // content is drawn, not only the visible part.
                    bitmapTemp = getScrollViewBitmap(calScroll);
                } else {
                    // The cache must be enabled for getDrawingCache to build a bitmap of
                    // picLayout; a null result skips saving.
                    picLayout.setDrawingCacheEnabled(true);
                    bitmapTemp = picLayout.getDrawingCache();
                }
                if (bitmapTemp != null) {
                    String pr = GloableData.storageRootDir + "/save_image/";
                    // The millisecond timestamp gives each tap its own file instead of overwriting
                    // the last one.
                    String fileName = "share_qr_" + System.currentTimeMillis() + ".jpg";
                    File f = new File(pr);
                    File file = new File(f, fileName);
                    ImageUtils2.saveImage(this, f, file, bitmapTemp);
                }
                // Runs for both types after saving; disabling drops picLayout's cache so the next
                // tap recaptures it.
                picLayout.setDrawingCacheEnabled(false);
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to UMShareAPI after the default handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取状态栏高度
     */
    @Override
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension is missing; the height then stays 0 and the
        // spacer sizing ignores the status bar.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    //截取scrollview的屏幕
    public Bitmap getScrollViewBitmap(ScrollView scrollView) {
        // Builds a bitmap as wide as the scroll view and as tall as the sum of its children's
        // heights, so it needs a laid-out view; a zero width or height makes Bitmap.createBitmap
        // throw.
        int h = 0;
        Bitmap bitmap = null;
        // 获取scrollview实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * Closes the preview whenever a TradeCircleEvent is delivered to this handler.
     */
    public void onEvent(TradeCircleEvent event) {
        finish();
    }

}
