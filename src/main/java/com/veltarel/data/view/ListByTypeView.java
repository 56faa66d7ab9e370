package com.veltarel.data.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.model.GetListByTypeIdModel;

/**
 * 类型的列表View
 */
public interface ListByTypeView extends BaseView {
    /**
     * 填充列表
     * @param listByTypeModel
     */
    public void showList(GetListByTypeIdModel listByTypeModel);

    /**
     * 列表错误信息
     * @param message
     */
    public void showError(String message);
}
