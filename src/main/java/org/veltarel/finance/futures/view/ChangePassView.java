/*
 * Callbacks for a futures password-change screen: loading on and off, a text message, and a
 * VolleyError from a failed request.
 */
package org.veltarel.finance.futures.view;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseView;

/**
 * @comment:期货修改密码接口
 */
public interface ChangePassView extends BaseView {
    public void showLoading();

    public void hideLoading();

    public void showMessage(String message);

    public void showError(VolleyError error);
}
