/*
 * Response wrapper whose data is a plain boolean, false until assigned.
 */
package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseRespModel;

public class WorkTimeModelInfo extends BaseRespModel {


    /**
     * data : false或者true
     */

    public boolean data;

}
