/*
 * One image or icon entry with a routing action, texts, ids, an alert code, and login and phone
 * flags.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class ImgModule extends BaseModel{

    public int index;
    public String typeGroup = "";
    public String icon = "";
    public String action = "";
    public String action_detail = "";
    public String text = "";
    public String desc = "";
    public String remind = "";
    public int alert;
    public String img = "";
    public String id = "";
    public String activity_id = "";
    /**
     * String fields start as "", so unless a field is overwritten it reads as empty rather than
     * null.
     */
    public String mark = "";

    public int isLogin;
    public int isPhone;
    

}
