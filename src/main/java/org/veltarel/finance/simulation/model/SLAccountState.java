/*
 * Response wrapper whose data field holds the SLAccountData list of exchange accounts, on top of
 * BaseRespModel.
 */
package org.veltarel.finance.simulation.model;

import com.welnolin.finance.mvp.BaseRespModel;

public class SLAccountState extends BaseRespModel {

    private SLAccountData data;

    public SLAccountData getData() {
        return data;
    }

    public void setData(SLAccountData data) {
        this.data = data;
    }
}
