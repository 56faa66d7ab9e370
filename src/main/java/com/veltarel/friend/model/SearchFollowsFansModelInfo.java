/*
 * Search response whose data is a plain FollowsFansBean list, with no paging fields; the Parcel
 * constructor only delegates to BaseRespModel.
 */
package com.veltarel.friend.model;


import org.veltarel.finance.bean.FollowsFansBean;
import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class SearchFollowsFansModelInfo extends BaseRespModel {
    public ArrayList<FollowsFansBean> data;

    public SearchFollowsFansModelInfo(Parcel in) {
        super(in);
    }

}
