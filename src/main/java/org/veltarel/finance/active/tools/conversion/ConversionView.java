/*
 * Declares the callbacks a conversion screen receives: a converted result string, an error
 * message, a list of quotes and a numeric rate.
 */
package org.veltarel.finance.active.tools.conversion;

import com.welnolin.finance.mvp.BaseView;

import java.util.ArrayList;

import org.veltarel.finance.bean.QuotesBean;

public interface ConversionView extends BaseView {

    void showConvertResult(String str);

    void showError(String errMsg);

    void showQuotes(ArrayList<QuotesBean> futuresBeen);

    void showRate(double result);
}
