package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class CandleStickModule extends BaseModel {
    public InfoEntity info;
    /**
     * candle has no initializer, so it stays null unless input supplies it.
     */
    public ArrayList<CandleBean> candle;
    public int type;
    public String time;


    public static class InfoEntity extends BaseModel {
        public int vt = 0;
        public String id;
        public String name;
        public long timestamp;

        public InfoEntity() {
        }
    }


}
