/*
 * Holds a trader's total likes and total people as longs, keyed by tea_uid.
 */
package com.veltarel.live.model;

import org.veltarel.netmodel.BaseModel;

/**
 * 点赞数量
 */
public class LivePlayerDoPraiseDataModel extends BaseModel {
    public long all_count;//总点赞数
    public long all_person;//总人数
    public String tea_uid = "";//交易员id
}
