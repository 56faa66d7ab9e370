/*
 * Holds a topic's name and id; TradeCircleModule's aTopic list holds these.
 */
package com.veltarel.circle.base.module;

import org.veltarel.netmodel.BaseModel;

public class TradeCirlceTopicModule extends BaseModel {
    public String atopic_name;
    public String atopic_id;
}
