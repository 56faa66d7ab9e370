/*
 * Marker view interface that adds nothing to BaseView's contract.
 */
package org.veltarel.finance.boc.accumulationgold.views;

import com.welnolin.finance.mvp.BaseView;

public interface BocBankView extends BaseView {}
