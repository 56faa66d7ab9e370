/*
 * Response wrapper whose data holds the SLSearchQuote result list, exposed both as a public field
 * and through a getter and setter.
 */
package org.veltarel.finance.simulation.model;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

/**
 * 模拟交易搜索实体类
 *
 */
public class SLSearchWordsInfo extends BaseRespModel {

    public ArrayList<SLSearchQuote> data;

    /**
     * Output starts with the label ClusterSearchHotWordsModelInfo. It prints data through
     * ArrayList.toString, or the text null if data is unset.
     */
    @Override
    public String toString() {
        return "ClusterSearchHotWordsModelInfo{" +
                "data=" + data +
                '}';
    }

    public ArrayList<SLSearchQuote> getData() {
        return data;
    }

    public void setData(ArrayList<SLSearchQuote> data) {
        this.data = data;
    }


}
