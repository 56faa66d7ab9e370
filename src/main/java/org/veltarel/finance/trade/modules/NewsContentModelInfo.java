/*
 * Response type that carries one NewsBean in data. Its Parcel constructor restores only the
 * superclass state.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.bean.NewsBean;

public class NewsContentModelInfo extends BaseRespModel {
    public NewsBean data;
    protected NewsContentModelInfo(Parcel in) {
        super(in);
    }
}
