/*
 * Response wrapper carrying a list of hot word strings; toString embeds the list's own string
 * form, or "null" when unset.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class ClusterSearchHotWordsModelInfo extends BaseRespModel {
    public ArrayList<String> data;

    @Override
    public String toString() {
        return "ClusterSearchHotWordsModelInfo{" +
                "data=" + data +
                '}';
    }
}
