/*
 * Response type that carries a list of FollowsFansBean results in data. Its Parcel constructor
 * restores only the superclass state.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.FollowsFansBean;

public class SearchFollowsFansModelInfo extends BaseRespModel {
    public ArrayList<FollowsFansBean> data;

    public SearchFollowsFansModelInfo(Parcel in) {
        super(in);
    }
}
