/*
 * Callbacks for a simulated quote screen. They let a caller push quote detail and contract
 * configuration lists, and switch between message, warning, failure, empty, content and
 * network-error states.
 */
package org.veltarel.finance.simulation.quote.view;

import java.util.List;

import org.veltarel.finance.simulation.model.SLQuoteConfigModel;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;

import com.welnolin.finance.mvp.BaseView;

public interface SLQuoteBaseView extends BaseView{

    void showQuoteDetail(GetQuotesDetailModule detail);

    void showQuoteConfigs(List<SLQuoteConfigModel> configModels);

    void showMessage(String mesg);

    void showWarning(String string);

    void showFailure(String s);

    void showEmpty();

    void showContent();

    void showNetworkError();

}
