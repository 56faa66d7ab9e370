/*
 * Response wrapper whose data field holds the list of ChooseIndicatorModel entries, next to
 * BaseRespModel's fields.
 */
package org.veltarel.finance.active.me.remind.module;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

public class ChooseIndicatorModelInfo extends BaseRespModel {
    public List<ChooseIndicatorModel> data;
}
