/*
 * View contract for live content: showContent replaces the list, appendContent adds more, and the
 * other methods report loading, empty and error states.
 */
package com.veltarel.live.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.live.model.LivingContentModule;

import java.util.List;

/**
 * 直播内容
 */

public interface LivingContentView extends BaseView {

    void showContent(List<LivingContentModule> list);

    void onContentLoading();

    void onContentEmpty();
    void onContentError();

    void appendContent(List<LivingContentModule> list);
}
