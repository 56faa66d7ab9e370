/*
 * Screen contract for parent-type data; both the result and the error callback carry an int type.
 */
package org.veltarel.finance.active.markets.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.bean.ParentTypeBean;

public interface ParentTypeView extends BaseView {

    void showParentType(ParentTypeBean data,int type);
    void showParentTypeError(String msg,int type);
}
