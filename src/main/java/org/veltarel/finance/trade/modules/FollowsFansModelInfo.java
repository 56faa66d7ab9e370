/*
 * Response for follow and fan lists: data carries the counts and FollowsFansBean rows, while page
 * and total sit on the outer response.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;
import org.veltarel.finance.bean.FollowsFansBean;

/*
*
* 关注我的 粉丝
*
* */
public class FollowsFansModelInfo extends BaseRespModel {

    public FollowsFansModel data;

    public static class FollowsFansModel extends BaseModel {

        public int fansNums;//粉丝数量
        public int focusedNums;//关注数量
        public int defriendNum;

        public int focusedNum; // 我关注的数量
        public int fansNum; // 粉丝个数

        public ArrayList<FollowsFansBean> list;//数据
    }

    public int page;//当前页数
    public int total;//总页数

}
