/*
 * Response wrapper for LivingRoomData. Its Parcel constructor restores only the base-class fields.
 */
package com.veltarel.live.model;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class GroupAndRoomListBean extends BaseRespModel {
    public LivingRoomData data;

    protected GroupAndRoomListBean(Parcel in) {
        super(in);
    }
}
