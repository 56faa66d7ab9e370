/*
 * Adds a public TradeCircleCommentDataModel data field to BaseRespModel; the Parcel constructor
 * only passes the Parcel up.
 */
package com.veltarel.circle.base.module;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/*
* 评论列表数据实体类
* */
public  class  TradeCircleCommentModelInfo extends BaseRespModel{
    public TradeCircleCommentDataModel data;
    protected TradeCircleCommentModelInfo(Parcel in) {
        super(in);
    }
}
