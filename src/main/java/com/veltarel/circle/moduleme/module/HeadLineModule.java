/*
 * Holds one section's total count, an int defriend value and a list of trade circle entries.
 */
package com.veltarel.circle.moduleme.module;

import com.veltarel.circle.base.module.TradeCircleModule;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

/**
 * @Description 头条
 */
public class HeadLineModule extends BaseModel {
    public int totalNum;
    public int defriend;
    public ArrayList<TradeCircleModule> list;
}
