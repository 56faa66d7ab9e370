package org.veltarel.finance.trade.modules;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.boc.accumulationgold.models.BaseBocModel;

/**
 * Des:
 * @描述 中行产品列表
 */
public class BocProductInfoBean extends BaseBocModel{
    //活期
    public List<BocCurrentProductBean> currentList = new ArrayList<>();
    //定期
    public List<BocRegularProductBean> regularList = new ArrayList<>();
}
