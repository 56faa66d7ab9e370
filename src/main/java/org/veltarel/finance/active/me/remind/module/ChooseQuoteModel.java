/*
 * Holds one selectable quote: its qid and base name, both defaulting to empty strings.
 */
package org.veltarel.finance.active.me.remind.module;

import org.veltarel.netmodel.BaseModel;

public class ChooseQuoteModel extends BaseModel {

    public String qid = "";
    public String baseName = "";
}
