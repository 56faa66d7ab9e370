/*
 * Mutable holder tying a TradeCircleModule to an index and a spacing count, both starting at 0.
 */
package com.veltarel.circle.base.data;

import com.veltarel.circle.base.module.TradeCircleModule;

public class CircleSlot {
    public int index = 0;// 位置
    public int count = 0;// 间隔条数
    public TradeCircleModule module;
}
