/*
 * Response model carrying a list of BenefitHistoryBean entries in data and a separate integer
 * total, which is zero until set.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.BenefitHistoryBean;

public class BenefitHistoryModelInfo extends BaseRespModel {
    public BenefitHistoryModelInfo(Parcel in) {
        super(in);
    }

    public ArrayList<BenefitHistoryBean> data;
    public int total;
}
