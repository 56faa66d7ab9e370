/*
 * Response wrapper that keeps data as a string, so callers compare text rather than a boolean.
 */
package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseRespModel;

public class UserUnBindAccountModel extends BaseRespModel {

    /**
     * data : false或者true
     */

    public String data = "";

}
