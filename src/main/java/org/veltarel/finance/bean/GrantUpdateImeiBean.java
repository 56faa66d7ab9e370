/*
 * Response model that adds no members and inherits everything from BaseRespModel.
 */
package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseRespModel;

public class GrantUpdateImeiBean extends BaseRespModel {
}
