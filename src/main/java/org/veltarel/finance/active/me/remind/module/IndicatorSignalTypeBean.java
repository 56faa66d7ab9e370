/*
 * Holds one signal type option: an int id, plus a name and picture URL that default to empty.
 */
package org.veltarel.finance.active.me.remind.module;

import org.veltarel.netmodel.BaseModel;

public class IndicatorSignalTypeBean extends BaseModel {
    public int id;

    public String name = "";
    public String pictureUrl = "";

}
