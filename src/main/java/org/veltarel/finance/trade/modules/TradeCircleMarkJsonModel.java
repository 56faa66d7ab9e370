/*
 * Mark entry with an int id, a name and an image, all marked @Expose.
 */
package org.veltarel.finance.trade.modules;

import com.google.gson.annotations.Expose;

public class TradeCircleMarkJsonModel {

    @Expose
    public int id;
    @Expose
    public String name;
    @Expose
    public String image;
}
