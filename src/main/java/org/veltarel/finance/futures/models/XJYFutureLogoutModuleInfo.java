/*
 * Futures logout reply whose only added field is the string data.
 */
package org.veltarel.finance.futures.models;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 期货退出
 */
public class XJYFutureLogoutModuleInfo extends BaseRespModel {

    public String data;
}
