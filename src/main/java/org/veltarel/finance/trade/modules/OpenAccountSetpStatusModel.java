/*
 * Pairs a step id with a text description of its status.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class OpenAccountSetpStatusModel extends BaseModel {

    /**
     * id
     */
    public int id;

    /**
     * 状态描述
     */
    public String desc;

}
