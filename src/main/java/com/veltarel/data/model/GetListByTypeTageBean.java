/*
 * A tag pairing an int id, default 0, with a code string.
 */
package com.veltarel.data.model;

import org.veltarel.netmodel.BaseModel;

public class GetListByTypeTageBean  extends BaseModel {
    public int  id;
    public String code = "";
}
