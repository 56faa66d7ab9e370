/*
 * Mutable account snapshot with a required status code, optional name and phone, enabled and
 * signed flags, and a Context reference.
 */
package org.veltarel.finance.trade.event;

import android.content.Context;

public class TradeAccountInfo2 {
    public Context context;
    public boolean isEnabled = false;
    public boolean isSigned = false;
    public String name;
    public String phone;

    public int status = 0;

    public TradeAccountInfo2(int status) {
        this.status = status;
    }
}
