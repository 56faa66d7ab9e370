package org.veltarel.finance.trade.modules;

/**
 * Draft of the BOC accumulation-gold account opening form, saved as JSON between visits so the
 * user can continue where he left off.
 */
public class BocOpenAccountCacheData {
    private String bankName;
    private String cardNo;
    private String mobile;
    private String surName;
    private String name;
    private String certNo;
    private String certValidDate;
    private String nation;
    private String address;
    private String cardType;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSurName() {
        return surName;
    }

    public void setSurName(String surName) {
        this.surName = surName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getCertValidDate() {
        return certValidDate;
    }

    public void setCertValidDate(String certValidDate) {
        this.certValidDate = certValidDate;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * All fields joined, missing ones as empty: "" means nothing of the form was saved.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        String[] values = {bankName, cardNo, mobile, surName, name, certNo, certValidDate, nation, address, cardType};
        for (String value : values) {
            if (value != null) {
                sb.append(value);
            }
        }
        return sb.toString();
    }
}
