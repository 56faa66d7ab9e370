/*
 * Holds a rate response whose data object carries string fields for rate, premiums and volatility
 * values on the shared base response model.
 */
package org.veltarel.finance.active.tools.calendar;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

public class RateModuleInfo extends BaseRespModel {
    public RateModule data;

    public static class RateModule extends BaseModel {

        public String rate;
        public String auag_rate;
        public String au_premium;
        public String ag_premium;
        public String vix;
        public String volatility_index;
    }
}
