/*
 * Shows a full-screen bottom popup with a horizontal row of share targets, and routes a tapped
 * target either to ShareHelper (Umeng SHARE_MEDIA platforms) or to the in-app publish screen. A
 * constructor builds the item list first and then calls initView, which inflates the popup and
 * wires the adapter and listeners. showShare or showSharePic stores the content that later clicks
 * read, then slides the panel up. Every close path goes through dismiss, which plays the
 * out-animations and closes the window after animDuration. The dismissing flag, shareType and the
 * stored content fields are shared by all of these steps.
 */
package org.veltarel.finance.trade.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolin.moduleshare.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.common.data.UserData;
import org.ellalix.share.ShareCallback;
import org.ellalix.share.ShareHelper;
import org.veltarel.finance.util.ShareNavigator;
import org.ellalix.utils.AppUtils;

public class ShareUmengView {
    private Activity activity;
    /**
     * Panel that slides in and out; addExtraView inserts views into it.
     */
    private LinearLayout popLayout;
    private PopupWindow popupWindow;
    /**
     * Backdrop that fades in and out; a tap on it closes the popup.
     */
    private RelativeLayout patternLayout;
    private RecyclerView recyclerView;
    private View rootView;
    private String title;

    private String imageUrl;
    private String imagePath;
    private String content;
    private String linkUrl;
    private String sourceUrl;
    /**
     * Set once a close starts so that further back presses and backdrop taps do not start another;
     * only showShare and showSharePic clear it.
     */
    private boolean dismissing = false;
    private TextView cancelView;
    private View extraView;

    /**
     * Milliseconds shared by both alpha animations and by the delay before the window is really
     * dismissed.
     */
    private int animDuration = 300;

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that builds this view, which must have one. It closes the window only after the
     * out-animations have had animDuration to run.
     */
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    };

    /**
     * Created lazily by whichever share path runs first; useDirectShare is passed in when it is
     * created.
     */
    private ShareHelper shareHelper = null;

    /**
     * Either "" or "share_image". It decides whether the default item list gets the 交易圈 publish
     * item, and it is passed to ShareHelper.share as the share type.
     */
    private String shareType = "";

    /**
     * Cleared and refilled in place by the two channel setters rather than replaced, then the
     * adapter is notified.
     */
    private ArrayList<ShareItem> shareItems = null;
    ShareAdapter adapter = null;

    /**
     * Chooses ShareHelper.shareDirect over share on item taps, and is the only mode in which
     * shareWithMedia calls the helper.
     */
    private boolean useDirectShare = false;

    /**
     * shareType is still "" here, so if either channel is empty the default list is built without
     * the 交易圈 item.
     */
    public ShareUmengView(Activity activity, String channel1, String channel2) {
        this.activity = activity;
        setShareChannels(channel1, channel2);
        initView();
    }

    /**
     * shareType is set before the list is built, so passing "share_image" adds the 交易圈 item to the
     * default list.
     */
    public ShareUmengView(Activity activity, String channel) {
        this.activity = activity;
        shareType = channel;
        setShareChannels("", "");
        initView();
    }

    /**
     * Type 0 yields only the publish item and type 1 the five platforms; shareType "share_image"
     * is later passed to ShareHelper.share.
     */
    public ShareUmengView(Activity activity, int channel) {
        this.activity = activity;
        shareType = "share_image";
        setShareChannelsByType(channel);
        initView();
    }

    /**
     * Builds the default list with shareType "", so it contains the five platforms and no publish
     * item.
     */
    public ShareUmengView(Activity activity, boolean useDirect) {
        this.activity = activity;
        this.useDirectShare = useDirect;
        setShareChannels("", "");
        initView();
    }

    /**
     * Has no effect until addExtraView has stored a view; it affects only the view added most
     * recently.
     */
    public void setExtraVisible(final boolean visible) {
        if (null != extraView) {
            if (visible) {
                extraView.setVisibility(View.VISIBLE);
            } else {
                extraView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Items are matched by their exact label strings. If either channel is empty, the full default
     * list is built; otherwise channel1 is added first, then channel2. For example, ("QQ", "微博")
     * gives two items, QQ then SINA, while ("QQ", "") gives the default list. A label that matches
     * none adds nothing, and the same label twice adds two copies.
     */
    public void setShareChannels(String channel1, String channel2) {
        if (null == shareItems) {
            shareItems = new ArrayList<>();
        } else {
            shareItems.clear();
        }
        if (TextUtils.isEmpty(channel1) || TextUtils.isEmpty(channel2)) {
            shareItems.add(createShareItem("微信好友", R.drawable.tr_share_ic_weixin_n, SHARE_MEDIA.WEIXIN));
            shareItems.add(createShareItem("微信朋友圈", R.drawable.tr_share_ic_pyq_n, SHARE_MEDIA.WEIXIN_CIRCLE));
            shareItems.add(createShareItem("QQ", R.drawable.tr_share_ic_qq_n, SHARE_MEDIA.QQ));
            shareItems.add(createShareItem("微博", R.drawable.tr_share_ic_wewibo_n, SHARE_MEDIA.SINA));
            // A null SHARE_MEDIA marks the in-app publish item; the click handler sends it to the
            // publish screen instead of ShareHelper.
            if (TextUtils.equals(shareType, "share_image")) {
                shareItems.add(createShareItem("交易圈", R.drawable.tr_share_ic_jyq_n, null));
            }
            shareItems.add(createShareItem("QQ空间", R.drawable.tr_share_ic_kongjian_n, SHARE_MEDIA.QZONE));
        } else {
            if ("QQ".equals(channel1)) {
                shareItems.add(createShareItem("QQ", R.drawable.tr_share_ic_qq_n, SHARE_MEDIA.QQ));
            } else if ("QQ空间".equals(channel1)) {
                shareItems.add(createShareItem("QQ空间", R.drawable.tr_share_ic_kongjian_n, SHARE_MEDIA.QZONE));
            } else if ("微信好友".equals(channel1)) {
                shareItems.add(createShareItem("微信好友", R.drawable.tr_share_ic_weixin_n, SHARE_MEDIA.WEIXIN));
            } else if ("微信朋友圈".equals(channel1)) {
                shareItems.add(createShareItem("微信朋友圈", R.drawable.tr_share_ic_pyq_n, SHARE_MEDIA.WEIXIN_CIRCLE));
            } else if ("微博".equals(channel1)) {
                shareItems.add(createShareItem("微博", R.drawable.tr_share_ic_wewibo_n, SHARE_MEDIA.SINA));
            }

            if ("QQ".equals(channel2)) {
                shareItems.add(createShareItem("QQ", R.drawable.tr_share_ic_qq_n, SHARE_MEDIA.QQ));
            } else if ("QQ空间".equals(channel2)) {
                shareItems.add(createShareItem("QQ空间", R.drawable.tr_share_ic_kongjian_n, SHARE_MEDIA.QZONE));
            } else if ("微信好友".equals(channel2)) {
                shareItems.add(createShareItem("微信好友", R.drawable.tr_share_ic_weixin_n, SHARE_MEDIA.WEIXIN));
            } else if ("微信朋友圈".equals(channel2)) {
                shareItems.add(createShareItem("微信朋友圈", R.drawable.tr_share_ic_pyq_n, SHARE_MEDIA.WEIXIN_CIRCLE));
            } else if ("微博".equals(channel2)) {
                shareItems.add(createShareItem("微博", R.drawable.tr_share_ic_wewibo_n, SHARE_MEDIA.SINA));
            }
        }
        // adapter is still null when a constructor calls this, because initView runs afterwards,
        // so the notify is skipped.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Any type other than 0 or 1 leaves the list empty.
     */
    public void setShareChannelsByType(int type) {
        if (null == shareItems) {
            shareItems = new ArrayList<>();
        } else {
            shareItems.clear();
        }
        switch (type) {
            case 0: {
                shareItems.add(createShareItem("交易圈", R.drawable.tr_share_ic_jyq_n, null));
            }
            break;

            case 1: {
                shareItems.add(createShareItem("微信好友", R.drawable.tr_share_ic_weixin_n, SHARE_MEDIA.WEIXIN));
                shareItems.add(createShareItem("微信朋友圈", R.drawable.tr_share_ic_pyq_n, SHARE_MEDIA.WEIXIN_CIRCLE));
                shareItems.add(createShareItem("QQ", R.drawable.tr_share_ic_qq_n, SHARE_MEDIA.QQ));
                shareItems.add(createShareItem("微博", R.drawable.tr_share_ic_wewibo_n, SHARE_MEDIA.SINA));
                shareItems.add(createShareItem("QQ空间", R.drawable.tr_share_ic_kongjian_n, SHARE_MEDIA.QZONE));
            }
            break;
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The content fields are stored even when the window is not shown, and item taps later read
     * them. The item list is not rebuilt, so a publish item added earlier stays visible.
     */
    public void showShare(String title, String content, String linkUrl, String imageUrl, String imagePath) {
        // Resets to "", so later platform taps pass an empty share type even if the view was built
        // for images.
        shareType = "";
        dismissing = false;
        this.title = title;
        this.content = content;
        this.linkUrl = linkUrl;
        this.imageUrl = imageUrl;
        this.imagePath = imagePath;
        // Shows only if the window is not already showing and the activity is alive. A second call
        // while the popup is open only replaces the stored content.
        if (null != popupWindow && !popupWindow.isShowing() && null != activity && !activity.isFinishing()) {
            // The window is MATCH_PARENT in both directions; the bottom gravity anchors it and the
            // slide-up animation moves the panel.
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.dialog_push_up_in);
            popLayout.startAnimation(animation);
            patternLayout.startAnimation(createShowAnimation());
        }
    }

    /**
     * Only imagePath is replaced. Title, content, linkUrl and imageUrl keep their values from any
     * earlier showShare call.
     */
    public void showSharePic(String path) {
        dismissing = false;
        shareType = "share_image";
        this.imagePath = path;
        if (null != popupWindow && !popupWindow.isShowing() && null != activity && !activity.isFinishing()) {
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.dialog_push_up_in);
            popLayout.startAnimation(animation);
            patternLayout.startAnimation(createShowAnimation());
        }
    }

    /**
     * A null listener is ignored. The helper created here keeps the useDirectShare value current
     * at this moment.
     */
    public void setShareListener(UMShareListener listener){
        if (null != listener){
            if (null == shareHelper){
                shareHelper = new ShareHelper(activity, useDirectShare);
            }
            shareHelper.setShareListener(listener);
        }
    }

    /**
     * Returns at once if the activity is gone or finishing. A null shareMedia opens the picker
     * with the given content instead of sharing.
     */
    public void shareWithMedia(String title, String content, String linkUrl, String imageUrl,String imagePath, final SHARE_MEDIA shareMedia, final String sourceUrl, ShareCallback callback) {
        if (null == activity || activity.isFinishing()) {
            return;
        }
        // Kept for later item taps, because shareDirect in the click handler reads sourceUrl from
        // this field.
        this.sourceUrl = sourceUrl;
        if (null != shareMedia) {
            if (null == shareHelper) {
                shareHelper = new ShareHelper(activity, useDirectShare);
            }
            // With useDirectShare false and a non-null media, only the helper is created and no
            // share call is made.
            if (useDirectShare) {
                shareHelper.shareWithCallback(title, content, linkUrl, imageUrl,imagePath,shareMedia, sourceUrl, callback);
            }
        } else {
            showShare(title, content, linkUrl, imageUrl,imagePath);
        }
    }

    /**
     * Runs once per instance from the constructors, after shareItems is filled, so the adapter
     * starts with the full list.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.tr_shareumeng_view, null);
        // Focus lets the root view receive the BACK key handled by the key listener below.
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);

        cancelView = (TextView) rootView.findViewById(R.id.tv_pop_cancel);
        // Calls dismiss directly, without checking or setting the dismissing flag.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A focusable popup takes key events, so BACK reaches the root view's listener.
        popupWindow.setFocusable(true);

        patternLayout = (RelativeLayout) rootView.findViewById(R.id.rlyt_pattern);
        popLayout = (LinearLayout) rootView.findViewById(R.id.pop_layout);
        //设置分享的列表参数
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_share);
        // Built from shareItems, which the channel setters later change in place before calling
        // notifyDataSetChanged.
        adapter = new ShareAdapter(activity, shareItems, R.layout.tr_umeng_share_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new ShareUmengView.OnItemClickListener() {
            @Override
            public void onItemClick(ShareUmengView.ShareItem item) {
                // Platform items share the stored content through ShareHelper and then close the
                // popup. The publish item (null media) first checks login, a bound phone and a
                // changed nickname.
                if (null != item.shareMedia) {
                    if (null == shareHelper) {
                        shareHelper = new ShareHelper(activity, useDirectShare);
                    }
                    // Direct mode passes sourceUrl; the other mode passes shareType instead.
                    if (useDirectShare) {
                        shareHelper.shareDirect(title, content, linkUrl, imageUrl,imagePath, item.shareMedia, sourceUrl);
                    } else {
                        shareHelper.share(title, content, linkUrl, imageUrl,imagePath, item.shareMedia, shareType);
                    }
                    dismiss();
                } else {
                    // Login means both a non-null user bean and a non-empty access token;
                    // otherwise the login screen opens and the popup stays open.
                    if (null != UserData.getInstance(activity).getUserBean() && !TextUtils.isEmpty(UserData.getInstance(activity).getAccessToken())) {
                        //判断手机是否绑定
                        if (!UserData.getInstance(activity).getUserBean().phoneValide) {
                            // Without a bound phone, opens the binding screen and returns without
                            // closing the popup.
                            AppUtils.showToast(activity,"请绑定手机号");
                            ShareNavigator.openBindPhone(activity);
                            return;
                        }
                        //判断用户名是否修改==>用户名与昵称
                        if (UserData.getInstance(activity).getUserBean().nick.equals(UserData.getInstance(activity).getUserBean().user)) {
                            // A nickname still equal to the user name counts as unchanged, so the
                            // nickname screen opens and the popup stays open.
                            AppUtils.showToast(activity,"请修改昵称");
                            ShareNavigator.openModifyNick(activity);
                            return;
                        }
                        // The publish screen gets the stored content and imagePath, with
                        // isReadDraft false.
                        Intent intent = new Intent();
                        intent.putExtra("isReadDraft", false);
                        intent.putExtra("content", content);
                        intent.putExtra("imagePath", imagePath);
                        ShareNavigator.openPublish(activity,intent);
                        dismiss();
                    } else {
                        AppUtils.showToast(activity, "");
                        ShareNavigator.openLogin(activity);
                    }
                }
            }
        });

        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Each key press sends both a down and an up event. The first BACK event starts
                // the close and is consumed; later events return false while dismissing stays
                // true.
                if (!dismissing && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    dismissing = true;
                    dismiss();
                    return true;
                }
                return false;
            }

        });

        // The backdrop uses the same dismissing guard as BACK, so repeated taps start only one
        // close.
        patternLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dismissing) {
                    dismissing = true;
                    dismiss();
                }
            }
        });
    }

    /**
     * Starts the slide-out and fade-out, then posts a message that closes the window after
     * animDuration (300 ms by default), so both animations are seen before the window goes.
     */
    private void dismiss() {
        if (null != popupWindow) {
            popLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.dialog_push_up_out));
            patternLayout.startAnimation(createDismissAnimation());
            dismissHandler.sendEmptyMessageDelayed(0, animDuration);
        }
    }

    /**
     * Inserts the view just before the panel's last child. With three children the new view goes
     * to index 2 and the old last child moves to index 3. initView must already have run, which
     * every constructor ensures.
     */
    public void addExtraView(View view) {
        this.extraView = view;
        popLayout.addView(view, popLayout.getChildCount() - 1);
    }

    /**
     * Fades the backdrop from transparent to opaque over animDuration.
     */
    private Animation createShowAnimation() {
        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(animDuration);
        return alphaAnimation;
    }

    /**
     * Fades the backdrop from opaque to transparent over animDuration, matching the delay set in
     * dismiss.
     */
    private Animation createDismissAnimation() {
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(animDuration);
        return alphaAnimation;
    }

    /**
     * A null shareMedia creates the publish item that the click handler treats specially.
     */
    private ShareItem createShareItem(String name, int iconRes, SHARE_MEDIA shareMedia) {
        ShareUmengView.ShareItem item = new ShareUmengView.ShareItem();
        item.name = name;
        item.iconRes = iconRes;
        item.shareMedia = shareMedia;
        return item;
    }

    /**
     * Receives the ShareItem bound to the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(ShareUmengView.ShareItem item);
    }

    /**
     * Spreads the row so that five items and the side padding fill the screen width, and forwards
     * row taps to the listener.
     */
    class ShareAdapter extends org.ellalix.widget.adapter.BaseRecyclerAdapter<ShareUmengView.ShareItem> {
        public ShareUmengView.OnItemClickListener listener;
        private float itemSpacing = 0;
        WindowManager windowManager;

        public ShareAdapter(Context context, List<ShareUmengView.ShareItem> datas, int layoutId) {
            super(context, datas, layoutId);

            DisplayMetrics dm = new DisplayMetrics();
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);

            // The screen width, minus two 8dp paddings and five 58dp items, is split over the four
            // gaps. For example, at 1080 px with dp2px giving 24 for 8 and 174 for 58: (1080 − 48
            // − 870) / 4 gives a right margin of 40 px. A result of zero or less leaves the
            // layout's own margins.
            itemSpacing = (dm.widthPixels - AppUtils.dp2px(context.getApplicationContext(), 8f) * 2 - AppUtils.dp2px(context.getApplicationContext(), 58f) * 5) / 4;
        }

        public void setOnItemClickListener(ShareUmengView.OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void convert(final int position, org.ellalix.widget.adapter.RecyclerViewHolder holder, final ShareUmengView.ShareItem item) {
            // Every item gets the right margin, the last one included.
            if (itemSpacing > 0) {
                LinearLayout llyt = (LinearLayout) holder.getView(R.id.llyt_qq);
                // llyt_qq must be the item's root view, since only a direct child of the
                // RecyclerView carries RecyclerView.LayoutParams.
                RecyclerView.LayoutParams lps = (RecyclerView.LayoutParams) llyt.getLayoutParams();
                lps.setMargins(0, 0, (int) (itemSpacing), 0);
                llyt.setLayoutParams(lps);
            }

            holder.setText(R.id.tv_shareTxt, item.name);
            holder.setImageResource(R.id.iv_shareImg, item.iconRes);

            holder.setOnClickListener(R.id.llyt_qq, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Relies on initView having set listener right after the adapter was created.
                    listener.onItemClick(item);
                }
            });
        }
    }

    /**
     * One row in the picker: a label, an icon resource and the target platform.
     */
    class ShareItem {
        public String name;
        public int iconRes;
        /**
         * Null marks the in-app publish item rather than an external platform.
         */
        public SHARE_MEDIA shareMedia;
    }
}
