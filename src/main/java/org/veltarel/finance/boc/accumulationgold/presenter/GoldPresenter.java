/*
 * Presenter for a BocBankView that adds nothing to BasePresenter beyond passing the context to its
 * constructor.
 */
package org.veltarel.finance.boc.accumulationgold.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.boc.accumulationgold.views.BocBankView;

public class GoldPresenter extends BasePresenter<BocBankView, BaseRespModel> {


    public GoldPresenter(Context context) {
        super(context);
    }
}
