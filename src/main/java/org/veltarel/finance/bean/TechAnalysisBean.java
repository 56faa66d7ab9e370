/*
 * Technical-analysis snapshot for one instrument: quote strings, advice text and three indicator
 * groups (moving averages, technical indicators, pivot points), each holding a list of Index rows.
 */
package org.veltarel.finance.bean;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class TechAnalysisBean extends BaseModel {

    public String id;
    public String name;//商品名称
    public String time;
    public String open;
    public String top;
    public String low;
    public int digits = -1;
    public double margin;
    public String buy, sell;
    public String falg;//标识symbol


    //	市场建议
    public String suggest;
    public String advice;

    /**
     * The three group objects are created up front, so a newly built bean has non-null groups with
     * empty lists.
     */
    public AvgIndex avgIndex = new AvgIndex();//均线指标的对应结构
    public TechIndex techIndex = new TechIndex();//技术指标的对应结构
    public PivotIndex pivotIndex = new PivotIndex();//枢轴点指标的对应结构


    public String mp;

    /**
     * AvgIndex, TechIndex and PivotIndex are non-static inner classes, so each instance needs an
     * enclosing TechAnalysisBean; Index is static and stands alone.
     */
    public class AvgIndex { //均线指标
        public String suggest;
        public String buySug;
        public String sellSug;
        public String midSug;
        public ArrayList<Index> avgList = new ArrayList<>();
    }

    public class TechIndex { //技术指标
        public String suggest;
        public String buySug;
        public String sellSug;
        public String midSug;
        public ArrayList<Index> techList = new ArrayList<>();
    }

    public class PivotIndex { //枢轴点指标
        public ArrayList<Index> pivotList = new ArrayList<>();
    }


    /**
     * Index carries price and suggestion pairs plus the fields sr, r1 to r3 and s1 to s3, in one
     * shape shared by all three lists.
     */
    public static class Index extends BaseModel { //单项指标数据
        public String name;
        public String price1;
        public String suggest1;
        public String price2;
        public String suggest2;
        public String sr;
        public String r1;
        public String s1;
        public String r2;
        public String s2;
        public String r3;
        public String s3;
    }


}
