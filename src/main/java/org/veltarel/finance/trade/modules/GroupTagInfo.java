/*
 * Response wrapper whose data field carries a list of GroupTagModule tags.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class GroupTagInfo extends BaseRespModel {
    public ArrayList<GroupTagModule> data;
}
