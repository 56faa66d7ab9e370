/*
 * Declares empty bases for a single search-result row, whose view model takes
 * CancelFocusModelInfo, the reply to follow and unfollow requests.
 */
package org.veltarel.finance.trade.clusteringsearch.clusteringsearchuser;

import com.welnolin.finance.mvvm.MvvmBaseModel;
import com.welnolin.finance.mvvm.MvvmBaseView;
import com.welnolin.finance.mvvm.MvvmBaseViewModel;

import org.veltarel.finance.trade.modules.CancelFocusModelInfo;

public interface ItemContact {
    abstract class Model extends MvvmBaseModel<ViewModel> {

    }

    abstract class ViewModel extends MvvmBaseViewModel<MvvmBaseView, Model, CancelFocusModelInfo> {

    }
}
