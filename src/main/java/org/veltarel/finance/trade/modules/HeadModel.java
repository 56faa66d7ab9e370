/*
 * Header model that carries only a ChannelModule.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class HeadModel extends BaseModel {

    public ChannelModule channel;

}
