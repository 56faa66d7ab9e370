/*
 * Detail payload nested in LivesDataModel.type_data. Result, forecast, revision and last values
 * are text, since samples such as 6增长 mix digits with words, while effect and level are ints.
 */
package org.veltarel.finance.trade.modules;

import com.google.gson.annotations.Expose;

import org.veltarel.netmodel.BaseModel;

public class NewsDataModel extends BaseModel {
    /**
     * result : 6增长
     * forecast : 8增长
     * effect : 5
     * context : <span style="color: #666666;">新政效果落后于预期</span>
     * revise : 10增长
     * show_time : 2004-01-02 10:00
     * country : 美国
     * lastValue : 4
     * level : 1
     */
    @Expose
    public String result = "";

    @Expose
    public String forecast = "";

    @Expose
    public int effect;

    /**
     * May hold HTML markup, as in the span sample above, rather than plain text.
     */
    @Expose
    public String context = "";

    @Expose
    public String image = "";

    @Expose
    public String revise = "";

    @Expose
    public String show_time= "";

    @Expose
    public String url = "";

    @Expose
    public String country= "";

    @Expose
    public String lastValue= "";

    @Expose
    public int level;
}
