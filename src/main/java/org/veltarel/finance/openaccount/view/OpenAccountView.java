/*
 * Callbacks the open-account presenter uses to report golden-number lookups, login results,
 * request errors and account-open state.
 */
package org.veltarel.finance.openaccount.view;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseView;

public interface OpenAccountView extends BaseView {

    void showGoldenNumResult(boolean isError);

    void showErrorState(boolean isError);

    void onLoginSucceeded();

    void showRequestError(VolleyError volleyError);

    void showOpenAccountState(boolean isOpen);
}
