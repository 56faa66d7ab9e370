/*
 * Bull and bear counts as strings for one named item, with seria and type codes and a flag for
 * locally derived values.
 */
package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * 多空指数类
 */

public class VolPercentModule extends BaseModel {

    public String name = "";
    /**
     * 是否是通过自己的逻辑判断出来的数据！判断值来源：如果接口数据有了，那么为后台数据，否则为本地判断的数据
     */
    public boolean isKoudai;
    public int seria = 0;
    public int type = 0;
    public String bullNum = "";
    public String bearNum = "";
}
