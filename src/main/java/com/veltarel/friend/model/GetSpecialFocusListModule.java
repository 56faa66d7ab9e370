/*
 * Response body for a special-focus list: a count plus the focus entries, each holding profile
 * fields and a focus status.
 */
package com.veltarel.friend.model;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class GetSpecialFocusListModule extends BaseRespModel {
    public Data data;

    public static class Data extends BaseModel {
        public int count;
        /**
         * Starts as an empty list, so it is not null unless something assigns null to it.
         */
        public List<SpecialFocusBean> focusList = new ArrayList<>();
    }

    public static class SpecialFocusBean extends BaseModel {
        public String avatar;
        public int authenticate;
        /**
         * These strings default to empty rather than null.
         */
        public String nick = "";
        public int focus_status;
        public String uid = "";
        public String signature = "";
        public String name = "";

    }
}
