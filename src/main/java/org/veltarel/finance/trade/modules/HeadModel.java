package org.veltarel.finance.trade.modules;

import org.ellalix.common.base.BaseModel;

/**
 * Holds one ChannelModule, which is null until assigned.
 */
public class HeadModel extends BaseModel {

    public ChannelModule channel;

}
