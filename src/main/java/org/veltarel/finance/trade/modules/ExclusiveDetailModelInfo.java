/*
 * Response wrapper whose data is a list of ExclusiveDetailBean entries.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.ExclusiveDetailBean;

public class ExclusiveDetailModelInfo extends BaseRespModel {
    public ArrayList<ExclusiveDetailBean> data;

    public ExclusiveDetailModelInfo() {
    }
}
