/*
 * Pairs the shared presenter base with a PresenterlessView and a BaseRespModel, only forwarding
 * the context to the base constructor.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.trade.views.PresenterlessView;

public class SimpleRespPresenter extends BasePresenter<PresenterlessView, BaseRespModel> {
    public SimpleRespPresenter(Context context) {
        super(context);
    }
}
