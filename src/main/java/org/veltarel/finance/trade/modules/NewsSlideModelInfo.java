/*
 * Response wrapper carrying one NewsSlideBean in data; the Parcel constructor reads only what the
 * base class reads.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.bean.NewsSlideBean;

public class NewsSlideModelInfo extends BaseRespModel {
    public NewsSlideBean data;

    protected NewsSlideModelInfo(Parcel in) {
        super(in);
    }
}
