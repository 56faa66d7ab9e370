/*
 * One live-feed entry; exposed strings default to empty and type_data nests a NewsDataModel.
 */
package org.veltarel.finance.trade.modules;

import com.google.gson.annotations.Expose;

import org.veltarel.netmodel.BaseModel;

public class LivesDataModel extends BaseModel {

    @Expose
    public String id = "";

    @Expose
    public String icon = "";

    @Expose
    public String time = "";

    public String showText;//用宇展现的文字

    @Expose
    public String color = "";

    @Expose
    public String context = "";

    @Expose
    public String type = "";//0: text 1 news company event 2 comment

    @Expose
    public String format = "";

    @Expose
    public NewsDataModel type_data;
}
