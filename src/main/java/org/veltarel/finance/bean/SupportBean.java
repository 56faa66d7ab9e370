package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

import java.util.ArrayList;

/**
 * The charts a desktop widget can show.
 */
public class SupportBean extends BaseModel {
    public ArrayList<SupportChartBean> data = new ArrayList<SupportChartBean>();

    public ArrayList<SupportChartBean> getList() {
        return data;
    }

    /**
     * One chart: its name and picture address.
     */
    public static class SupportChartBean extends BaseModel {
        private String name = "";
        private String img = "";

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }
}
