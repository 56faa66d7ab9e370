/*
 * Response wrapper whose data carries quote ids as one string, starting empty, rather than as a
 * list.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class GroupUserQuotesModelInfo extends BaseRespModel {

    public QuotesIds data;

    public static class QuotesIds {
        public String ids = "";
    }

    public GroupUserQuotesModelInfo(Parcel in) {
        super(in);
    }
}
