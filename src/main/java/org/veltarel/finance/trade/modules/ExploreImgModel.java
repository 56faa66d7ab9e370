/*
 * Day and night image URLs keyed by a code.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class ExploreImgModel extends BaseModel {

    public String image_night = "";
    public String code = "";
    public String image_day = "";
}
