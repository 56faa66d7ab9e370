/*
 * Response model carrying a LivingRoomData in data; its Parcel constructor restores only the base
 * part.
 */
package org.veltarel.finance.bean;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class GroupAndRoomListBean extends BaseRespModel {
    public LivingRoomData data;

    protected GroupAndRoomListBean(Parcel in) {
        super(in);
    }

}
