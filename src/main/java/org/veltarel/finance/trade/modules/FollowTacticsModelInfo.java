/*
 * Response wrapper whose data is a list of FollowTacticsBean entries.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.FollowTacticsBean;

public class FollowTacticsModelInfo extends BaseRespModel {
    public ArrayList<FollowTacticsBean> data;

    public FollowTacticsModelInfo() {
    }
}
