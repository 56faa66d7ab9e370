/*
 * Extends BaseModel with code and msg strings that start empty instead of null.
 */
package org.veltarel.finance.boc.accumulationgold.models;

import org.veltarel.netmodel.BaseModel;

public class BaseBocModel extends BaseModel {
  public String code;
  
  public String msg;
  
  public BaseBocModel() {
    this.code = "";
    this.msg = "";
  }
}
