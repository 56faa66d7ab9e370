/*
 * One bank entry of a bank list, adding three int flags, a background image address, another
 * address, an action string and two description lists to the configuration list fields it
 * inherits.
 */
package org.veltarel.finance.spdb.models;

import java.util.ArrayList;

import org.veltarel.finance.trade.modules.ConfigListModule;
import org.veltarel.netmodel.BaseModel;

public class BankListModel extends ConfigListModule {

    public ArrayList<BankDescription> descriptions;
    public int recommend = -1;
    public int bindFlag = -1;
    public int openAccountFlag = -1;
    public String backGroundImgUrl = "";
    public String url_790 = "";
    public String action_790 = "";
    public ArrayList<BankDescription> description_790;

    /**
     * Non-static inner class, so each instance is tied to an enclosing BankListModel object.
     */
    public class BankDescription extends BaseModel {
        public String smallDesc = "";
        public String desc = "";
    }
}
