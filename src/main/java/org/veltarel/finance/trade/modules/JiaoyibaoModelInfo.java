/*
 * BaseRespModel subclass whose data field holds one JiaoyibaoBean; its Parcel constructor defers
 * to the base.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.bean.JiaoyibaoBean;

public class JiaoyibaoModelInfo extends BaseRespModel {

    public JiaoyibaoBean data;

    public JiaoyibaoModelInfo(Parcel in) {
        super(in);
    }
}
