/*
 * A single search result holding a contract's base name, id and agreement number, all as strings.
 * SLSearchWordsInfo returns a list of these.
 */
package org.veltarel.finance.simulation.model;

import org.veltarel.netmodel.BaseModel;

public class SLSearchQuote extends BaseModel {

    private String baseName;
    /**
     * qid is a String here, while the other models in this package hold qid as an int.
     */
    private String qid;
    private String agreementNo;

    public SLSearchQuote() {
    }

    /**
     * Sets all three fields as given. The no-arg constructor leaves them all null.
     */
    public SLSearchQuote(String baseName, String qid, String agreementNo) {
        this.baseName = baseName;
        this.qid = qid;
        this.agreementNo = agreementNo;
    }

    public String getBaseName() {
        return baseName;
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getAgreementNo() {
        return agreementNo;
    }

    public void setAgreementNo(String agreementNo) {
        this.agreementNo = agreementNo;
    }
}
