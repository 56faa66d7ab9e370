/*
 * Response wrapper for the simulated fill query; data holds SLQueryTodaySuccessModuleData, and its
 * Parcel constructor only calls BaseRespModel's.
 */
package org.veltarel.finance.simulation.model;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 模拟交易，成交查询实体
 *
 */

public class SLQueryTodaySuccessModuleInfo extends BaseRespModel {
    public SLQueryTodaySuccessModuleData data;


    protected SLQueryTodaySuccessModuleInfo(Parcel in) {
        super(in);
    }
}
