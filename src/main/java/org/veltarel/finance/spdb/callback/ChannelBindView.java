/*
 * Declares bind-progress callbacks: start and end notices around loading, and a message display
 * for errors.
 */
package org.veltarel.finance.spdb.callback;

import com.welnolin.finance.mvp.BaseView;

public interface ChannelBindView extends BaseView{
    /** 开始加载数据 */
    public void onBindStart();

    /** 加载结束数据 */
    public void onBindEnd();

    /** 显示error信息 */
    public void showBindMessage(String msg);
}
