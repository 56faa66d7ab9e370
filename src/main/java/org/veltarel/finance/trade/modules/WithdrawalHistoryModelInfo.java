/*
 * Paged response of WithdrawalHistoryBean rows in data. total is a separate int that no code here
 * checks against the list size, and the public constructor only passes the Parcel upward.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.WithdrawalHistoryBean;

public class WithdrawalHistoryModelInfo extends BaseRespModel{
    public int total;
    public ArrayList<WithdrawalHistoryBean> data;

    public WithdrawalHistoryModelInfo(Parcel in) {
        super(in);
    }
}
