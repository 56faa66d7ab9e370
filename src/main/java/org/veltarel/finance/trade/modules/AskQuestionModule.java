/*
 * Response for a submitted question with no fields of its own; its only constructor reads a Parcel
 * through the base class.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 提交问题
 */
public class AskQuestionModule extends BaseRespModel {

    public AskQuestionModule(Parcel in) {
        super(in);
    }
}
