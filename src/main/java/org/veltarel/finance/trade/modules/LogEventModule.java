package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * One event definition in the list; ints default to 0 and strings to null.
 */
public class LogEventModule extends BaseModel {

    /**
     * id : 1000
     * name : 登录
     * desc : 手机登录
     * level : 1
     */

    public int id;
    public String name;
    public String desc;
    public int level;

}
