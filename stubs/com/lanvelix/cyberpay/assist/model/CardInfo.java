// Stand-in for the CyberPay payment SDK's bound-card model.
package com.lanvelix.cyberpay.assist.model;

public class CardInfo {

    private String CARDID;
    private String CARDNO;
    private String CARDTyp;
    private String MOBILE;

    public String getCARDID() {
        return CARDID;
    }

    public String getCARDNO() {
        return CARDNO;
    }

    public String getCARDTyp() {
        return CARDTyp;
    }

    public String getMOBILE() {
        return MOBILE;
    }
}
