/*
 * BaseRespModel subclass listing RealExchangeModel entries, each a name and code pair that default
 * to empty strings.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class RealExchangeModelInfo  extends BaseRespModel {

    public ArrayList<RealExchangeModel> data;

    public static class RealExchangeModel extends BaseModel{
        public String name = "";
        public String code = "";
    }

}
