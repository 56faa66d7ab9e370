package com.veltarel.data.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.model.InfrastructureData;

/**
 * 数据Fragment的View接口
 */
public interface InfrastructureView extends BaseView{

    /**
     * 展示页面信息
     * @param data
     */
    void showInfrastructure(InfrastructureData data);

    /**
     * 提示加载done
     */
    void onComplete();
}
