/*
 * Response type that carries a list of RecommendFocusModule groups in data.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class RecommendFocusModeInfo extends BaseRespModel {
    public ArrayList<RecommendFocusModule> data;
}
