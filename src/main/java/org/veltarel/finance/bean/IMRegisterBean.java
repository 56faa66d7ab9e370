/*
 * Same three string fields as IMLoginBean, but declared directly on a response model type.
 */
package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseRespModel;

public class IMRegisterBean extends BaseRespModel {

    public String username = "";
    public String password = "";
    public String nickname = "";

}
