/*
 * BaseRespModel subclass whose data field holds one MessageBean; its Parcel constructor forwards
 * to the base.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.bean.MessageBean;

public class MessageModelInfo extends BaseRespModel {

    public MessageBean data;

    public MessageModelInfo(Parcel in) {
        super(in);
    }
}
