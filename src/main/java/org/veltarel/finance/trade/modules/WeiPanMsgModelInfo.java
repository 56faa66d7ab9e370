/*
 * Response wrapper whose data lists WeiPanMsgBean entries. The Parcel constructor only forwards to
 * the superclass.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.WeiPanMsgBean;

public class WeiPanMsgModelInfo extends BaseRespModel {

    public WeiPanMsgModelInfo(Parcel in) {

        super(in);
    }

    public ArrayList<WeiPanMsgBean> data;

}
