/*
 * Holds a list of home page quotes.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.netmodel.BaseModel;

/**
 * Description: 首页市场行情
 */

public class HomePageQuotesModel extends BaseModel {

    /**
     * Starts as an empty ArrayList, so reading it before it is filled gives zero items.
     */
    public List<QuotesBean> datas = new ArrayList<>();
}
