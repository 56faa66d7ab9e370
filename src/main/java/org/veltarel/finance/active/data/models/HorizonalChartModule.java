/*
 * Holds one bar of a horizontal chart: its label, a current-bar flag, a range flag with optional
 * bounds, and a value.
 */
package org.veltarel.finance.active.data.models;

import org.veltarel.netmodel.BaseModel;

public class HorizonalChartModule extends BaseModel {
    public String yData;
    public boolean cur;
    public int isRange;
    public Rang range; //区间
    public String value = "";


    /**
     * Holds the from and to bounds as text. As a non-static inner class, each instance belongs to
     * an enclosing HorizonalChartModule.
     */
    public class Rang extends BaseModel {
        public String from;
        public String to;
    }
}
