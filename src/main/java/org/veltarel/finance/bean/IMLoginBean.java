/*
 * Username, password and nickname for a login, each starting as an empty string.
 */
package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

public class IMLoginBean extends BaseModel {
    public String username = "";
    public String password = "";
    public String nickname = "";

}
