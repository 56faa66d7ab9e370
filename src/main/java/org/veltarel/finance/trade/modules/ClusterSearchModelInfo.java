/*
 * Response wrapper holding a ClusterSearchSynthesizeBean; toString embeds that bean's own toString
 * output.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

public class ClusterSearchModelInfo extends BaseRespModel {
    public ClusterSearchSynthesizeBean data;

    @Override
    public String toString() {
        return "ClusterSearchModelInfo{" +
                "data=" + data +
                '}';
    }
}
