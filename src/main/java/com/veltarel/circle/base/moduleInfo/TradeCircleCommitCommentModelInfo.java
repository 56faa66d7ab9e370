/*
 * Adds a public TradeCircleCommitCommentModel data field to BaseRespModel; the protected Parcel
 * constructor only forwards the Parcel to super and leaves data unset.
 */
package com.veltarel.circle.base.moduleInfo;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.circle.base.module.TradeCircleCommitCommentModel;

/*
* 圈子评论详情
* */
public class TradeCircleCommitCommentModelInfo extends BaseRespModel {

    public TradeCircleCommitCommentModel data;

    protected TradeCircleCommitCommentModelInfo(Parcel in) {
        super(in);
    }
}
