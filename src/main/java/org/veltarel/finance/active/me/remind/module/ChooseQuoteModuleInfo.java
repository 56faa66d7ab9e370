/*
 * Response wrapper whose data field holds the ChooseQuoteModel list, next to BaseRespModel's
 * fields.
 */
package org.veltarel.finance.active.me.remind.module;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

public class ChooseQuoteModuleInfo extends BaseRespModel {

    public List<ChooseQuoteModel> data;
}
