/*
 * Response wrapper whose data is a list of IncomeBean entries.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.IncomeBean;

public class GetUserIncomeModelInfo extends BaseRespModel {
    public ArrayList<IncomeBean> data;

    public GetUserIncomeModelInfo(Parcel in) {
        super(in);
    }
}
