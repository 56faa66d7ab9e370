/*
 * Banner view that stacks a full-size gallery under a bottom-aligned row of indicator dots.
 * setAdapter reads slides from a BannerAdapter, builds one dot per slide, and hooks a selection
 * listener that moves the selected dot and records currentSlide. It starts far into the adapter's
 * Integer.MAX_VALUE range, so scrolling works in both directions. The inner MyGallery turns each
 * fling into one D-pad key step, speeds up drag scrolling, and opens the current slide on tap.
 * Positions map to slides and dots modulo the dot count.
 */
package com.veltarel.news.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.veltarel.news.R;
import com.veltarel.news.detail.NewsDetailActivity;
import com.veltarel.news.model.NewsGeneralBannerData;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.ellalix.router.Router;

/**
 * 可自动播放的Gallery
 */
public class AutoPlayGallery extends RelativeLayout {
    /**
     * Evaluated once at class load, when pageCount still holds its default 0, so it starts at 0;
     * each fling then adds or subtracts 1, and all instances share the value.
     */
    static public int scrollPosition = (AutoPlayGallery.pageCount * 200);
    /**
     * Slide count from the latest setAdapter call with slides. It is static, so all instances
     * share it; the modulos below use this instance's dot count instead.
     */
    static int pageCount;
    private MyGallery gallery = null;
    /**
     * Holds one ImageView per slide; its child count is the modulus that maps gallery positions to
     * dots and slides.
     */
    private RadioGroup indicatorGroup = null;
    BannerAdapter adapter;
    ArrayList<NewsGeneralBannerData.SlideBean> slides;
    Timer timer = null;
    TimerTask timerTask = null;
    Handler handler = null;
    private int duration = 5000;//滚动间隔循环时间
    /**
     * Used by tap handling to build and start intents.
     */
    Context context = null;
    /**
     * Both dot bitmaps are decoded once in setupContentView; updateIndicator swaps them onto the
     * dots.
     */
    private Bitmap normalDot = null;
    private Bitmap selectedDot = null;
    /**
     * The last selected slide, set by the selection listener and read on tap; it is null until the
     * first selection.
     */
    private NewsGeneralBannerData.SlideBean currentSlide;
    /**
     * The value is in dp and is turned into pixels in setupContentView and setHeight.
     */
    private int height = 40;//指示点容器的高度
    private boolean initialized = false;

    public AutoPlayGallery(Context context) {
        super(context);
        this.context = context;
        setupContentView(context);
    }

    /**
     * setupContentView works from its parameter, so assigning the field afterwards is harmless;
     * the field matters only once a tap opens a slide.
     */
    public AutoPlayGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupContentView(context);
        this.context = context;
    }


    /**
     * Builds the view tree. The gallery fills the layout, and the indicator strip, added after it,
     * is aligned to the bottom and drawn over it. Heights are in dp, so the default 40 becomes 80
     * pixels at density 2.0.
     */
    private void setupContentView(Context context) {
        // 本地化图片资源
        normalDot = BitmapFactory.decodeResource(getResources(), R.drawable.news_ic_point);
        selectedDot = BitmapFactory.decodeResource(getResources(), R.drawable.news_ic_point_pressed);

        LinearLayout indicatorLayout = new LinearLayout(context);
        int heightPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                height, getResources().getDisplayMetrics());
        indicatorLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPixels));
        indicatorLayout.setBackgroundColor(Color.TRANSPARENT);
        indicatorLayout.setGravity(Gravity.RIGHT);

        indicatorGroup = new RadioGroup(context);
        indicatorGroup.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.addView(indicatorGroup);

        gallery = new MyGallery(context);
        Gallery.LayoutParams params = new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT);
        gallery.setLayoutParams(params);
        gallery.setSpacing(1);
        gallery.setUnselectedAlpha(1.3f);
        gallery.setHorizontalFadingEdgeEnabled(false);
        RelativeLayout.LayoutParams paramContainer = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(gallery, paramContainer);//设置gallery的宽和高
        RelativeLayout.LayoutParams paramIndicator = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightPixels);
        paramIndicator.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(indicatorLayout, paramIndicator);//设置指示点的容器
    }


    /**
     * A null or empty slide list leaves the gallery without an adapter or listener. Otherwise one
     * dot per slide is built, the listener is attached, and the gallery starts at slides.size() *
     * 200. With 3 slides that is position 600, which maps to slide 0 and dot 0 and leaves 600
     * steps to scroll left.
     */
    public void setAdapter(BannerAdapter adapter) {
        this.adapter = adapter;

        slides = adapter.getSlides();
        if (slides != null && slides.size() > 0) {
            addIndicators(adapter.getContext(), slides.size());
            gallery.setAdapter(adapter);
            gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    updateIndicator(position);
                    // Relies on the adapter's list having as many entries as the dots built here;
                    // after the list is replaced, setAdapter must run again to rebuild the dots.
                    currentSlide = AutoPlayGallery.this.adapter.getSlides().get(position % indicatorGroup.getChildCount());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            initialized = true;
            // Set before setSelection, whose start position is taken from it.
            pageCount = slides.size();
            gallery.setSelection(pageCount * 200);
        }
    }

    public void setDuration(int milSeconds) {
        this.duration = milSeconds;
    }

    /**
     * Clears earlier dots, so repeated setAdapter calls do not pile them up; new dots show the
     * plain drawable until the first selection sets the bitmaps.
     */
    private void addIndicators(Context context, int count) {
        indicatorGroup.removeAllViews();

        for (int i = 0; i < count; i++) {
            ImageView view = new ImageView(context);
            view.setImageResource(R.drawable.news_ic_point);
            indicatorGroup.addView(view);
        }
    }

    /**
     * Resets every dot to normal, then marks the one for position % dot count; position 601 with 3
     * slides marks dot 1.
     */
    private void updateIndicator(int position) {
        for (int i = 0; i < indicatorGroup.getChildCount(); i++) {
            ((ImageView) indicatorGroup.getChildAt(i)).setImageBitmap(normalDot);
        }

        ((ImageView) indicatorGroup.getChildAt(position % indicatorGroup.getChildCount())).setImageBitmap(selectedDot);
    }

    /**
     * The indicator strip is the RadioGroup's parent from setupContentView; the new dp height is
     * converted to pixels and applied through requestLayout.
     */
    public void setHeight(int height) {
        this.height = height;
        View indicatorLayout = (View) indicatorGroup.getParent();
        indicatorLayout.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                height, getResources().getDisplayMetrics());
        indicatorLayout.requestLayout();
    }

    /**
     * Gallery subclass that reads the outer view's currentSlide and context, so each tap acts on
     * whichever slide the listener last selected.
     */
    class MyGallery extends Gallery {
        float density = getResources().getDisplayMetrics().density;
        int spacingPx = (int) (density * 2 + 0.5f);
        int maxDistance = 1000;
        private boolean isFlinging = false;

        public MyGallery(Context context) {
            super(context);
        }


        public void setFlinging(boolean isFlinging) {
            this.isFlinging = isFlinging;
        }

        /**
         * Velocity is ignored: each fling becomes one key step through onKeyDown. A finger moving
         * from x=100 to x=300 counts as a right swipe, which sends KEYCODE_DPAD_LEFT for the
         * previous item and adds 1 to scrollPosition. Any other move, including an equal x, sends
         * DPAD_RIGHT and subtracts 1.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            setFlinging(true);
            int Keycode;
            if (isSwipeRight(e1, e2)) {//右滑
                Keycode = KeyEvent.KEYCODE_DPAD_LEFT;
                scrollPosition++;
            } else {
                Keycode = KeyEvent.KEYCODE_DPAD_RIGHT;
                scrollPosition--;
            }
            onKeyDown(Keycode, null);
            return false;
        }

        private boolean isSwipeRight(MotionEvent e1, MotionEvent e2) {
            return (e2.getX() > e1.getX());
        }

        /*控制滑动速度*/
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // Scales the horizontal drag distance by 1.3, so the content moves faster than the
            // finger (10 pixels become 13), and passes 0 for vertical movement.
            float newDistanceX = distanceX * 1.3f;
            return super.onScroll(e1, e2, newDistanceX, 0);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            event.getAction();
            return super.onTouchEvent(event);
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            return super.onKeyUp(keyCode, event);
        }

        /**
         * Acts on the last selected slide. Type url starts the activity class the router resolves
         * from its numeric id, with the link as intent data plus title and url extras. Type detail
         * starts NewsDetailActivity in a new task with newsId and type extras. Any other type, or
         * no slide yet, starts nothing, but the tap is still consumed.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (currentSlide != null && currentSlide.getType().equals("url")) {
                Intent intent = new Intent(context, (Class) Router.getInstance().getActivityClass(100663297));
                intent.setData(Uri.parse(currentSlide.getTypeDetail()));
                intent.putExtra("title", currentSlide.getTitle());
                intent.putExtra("url", currentSlide.getTypeDetail());
                context.startActivity(intent);
            } else if (currentSlide != null && currentSlide.getType().equals("detail")) {
                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("newsId", currentSlide.getTypeDetail());
                intent.putExtra("type", currentSlide.getNewsType());
                context.startActivity(intent);
            }
            return true;
        }
    }
}
