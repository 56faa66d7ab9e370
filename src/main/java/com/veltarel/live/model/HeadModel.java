/*
 * Wraps a single ChannelModule in the field channel.
 */
package com.veltarel.live.model;

import org.veltarel.netmodel.BaseModel;

public class HeadModel extends BaseModel {
    public ChannelModule channel;
}
