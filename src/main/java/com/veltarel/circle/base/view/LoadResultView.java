/*
 * Reports one load's outcome: a typed result, or an error resource id plus detail.
 */
package com.veltarel.circle.base.view;

import com.welnolin.finance.mvp.BaseView;

public interface LoadResultView<T> extends BaseView {
    void onLoadSuccess(T resultSet);

    void onLoadError(int strId, String detail);
}
