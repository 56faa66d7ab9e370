/*
 * Callbacks for an analysis screen: show status text, show a DataBean with its pid, or show an
 * empty state.
 */
package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.trade.modules.IntelligentAnalysisModule;

/**
 * 类说明：智能分析接口
 */

public interface IntelligentAnalysisView extends BaseView {

    void showAnalysisText(String status, String status_text);

    void showAnalysisData(String pid, IntelligentAnalysisModule.DataBean dataBean);

    void showAnalysisEmpty();
}
