/*
 * Response wrapper carrying a list of service periods; the list is null until assigned.
 */
package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class ServiceModelInfo extends BaseRespModel {

    public ArrayList<ServiceBean> data;

}
