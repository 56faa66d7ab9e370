/*
 * Groups ETFBean items under one type and one title string.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.finance.bean.ETFBean;
import org.veltarel.netmodel.BaseModel;

public class ETFModel extends BaseModel {
    public String type;
    public String title;
    public ArrayList<ETFBean> list;

    public ETFModel() {
    }
}
