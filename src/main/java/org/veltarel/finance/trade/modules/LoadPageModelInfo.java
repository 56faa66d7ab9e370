/*
 * BaseRespModel subclass whose data field holds a list of LoadingAdBean entries; the protected
 * Parcel constructor forwards to the base.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.LoadingAdBean;

public class LoadPageModelInfo extends BaseRespModel {


    public ArrayList<LoadingAdBean> data;

    protected LoadPageModelInfo(Parcel in) {
        super(in);
    }

}
