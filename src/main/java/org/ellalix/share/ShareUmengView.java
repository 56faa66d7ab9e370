/*
 * Shows a full-screen popup with a dim layer, a horizontal row of share platforms and an optional
 * screenshot, and sends the chosen share through a ShareHelper. A constructor builds the item list
 * and then the views. A show method stores the share fields and opens the window. A row click
 * reads those fields back to share, or passes content and picture path to the CustomListener for
 * the item without a platform. In circle mode, clicks also share the stored post id and log a
 * circle_share event. Closing plays exit animations, then dismisses the window after animDuration.
 */
package org.ellalix.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.ellalix.analytics.EventTracker;
import org.ellalix.img.ImageLoader;
import org.ellalix.img.transform.RoundedCornersTransform;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.adapter.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.RecyclerViewHolder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 友盟分享
 */
public class ShareUmengView {

    /**
     * Length in ms shared by the fade, enter and screenshot animations, and also the delay before
     * dismissWithAnimation closes the window, so the window stays up until the exit animations
     * end.
     */
    private int animDuration = 500;
    private PopupWindow popupWindow;
    private View rootView;
    private View customView;
    private FrameLayout patternLayout;

    private ImageView screenShotView;
    private LinearLayout popLayout;
    private Activity activity;
    /**
     * Set by the back-key and dim-layer handlers so repeated presses start only one dismissal;
     * each show method resets it to false.
     */
    private boolean dismissing = false;

    /**
     * Filled by buildDefaultItems or buildItemsByType before initView hands this same list to the
     * adapter, so the rows are fixed when the popup is built and later changes to shareType do not
     * add or remove any.
     */
    private ArrayList<ShareItem> shareItems = null;
    /**
     * Created lazily by setShareListener, shareToPlatform or the first platform click, and then
     * reused, so a listener set through setShareListener applies to later panel shares.
     */
    private ShareHelper shareSender = null;
    private ShareItemAdapter itemAdapter = null;
    /**
     * Bound to the main looper so the delayed dismiss runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private CustomListener customListener;
    private ViewListener viewListener;

    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;
    private String shareLink;
    private String sharePicPath;
    /**
     * Set only by shareToPlatform and read by circle-mode item clicks, both for the share itself
     * and as post_id in the event.
     */
    private String postId;
    private String targetUid = "";
    // 显示时先取消焦点再恢复，并设置沉浸模式
    private boolean needFocusFix;
    /**
     * Decides in buildDefaultItems whether the item with no platform is added, and is passed to
     * shareByType on non-circle clicks.
     */
    private String shareType = ""; //分享来源
    private boolean circleShare = false;

    public interface ViewListener {
    }

    /**
     * A share listener that takes no notice of how a share ends (in place of the default one, which
     * tells the user).
     */
    public interface ShareListener extends UMShareListener {
        @Override
        default void onStart(SHARE_MEDIA platform) {
        }

        @Override
        default void onResult(SHARE_MEDIA platform) {
        }

        @Override
        default void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        default void onCancel(SHARE_MEDIA platform) {
        }
    }

    public interface CustomListener {
        void onCustomShare(String shareContent, String picPath);
    }

    public interface ItemClickListener {
        void onItemClick(ShareItem item);
    }

    /**
     * shareType is fixed to share_image before the items are built; type 0 gives only the item
     * with no platform, 1 gives the five platforms, and any other value gives an empty row.
     */
    public ShareUmengView(Activity activity, int type) {
        this.activity = activity;
        this.shareType = "share_image";
        buildItemsByType(type);
        initView();
    }

    public ShareUmengView(Activity activity, String shareType) {
        this.activity = activity;
        this.shareType = shareType;
        buildDefaultItems();
        initView();
    }

    /**
     * circleShare 为 true 时，分享会带上帖子id并上报 circle_share 统计
     *
     * @param circleShare
     */
    public ShareUmengView(Activity activity, boolean circleShare) {
        // shareType keeps its default empty string here, so buildDefaultItems leaves out the item
        // with no platform.
        this.activity = activity;
        this.circleShare = circleShare;
        buildDefaultItems();
        initView();
    }

    /**
     * 微信、QQ、朋友圈、微博、交易圈(仅分享图片时显示)、QQ空间
     */
    private void buildDefaultItems() {
        if (shareItems == null) {
            shareItems = new ArrayList<>();
        } else {
            shareItems.clear();
        }
        shareItems.add(createItem("微信好友", R.drawable.share_ic_weixin_n, SHARE_MEDIA.WEIXIN));
        shareItems.add(createItem("QQ", R.drawable.share_ic_qq_n, SHARE_MEDIA.QQ));
        shareItems.add(createItem("微信朋友圈", R.drawable.share_ic_pyq_n, SHARE_MEDIA.WEIXIN_CIRCLE));
        shareItems.add(createItem("微博", R.drawable.share_ic_wewibo_n, SHARE_MEDIA.SINA));
        // The item created with a null platform is routed to CustomListener on click instead of to
        // a share platform.
        if (TextUtils.equals(shareType, "share_image")) {
            shareItems.add(createItem("交易圈", R.drawable.share_ic_jyq_n, null));
        }
        shareItems.add(createItem("QQ空间", R.drawable.share_ic_kongjian_n, SHARE_MEDIA.QZONE));
    }

    /**
     * @param type 0：仅显示交易圈；1：显示交易圈以外的平台
     */
    private void buildItemsByType(int type) {
        if (shareItems == null) {
            shareItems = new ArrayList<>();
        } else {
            shareItems.clear();
        }
        if (type == 0) {
            shareItems.add(createItem("交易圈", R.drawable.share_ic_jyq_n, null));
        } else if (type == 1) {
            shareItems.add(createItem("微信好友", R.drawable.share_ic_weixin_n, SHARE_MEDIA.WEIXIN));
            shareItems.add(createItem("微信朋友圈", R.drawable.share_ic_pyq_n, SHARE_MEDIA.WEIXIN_CIRCLE));
            shareItems.add(createItem("QQ", R.drawable.share_ic_qq_n, SHARE_MEDIA.QQ));
            shareItems.add(createItem("微博", R.drawable.share_ic_wewibo_n, SHARE_MEDIA.SINA));
            shareItems.add(createItem("QQ空间", R.drawable.share_ic_kongjian_n, SHARE_MEDIA.QZONE));
        }

    }

    /**
     * 显示分享面板
     *
     * @param title
     * @param content
     * @param imgUrl
     * @param targetUrl
     * @param sharePicPath
     */
    public void showShareDialog(String title, String content, String imgUrl, String targetUrl, String sharePicPath) {
        // Clearing shareType means a later non-circle click passes an empty type to shareByType,
        // unlike showSharePic, which sets share_image; the item row itself was already fixed at
        // construction.
        shareType = "";
        dismissing = false;
        this.shareTitle = title;
        this.shareContent = content;
        this.shareImageUrl = imgUrl;
        this.shareLink = targetUrl;
        this.sharePicPath = sharePicPath;
        // The window is not opened when it is missing or already showing, or when the activity is
        // gone or finishing, yet the content fields above are still updated.
        if (popupWindow != null && !popupWindow.isShowing() && activity != null && !activity.isFinishing()) {
            // With the fix on, the window is shown unfocusable, the immersive flags are set on its
            // content view, and only then is focus given back and applied with update, so the
            // focusable root view can still receive the back key.
            if (needFocusFix) {
                popupWindow.setFocusable(false);
                popupWindow.update();
            }
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            if (needFocusFix) {
                setImmersiveFlags(popupWindow.getContentView());
                popupWindow.setFocusable(true);
                popupWindow.update();
            }

            // The panel slides in from the XML animation while the dim layer fades in over
            // animDuration.
            popLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.dialog_push_up_in));
            patternLayout.startAnimation(createFadeInAnimation());

        }
    }

    /**
     * 显示时播放进入动画
     */
    private void playEnterAnimation() {
        // The panel rises 100 px while its alpha goes from 0 to 1, both over animDuration.
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(popLayout, "translationY", new float[]{100f, 0f});
        ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(popLayout, "alpha", new float[]{0f, 1f});
        AnimatorSet set = new AnimatorSet();
        set.setDuration(animDuration);
        set.playTogether(translationYAnim, translationXAnim);
        // When the check passes, the panel starts at scrollX -400, which shifts its contents
        // right. After the enter set ends, a 2500 ms animator holds -400 for the first ten of
        // eleven equal keyframe steps and returns to 0 only in the last, so the row slides into
        // place near the end.
        if (needsScrollFix()) {
            popLayout.setScrollX(-400);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    int moveAmount = -400;
                    ObjectAnimator moveScrayAnim = ObjectAnimator.ofInt(popLayout, "scrollX", new int[]{moveAmount, moveAmount, moveAmount, moveAmount, moveAmount, moveAmount, moveAmount, moveAmount, moveAmount, moveAmount, moveAmount, 0});
                    moveScrayAnim.setDuration(2500);
                    moveScrayAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                    moveScrayAnim.start();
                }
            });
        }
        set.start();
    }

    // EMUI 9 及以上返回 true
    private boolean needsScrollFix() {
        // Reads the system property ro.build.version.emui by reflection on the hidden
        // SystemProperties class, so any failure, such as a missing class or method, lands in the
        // catch and gives false.
        boolean result = false;
        try {
            Class<?> spClass = Class.forName("android.os.SystemProperties");
            Method getMethod = spClass.getDeclaredMethod("get", String.class);
            String buildVersion = (String) getMethod.invoke(spClass, "ro.build.version.emui");
            Logger.logVerbose("checkNeedTransX", "buildVersion=" + buildVersion);
            if (TextUtils.isEmpty(buildVersion)) {
                return false;// not necessary fix
            }
            if (buildVersion.contains("EmotionUI")) {// 华为
                // Takes the text between the first underscore and the first dot. For
                // EmotionUI_9.1.0 that is 9, and 9 >= 9 returns true, while EmotionUI_8.2 gives
                // false. A dot before the underscore or a non-numeric part throws and falls to the
                // catch.
                int emuiversion = Integer.parseInt(buildVersion.substring(buildVersion.indexOf("_") + 1, buildVersion.indexOf(".")));
                return emuiversion >= 9 ? true : result;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 分享图片
     *
     * @param picPath
     */
    public void showSharePic(String picPath) {
        dismissing = false;
        // Unlike showShareDialog, this keeps the title, content, image url and link from any
        // earlier call, and sets shareType so non-circle clicks share as share_image.
        shareType = "share_image";
        this.sharePicPath = picPath;
        if (this.popupWindow != null && !this.popupWindow.isShowing() && activity != null && !activity.isFinishing()) {
            if (needFocusFix) {
                this.popupWindow.setFocusable(false);
                this.popupWindow.update();
            }
            this.popupWindow.showAtLocation(this.rootView, Gravity.BOTTOM, 0, 0);
            if (needFocusFix) {
                setImmersiveFlags(this.popupWindow.getContentView());
                this.popupWindow.setFocusable(true);
                this.popupWindow.update();
            }

            this.popLayout.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.dialog_push_up_in));
            this.patternLayout.startAnimation(this.createFadeInAnimation());
        }
    }

    /**
     * 显示时是否处理焦点并保持沉浸模式
     *
     * @param focusFix
     */
    public void setNeedFocusFix(boolean focusFix) {
        // Read on each show, so it must be set before a show method is called to take effect.
        this.needFocusFix = focusFix;
    }

    /**
     * 分享图片
     *
     * @param picPath
     */
    public void showSharePicBitmap(String picPath, Bitmap bitmap) {
        // Rebuilds the views first, replacing popupWindow, rootView, popLayout and the adapter, so
        // the window checked below is a new one that is not yet showing.
        initView();
        dismissing = false;
        shareType = "share_image";
        this.sharePicPath = picPath;
        if (this.popupWindow != null && !this.popupWindow.isShowing() && activity != null && !activity.isFinishing()) {
            // Without a bitmap, the picture at sharePicPath is loaded asynchronously with rounded
            // corners and set when ready, which may be after the window shows; a given bitmap is
            // set right after showing.
            if (bitmap == null) {
                ImageLoader.loadImage(activity, sharePicPath, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                        screenShotView.setImageBitmap(resource);
                        screenShotView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                }, ImageLoader.getRequestOptions().dontAnimate().transforms(new Transformation[]{new RoundedCornersTransform(3, 1)}));
            }
            if (needFocusFix) {
                this.popupWindow.setFocusable(false);
                this.popupWindow.update();
            }
            this.popupWindow.showAtLocation(this.rootView, Gravity.BOTTOM, 0, 0);
            if (needFocusFix) {
                setImmersiveFlags(this.popupWindow.getContentView());
                this.popupWindow.setFocusable(true);
                this.popupWindow.update();
            }
            // Uses the property-animator enter, with the possible scroll slide, instead of the XML
            // slide that the other show methods use.
            playEnterAnimation();
            this.patternLayout.startAnimation(this.createFadeInAnimation());
            if (bitmap != null) {
                screenShotView.setImageBitmap(bitmap);
                screenShotView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
    }

    private void setImmersiveFlags(View view) {
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists from API 19 on, so on older versions the system
        // UI is left as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            view.setSystemUiVisibility(flags);
        }
    }

    public void setShareListener(UMShareListener shareListener) {
        // A null listener is ignored, leaving any listener set earlier on the shared ShareHelper
        // in place.
        if (shareListener == null) {
            return;
        }
        if (shareSender == null) {
            shareSender = new ShareHelper(activity);
        }
        shareSender.setShareListener(shareListener);
    }

    public void setCustomListener(CustomListener customListener) {
        this.customListener = customListener;
    }

    public void setViewListener(ViewListener l) {
        this.viewListener = l;
    }

    /**
     * @param title           分享标题
     * @param content         分享正文
     * @param imgUrl          分享图标地址
     * @param targetUrl       分享url
     * @param platform        分享平台
     * @param callback        分享回调
     * @param shareGroompUuid 该篇文章的id
     */
    public void shareToPlatform(String title, String content, String imgUrl, String targetUrl, String sharePicPath, final SHARE_MEDIA platform, String shareGroompUuid, final ShareCallback callback) {
        // Returns before storing the post id when the activity is missing or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.postId = shareGroompUuid;
        // A null platform opens the panel with this content instead of sharing directly; postId
        // stays stored for circle-mode clicks from that panel.
        if (platform != null) {
            if (shareSender == null) {
                shareSender = new ShareHelper(activity);
            }
            // 仅 circleShare 时直接分享
            if (circleShare) {
                shareSender.shareWebPageWithCallback(title, content, imgUrl, targetUrl, sharePicPath, platform, shareGroompUuid, callback);
            }
        } else {
            showShareDialog(title, content, imgUrl, targetUrl, sharePicPath);
        }
    }

    /**
     * Shows the panel (see showShareDialog).
     */
    public void share(String title, String content, String imgUrl, String targetUrl, String sharePicPath) {
        showShareDialog(title, content, imgUrl, targetUrl, sharePicPath);
    }

    /**
     * Shares to platform, or shows the panel when it is null (see shareToPlatform).
     */
    public void share(String title, String content, String imgUrl, String targetUrl, String sharePicPath, SHARE_MEDIA platform, String shareGroompUuid, ShareCallback callback) {
        shareToPlatform(title, content, imgUrl, targetUrl, sharePicPath, platform, shareGroompUuid, callback);
    }

    /**
     * Shares to platform, or shows the panel when it is null (see shareToPlatform).
     */
    public void showShareDialog(String title, String content, String imgUrl, String targetUrl, String sharePicPath, SHARE_MEDIA platform, String shareGroompUuid, ShareCallback callback) {
        shareToPlatform(title, content, imgUrl, targetUrl, sharePicPath, platform, shareGroompUuid, callback);
    }

    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

    private void initView() {
        // Called from every constructor and from showSharePicBitmap, and expects activity and
        // shareItems to be set already. A null inflater returns early and leaves popupWindow as it
        // was (null on a first build), which the show methods check.
        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }
        this.rootView = inflater.inflate(R.layout.share_shareumeng_view, null);
        // The root view must be focusable in touch mode to receive key events for its back-key
        // listener.
        this.rootView.setFocusable(true);
        this.rootView.setFocusableInTouchMode(true);
        // The dim layer covers the whole screen.
        this.popupWindow = new PopupWindow(this.rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.popupWindow.setFocusable(true);
        this.patternLayout = (FrameLayout) this.rootView.findViewById(R.id.fl_pattern);
        // With an external skin active, the dim layer gets a fixed translucent black background.
        if (cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
            patternLayout.setBackgroundColor(Color.parseColor("#CC000000"));
        }
        this.screenShotView = (ImageView) this.rootView.findViewById(R.id.iv_screen_shot);
        this.popLayout = (LinearLayout) rootView.findViewById(R.id.pop_layout);
        RecyclerView recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recycle_share);
        itemAdapter = new ShareItemAdapter(this.activity, shareItems, R.layout.share_item_umeng);
        // The row is horizontal, and the spacing between items comes from the right margin the
        // adapter computes.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(itemAdapter);
        // Must follow adapter creation, because it sets the adapter's click listener, which
        // convert calls without a null check.
        bindListeners();
    }

    private void bindListeners() {
        itemAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(final ShareItem item) {
                // Items with a platform go to the ShareHelper and the one built with null goes to
                // CustomListener; both paths then close the panel with animation.
                if (item.platform != null) {
                    if (shareSender == null) {
                        shareSender = new ShareHelper(activity);
                    }
                    if (circleShare) {
                        shareSender.shareWebPage(shareTitle, shareContent, shareImageUrl, shareLink, sharePicPath, item.platform, postId);
                        // The event map is filled in an initializer of an anonymous HashMap. where
                        // is 1 to 5 for WEIXIN, QQ, WEIXIN_CIRCLE, SINA and QZONE, and any other
                        // platform leaves where out. t_uid comes from setTargetUid and is empty by
                        // default.
                        EventTracker.onEvent("circle_share", new HashMap<String, String>() {
                            {
                                put("post_id", postId);
                                put("t_uid", targetUid);
                                if (item.platform == SHARE_MEDIA.WEIXIN) {
                                    put("where", "1");
                                } else if (item.platform == SHARE_MEDIA.QQ) {
                                    put("where", "2");
                                } else if (item.platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                    put("where", "3");
                                } else if (item.platform == SHARE_MEDIA.SINA) {
                                    put("where", "4");
                                } else if (item.platform == SHARE_MEDIA.QZONE) {
                                    put("where", "5");
                                }
                            }
                        });
                    } else {
                        shareSender.shareByType(shareTitle, shareContent, shareImageUrl, shareLink, sharePicPath, item.platform, shareType);
                    }
                    dismissWithAnimation();
                } else {
                    if (customListener != null) {
                        customListener.onCustomShare(shareContent, sharePicPath);
                    }
                    dismissWithAnimation();
                }
            }
        });
        this.rootView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only a back press made while no dismissal is running is consumed; later presses
                // and all other keys return false and pass on.
                if (!dismissing) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissing = true;
                        ShareUmengView.this.dismissWithAnimation();
                        return true;
                    }
                }
                return false;
            }
        });
        this.patternLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!dismissing) {
                    dismissing = true;
                    dismissWithAnimation();
                }
            }
        });
    }

    public void dismiss() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    /**
     * 取消分享时播放动画
     */
    private void dismissWithAnimation() {
        // The exit animations start together, and the window is closed only after animDuration so
        // they can be seen. The delayed task rechecks isShowing because dismiss may already have
        // closed the window.
        if (this.popupWindow != null) {
            this.popLayout.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.dialog_push_up_out));
            this.patternLayout.startAnimation(this.createFadeOutAnimation());
            animateScreenShot();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }, animDuration);
        }
    }

    /**
     * 截图淡出并缩小
     */
    private void animateScreenShot() {
        // The screenshot fades out and shrinks to zero scale on both axes about its pivot over
        // animDuration, which matches the dismiss delay.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(screenShotView, "alpha", new float[]{1f, 0f});
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(screenShotView, "scaleX", new float[]{1f, 0f});
        ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(screenShotView, "scaleY", new float[]{1f, 0f});
        AnimatorSet set = new AnimatorSet();
        set.setDuration(animDuration);
        set.playTogether(alphaAnim, translationYAnim, translationXAnim);
        set.start();

    }

    /**
     * 控制自定义view是否显示
     *
     * @param visible
     */
    public void setCustomViewVisible(boolean visible) {
        // Does nothing until addCustomView has set a view; GONE also removes the view's space from
        // the panel.
        if (customView != null) {
            if (visible) {
                customView.setVisibility(View.VISIBLE);
            } else {
                customView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows or hides the custom view (see setCustomViewVisible).
     */
    public void setShowMore(boolean visible) {
        setCustomViewVisible(visible);
    }

    public void setShowAll(boolean visible) {
        setCustomViewVisible(visible);
    }

    /**
     * Adds the custom view (see addCustomView).
     */
    public void setCustomView(View v) {
        addCustomView(v);
    }

    /**
     * 添加自定义View，以适应扩展
     *
     * @param v
     */
    public void addCustomView(View v) {
        // The view is appended after the panel's existing children. A second call appends again,
        // and customView then refers only to the newest view, so visibility changes affect only
        // that one.
        this.customView = v;
        popLayout.addView(customView);
    }

    private Animation createFadeInAnimation() {
        Animation anim = new AlphaAnimation(0.0F, 1.0F);
        anim.setDuration((long) this.animDuration);
        return anim;
    }

    private Animation createFadeOutAnimation() {
        Animation anim = new AlphaAnimation(1.0F, 0.0F);
        anim.setDuration((long) this.animDuration);
        return anim;
    }

    private ShareItem createItem(String title, int icon, SHARE_MEDIA platform) {
        ShareItem item = new ShareItem();
        item.title = title;
        item.iconRes = icon;
        item.platform = platform;
        return item;
    }

    class ShareItemAdapter extends BaseRecyclerAdapter<ShareItem> {
        public ItemClickListener listener;
        private float itemWidth = 0;
        private WindowManager windowManager;

        ShareItemAdapter(Context context, List<ShareItem> dataList, int itemLayoutId) {
            super(context, dataList, itemLayoutId);
            DisplayMetrics dm = new DisplayMetrics();
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(dm);
            // Right margin for each item is (screen width - 2 × 8 dp - 5 × 58 dp) / 4, leaving
            // room for five 58 dp items with four gaps inside 8 dp edges. For a 1080 px display
            // where dpToPx gives 24 and 174, that is (1080 - 48 - 870) / 4 = 40.5, applied as 40
            // px by the int cast in convert.
            itemWidth = (dm.widthPixels - AppUtils.dpToPx(context.getApplicationContext(), 8f) * 2 - AppUtils.dpToPx(context
                    .getApplicationContext(), 58f) * 5) / 4;
        }

        public void setListener(ItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void convert(int position, RecyclerViewHolder holder, final ShareItem item) {
            // A zero or negative width, which a screen narrower than the fixed parts would
            // produce, keeps the layout's own margins.
            if (itemWidth > 0) {
                LinearLayout layout = (LinearLayout) holder.getView(R.id.llyt_qq);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layout.getLayoutParams();
                params.setMargins(0, 0, (int) itemWidth, 0);
                layout.setLayoutParams(params);
            }
            holder.setText(R.id.tv_shareTxt, item.title);
            holder.setImageResource(R.id.iv_shareImg, item.iconRes);
            holder.setOnClickListener(R.id.llyt_qq, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }

    }

    /**
     * Plain holder filled by createItem; iconRes is a drawable resource id passed to
     * setImageResource, and a null platform marks the item routed to CustomListener.
     */
    class ShareItem {
        public String title;
        public int iconRes;
        public SHARE_MEDIA platform;
    }

}
