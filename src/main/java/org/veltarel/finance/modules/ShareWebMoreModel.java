/*
 * Opens a share panel for the model's title, content, url and image, and reports the outcome
 * through toasts. On success, the chosen platform is turned into an event name prefixed by the
 * mark given at construction, and that name is sent to the event tracker. On error, an install
 * prompt is shown for the platform that failed. A context that is not an Activity cannot host the
 * panel, so it only gets an error toast.
 */
package org.veltarel.finance.modules;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.ellalix.analytics.EventTracker;
import org.ellalix.share.ShareUmengView;
import org.ellalix.share.SharePlatformInstaller;
import org.ellalix.utils.AppUtils;

/**
 * @des  分享
 */

public class ShareWebMoreModel extends WebMoreModel {
    /**
     * Prefix for tracked share event names; the constructor always replaces the empty default, so
     * a null argument makes names start with "null_".
     */
    private String mark = "";

    public ShareWebMoreModel(String mark) {
        this.mark = mark;
    }

    @Override
    public void jump(final Context context) {
        if (context instanceof Activity) {
            // The share title falls back to text when title is null or empty.
            String shareTitle = TextUtils.isEmpty(title) ? text : title;
            ShareUmengView shareView = new ShareUmengView((Activity) context, false);
            shareView.setShareListener(new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    // Example: mark "gold" and a QQ result give the event "gold_qq"; a platform
                    // without a case appends the enum value's string form after the underscore.
                    String eventName = mark + "_";
                    switch (share_media) {
                        case WEIXIN:
                            eventName += ("wx");
                            break;
                        case WEIXIN_CIRCLE:
                            eventName += ("wx_circle");
                            break;
                        case QQ:
                            eventName += ("qq");
                            break;
                        case SINA:
                            eventName += ("weibo");
                            break;
                        case QZONE:
                            eventName += ("qzone");
                            break;
                        default:
                            eventName += (share_media);
                            break;
                    }
                    EventTracker.onEvent(context.getApplicationContext(), eventName);
                    AppUtils.showShortToast(context, "\u5206\u4eab\u6210\u529f");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    // The cast holds because jump only builds this listener when the context is an
                    // Activity.
                    SharePlatformInstaller.promptInstall((Activity) context, share_media);
                    AppUtils.showShortToast(context, "\u5206\u4eab\u5931\u8d25");

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    AppUtils.showShortToast(context, "\u5206\u4eab\u53d6\u6d88");
                }

                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }
            });

            // The listener is attached before share is called so the callbacks of this share reach
            // it.
            shareView.share(shareTitle, content, url, "", image);
        } else {
            AppUtils.showShortToast(context, "\u64cd\u4f5c\u9519\u8bef\uff0c\u65e0\u6cd5\u5206\u4eab");
        }

    }

}
