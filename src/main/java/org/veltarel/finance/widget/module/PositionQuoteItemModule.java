/*
 * One quote entry with its qid, base name and checked flag.
 */
package org.veltarel.finance.widget.module;

import org.veltarel.netmodel.BaseModel;

public class PositionQuoteItemModule extends BaseModel {

    public String qid;
    public String baseName;
    public boolean isChecked;
}
