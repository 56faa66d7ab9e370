/*
 * One selectable share channel for display: a SHARE_MEDIA platform, drawable resource ids for its
 * large unchecked, large checked and check icons, a label and a selected flag.
 */
package com.veltarel.publish.model;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareItem {
    public boolean selected;
    public SHARE_MEDIA platform;
    public int bigUncheckedIcon;
    public int bigCheckedIcon;
    public int checkIcon;
    public String label;

    public ShareItem() {
    }

    public ShareItem(SHARE_MEDIA platform, int bigUncheckedIcon, int bigCheckedIcon, int checkIcon, String label) {
        this.platform = platform;
        this.bigUncheckedIcon = bigUncheckedIcon;
        this.bigCheckedIcon = bigCheckedIcon;
        this.checkIcon = checkIcon;
        this.label = label;
    }
}
