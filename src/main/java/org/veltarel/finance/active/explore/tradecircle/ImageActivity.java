/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the launching intent, and lets
 * the user save the image on screen. onCreate builds one frame per URL up front, each holding a
 * zoomable photo view over a loading overlay. The pager adapter reuses those prebuilt frames and
 * starts a Glide load when a page is instantiated. The load callbacks record success per index in
 * loadedFlags, which the save button checks before handing the URL to ImageDownloader. The
 * download result returns through handler2 as a toast, and a broadcast receiver registered in
 * onCreate lets another component close this screen.
 */
package org.veltarel.finance.active.explore.tradecircle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import org.veltarel.finance.R;
import org.veltarel.finance.common.BaseActivity;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.util.ImageDownloader;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.loading.LoadingLayout;
import org.ellalix.widget.HackyViewPager;
import org.ellalix.widget.PhotoView;

public class ImageActivity extends BaseActivity {
    /**
     * 图片路径
     */
    private String[] imageUrls = null;

    /**
     * 图片加载完成标志
     */
    private boolean[] loadedFlags = null;

    /**
     * 缩略图片路径
     */
    private String[] smallImageUrls = null;
    /**
     * 大图当前位置
     */
    int currentIndex = 0;
    /**
     * 图片翻页
     */
    private HackyViewPager viewPager;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 页数
     */
    private TextView counterView;
    /**
     * 保存按钮
     */
    private ImageView saveButton;

    /**
     * Built once when the activity instance is created; onClick appends the file name taken from
     * each image URL.
     */
    private final String saveDir = GloableData.storageRootDir + "/save_image/";
    /**
     * adapter
     */
    private ImagePagerAdapter pagerAdapter;
    /**
     * 大图数据集合
     */
    private ArrayList<ViewGroup> pageViews;
    /**
     * 加载框
     */
    private LinearLayout progressContainer;
    /**
     * 根布局
     */
    private FrameLayout rootFrame;
    /**
     * 初始位置
     */
    int initialPosition;

    /**
     * Ends up holding only the frame the build loop in onCreate created last; the adapter reads
     * every frame from pageViews, not from this field.
     */
    private FrameLayout pageFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a6);
        viewPager = (HackyViewPager) findViewById(R.id.ji);
        titleView = (TextView) findViewById(R.id.jh);
        counterView = (TextView) findViewById(R.id.jk);
        saveButton = (ImageView) findViewById(R.id.jj);
        saveButton.setOnClickListener(this);
        progressContainer = (LinearLayout) findViewById(R.id.fu);
        rootFrame = (FrameLayout) findViewById(R.id.anl);
        // The loading container is detached right after lookup, so the field keeps its reference
        // for handler2 to hide while the view itself is no longer in the layout.
        rootFrame.removeView(progressContainer);
        Intent intent = getIntent();
        imageUrls = intent.getStringArrayExtra("image");
        smallImageUrls = intent.getStringArrayExtra("image_small");
        // Defaults to 0 when the extra is absent; applied only after the pager has its adapter.
        initialPosition = intent.getIntExtra("location", 0);

        finishReceiver = new FinishReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("org.veltarel.finance.finishActivity");
        registerReceiver(finishReceiver, intentFilter);

        // Missing extras become empty arrays so the lengths used for loadedFlags and the page list
        // are never null; with no URLs the pager is empty and the title and counter stay
        // untouched.
        if (imageUrls == null) {
            imageUrls = new String[]{};
        }

        if (smallImageUrls == null) {
            smallImageUrls = new String[]{};
        }

        // One flag per full-size URL, all false until that page's load succeeds; the save button
        // reads the flag at currentIndex.
        loadedFlags = new boolean[imageUrls.length];

        pageViews = new ArrayList<ViewGroup>();
        // Pages are built eagerly, so N URLs keep N frames alive at once; child 0 is the photo
        // view and child 1 the loading overlay, an order instantiateItem relies on.
        for (String url : imageUrls) {

            pageFrame = new FrameLayout(this);
            PhotoView photoView = new PhotoView(getApplicationContext());
            LoadingLayout loadingLayout = (LoadingLayout) View.inflate(this, R.layout.k4, null);

            photoView.setImageResource(R.drawable.p0);

            pageFrame.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            pageFrame.addView(loadingLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            pageViews.add(pageFrame);
        }

        pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Keeps currentIndex in step with the visible page; the counter is 1-based, e.g.
                // selecting index 2 of 5 pages shows "3/5".
                currentIndex = arg0;
                titleView.setText(imageUrls[currentIndex]);
                counterView.setText(currentIndex + 1 + "/" + pageViews.size());
            }
        });


        // currentIndex is still 0 here, so the title and counter first show the first image;
        // setCurrentItem then moves to initialPosition, and when that differs from 0 the
        // page-change listener rewrites both.
        if (imageUrls.length > 0) {
            titleView.setText(imageUrls[currentIndex]);
            counterView.setText(currentIndex + 1 + "/" + pageViews.size());
            viewPager.setCurrentItem(initialPosition);
        }

        setStatusBarColor(getResources().getColor(R.color.cz));
    }

    private IntentFilter intentFilter;
    private FinishReceiver finishReceiver;


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter already limits it, so a null
            // intent or any other action is ignored.
            if (intent != null && intent.getAction() != null &&
                    intent.getAction().equals("org.veltarel.finance.finishActivity")) {
                finish();
            }

        }
    }


    /**
     * Serves the frames prebuilt in onCreate instead of inflating new ones, so the page count
     * always equals the number of URLs.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final FrameLayout frame = (FrameLayout) pageViews.get(position);

            // The position is stored on the frame so the asynchronous Glide callbacks read their
            // index from the frame when they fire.
            frame.setTag(R.id.j, position);

            final PhotoView photoView = (PhotoView) frame.getChildAt(0);
            final LoadingLayout loadingLayout = (LoadingLayout) frame.getChildAt(1);

            // DiskCacheStrategy.DATA keeps the fetched source data on disk, so a page instantiated
            // again decodes from cache instead of refetching; dontAnimate shows the image without
            // a transition.
            Glide.with(getApplicationContext()).load(imageUrls[position])
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .dontAnimate()
                    .into(new DrawableImageViewTarget(photoView) {

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            // The overlay comes back on every load start, including when a page is
                            // instantiated again after being destroyed.
                            loadingLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onResourceReady(android.graphics.drawable.Drawable drawable, Transition<? super android.graphics.drawable.Drawable> glideAnimation) {
                            photoView.setImageDrawable(drawable);
                            loadingLayout.setVisibility(View.GONE);
                            photoView.setVisibility(View.VISIBLE);

                            int flagPosition = (int) frame.getTag(R.id.j);
                            loadedFlags[flagPosition] = true;
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            loadingLayout.setVisibility(View.GONE);
                            RequestSigner.showToast(getApplicationContext(), "加载失败");
                            photoView.setVisibility(View.VISIBLE);

                            int flagPosition = (int) frame.getTag(R.id.j);
                            // A failure clears the flag, so a page that loaded before and then
                            // fails on a later load can't be saved until it loads again.
                            loadedFlags[flagPosition] = false;
                        }

                    });
            // destroyItem removes the same frame, which keeps a frame from being added to the
            // container twice.
            container.addView(frame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return frame;
        }

        @Override
        public CharSequence getPageTitle(int index) {
            return imageUrls[index];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the frame itself as the
            // page key.
            return arg1 == arg0;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.jj:
                // Nothing happens when the gallery is empty. The file name is everything after the
                // last slash, e.g. ".../img/a.jpg" gives "a.jpg"; with no slash, lastIndexOf
                // returns -1 and the whole URL is used.
                if (loadedFlags.length != 0) {
                    if (loadedFlags[currentIndex]) {
                        String imageName = imageUrls[currentIndex].substring(imageUrls[currentIndex].lastIndexOf("/") + 1, imageUrls[currentIndex].length());
                        ImageDownloader.getInstance(getApplicationContext()).downloadImage(imageUrls[currentIndex], saveDir, imageName, handler2);
                    } else {
                        RequestSigner.showToast(this, "图片获取失败");
                    }
                }
                break;
        }
    }

    /**
     * Created with the no-argument constructor during instance creation, so it runs on the main
     * looper. It always hides the loading container first; only codes 1108 and 1107 show a toast,
     * and for 1107 the toast appends msg.obj.
     */
    private Handler handler2 = new Handler() { // 接收图片保存结果的handler
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            progressContainer.setVisibility(View.GONE);
            switch (msg.what) {
                case 1108:
                    RequestSigner.showToast(ImageActivity.this, "网络不给力");
                    break;
                case 1107:
                    RequestSigner.showToast(ImageActivity.this, "图片已保存到" + msg.obj);
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
