/*
 * Declares the callbacks a screen implements to receive a list of selectable indicators or an
 * error message.
 */
package org.veltarel.finance.active.me.remind.indicator;

import java.util.List;

import org.veltarel.finance.active.me.remind.module.ChooseIndicatorModel;

import com.welnolin.finance.mvp.BaseView;

public interface ChooseIndicatorView extends BaseView {

    void showIndicators(List<ChooseIndicatorModel> datas);

    void showError(String msg);
}
