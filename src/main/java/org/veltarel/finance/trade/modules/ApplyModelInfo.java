/*
 * Response model holding a list of ApplyBean in data; its public constructor passes the Parcel to
 * BaseRespModel unchanged.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.ApplyBean;

public class ApplyModelInfo extends BaseRespModel {

    public ApplyModelInfo(Parcel in) {
        super(in);
    }

    public ArrayList<ApplyBean> data;
}
