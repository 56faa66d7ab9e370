/*
 * One row of the shield list, read by ShieldAdapter.convert for nickname, avatar, signature and
 * the badge, with uid used for unblocking and navigation.
 */
package com.veltarel.friend.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 屏蔽好友
 **/
public class TradeCircleShieldModel implements Parcelable {

    /**
     * Defaults to 0, which hides the badge; the adapter shows it for 1 to 3.
     */
    public int authenticate = 0;
    public String uid;
    public String avatar;
    public String nickname;
    public String signature;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
