/*
 * Callback by which the presenter delivers a loaded CourseLiveBean to the view.
 */
package com.veltarel.live.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.live.model.CourseLiveBean;

/**
 * 课程直播间信息
 */
public interface CourseLiveView extends BaseView {

    void showCourseLive(CourseLiveBean bean);
}
