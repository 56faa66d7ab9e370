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

    public String getDate() {
        return date;
    }

    public String getBearNum() {
        return bearNum;
    }

    public String getBullNum() {
        return bullNum;
    }

    public String getLastHoldNum() {
        return lastHoldNum;
    }
}
