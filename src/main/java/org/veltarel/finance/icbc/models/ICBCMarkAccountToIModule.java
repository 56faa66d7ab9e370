/*
 * Response model that adds no fields and carries only what BaseRespModel itself holds.
 */
package org.veltarel.finance.icbc.models;

import com.welnolin.finance.mvp.BaseRespModel;

public class ICBCMarkAccountToIModule extends BaseRespModel {

}
