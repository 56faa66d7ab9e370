/*
 * Text content with a long updatetime, kept as a BaseModel.
 */
package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

public class RecordBean extends BaseModel {
    public String content = "";
    public long updatetime;
}
