/*
 * Describes one regular gold product as strings: number, name, rate, term and its unit, pricing
 * unit, sale status and term fluctuation, each defaulting to an empty string. Getters and setters
 * cover every field except fluctuate, which is reachable only through its public field.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * Des:
 * @描述 定期产品列表
 */
public class BocRegularProductBean extends BaseModel{
    //产品编号
    public String issueNo = "";
    //产品名称
    public String issueName = "";
    //利率
    public String issueRate = "";
    //有效期
    public String limitTime = "";
    //有效期单位
    public String limitUnit = "";
    //计价单位
    public String measureUnit = "";
    //发售状态
    public String issueStatus = "";
    //有效期波动
    public String fluctuate = "";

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

    public String getLimitTime() {
        return limitTime;
    }

    /**
     * Term value is read together with limitUnit; the setter does no checking, so passing null
     * replaces the empty default with null.
     */
    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    public String getLimitUnit() {
        return limitUnit;
    }

    public void setLimitUnit(String limitUnit) {
        this.limitUnit = limitUnit;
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

    /**
     * Status is kept as a raw string; any value, null included, is accepted without validation.
     */
    public void setIssueStatus(String issueStatus) {
        this.issueStatus = issueStatus;
    }
}
