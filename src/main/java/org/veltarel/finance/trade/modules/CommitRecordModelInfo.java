/*
 * Response wrapper whose nested Hold carries two doubles, pos and avg, both 0.0 until filled; the
 * Parcel constructor just passes the parcel to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

/**
 * @Des 交易持仓 多空比
 */
public class CommitRecordModelInfo extends BaseRespModel {

    public CommitRecordModelInfo(Parcel in) {
        super(in);
    }

    public Hold data;

    public static class Hold extends BaseModel {
        public double pos;
        public double avg;
    }

}
