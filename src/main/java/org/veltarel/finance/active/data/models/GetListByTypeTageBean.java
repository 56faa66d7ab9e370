/*
 * Holds one tag with a numeric id and a text code.
 */
package org.veltarel.finance.active.data.models;

import org.veltarel.netmodel.BaseModel;

public class GetListByTypeTageBean extends BaseModel {
    public int id;
    public String code = "";
}
