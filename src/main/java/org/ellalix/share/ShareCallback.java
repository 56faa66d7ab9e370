/*
 * Reports how a share to one platform ended: success, error with its cause, or cancel.
 */
package org.ellalix.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface ShareCallback {

    void onSuccess(SHARE_MEDIA media);

    void onError(SHARE_MEDIA media, Throwable throwable);

    void onCancel(SHARE_MEDIA media);
}
