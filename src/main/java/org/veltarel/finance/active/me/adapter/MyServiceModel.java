/*
 * Carries the list of service entries that MyServiceAdapter renders; each MyServiceModelBean holds
 * a key for special handling, display text, an action type, andUrl and iosUrl, and day and night
 * logo URLs.
 */
package org.veltarel.finance.active.me.adapter;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

/**
 * 个人中心我的服务
 */

public class MyServiceModel extends BaseModel {
    public ArrayList<MyServiceModelBean> serviceModelBeanList = new ArrayList<>();

    public static class MyServiceModelBean extends BaseModel {
        public String key;
        public String title;
        public String content;
        public String action;
        public String andUrl;
        public String iosUrl;
        public String dayLogo;
        public String nightLogo;

        /**
         * Parameters dayUrl and nightUrl land in dayLogo and nightLogo; all arguments are
         * positional strings, so their order matters.
         */
        public MyServiceModelBean(String key, String title, String content, String action, String andUrl, String iosUrl,
                                  String dayUrl, String nightUrl) {
            this.key = key;
            this.title = title;
            this.content = content;
            this.action = action;
            this.andUrl = andUrl;
            this.iosUrl = iosUrl;
            this.dayLogo = dayUrl;
            this.nightLogo = nightUrl;
        }
    }
}
