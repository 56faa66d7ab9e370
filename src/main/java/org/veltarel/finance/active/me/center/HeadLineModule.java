/*
 * Carries a list of trade circle modules with two integers, totalNum and defriend, extending
 * BaseModel.
 */
package org.veltarel.finance.active.me.center;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;
import org.veltarel.finance.trade.modules.TradeCircleModule;

/**
 * 个人中心, 优质内容数据模型
 */

public class HeadLineModule extends BaseModel {
    public ArrayList<TradeCircleModule> list;
    public int totalNum;
    public int defriend;
}
