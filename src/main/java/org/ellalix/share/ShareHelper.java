/*
 * Shares a web page or an image through the umeng ShareAction API from an Activity, after checking
 * that the QQ or WEIXIN client needed for the target platform is installed. share chooses between
 * shareWebPage and shareByType using the directShare flag fixed at construction, while shareDirect
 * and shareWithCallback always use the web-page paths. Each web-page path fills in a default title
 * and thumbnail, trims and caps the subtitle, and builds a UMWeb card. The finished share is
 * handed to ShareAction together with the listener field, which setShareListener can replace
 * before a share. The default listener reports each outcome as a toast and reaches back to this
 * helper only through a weak reference.
 */
package org.ellalix.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.lang.ref.WeakReference;

import com.download.PathConfig;
import org.ellalix.utils.AppUtils;

public class ShareHelper {
    private Activity activity;
    /**
     * The application context taken from activity; the default listener shows its toasts with it.
     */
    private Context context;
    /**
     * Gets the results of shares from shareWebPage and shareByType. It starts as a
     * WeakShareListener, which holds this helper weakly, so a pending SDK callback does not keep
     * the helper and its Activity reachable.
     */
    private UMShareListener listener = new WeakShareListener(this);
    /**
     * With directShare, {@link #share} sends a web page as {@link #shareDirect} does; otherwise by
     * the share type (an image for "share_image").
     */
    private boolean directShare;

    /**
     * activity must not be null, because getApplicationContext is called on it at once.
     * directShare stays false here, so share goes through shareByType.
     */
    public ShareHelper(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    public ShareHelper(Activity activity, boolean directShare) {
        this(activity);
        this.directShare = directShare;
    }

    /**
     * When directShare is false and typeSource is "share_image", thumbUrl is read as a local file
     * path rather than a URL (see shareByType).
     */
    public void share(String title, String subTitle, String targetUrl, String summary, String thumbUrl, SHARE_MEDIA platform, String typeSource) {
        if (directShare) {
            shareWebPage(title, subTitle, targetUrl, summary, thumbUrl, platform, typeSource);
        } else {
            shareByType(title, subTitle, targetUrl, summary, thumbUrl, platform, typeSource);
        }
    }

    /**
     * Shares a web page (see shareWebPage).
     */
    public void shareDirect(String title, String subTitle, String targetUrl, String summary, String thumbUrl, SHARE_MEDIA platform, String typeSource) {
        shareWebPage(title, subTitle, targetUrl, summary, thumbUrl, platform, typeSource);
    }

    /**
     * Shares a web page and tells callback how it ended (see shareWebPageWithCallback).
     */
    public void shareWithCallback(String title, String subTitle, String targetUrl, String summary, String thumbUrl, SHARE_MEDIA platform,
                                  String typeSource, ShareCallback callback) {
        shareWebPageWithCallback(title, subTitle, targetUrl, summary, thumbUrl, platform, typeSource, callback);
    }

    /**
     * Returns without any listener call when the client is missing (a toast is shown instead) or
     * the Activity is finishing. An empty title becomes a fixed default, and an empty subTitle
     * becomes the title. subTitle is then trimmed and capped: a 25-character subtitle keeps its
     * first 20 characters plus four dots, 24 in all.
     */
    void shareWebPage(String title, String subTitle, String targetUrl, String summary, String thumbUrl, SHARE_MEDIA platform, String typeSource) {

        if (!checkAppInstalled(platform, activity)) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            title = "示例行情";
        }

        if (TextUtils.isEmpty(subTitle)) {
            subTitle = title;
        }
        subTitle = subTitle.trim();

        if (subTitle.length() > 20) {
            subTitle = subTitle.substring(0, 20) + "....";
        }

        // An empty thumbUrl is replaced by a fixed remote image, so the card always has a
        // thumbnail.
        if (TextUtils.isEmpty(thumbUrl)) {
            thumbUrl = "http://activity.metalquotes.example/s/2017/backups/img/300.png";
        }
        // Any exception while building or sending, such as a null platform reaching
        // platform.equals, is only printed and the listener is not told.
        try {
            UMWeb web = new UMWeb(targetUrl);
            web.setThumb(new UMImage(activity, thumbUrl));
            web.setTitle(subTitle);
            ShareAction shareAction = new ShareAction(activity).setPlatform(platform).setCallback(listener).withMedia(web);
            // The card title is always the shortened subTitle. WEIXIN_CIRCLE also gets subTitle as
            // its description, while every other platform gets the full title.
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                web.setDescription(title);
            } else if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                web.setDescription(subTitle);
            } else {
                web.setDescription(title);
            }
            shareAction.share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same checks and builds the same content as shareWebPage, but reports the outcome to
     * callback instead of the listener field. On an early return (missing client or finishing
     * Activity) callback gets no call at all. A null callback is allowed.
     */
    void shareWebPageWithCallback(String title, String subTitle, String targetUrl, String summary, String thumbUrl, SHARE_MEDIA
            platform, String typeSource, ShareCallback callback) {

        if (!checkAppInstalled(platform, activity)) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            title = "示例行情";
        }

        if (TextUtils.isEmpty(subTitle)) {
            subTitle = title;
        }
        subTitle = subTitle.trim();

        if (subTitle.length() > 20) {
            subTitle = subTitle.substring(0, 20) + "....";
        }

        if (TextUtils.isEmpty(thumbUrl)) {
            thumbUrl = "http://activity.metalquotes.example/s/2017/backups/img/300.png";
        }
        try {
            UMWeb web = new UMWeb(targetUrl);
            web.setThumb(new UMImage(activity, thumbUrl));
            web.setTitle(subTitle);
            ShareAction shareAction = new ShareAction(activity).setPlatform(platform).setCallback(listener).withMedia(web);
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                web.setDescription(title);
            } else if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                web.setDescription(subTitle);
            } else {
                web.setDescription(title);
            }

            // Replaces the callback set just above, so the listener field's toasts do not appear
            // for this share. Each SDK result is forwarded to callback, and onStart is ignored.
            shareAction.setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    if (callback != null) {
                        callback.onSuccess(share_media);
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    if (callback != null) {
                        callback.onError(share_media, throwable);
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    if (callback != null) {
                        callback.onCancel(share_media);
                    }
                }
            });

            shareAction.share();
        } catch (Exception e) {
            e.printStackTrace();
            // An exception while building or sending reaches callback as an error on the requested
            // platform.
            if (callback != null) {
                callback.onError(platform, e);
            }
        }
    }

    /**
     * For any typeSource other than "share_image", shares a web page whose card title is the full
     * title. WEIXIN_CIRCLE gets the title as its description, and other platforms get the trimmed,
     * capped subTitle. For "share_image" the title fields are ignored and thumbUrl is the image's
     * local file path.
     */
    void shareByType(String title, String subTitle, String targetUrl, String summary, String thumbUrl,
                     SHARE_MEDIA platform, String typeSource) {

        if (!checkAppInstalled(platform, activity)) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }


        if (!TextUtils.equals(typeSource, "share_image")) {
            if (TextUtils.isEmpty(title)) {
                title = "示例行情";
            }
            if (TextUtils.isEmpty(subTitle)) {
                subTitle = title;
            }
            subTitle = subTitle.trim();
            if (subTitle.length() > 20) {
                subTitle = subTitle.substring(0, 20) + "....";
            }
            try {
                if (TextUtils.isEmpty(thumbUrl)) {
                    thumbUrl = "http://activity.metalquotes.example/s/2017/backups/img/300.png";
                }
                UMWeb web = new UMWeb(targetUrl);
                web.setTitle(title);
                web.setThumb(new UMImage(activity, thumbUrl));

                ShareAction shareAction = new ShareAction(activity).setPlatform(platform).setCallback(listener).withMedia(web);
                if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    web.setDescription(title);
                } else {
                    web.setDescription(subTitle);
                }

                shareAction.share();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // checkAppInstalled tests QQ but not QZONE, so this stops QZONE image shares when
                // QQ is missing.
                if ((SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)
                        ) && !PathConfig.isQqInstalled(activity)) {
                    AppUtils.showShortToast(activity.getApplication(), "请安装QQ再分享");
                    return;
                }

                // SINA takes the image from the File. The other platforms get a bitmap decoded
                // from the path, and those other than WEIXIN_CIRCLE also use that image as its own
                // thumbnail.
                if (platform.equals(SHARE_MEDIA.SINA)) {
                    UMImage image = new UMImage(activity, new File(thumbUrl));
                    new ShareAction(activity).setPlatform(platform).setCallback(listener)
                            .withMedia(image).share();
                } else if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    UMImage image = new UMImage(activity
                            , BitmapFactory.decodeFile(thumbUrl));
                    new ShareAction(activity).setPlatform(platform).setCallback(listener).withMedia(image).share();
                } else {
                    UMImage umImage = new UMImage(activity
                            , BitmapFactory.decodeFile(thumbUrl));
                    umImage.setThumb(umImage);
                    new ShareAction(activity).setPlatform(platform).setCallback(listener).withMedia(umImage).share();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies to shares started after this call, except shareWebPageWithCallback, which sets its
     * own callback. Replacing the default also drops its toasts and its install prompt on error.
     */
    public void setShareListener(UMShareListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false, after a toast, only for QQ without the QQ client or for WEIXIN or
     * WEIXIN_CIRCLE without the WEIXIN client. Every other platform passes, including QZONE and
     * null.
     */
    private boolean checkAppInstalled(SHARE_MEDIA type, Context context) {
        if (type == SHARE_MEDIA.QQ) {
            if (!PathConfig.isQqInstalled(context)) {
                AppUtils.showShortToast(context, "请安装QQ客户端");
                return false;
            }
            return true;
        } else if (type == SHARE_MEDIA.WEIXIN || type == SHARE_MEDIA.WEIXIN_CIRCLE) {
            if (!PathConfig.isWeixinInstalled(context)) {
                AppUtils.showShortToast(context, "请安装微信客户端");
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Reads the owner through ownerRef at each event and does nothing once the helper has been
     * collected.
     */
    static class WeakShareListener implements UMShareListener {
        WeakReference<ShareHelper> ownerRef;

        WeakShareListener(ShareHelper shareCallback) {
            ownerRef = new WeakReference<>(shareCallback);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ShareHelper owner = ownerRef.get();
            if (owner == null) return;
            //分享结果
            AppUtils.showShortToast(owner.context, " 分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ShareHelper owner = ownerRef.get();
            if (owner == null) return;
            // For a known platform, offers the install dialog for the QQ or WEIXIN family through
            // the Activity. Without an Activity it falls back to the toast check on the
            // application context. The failure toast follows in every case where the owner is
            // still reachable.
            if (platform != null) {
                if (owner.activity != null) {
                    SharePlatformInstaller.promptInstall(owner.activity, platform);
                } else {
                    owner.checkAppInstalled(platform, owner.context);
                }
            }
            //分享失败
            AppUtils.showShortToast(owner.context, " 分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ShareHelper owner = ownerRef.get();
            if (owner == null) return;
            //分享取消了
            AppUtils.showShortToast(owner.context, " 分享取消了");
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    }
}
