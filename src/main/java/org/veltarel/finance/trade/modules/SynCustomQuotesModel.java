/*
 * Pairs an ids string, empty by default, with an untyped payload.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class SynCustomQuotesModel extends BaseModel {

    public String ids = "";
    /**
     * Typed as Object, so callers must cast it before use.
     */
    public Object obj;
}
