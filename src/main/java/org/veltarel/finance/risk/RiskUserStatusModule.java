/*
 * Server reply to the user risk query, wrapping the click-status data.
 */
package org.veltarel.finance.risk;

import android.text.TextUtils;

import com.welnolin.finance.mvp.BaseRespModel;

public class RiskUserStatusModule extends BaseRespModel {
    private RiskClickStatusData data;


    public RiskClickStatusData getData() {
        return data;
    }

    public void setData(RiskClickStatusData data) {
        this.data = data;
    }

    /**
     * 判断是否已经点击了风险按钮
     */
    boolean isClickStatus() {
        // Missing data counts as clicked. Otherwise only the exact string "1" does, so "0", null
        // or "01" return false.
        if (data == null) {
            return true;
        }
        return TextUtils.equals("1",data.getHasClickRisk());
    }
}
