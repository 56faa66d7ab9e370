/*
 * Holds a single url string that defaults to empty rather than null.
 */
package org.veltarel.finance.guangxi.models;

import org.veltarel.netmodel.BaseModel;

public class GXGetFundUrlModel extends BaseModel {
    public String url = "";
}
