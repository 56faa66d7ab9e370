/*
 * View contract used by ShareChannelPresenter that adds no methods beyond BaseView.
 */
package com.veltarel.publish.view;

import com.welnolin.finance.mvp.BaseView;

public interface PublishView extends BaseView {
}
