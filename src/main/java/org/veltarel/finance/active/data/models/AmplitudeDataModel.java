/*
 * Groups amplitude rows under one topic.
 */
package org.veltarel.finance.active.data.models;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * 数据详情表格的数据model
 **/
public class AmplitudeDataModel extends BaseModel {

    public String topic = "";
    /**
     * data has no default and stays null until filled.
     */
    public List<AmplitudeDataBean> data;
}
