/*
 * Response wrapper carrying an IMLoginBean in data, which stays null until assigned.
 */
package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseRespModel;

public class IMLoginBeanInfo extends BaseRespModel {
    public IMLoginBean data;//数据

}
