/*
 * Nested data model for an analysis reply. tech groups three AvgIndexModel blocks, each with
 * suggestion strings and three index lists. quotes holds one instrument's price fields, mostly as
 * strings, and analysisBean holds a TechAnalysisBean. The nested classes are static, so each can
 * be built without an enclosing AnalysisModel.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.finance.bean.TechAnalysisBean;
import org.veltarel.netmodel.BaseModel;

public class AnalysisModel extends BaseModel {

    public static class AnalysisQuotesModel extends BaseModel {
        public String id;
        public String buy;
        public String code;
        public String mp;//市价
        public String name;
        public String falg;
        public String sell;
        public String time;
        public String top;
        public String low;
        public String open;
        public double margin;
        /**
         * Defaults to -1 rather than 0 when nothing assigns it.
         */
        public int digits = -1;
    }

    public static class AvgIndexModel extends BaseModel {

        /**
         * These four strings start empty, so reading them before assignment gives "" rather than
         * null. TechModel's uninitialized strings start null instead.
         */
        public String midSug = "";
        public String sellSug = "";
        public String buySug = "";
        public String suggest = "";
        public ArrayList<TechAnalysisBean.Index> avgList;
        public ArrayList<TechAnalysisBean.Index> pivotList;
        public ArrayList<TechAnalysisBean.Index> techList;
    }

    public static class TechModel extends BaseModel {

        public String suggest;
        public String advice;
        public AvgIndexModel techIndex;
        public AvgIndexModel avgIndex;
        public AvgIndexModel pivotIndex;
    }

    public TechModel tech;
    public AnalysisQuotesModel quotes;
    public TechAnalysisBean analysisBean;
}
