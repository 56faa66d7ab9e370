/*
 * One step of an opening flow with texts, an append string and per-step status entries.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

public class ExchangeOpenStepModel{

    public int step_id;
    public String type;
    public String desc;
    public String ch_desc;
    public ArrayList<OpenAccountSetpStatusModel> step_status;
    public String append;
}
