/*
 * Logout response whose nested static Data carries one result string, which starts empty.
 */
package org.veltarel.finance.futures.models;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

public class ZDFutureLogoutModuleInfo extends BaseRespModel {
    public Data data;

    public static class Data extends BaseModel {
        public String result = "";
    }
}
