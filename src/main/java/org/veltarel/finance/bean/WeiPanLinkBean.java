/*
 * Link model with a name, a url and a list of named buttons, each holding its own url and
 * timestamp.
 */
package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

import java.util.ArrayList;

public class WeiPanLinkBean extends BaseModel {
    public String name = "";
    /**
     * The list starts empty rather than null, so callers can iterate it when no buttons were
     * assigned.
     */
    public ArrayList<WeiPanButtonsBean> buttons = new ArrayList<>();
    public String url = "";

    public static class WeiPanButtonsBean {
        public String name = "";
        public String url = "";
        public long timestamp ;
    }
}
