/*
 * BaseRespModel subclass whose data field holds a list of NewsTypeBean entries; the protected
 * Parcel constructor forwards to the base.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.NewsTypeBean;

public class NewsTypeModelInfo extends BaseRespModel {

    protected NewsTypeModelInfo(Parcel in) {
        super(in);
    }

    public ArrayList<NewsTypeBean> data;
}
