/*
 * Holds one indicator reminder entry. Its strings start empty rather than null, and cycle and
 * indexId are ints that default to 0.
 */
package org.veltarel.finance.active.me.remind.module;

import org.veltarel.netmodel.BaseModel;

public class IndicatorRemindBean extends BaseModel {
    public String qid = "";

    public String direction = "";

    public String baseName = "";

    public int cycle;

    public String content = "";

    public String time = "";

    public String remind_id = "";

    public int indexId;
}
