/*
 * Response wrapper whose nested Data holds a checkTabData string and an int isSure, which starts
 * at 0.
 */
package org.veltarel.finance.futures.models;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

public class ZDFuturesDiurnalKnotModule extends BaseRespModel {
    public Data data;

    public static class Data extends BaseModel {
        public String checkTabData = "";
        public int isSure = 0;
    }
}
