/*
 * Minimal view that shows a text message and toggles a progress indicator.
 */
package org.veltarel.finance.icbc.view;

import com.welnolin.finance.mvp.BaseView;

public interface MessageView extends BaseView {

    void setProgressVisible(boolean visible);

    void showMessage(String message);
}
