/*
 * Shows a full-screen, swipeable gallery of images whose URLs come from the launching intent,
 * either as separate extras or packed into an ImageBundle parcelable that also carries an image
 * size and per-image start coordinates. initData builds one FrameLayout page per URL, each holding
 * a PhotoView and a loading view, and the pager adapter starts a Glide-backed load whenever a page
 * is instantiated, recording success per index in loadedStates. A long press opens a bottom popup
 * whose save action downloads the current page's image into a local folder, with results delivered
 * to ImageHandler on the main thread. A broadcast with a fixed action finishes the activity, and
 * onDestroy dismisses the popup and unregisters that receiver.
 */
package org.veltarel.finance.common;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welnolin.middleware.R;
import com.veltarel.device.info.DeviceGlobals;
import org.ellalix.img.ImageLoader;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.HackyViewPager;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.PhotoView;
import org.veltarel.finance.util.ImageDownloader;
import org.veltarel.finance.view.photoview.ImageBundle;

/**
 * 图片预览 相册
 */

public class ImageActivity extends AbstractActivity {

    /**
     * Full-size URLs, one pager page per entry; replaced by an empty array in initData when
     * absent, so later length checks never see null.
     */
    private String[] imageUrls = null;
    /**
     * Parallel to imageUrls: an entry becomes true only after that page's image finished loading,
     * and the save action refuses to download while it is false.
     */
    private boolean[] loadedStates = null;
    /**
     * Taken out of its container in initData; ImageHandler still hides it whenever a download
     * result arrives.
     */
    private LinearLayout loadingLayout;
    private String[] smallImageUrls = null;
    private TextView saveTextView;
    private FinishReceiver receiver;
    private IntentFilter filter;
    private PopupWindow popupWindow;
    private View popupView;
    private ImagePagerAdapter pagerAdapter;
    private ArrayList<ViewGroup> pageViews;
    private HackyViewPager viewPager;
    private FrameLayout loadingContainer, pageContainer;
    private RelativeLayout parentLayout;
    private ImageHandler handler;
    private ImageBundle bundle;
    /**
     * Per-page start coordinates from the bundle, indexed by page position; used only when both
     * arrays are present.
     */
    private int[] locationX, locationY;
    /**
     * Width and height from the bundle, handed to every PhotoView; stays 0,0 when no bundle was
     * passed.
     */
    private int[] imageSize = new int[2];
    private int[] locationXY; //起点坐标
    private FrameLayout popBg;

    /**
     * Page to open first, from the intent extra or the bundle.
     */
    int location;
    /**
     * Index last reported by onPageSelected; the save action downloads imageUrls at this index.
     */
    int currentPosition = 0;

    /**
     * Target folder for saved images; the file name is taken from the URL's last path segment.
     */
    private final String saveDir = GloableData.storageRootDir + "/save_image/";// 保存到本地的文件夹
    private int defaultDimen = 200;


    /**
     * The hide-navigation flag is cleared by the system on user interaction, so the immersive
     * sticky flags are reapplied each time the window regains focus, on API 19 and above.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        setSwipeBackEnable(false);
        setFullScreen();

        // initData looks views up by id, so it has to follow setContentView.
        initData();
    }

    /**
     * Hides status bar, navigation bar and action bar; on API 28+ also lets content extend into a
     * display cutout on the short edges.
     */
    private void setFullScreen() {
        View decorView = getWindow().getDecorView();
        int uiOptions =
                View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //全面屏
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // Holds the activity only weakly; passed to ImageDownloader so download results come back
        // through it.
        handler = new ImageHandler(this);
        viewPager = (HackyViewPager) findViewById(R.id.viewpager);
        parentLayout = (RelativeLayout) findViewById(R.id.ll_parent);
        popBg = (FrameLayout) findViewById(R.id.fl_pop_bg);
        parentLayout.setBackgroundColor(Color.BLACK);

        loadingLayout = (LinearLayout) findViewById(R.id.llyt_loading);
        loadingContainer = (FrameLayout) findViewById(R.id.flyt_loading);
        // Detached here, so the loading layout does not appear in the screen's layout.
        loadingContainer.removeView(loadingLayout);
        imageUrls = getIntent().getStringArrayExtra("image");
        smallImageUrls = getIntent().getStringArrayExtra("image_small");
        location = getIntent().getIntExtra("location", 0);
        locationXY = getIntent().getIntArrayExtra("locationXY");
        // When the bundle is present, its values replace the URL arrays and location read from the
        // separate extras above.
        bundle = (ImageBundle) getIntent().getParcelableExtra("imgBundle");

        locationXY = new int[2];
        if (bundle != null) {
            imageUrls = bundle.imgs;
            smallImageUrls = bundle.imgSmall;
            location = bundle.location;
            imageSize[0] = bundle.width;
            imageSize[1] = bundle.height;
            Logger.logWarning("imgBundle", bundle.width);
            locationX = bundle.locationX;
            locationY = bundle.locationY;
        }

        // Registered here and unregistered in onDestroy; the action must match the one
        // FinishReceiver checks.
        receiver = new FinishReceiver();
        filter = new IntentFilter();
        filter.addAction("org.veltarel.finance.finishActivity");
        registerReceiver(receiver, filter);
        // With no images both arrays become empty, giving zero pages and an empty loadedStates.
        if (imageUrls == null) {
            imageUrls = new String[0];
        }
        if (smallImageUrls == null) {
            smallImageUrls = new String[0];
        }

        loadedStates = new boolean[imageUrls.length];

        pageViews = new ArrayList<>();
        // Each page is a FrameLayout with the PhotoView as child 0 and the loading view as child
        // 1; instantiateItem reads them back by that index order.
        for (int i = 0; i < imageUrls.length; i++) {
            pageContainer = new FrameLayout(this);
            pageContainer.setClipChildren(false);
            final PhotoView photoView = new PhotoView(getApplicationContext());
            photoView.setWidthHeight(imageSize);

            // Screen centre, the fallback start point; on a 1080x1920 screen this is 540,960.
            int[] locationSelf = new int[]{DeviceGlobals.screenWidth / 2, DeviceGlobals.screenHeight / 2};

            if (locationX != null && locationY != null) {
                // Indexes both arrays with the page index, so each must be at least as long as
                // imageUrls.
                photoView.setLocationXY(new int[]{locationX[i], locationY[i]});
            } else {
                photoView.setLocationXY(locationSelf);
            }
            final LoadingLayout loadingView = (LoadingLayout) View.inflate(this, R.layout.view_loading, null);
            // Transparent placeholder shown until the real image arrives.
            photoView.setImageResource(R.drawable.bg_trans);
            // -1 is MATCH_PARENT for both width and height, so the image and the loading view fill
            // the page.
            pageContainer.addView(photoView, -1, -1);
            pageContainer.addView(loadingView, -1, -1);
            pageViews.add(pageContainer);
        }

        pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Keeps currentPosition in step with the visible page so save acts on what the
                // user sees.
                currentPosition = pos;
            }
        });
        // Only jumps to the initial page when there are pages; location is passed through
        // unchanged.
        if (imageUrls.length > 0) {
            viewPager.setCurrentItem(location);
        }
        initPopupWindow();
    }

    /**
     * ViewPager适配器
     */
    private class ImagePagerAdapter extends PagerAdapter implements
            View.OnLongClickListener, PhotoView.SingleDragListener {

        /**
         * Equals the number of URLs, since initData adds one page per entry of imageUrls.
         */
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return imageUrls[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are only detached; they stay in pageViews and the same FrameLayout is re-added
            // by instantiateItem later.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own FrameLayout, which instantiateItem returns.
            return object == view;
        }

        @Override
        public void onSingleDrag(float persont, boolean isToEnd) {

            // The drag ratio is capped at 1 and turned into a background alpha, e.g. 0.5 gives 127
            // and anything above 1 gives 255, fading the black background set in initData.
            persont = persont > 1 ? 1 : persont;

            int mAlpha = (int) (255 * persont); // persont 取值 范围 0 - 1

            parentLayout.getBackground().setAlpha(mAlpha);

            // A drag reported as finished closes the gallery.
            if (isToEnd) {
                ImageActivity.this.finish();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The position is stored as a tag so the load callbacks below know which loadedStates
            // entry to update.
            final FrameLayout frameLayout = (FrameLayout) pageViews.get(position);
            frameLayout.setTag(R.id.glide_item_tag, position);
            final PhotoView photoView = (PhotoView) frameLayout.getChildAt(0);
            photoView.setSingleDragListener(this);
            photoView.setmLongClickListener(this);
            final LoadingLayout loadingView = (LoadingLayout) frameLayout.getChildAt(1);
            // Loads the full-size URL on each instantiation using the automatic disk cache,
            // centre-crop and RGB_565 decoding; the callbacks drive the loading view and
            // loadedStates.
            ImageLoader.load(ImageActivity.this, imageUrls[position], new DrawableImageViewTarget(photoView) {
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    // The loading view stays visible until one of the callbacks below hides it.
                    loadingView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);

                    // On failure the loading view is hidden, a toast shown and the entry set to
                    // false, so saving this page is refused.
                    loadingView.setVisibility(View.GONE);
                    AppUtils.showShortToast(getApplicationContext(), "加载失败");
                    photoView.setVisibility(View.VISIBLE);
                    int picId = (Integer) frameLayout.getTag(R.id.glide_item_tag);
                    loadedStates[picId] = false;
                }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    // On success the drawable is set and the entry marked true, which enables
                    // saving this page.
                    photoView.setImageDrawable(resource);
                    loadingView.setVisibility(View.GONE);
                    photoView.setVisibility(View.VISIBLE);

                    int picId = (Integer) frameLayout.getTag(R.id.glide_item_tag);
                    loadedStates[picId] = true;
                }
            }, ImageLoader.requestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC).centerCrop()
                    .format(DecodeFormat.PREFER_RGB_565));

            // Safe to re-add only because destroyItem removed this frame from the container
            // earlier.
            container.addView(frameLayout, -1, -1);
            return frameLayout;
        }

        @Override
        public boolean onLongClick(View v) {
            // Shows the dimmed backdrop together with the popup; the dismiss listener hides it
            // again.
            if (popBg != null) {
                popBg.setVisibility(View.VISIBLE);
            }
            popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
            return false;
        }
    }

    /**
     * Builds the save/cancel popup once; it is shown by onLongClick and hidden by cancel, a
     * successful save or onDestroy.
     */
    private void initPopupWindow() {
        popupView = LayoutInflater.from(this).inflate(R.layout.pop_longclick_saveimg, null);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popBg != null) {
                    popBg.setVisibility(View.GONE);
                }
            }
        });
        popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);
        // Focusable and outside-touchable, so a touch outside the popup or the back key closes it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        saveTextView = (TextView) popupView.findViewById(R.id.tv_save);
        // Cancel is routed to the activity's onClick, which dismisses the popup.
        popupView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        saveTextView.setOnClickListener(this);
        // This listener replaces the one set on the line before, so save clicks run here.
        saveTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no images there is no valid index, so the click is ignored.
                if (loadedStates.length == 0) {
                    return;
                }
                if (loadedStates[currentPosition]) {
                    // The file name is the text after the last slash, e.g. a/b/c.jpg gives c.jpg;
                    // a URL with no slash keeps the whole string, as lastIndexOf returns -1.
                    String fileName = imageUrls[currentPosition].substring(
                            imageUrls[currentPosition].lastIndexOf("/") + 1,
                            imageUrls[currentPosition].length());
                    // The download runs in ImageDownloader and reports back through handler.
                    ImageDownloader.getInstance(getApplicationContext()).downloadImage(imageUrls[currentPosition], saveDir, fileName,
                            handler);
                } else {
                    AppUtils.showShortToast(ImageActivity.this, "图片获取失败");
                }
            }
        });
    }

    /**
     * Static with a weak reference, so messages still queued do not keep a closed activity in
     * memory.
     */
    static class ImageHandler extends Handler {
        WeakReference<ImageActivity> activityRef;

        ImageHandler(ImageActivity activity) {
            activityRef = new WeakReference<ImageActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ImageActivity activity = activityRef.get();
            // Results arriving after the activity is gone or finishing are dropped.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.loadingLayout.setVisibility(View.GONE);
            switch (msg.what) {
                case 1107:
                    // 下载成功，通知图库刷新
                    if (msg.obj instanceof String && !TextUtils.isEmpty((String) msg.obj)) {
                        // The saved path is wrapped in a file Uri for the media scanner broadcast.
                        Uri imageUri = Uri.fromFile(new File((String) msg.obj));
                        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                        activity.sendBroadcast(scannerIntent);
                    }
                    // A successful save is the only result that closes the popup.
                    if (activity.popupWindow != null) {
                        activity.popupWindow.dismiss();
                    }
                    AppUtils.showShortToast(activity, "图片已保存到" + msg.obj);
                    break;
                // Any other message code only hides the loading layout.
                case 1108:
                    AppUtils.showShortToast(activity, "网络不给力");
                    break;

            }
        }
    }

    /**
     * Finishes the activity when the broadcast action registered in initData is received; other
     * actions are ignored.
     */
    private class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null
                        && action.equals("org.veltarel.finance.finishActivity")) {
                    ImageActivity.this.finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before the activity goes away so its window is not left attached.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
        // Pairs with registerReceiver in initData.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The tv_save branch repeats the popup listener's save logic; tv_cancel just closes the
        // popup.
        if (v.getId() == R.id.tv_save) {
            if (loadedStates.length == 0) {
                return;
            }
            if (loadedStates[currentPosition]) {
                String fileName = imageUrls[currentPosition].substring(
                        imageUrls[currentPosition].lastIndexOf("/") + 1,
                        imageUrls[currentPosition].length());

                ImageDownloader.getInstance(getApplicationContext()).downloadImage(imageUrls[currentPosition], saveDir, fileName,
                        handler);
            } else {
                AppUtils.showShortToast(this, "图片获取失败");
            }
        } else if (v.getId() == R.id.tv_cancel) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Removes the exit animation for every finish, including those from drag and broadcast.
        overridePendingTransition(0, 0);
    }

}
