/*
 * Holds the user's vote choice as a string, empty by default.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class CalendarVoteSelectedModel extends BaseModel {
    public String userSelect = "";
}
