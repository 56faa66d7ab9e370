/*
 * BaseRespModel subclass whose data field holds a list of RealGoldsBean entries; the public Parcel
 * constructor forwards to the base.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.RealGoldsBean;

public class RealGoldsModelInfo extends BaseRespModel{

    public RealGoldsModelInfo(Parcel in) {
        super(in);
    }

    public ArrayList<RealGoldsBean> data;

}
