package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * Description of an ETF holding report, shown in the calendar description views.
 */
public class ETFDescribBean extends BaseModel {
    public String AnnouncementAgency;
    public String AnnouncementFrequency;
    public String DataImpact;
    public String StatisticalMethod;
    public String DataInterpretation;
    public String ConcernedReasons;
}
