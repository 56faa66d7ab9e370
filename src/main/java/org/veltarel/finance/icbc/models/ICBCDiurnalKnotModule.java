/*
 * Response model whose data wraps a list of name/value Item entries plus a date string.
 */
package org.veltarel.finance.icbc.models;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class ICBCDiurnalKnotModule extends BaseRespModel {

    public Data data;

    public static class Data extends BaseModel {
        /**
         * Left null until assigned, unlike the string fields, so callers must null-check it before
         * iterating.
         */
        public java.util.List<Item> LoopResult;
        public String dataDate = "";

    }

    /**
     * A single name/value entry of the LoopResult list
     */
    public static class Item extends BaseModel {
        public String itemName = "";
        public String itemValue = "";
    }

}
