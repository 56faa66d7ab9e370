/*
 * Response wrapper whose data field is an ArrayList of QuotesBean; construction from a Parcel is
 * handled by BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.QuotesBean;

public class QuotesBeanModuleInfo extends BaseRespModel {
    public ArrayList<QuotesBean> data;
    
    protected QuotesBeanModuleInfo(Parcel in) {
        super(in);
    }
}
