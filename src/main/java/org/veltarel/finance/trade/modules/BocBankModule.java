/*
 * Bank list model whose list starts as an empty ArrayList rather than null.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * 银行列表
 */
public class BocBankModule extends BaseModel {


    public List<BocBankBean> list = new ArrayList<>();
}
