/*
 * Callbacks through which IndicatorQueryPresenter delivers one indicator reminder's details, load
 * errors, save errors and save success.
 */
package org.veltarel.finance.active.me.remind.indicator;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.active.me.remind.module.QueryIndicatorByQidModel;

/**
 * 按 qid 查询及保存指标提醒的视图回调
 */
public interface QueryIndicatorByQidView extends BaseView {

    void showIndicatorDetail(QueryIndicatorByQidModel data);

    void showError(String desc);

    void showSaveError(String desc);

    void onSaveSuccess();
}
