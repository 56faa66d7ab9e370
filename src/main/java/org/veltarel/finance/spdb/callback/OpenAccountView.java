/*
 * Declares the callbacks an account-opening flow reports into. It receives the open-account info,
 * an authorization result with an int status and a refresh flag, the account status, the current
 * step, and bank info with a load-more flag. Failures are split by source: opening has two error
 * forms, a third carries an int status as well as the throwable, and step, status and bank
 * requests each have their own error method. One pair of loading show and hide calls serves the
 * whole flow.
 */
package org.veltarel.finance.spdb.callback;

import com.welnolin.finance.mvp.BaseView;
import org.veltarel.finance.spdb.models.PFTradeAuthzModule;
import org.veltarel.finance.spdb.models.PFTradeBankModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeOpenAccountModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeOpenAccountStatusModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeOpenAccountStepModuleInfo;

/**
 * Description:开通账户的接口
 */
public interface OpenAccountView extends BaseView{
    public void showOpenAccountInfo(PFTradeOpenAccountModuleInfo openAccountModuleInfo);

    public void showAuthzInfo(int status, PFTradeAuthzModule authzInfo, boolean isRefreshData);

    public void showOpenError(Throwable throwable);

    public void showOpenFailure(Throwable throwable, boolean isLoadMore);

    public void showOpenAccountError(int status, Throwable throwable, boolean isLoadMore);

    public void showOpenStatus(PFTradeOpenAccountStatusModuleInfo moduleInfo);

    public void showOpenStep(PFTradeOpenAccountStepModuleInfo moduleInfo);

    public void showStepError(Throwable throwable);

    public void showStatusError(Throwable throwable);

    public void showBankInfo(PFTradeBankModuleInfo bankInfo, boolean isLoadMore);

    public void showBankError(Throwable throwable);

    public void showOpenLoading();

    public void hideOpenLoading();
}
