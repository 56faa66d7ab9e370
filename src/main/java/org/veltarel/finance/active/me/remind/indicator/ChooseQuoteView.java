/*
 * Declares the callbacks for a quote-choosing screen: deliver the quotes, report load errors and
 * operation errors separately, and signal that loading has ended.
 */
package org.veltarel.finance.active.me.remind.indicator;

import java.util.List;

import org.veltarel.finance.active.me.remind.module.ChooseQuoteModel;

import com.welnolin.finance.mvp.BaseView;

public interface ChooseQuoteView extends BaseView {

    void showQuotes(List<ChooseQuoteModel> data);

    void showOperationError(String msg);

    void showError(String msg);

    void finishLoading();

}
