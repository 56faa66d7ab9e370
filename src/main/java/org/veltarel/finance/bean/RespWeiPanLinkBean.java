/*
 * Response wrapper whose data field carries the parsed link payload.
 */
package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseRespModel;

public class RespWeiPanLinkBean extends BaseRespModel {
    public WeiPanLinkBean data;
}
