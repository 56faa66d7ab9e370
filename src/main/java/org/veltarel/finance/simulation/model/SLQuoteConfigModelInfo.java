/*
 * Response wrapper whose data holds the quotes list of SLQuoteConfigModel contract settings.
 */
package org.veltarel.finance.simulation.model;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * 报价表行情信息
 *
 */
public class SLQuoteConfigModelInfo extends BaseRespModel {
    public SLConfigModels data;


    /**
     * This is a non-static inner class, so creating one with new needs an enclosing instance.
     */
    public class SLConfigModels extends BaseModel {

        public List<SLQuoteConfigModel> quotes;

    }

}
