/*
 * BaseRespModel subclass with a total count beside a list of RemindBean entries; the Parcel
 * constructor forwards to the base.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.RemindBean;

public class RemindModelInfo extends BaseRespModel {

    public int total;

    public ArrayList<RemindBean> data;

    public RemindModelInfo(Parcel in) {
        super(in);
    }
}
