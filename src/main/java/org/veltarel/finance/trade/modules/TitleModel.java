/*
 * Plain model of a title item with left text, a URL and a clicked flag that starts false.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class TitleModel extends BaseModel{
    public String left = "";
    public String url = "";
    public boolean isClicked = false;
}
