/*
 * Paged response of shielded users: data holds TradeCircleShieldModel entries, alongside total and
 * page. The Parcel constructor only delegates upward.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

/**
 * Description 屏蔽用户实体模型
 */
public class TradeCircleShieldModelInfo extends BaseRespModel {

    public int total;
    public int page;
    public ArrayList<TradeCircleShieldModel> data;

    protected TradeCircleShieldModelInfo(Parcel in) {
        super(in);
    }

}
