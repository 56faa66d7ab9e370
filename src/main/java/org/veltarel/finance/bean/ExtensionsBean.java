package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * One day of deferred-delivery fee directions (多付空 / 空付多) of Au(T+D), mAu(T+D), Ag(T+D),
 * Au(T+N1) and Au(T+N2). type 0 is a title row, 1 a data row.
 */
public class ExtensionsBean extends BaseModel {
    public int type;
    public String date = "";
    public String auDirection = "";
    public String mauDirection = "";
    public String agDirection = "";
    public String auTN1Direction = "";
    public String auTN2Direction = "";
}
