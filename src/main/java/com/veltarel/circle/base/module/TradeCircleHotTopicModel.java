/*
 * Holds a hot topic's id, name and background image, all as strings.
 */
package com.veltarel.circle.base.module;

import org.veltarel.netmodel.BaseModel;

public class TradeCircleHotTopicModel extends BaseModel {
    public String id;
    public String htopic_name;
    public String back_image;
}
