/*
 * One jump-config entry with an image, texts, a routing action, a code, a URL, an update time and
 * an on/off flag.
 */
package org.veltarel.finance.trade.modules;

import com.google.gson.annotations.SerializedName;

import org.veltarel.netmodel.BaseModel;

public class ConfigListModule extends BaseModel {

    public String imgUrl="";
    public String description="";
    /**
     * switch is a Java keyword, so the JSON key switch lands in this field.
     */
    @SerializedName("switch")
    public int sw;
    public String name="";
    public String action="";
    public String code="";
    public String url="";
    public long updateTime;
}
