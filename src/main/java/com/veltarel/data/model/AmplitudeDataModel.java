/*
 * Pairs a topic string, empty by default, with a list of amplitude rows that stays null until
 * assigned.
 */
package com.veltarel.data.model;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * des:振幅分析
 */

public class AmplitudeDataModel extends BaseModel{
    public String topic = "";
    public List<AmplitudeDataBean> data;
}
