/*
 * Response model whose data field is a list of BankModel entries; the protected constructor
 * forwards a Parcel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class BankModuleInfo extends BaseRespModel {
    protected BankModuleInfo(Parcel in) {
        super(in);
    }

    public ArrayList<BankModel> data;
}
