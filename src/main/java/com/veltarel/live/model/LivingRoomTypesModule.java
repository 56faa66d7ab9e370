/*
 * Holds a type label and a color string, both with fixed non-empty defaults.
 */
package com.veltarel.live.model;

import org.veltarel.netmodel.BaseModel;

public class LivingRoomTypesModule extends BaseModel {
    public String type = "银";
    public String color = "#fbc272";
}
