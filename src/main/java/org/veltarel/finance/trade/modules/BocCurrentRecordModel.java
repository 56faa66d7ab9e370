/*
 * Record list model: the pageNo and endFlag strings start empty, and list starts as an empty
 * ArrayList of BocCurrentRecordBean.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.boc.accumulationgold.models.BaseBocModel;

/**
 * 交易流水
 */
public class BocCurrentRecordModel extends BaseBocModel {
    public String pageNo = "";
    public String endFlag = "";

    public List<BocCurrentRecordBean> list = new ArrayList<>();

}
