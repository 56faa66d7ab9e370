/*
 * Presenter contract: attachView connects a view, and detachView releases it.
 */
package com.welnolin.finance.mvp;

import org.veltarel.netmodel.BaseModel;

public interface Presenter<V extends BaseView, B extends BaseModel> {

    void attachView(V view);

    void detachView();

}
