/*
 * Holds a channel string, a flag for showing future trades and a list of type names to hide.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class SpecialChannelModel extends BaseModel {

    /**
     * channel and hideTypes start as an empty string and an empty list, so they are non-null until
     * something assigns null to them.
     */
    public String channel = "";
    public boolean isShowFutureTrade;
    public ArrayList<String> hideTypes = new ArrayList<>();

    protected SpecialChannelModel(Parcel in) {
        super(in);
    }
}
