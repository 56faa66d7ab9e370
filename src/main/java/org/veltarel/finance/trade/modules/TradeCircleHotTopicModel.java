/*
 * Plain model of a hot topic with an id, a name and a background image.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleHotTopicModel extends BaseModel{
    public String id;
    public String htopic_name;
    public String back_image;
}
