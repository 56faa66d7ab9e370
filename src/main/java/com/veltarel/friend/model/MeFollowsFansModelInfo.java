/*
 * Response body with the same shape as FollowsFansModelInfo: top-level paging fields and a nested
 * data object with counts and a FollowsFansBean list.
 */
package com.veltarel.friend.model;


import org.veltarel.finance.bean.FollowsFansBean;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class MeFollowsFansModelInfo extends BaseRespModel {
    public FollowsFansModel data;
    public int total;
    public int page;

    public static class FollowsFansModel extends BaseModel {
        public int fansNums;
        public int fansNum;
        public int focusedNums;
        public int focusedNum;
        public int defriendNum;
        public ArrayList<FollowsFansBean> list;
    }
}
