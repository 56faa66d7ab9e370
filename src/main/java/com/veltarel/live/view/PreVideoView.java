package com.veltarel.live.view;

import com.welnolin.finance.mvp.view.ListView2;
import com.veltarel.live.model.PreVideoBean;

import java.util.List;

/**
 * 预告视频页面
 */
public interface PreVideoView extends ListView2<List<PreVideoBean>> {
}
