/*
 * Screen contract extending BaseView for position data, a Volley error, a loading call, and
 * showing or hiding an empty state.
 */
package org.veltarel.finance.simulation.views;

import com.android.volley.VolleyError;

import org.veltarel.finance.simulation.model.SLTradeHomePositionModule;

import com.welnolin.finance.mvp.BaseView;

public interface SLTradeHomePositionView extends BaseView {
    void showError(VolleyError volleyError);
    void showPositionData(SLTradeHomePositionModule response);

    void showLoading();
    void showEmpty();
    void hideEmpty();
}
