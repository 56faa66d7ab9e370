package org.veltarel.finance.trade.events;

import org.veltarel.finance.trade.modules.TradeCircleModule;

/**
 * Posted when a trade circle message or its author changed: type tells what changed (1 liked,
 * 2 message updated, 4 follow state of module.uid, 5 pinned, 8 author blocked or unblocked,
 * 9 stepped), module carries the id/uid and new values, status the server status and code an
 * extra value the lists pass on with the type.
 */
public class TradeCircleEvent2 {
    public int type;
    public int status;
    public int code;
    public TradeCircleModule module;
}
