/*
 * Shows a time and content passed in the intent, fades the title bar in as the page scrolls, and
 * shares the content area as an image. A share tap renders the content layout into a bitmap on a
 * TaskExecutor thread and writes it as a JPEG under the storage root. It then posts
 * SharePicRunnable back to the main looper, which clears the saving flag and opens the share
 * panel. Later taps reuse the saved file while it still exists. The saving flag, fileName and
 * saveFile are the state shared between the tap, the background task and the runnable.
 */
package com.veltarel.news.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltarel.account.AccountManager;
import com.veltarel.news.R;

import java.io.File;

import org.ellalix.router.Router;
import org.ellalix.share.ShareUmengView;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.ContextHolder;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.PhoneBindUtil;
import org.ellalix.utils.task.TaskExecutor;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.util.ImageUtils2;
import org.veltarel.finance.util.RequestSigner;

public class NewsShareActivity extends AbstractActivity {
    private TitleBar titleBar;
    private NestedScrollView contentScrollView;
    private ConstraintLayout shareContentLayout;

    private TextView shareView3;

    private TextView timeView;
    private TextView contentView;
    /**
     * Main-looper handler; the background save posts shareRunnable through it, and onDestroy
     * removes that post.
     */
    private Handler handler;
    private SharePicRunnable shareRunnable;
    /**
     * Set once per activity in initData from the current millisecond time, so every save in one
     * instance targets the same file name.
     */
    private String fileName;
    /**
     * Null until the first save runs; it is assigned on the background thread and read by
     * sharePicture on the main thread.
     */
    private File saveFile;
    /**
     * True while a save is in flight; it blocks further taps until SharePicRunnable resets it.
     */
    private boolean saving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initListeners and initData use the views found in initViews, so the three calls must
        // keep this order.
        setContentView(R.layout.news_activity_news_share);
        initViews();
        initListeners();
        initData();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        TextView tbTitle = (TextView) findViewById(R.id.public_tb_tv_title);
        tbTitle.setTextColor(ContextCompat.getColor(this, R.color.public_white_color));
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        contentScrollView = (NestedScrollView) findViewById(R.id.nsv_content);
        shareContentLayout = (ConstraintLayout) findViewById(R.id.cl_share_content);
        timeView = (TextView) findViewById(R.id.tv_time);
        contentView = (TextView) findViewById(R.id.tv_content);
        shareView3 = (TextView) findViewById(R.id.tv_share);
    }

    private void initListeners() {
        contentScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX,
                                       int oldScrollY) {
                // Below 86dp, as converted by RequestSigner.dp2px, alpha is the NumberUtils.divide
                // quotient times 255: a quotient of 0.5 gives 127.5, cast to 127. At 86dp and
                // beyond, the bar is fully opaque in the same colour.
                if (scrollY < RequestSigner.dp2px(getApplicationContext(), 86.0f)) {
                    float alpha = (float) NumberUtils.divide(scrollY, RequestSigner.dp2px(getApplicationContext(), 86.0f)) * 255;
                    titleBar.setBackgroundColor(Color.argb((int) alpha, 32, 53, 84));
                } else {
                    titleBar.setBackgroundColor(Color.argb(255, 32, 53, 84));
                }
            }
        });

        shareView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick();
            }
        });
    }

    private void initData() {
        // Missing extras leave both text views showing nothing, and the handler and runnable are
        // created whether or not an intent is present.
        if (getIntent() != null) {
            String time = getIntent().getStringExtra("time");
            String content = getIntent().getStringExtra("content");
            contentView.setText(content);
            timeView.setText(time);
        }
        fileName = "share_qr_" + System.currentTimeMillis() + ".jpg";
        handler = new Handler(getMainLooper());
        shareRunnable = new SharePicRunnable();
    }

    private void onShareClick() {
        createBitmapSaveToLocal(shareContentLayout);
    }

    /**
     * 保存bitmap到本地
     */
    public void createBitmapSaveToLocal(final View contentLayout) {
        // A tap while a save is running is ignored.
        if (saving) {
            return;
        }
        // Only a missing or deleted file triggers a new render; otherwise the existing JPEG is
        // shared at once.
        if (saveFile == null || !saveFile.exists()) {
            saving = true;
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Draws the layout at its current laid-out width and height into an ARGB_8888
                    // bitmap.
                    if (contentLayout != null) {
                        Bitmap bmp = Bitmap.createBitmap(contentLayout.getWidth(), contentLayout.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bmp);
                        contentLayout.draw(canvas);
                        File directory = new File(GloableData.storageRootDir + "/save_image/");
                        saveFile = new File(directory, fileName);
                        // The bitmap is recycled once the JPEG is written, so nothing may touch
                        // bmp afterwards; sharing continues on the main thread through
                        // shareRunnable.
                        ImageUtils2.saveJpegToFile(contentLayout.getContext().getApplicationContext(), directory,
                                saveFile, bmp);
                        bmp.recycle();
                        handler.post(shareRunnable);
                    }
                }
            });
        } else {
            sharePicture();
        }
    }

    private void sharePicture() {
        // A save can finish after the user leaves; this check skips the panel on a finishing or
        // destroyed activity, while saving has still been reset by the runnable.
        if (!isFinishing() && !isDestroyed()) {
            ShareUmengView shareUmengView = new ShareUmengView(NewsShareActivity.this, "share_image");
            // The custom share option is gated in order. An empty user id navigates through the
            // router. An unbound phone shows a toast and opens phone binding. A nickname equal to
            // the default shows a toast and navigates elsewhere. Only when all three checks pass
            // are title and content forwarded through the last route.
            shareUmengView.setCustomListener(new ShareUmengView.CustomListener() {
                @Override
                public void onCustomShare(String title, String content) {
                    //先判断是否登陆
                    if (TextUtils.isEmpty(AccountManager.getInstance().getUserId())) {
                        Router.getInstance().navigate(16777219, NewsShareActivity.this, "", "", -1);
                    } else {//判断是否绑定
                        boolean bind = AccountManager.getInstance().isPhoneBound();
                        if (!bind) {
                            AppUtils.showShortToast(ContextHolder.getContext(), "请绑定手机号");
                            PhoneBindUtil.startBindPhone(NewsShareActivity.this);//跳绑定手机号页
                        } else {//判断是否为默认昵称
                            boolean nickNameReq = TextUtils.equals(AccountManager.getInstance().getNickname(),
                                    AccountManager.getInstance().getDefaultNickname());
                            if (nickNameReq) {
                                AppUtils.showShortToast(ContextHolder.getContext(), "请修改昵称");
                                Router.getInstance().navigate(301989910, NewsShareActivity.this);
                            } else {
                                Router.getInstance().navigate(385875970, NewsShareActivity.this, false,
                                        title, content);
                            }
                        }
                    }
                }
            });
            // saveFile is set whenever this runs, because sharePicture is reached either after a
            // save posts shareRunnable or when the file already exists.
            shareUmengView.showSharePic(saveFile.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending share post, so a save that finishes after destruction does not try to
        // open the panel.
        if (handler != null) {
            handler.removeCallbacks(shareRunnable);
        }
    }

    /**
     * Runs on the main looper; resetting saving first lets the next tap proceed even when
     * sharePicture skips the panel.
     */
    private class SharePicRunnable implements Runnable {

        @Override
        public void run() {
            saving = false;
            sharePicture();
        }
    }
}
