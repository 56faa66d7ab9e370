/*
 * Holds the list of per-exchange simulated account entries that SLAccountState carries as its data
 * payload.
 */
package org.veltarel.finance.simulation.model;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class SLAccountData extends BaseModel {

    private List<SLAccountModel> exchanges;

    public List<SLAccountModel> getExchanges() {
        return exchanges;
    }

    public void setExchanges(List<SLAccountModel> exchanges) {
        this.exchanges = exchanges;
    }
}
