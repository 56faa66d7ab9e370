/*
 * Plain model of one image in big, small and original forms, plus its width and height. All five
 * are strings marked @Expose for Gson.
 */
package org.veltarel.finance.trade.modules;

import com.google.gson.annotations.Expose;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleImageModel extends BaseModel {
    @Expose
    public String image_big;
    @Expose
    public String image_small;
    @Expose
    public String image_original;
    @Expose
    public String image_width;
    @Expose
    public String image_height;

    public TradeCircleImageModel() {
    }

}
