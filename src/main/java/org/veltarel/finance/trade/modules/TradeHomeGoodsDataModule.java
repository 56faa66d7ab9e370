/*
 * Response model holding a named group, identified by id, with its list of TradeHomeGoodsModule
 * entries and a hasChild flag.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class TradeHomeGoodsDataModule extends BaseRespModel{
    
    public String id;
    public String name;
    public ArrayList<TradeHomeGoodsModule> list;
    public boolean hasChild;

    protected TradeHomeGoodsDataModule(Parcel in) {
        super(in);
    }
}
