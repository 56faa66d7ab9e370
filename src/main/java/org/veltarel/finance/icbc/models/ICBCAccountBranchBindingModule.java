/*
 * Response model whose only added payload is a string defaulting to empty.
 */
package org.veltarel.finance.icbc.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class ICBCAccountBranchBindingModule extends BaseRespModel {

    public String data = "";

}
