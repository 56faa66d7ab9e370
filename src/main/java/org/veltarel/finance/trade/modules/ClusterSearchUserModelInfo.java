/*
 * Response wrapper whose data is ClusterTemp, holding a user result list and a page count.
 * ClusterTemp is a non-static inner class, so each instance is tied to an enclosing
 * ClusterSearchUserModelInfo.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.ClusterSearchUserBean;

public class ClusterSearchUserModelInfo extends BaseRespModel {
    public ClusterTemp data;

    public class ClusterTemp extends BaseRespModel {
        public ArrayList<ClusterSearchUserBean> result;
        public int pageCount;
    }
}
