/*
 * Response wrapping the money and positions payload.
 */
package org.veltarel.finance.spdb.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;
import com.alnobex.corechart.utils.AxisValue;

import java.util.ArrayList;

public class PFTradeHomeMineModuleInfo extends BaseRespModel{

    public PFTradeHomeMineModule data;

    public PFTradeHomeMineModuleInfo(Parcel source) {
        super(source);
    }

    /**
     * Chart axis values held next to the response data; nothing in this class fills them.
     */
    public ArrayList<AxisValue> positionModules;
}
