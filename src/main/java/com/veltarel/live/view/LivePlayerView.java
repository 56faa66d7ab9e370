/*
 * Callback contract between the live-player presenter and its screen. The presenter pushes
 * playback start and stop, bans, errors, praise, teacher lists, follow state and counts. It reads
 * the live title and id back through the two getters.
 */
package com.veltarel.live.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.live.model.ChatMessage;
import com.veltarel.live.model.LivePlayerDoPraiseDataModel;
import com.veltarel.live.model.LivePlayerTeaDataModel;
import com.veltarel.live.model.LivingBanedDataModel;
import com.veltarel.live.model.LivingKindModule;

import java.util.List;

/**
 * 播放器界面
 */
public interface LivePlayerView extends BaseView {

    /** 开始播放 */
    void onPlayerStart();

    /** 停止播放 */
    void onPlayerStop();

    /** 展示禁播信息 */
    void showBanned(LivingBanedDataModel model);

    /** 显示错误提示 */
    void showError(int startPage, String msg, String customCode);

    /** 显示点赞信息 */
    void showPraise(LivePlayerDoPraiseDataModel model);

    void setFollowState(String id, boolean state);

    /** 展示直播老师列表 */
    void showTeaList(List<LivePlayerTeaDataModel> list, int tuitionState);

    /** 展示观看人数 */
    void showViewerCount(boolean visible, long count);

    void showLiveCount(boolean visible, long praises, ChatMessage msg);

    void showLivingKind(boolean needDo, LivingKindModule model);

    /** 设置观众人数显示 */
    void setAudienceCount(long audienceCount);

    /** 隐藏loading */
    void hideLoading();

    /** 获取直播间标题*/
    String getLiveTitle();

    /** 直播间id*/
    long getLiveId();
}
