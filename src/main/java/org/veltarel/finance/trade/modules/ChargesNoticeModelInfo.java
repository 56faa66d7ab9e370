/*
 * Response wrapper whose data is a nested Hold with a single note string, null until set; the
 * Parcel constructor just passes the parcel on.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

/**
 * @Des 手续费协议
 */
public class ChargesNoticeModelInfo extends BaseRespModel {
    public Hold data;

    public ChargesNoticeModelInfo(Parcel in) {
        super(in);
    }

    public static class Hold extends BaseModel{
        public String note;
    }
}
