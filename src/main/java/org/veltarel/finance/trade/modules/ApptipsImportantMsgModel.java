/*
 * Important app tip message whose text fields default to empty strings rather than null.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class ApptipsImportantMsgModel extends BaseModel {
    public int id;
    public String title="";
    public String content="";
    public String action="";
    public String action_detail="";
}
