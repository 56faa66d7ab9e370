/*
 * Presenter that adds nothing beyond the BasePresenter constructor; it binds FuturesIndexView with
 * BaseRespModel as its model type.
 */
package org.veltarel.finance.futures.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.futures.view.FuturesIndexView;

public class EmptyPresenter extends BasePresenter<FuturesIndexView, BaseRespModel> {

    public EmptyPresenter(Context context) {
        super(context);
    }
}
