/*
 * Callbacks a view receives after an attempt to change its description.
 */
package org.veltarel.finance.active.me.view;

import com.welnolin.finance.mvp.BaseView;

public interface DescEditView extends BaseView {

    public void onModifySuccess(String desc);

    public void onModifyFailed();
}
