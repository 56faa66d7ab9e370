/*
 * Image entry with small, big and original image strings, each starting as an empty string rather
 * than null.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleNewsDataComImgModel extends BaseModel {

    public String image_small = "";
    public String image_big = "";
    public String image_original = "";

}
