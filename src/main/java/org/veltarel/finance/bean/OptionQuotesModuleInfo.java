/*
 * Response wrapper whose data is a list of OptionQuoteBean, null until set.
 */
package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

public class OptionQuotesModuleInfo extends BaseRespModel {

    public List<OptionQuoteBean> data;
}
