/*
 * BaseRespModel subclass whose data field holds a list of NewsComment entries; the protected
 * Parcel constructor forwards to the base.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.NewsComment;

public class NewsCommentModelInfo extends BaseRespModel {

    protected NewsCommentModelInfo(Parcel in) {
        super(in);
    }

    public ArrayList<NewsComment> data;
}
