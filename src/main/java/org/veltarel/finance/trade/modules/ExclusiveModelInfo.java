/*
 * Response wrapper whose data is a list of ExclusiveBean entries.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.ExclusiveBean;

public class ExclusiveModelInfo extends BaseRespModel {
    public ArrayList<ExclusiveBean> data;

    public ExclusiveModelInfo() {
    }
}
