/*
 * One entry in the drawing tool list, holding its type, label and selected flag.
 */
package org.veltarel.finance.active.markets.quotes.module;

import org.veltarel.netmodel.BaseModel;

public class KLOptionModule extends BaseModel {

    public int type;

    public String desc;

    public boolean checked;
}
