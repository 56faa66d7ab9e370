/*
 * One page of the shield list: the rows in data and total, which showData compares with its page
 * number to decide whether more pages exist.
 */
package com.veltarel.friend.model;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class TradeCircleShieldModelInfo extends BaseRespModel {
    public int page;
    public int total;
    public ArrayList<TradeCircleShieldModel> data;

    protected TradeCircleShieldModelInfo(Parcel in) {
        super(in);
    }
}
