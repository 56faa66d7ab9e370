/*
 * Response wrapper whose data list holds event description entries; the list starts null.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

/**
 * des:事件描述页面
 */

public class CalendarDescribModule extends BaseRespModel {
    public List<CalendarDescribBean> data;
}
