/*
 * Adds to ListView2 the calls a today-query list needs: token invalid, hide loading, empty, and
 * refresh.
 */
package org.veltarel.finance.spdb.callback;

import com.welnolin.finance.mvp.view.ListView2;
import org.veltarel.finance.spdb.models.PFQueryTodaySuccessModuleInfo;

public interface TodayQueryView extends ListView2 {
    public void onTokenInvalid();

    public void hideTodayLoading();

    public void showEmpty();

    public void refreshToday();
}
