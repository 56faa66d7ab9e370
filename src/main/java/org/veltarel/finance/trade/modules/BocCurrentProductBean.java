/*
 * Product quote model of six string fields, all starting empty. Five of them have a getter and
 * setter, while fluctuate is read and written only through its public field.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * 积存金实时行情
 */
public class BocCurrentProductBean extends BaseModel {
    public String issueNo = "";
    public String issueName = "";
    public String issueRate = "";
    public String measureUnit = "";
    public String issueStatus = "";
    public String fluctuate = "";

    /**
     * Leaves every field at its empty-string initializer, so the getters return "" until a setter
     * runs.
     */
    public BocCurrentProductBean() {
    }

    public String getIssueNo() {
        return issueNo;
    }

    public void setIssueNo(String issueNo) {
        this.issueNo = issueNo;
    }

    public String getIssueName() {
        return issueName;
    }

    public void setIssueName(String issueName) {
        this.issueName = issueName;
    }

    public String getIssueRate() {
        return issueRate;
    }

    public void setIssueRate(String issueRate) {
        this.issueRate = issueRate;
    }

    public String getMeasureUnit() {
        return measureUnit;
    }

    public void setMeasureUnit(String measureUnit) {
        this.measureUnit = measureUnit;
    }

    public String getIssueStatus() {
        return issueStatus;
    }

    public void setIssueStatus(String issueStatus) {
        this.issueStatus = issueStatus;
    }
}
