package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * An exchange that accounts can be opened with: name, introduction, advantage and contact.
 */
public class ApplyBean extends BaseModel {
    private String name = "";
    private String introduct = "";
    private String good = "";
    private String circuit = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduct() {
        return introduct;
    }

    public void setIntroduct(String introduct) {
        this.introduct = introduct;
    }

    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public String getCircuit() {
        return circuit;
    }

    public void setCircuit(String circuit) {
        this.circuit = circuit;
    }
}
