/*
 * Response wrapper whose nested Data declares no fields, so it holds only what BaseModel declares.
 */
package org.veltarel.finance.futures.models;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

public class ZDFuturesUserBullIsSureModule extends BaseRespModel {

    public Data data;

    public static class Data extends BaseModel {
    }
}
