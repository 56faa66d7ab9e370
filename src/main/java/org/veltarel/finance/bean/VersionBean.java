package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * The newest app version: its code, name and description.
 */
public class VersionBean extends BaseModel {
    public int vercode;
    public String vername = "";
    public String verdesc = "";
}
