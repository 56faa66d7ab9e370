/*
 * Response model with no fields of its own beyond those inherited from BaseRespModel.
 */
package org.veltarel.finance.icbc.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class ICBCMarkBindMediumModule extends BaseRespModel {

}
