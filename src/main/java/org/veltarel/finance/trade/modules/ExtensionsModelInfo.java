/*
 * Response wrapper whose data is a list of ExtensionsBean entries.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.ExtensionsBean;

public class ExtensionsModelInfo extends BaseRespModel {
    public ArrayList<ExtensionsBean> data;

    public ExtensionsModelInfo(Parcel in) {
        super(in);
    }
}
