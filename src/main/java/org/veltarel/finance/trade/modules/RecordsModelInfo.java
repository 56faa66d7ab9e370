/*
 * Paged BaseRespModel: page and total sit beside a list of RecordsBean entries, and the Parcel
 * constructor forwards to the base.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.RecordsBean;

public class RecordsModelInfo extends BaseRespModel {

    public int page;

    public int total;

    public ArrayList<RecordsBean> data;


    public RecordsModelInfo(Parcel in) {
        super(in);
    }
}
