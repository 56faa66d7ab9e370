/*
 * Holds an analysis result: data carries buy, sell and wait tallies, an item count and a long
 * time, a list of per-indicator ItemsBean entries, and a nested Ma group. Ma repeats the three
 * tallies, adds sumCount, and holds its own MaBean list. Every nested level extends BaseModel.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class IntelligentAnalysisModule extends BaseRespModel{

    public DataBean data;

    public static class DataBean extends BaseModel{
        public int waitCount;
        public int sellCount;
        public int buyCount;
        public int itemCount;
        public long time;
        public List<ItemsBean> items;
        public Ma ma;

        public static class Ma  extends BaseModel{
            public int waitCount;
            public int sellCount;
            public int buyCount;
            /**
             * Stored beside the three tallies; nothing in this class ties its value to their sum.
             */
            public int sumCount;
            public List<MaBean> list;
        }
        public static class MaBean  extends BaseModel{
            public String ma;
            public String name;
            public String advice;
            public int resultCode;
            public boolean isEmpty;
        }
        public static class ItemsBean  extends BaseModel{
            public String desc;
            public String indexName;
            public String indexValue;
            public String resultDesc;
            public String resultName;
            public String name;
            public int code;
            public int resultCode;
            public boolean isEmpty;

        }
    }

}
