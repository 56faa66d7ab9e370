/*
 * Pairs a share platform with a display name; the no-argument constructor leaves both null.
 */
package com.veltarel.publish.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareTarget {
    public String shareName;
    public SHARE_MEDIA sharePlatform;

    public ShareTarget(){}

    public ShareTarget(String shareName, SHARE_MEDIA sharePlatform) {
        this.shareName = shareName;
        this.sharePlatform = sharePlatform;
    }
}
