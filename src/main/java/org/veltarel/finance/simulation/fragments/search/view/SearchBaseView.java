package org.veltarel.finance.simulation.fragments.search.view;

import com.welnolin.finance.mvp.BaseView;

/**
 * SearchBaseView
 */
public interface SearchBaseView extends BaseView {
}
