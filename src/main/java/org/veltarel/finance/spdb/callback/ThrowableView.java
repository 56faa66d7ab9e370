/*
 * Declares a view that shows a throwable and can be asked to refresh.
 */
package org.veltarel.finance.spdb.callback;

import com.welnolin.finance.mvp.BaseView;

public interface ThrowableView extends BaseView{

    public void showThrowable(Throwable throwable);

    public void refreshThrowable();
}
