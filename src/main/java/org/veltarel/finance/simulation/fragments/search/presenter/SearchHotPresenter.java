/*
 * Binds a SearchQuoteView to BasePresenter and adds nothing beyond passing the context to the
 * superclass constructor.
 */
package org.veltarel.finance.simulation.fragments.search.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.simulation.fragments.search.view.SearchQuoteView;

public class SearchHotPresenter extends BasePresenter<SearchQuoteView, BaseRespModel> {
    public SearchHotPresenter(Context context) {
        super(context);
    }
}
