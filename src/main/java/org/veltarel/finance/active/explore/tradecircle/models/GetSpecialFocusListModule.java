/*
 * Holds the response of the special-focus list request. data carries one page of users in
 * focusList and the total in count, which the add screen compares with its rows already shown to
 * stop paging.
 */
package org.veltarel.finance.active.explore.tradecircle.models;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * 获取专属关注人的请求返回数据
 */

public class GetSpecialFocusListModule extends BaseRespModel {

    public Data data;

    public static class Data extends BaseModel {
        /**
         * Starts as an empty list, so a response that omits focusList still gives an empty page
         * rather than null.
         */
        public List<SpecialFocusBean> focusList = new ArrayList<>();
        public int count;
    }

    public static class SpecialFocusBean extends BaseModel {
        public String nick = "";
        public String uid = "";
        public int focus_status;

        public String avatar;
        public String signature = "";
        public String name = "";
        public int authenticate;
    }

}
