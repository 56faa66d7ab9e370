/*
 * Payload pairing deferral fee details with tradable-volume data, given both as one bean and as a
 * list of the same bean type.
 */
package org.veltarel.finance.spdb.models;

import java.util.ArrayList;

import org.veltarel.finance.bean.BBRBean;
import org.veltarel.netmodel.BaseModel;

public class PFTradeDeferAndVolModule extends BaseModel{
    //递延费用明细（持仓列表接口返回Extention字段）
    public PFTradeDeferModel extention;
    //节假日假期期间，可交易量返回
    public BBRBean bbrData;
    public ArrayList<BBRBean> bbrDataList;
}
