/*
 * Bundles one discount, which is null until set, with a task list that starts empty.
 */
package org.veltarel.finance.bean;

import java.util.ArrayList;

/**
 * <p>
 * Description: 元宝任务和优惠券
 */
public class YuanbaoTaskAndDiscount {

    public YuanbaoDiscount discount;

    public ArrayList<YuanbaoTask> tasks = new ArrayList<>();

}
