/*
 * Response wrapper whose data is a list of TransferQueryTodayModule. Unlike most wrappers here, it
 * also has a public no-argument constructor, so code can build an empty one directly and fill data
 * itself.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

/**
 * 资金划拨查询数据 当日流水
 */
public class TransferQueryTodayModuleInfo extends BaseRespModel {
    public ArrayList<TransferQueryTodayModule> data;

    protected TransferQueryTodayModuleInfo(Parcel in) {
        super(in);
    }

    /**
     * With this constructor no Parcel is read, and data stays null until assigned.
     */
    public TransferQueryTodayModuleInfo() {
    }
}
