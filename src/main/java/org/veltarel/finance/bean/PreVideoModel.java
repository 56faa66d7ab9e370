/*
 * Response wrapper holding a list of PreVideoBean. toString prints that list, or "null" when data
 * is unset.
 */
package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.live.model.PreVideoBean;

import java.util.ArrayList;

public class PreVideoModel extends BaseRespModel {

    public ArrayList<PreVideoBean> data;

    @Override
    public String toString() {
        return "PreVideoModel{" +
                "data=" + data +
                '}';
    }
}
