/*
 * Trading rules for one product variety. Gson annotations map JSON "diff" to productCount, which
 * defaults to "10", and "MinTrade" to minUnit, which defaults to 0.01.
 */
package org.veltarel.finance.spdb.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.veltarel.netmodel.BaseModel;

public class PFTradeVarietyModule extends BaseModel {

    public String AgreementCode = "";
    public String FinanceID = "";
    public int Ratio;
    @SerializedName("diff")
    public String productCount = "10";
    public String CautionMoneyPercent = "";
    @SerializedName("MinTrade")
    public double minUnit = 0.01;
    public int Unit;
    public String RangePercent = "";

    @Expose
    public int digits = 2;
    public String AgreementNo = "";
    public int type = 0;

}
