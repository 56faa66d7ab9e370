/*
 * Plain holder for one year of seasonal figures, with one string per calendar month.
 */
package org.veltarel.finance.bean;

/**
 * 季节性分析数据bean
 */

public class SeasonToolBean {
    /**
     * Every field starts as an empty string, so an unset month reads as "" rather than null.
     */
    public String year = "";
    public String month1 = "";
    public String month2 = "";
    public String month3 = "";
    public String month4 = "";
    public String month5 = "";
    public String month6 = "";
    public String month7 = "";
    public String month8 = "";
    public String month9 = "";
    public String month10 = "";
    public String month11 = "";
    public String month12 = "";
}
