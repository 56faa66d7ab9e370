package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * The operation entry configured for the tab bar: name, day and night icons and where it leads.
 */
public class OpearteConfig extends BaseModel {
    private String name = "";
    private String dayIcon = "";
    private String nightIcon = "";
    private String action = "";
    private String and_url = "";

    public String getName() {
        return name;
    }

    public String getDayIcon() {
        return dayIcon;
    }

    public String getNightIcon() {
        return nightIcon;
    }

    public String getAction() {
        return action;
    }

    public String getAnd_url() {
        return and_url;
    }
}
