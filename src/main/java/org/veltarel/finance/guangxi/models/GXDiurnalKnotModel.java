/*
 * Response model whose data carries a date and a LoopResult list of key/value string pairs; the
 * strings default to empty, but the list stays null unless filled.
 */
package org.veltarel.finance.guangxi.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class GXDiurnalKnotModel extends BaseRespModel {

    public static class Item extends BaseModel {
        public String key = "";
        public String value = "";
    }

    public static class Data extends BaseModel {
        public List<Item> LoopResult;
        public String date= "";
    }

    public Data data;

    protected GXDiurnalKnotModel(Parcel in) {
        super(in);
    }

}
