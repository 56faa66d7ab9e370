/*
 * Response wrapper whose data field carries a list of LivesDataModel entries.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class LivesDataModelInfo extends BaseRespModel {
    public ArrayList<LivesDataModel> data;
}
