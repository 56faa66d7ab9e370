package com.veltarel.circle.moduleme.view;

import com.welnolin.finance.mvp.BaseView;

/**
 * The view of the personal-center circle page. The page shows nothing of its own yet, so it adds
 * no callbacks to BaseView.
 */
public interface PersonCenterCircleView extends BaseView {
}
