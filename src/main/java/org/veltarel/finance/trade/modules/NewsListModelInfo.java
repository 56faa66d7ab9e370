/*
 * Response wrapper carrying one NewsListV2Bean in data; the Parcel constructor reads only what the
 * base class reads.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.bean.NewsListV2Bean;

public class NewsListModelInfo extends BaseRespModel {
    public NewsListV2Bean data;

    protected NewsListModelInfo(Parcel in) {
        super(in);
    }
}
