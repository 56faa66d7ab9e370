package org.veltarel.finance.trade.modules;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.boc.accumulationgold.models.BaseBocModel;

/**
 * Des:
 * @描述 定期记录Model
 */
public class BocRegularRecordModel extends BaseBocModel {
    //记录总数
    public String recordCount = "";
    //停止标
    public String endFlag = "";
    //分页号
    public String pageNo = "";
    //记录
    public List<BocRegularRecordBean> list = new ArrayList<>();
}
