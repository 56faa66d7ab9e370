/*
 * Settlement reply whose Data holds text content and an isSure flag starting at "0".
 */
package org.veltarel.finance.futures.models;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

/**
 * 日间结算
 */
public class XJYFuturesDiurnalKnotModule extends BaseRespModel {

    public Data data;


    public static class Data extends BaseModel {
        public String content = "";
        public String isSure = "0";
    }
}
