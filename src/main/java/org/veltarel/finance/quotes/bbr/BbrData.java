package org.veltarel.finance.quotes.bbr;

/**
 * 多空人数比例: one pushed bull/bear count for a quote. Values stay as the strings pushed; an
 * absent value is "".
 */
public class BbrData {

    private String qid = "";
    private String date = "";
    private String bearNum = "";
    private String bullNum = "";
    private String lastHoldNum = "";

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid == null ? "" : qid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date == null ? "" : date;
    }

    public String getBearNum() {
        return bearNum;
    }

    public void setBearNum(String bearNum) {
        this.bearNum = bearNum == null ? "" : bearNum;
    }

    public String getBullNum() {
        return bullNum;
    }

    public void setBullNum(String bullNum) {
        this.bullNum = bullNum == null ? "" : bullNum;
    }

    public String getLastHoldNum() {
        return lastHoldNum;
    }

    public void setLastHoldNum(String lastHoldNum) {
        this.lastHoldNum = lastHoldNum == null ? "" : lastHoldNum;
    }
}
