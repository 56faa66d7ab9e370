/*
 * Account-opening jump entry with name, action, detail and description strings, all empty by
 * default.
 */
package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

public class OpenAccountJumpBean extends BaseModel {
    public OpenAccountJumpBean() {
    }

    public String name = "";

    public String action = "";

    public String detail = "";

    public String desc = "";

}
