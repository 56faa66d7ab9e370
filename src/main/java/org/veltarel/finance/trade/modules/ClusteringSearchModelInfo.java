/*
 * Response wrapper carrying a list of ClusterSearchMetalBean; toString embeds the list's own
 * string form, or "null" when the list is unset.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.ClusterSearchMetalBean;

public class ClusteringSearchModelInfo extends BaseRespModel {
    public ArrayList<ClusterSearchMetalBean> data;

    @Override
    public String toString() {
        return "ClusteringSearchModelInfo{" +
                "data=" + data +
                '}';
    }
}
