/*
 * Response data holding the risk-click flag as a string, read by
 * RiskUserStatusModule.isClickStatus.
 */
package org.veltarel.finance.risk;

import com.welnolin.finance.mvp.BaseRespModel;

public class RiskClickStatusData extends BaseRespModel {
    // "1"：已点击风险提示
    public String hasClickRisk;

    public String getHasClickRisk() {
        return hasClickRisk;
    }

    public void setHasClickRisk(String hasClickRisk) {
        this.hasClickRisk = hasClickRisk;
    }

}
