/*
 * MVP view contract for a bank list screen: it receives a list of banks or an error message.
 */
package org.veltarel.finance.boc.accumulationgold.views;

import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.view.ListView2;

import java.util.List;

import org.veltarel.finance.trade.modules.BocBankBean;

public interface BocBankListView extends ListView2<BaseRespModel> {
  void showBankList(List<BocBankBean> banks);
  
  void showError(String message);
}
