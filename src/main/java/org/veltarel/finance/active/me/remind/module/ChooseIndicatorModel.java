/*
 * Holds one selectable indicator: an int id, plus name, picture URL and code strings that default
 * to empty.
 */
package org.veltarel.finance.active.me.remind.module;

import org.veltarel.netmodel.BaseModel;

public class ChooseIndicatorModel extends BaseModel {
    public int id;
    public String name = "";
    public String pictureUrl = "";
    public String code = "";

}
