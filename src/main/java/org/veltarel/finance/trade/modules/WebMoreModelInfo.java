/*
 * Describes a more-actions panel: title, subtitle, background colour, a refresh flag, a list of
 * buttons and one special button.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

import java.util.ArrayList;

public class WebMoreModelInfo extends BaseModel {
    public String title = "";
    public String titleBgColor;
    public String subTitle = "";
    public boolean isRefresh;
    public ArrayList<WebMoreModel> btn;
    public WebMoreModel specialBtn;

}
