/*
 * Builds a channel page as a flat list of typed rows from one room-info request and passes it to a
 * ChannelMsgView. On a 1000 response the rows start with a header. A spacer, a title and item rows
 * follow for teacher recommendations, then the same three-part block for articles, each block only
 * if its list is non-empty, and a tail row comes last. The type number on each ChannelMsgModel
 * tells the view which model is in data: 1 header, 2 spacer, 0 title, 3 recommendation, 4 article,
 * 5 tail. Empty, error and failure outcomes each go to a separate view method.
 */
package com.veltarel.live.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.account.AccountManager;
import com.veltarel.live.model.ArticleModule;
import com.veltarel.live.model.ChannelModule;
import com.veltarel.live.model.ChannelMsgModel;
import com.veltarel.live.model.EmptyModel;
import com.veltarel.live.model.HeadModel;
import com.veltarel.live.model.LivingKindModule;
import com.veltarel.live.model.RecommendModel;
import com.veltarel.live.model.TailModel;
import com.veltarel.live.model.TitleModel;
import com.veltarel.live.request.LiveRequestCenter;
import com.veltarel.live.request.ResponseCallback;
import com.veltarel.live.view.ChannelMsgView;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseObjectResponse;

public class LiveChannelPresenter extends BasePresenter<ChannelMsgView, BaseRespModel> {

    public LiveChannelPresenter(Context context) {
        super(context);
    }

    /**
     * Sends login state as 1 or 0 and the user grade as text. When loadOnEnter is true, the view
     * is told to refresh before the request goes out.
     */
    public void loadChannelPage(boolean loadOnEnter, final String roomId, String slaveId) {

        if (getView() != null) {
            if (loadOnEnter) {
                getView().onChannelRefresh();
            }
        }
        addRequest(LiveRequestCenter.getRoomInfo(roomId, slaveId, String.valueOf(AccountManager.getInstance().isLogin() ? 1 :0), String.valueOf(AccountManager.getInstance().getUserGrade()), new ResponseCallback<BaseObjectResponse<LivingKindModule>>() {
            @Override
            public void onSuccess(BaseObjectResponse<LivingKindModule> response) {
                if (getView() == null) {
                    return;
                }
                if (response != null && response.status == 1000 && response.getData() != null) {
                    ArrayList<ChannelMsgModel> channels = new ArrayList<>();
                    // 头部
                    HeadModel headModel = new HeadModel();
                    // The header reuses the response's channel object, or a new ChannelModule when
                    // that is null. It then writes the purchase and channel states onto it, so the
                    // header row always has a channel.
                    headModel.channel = response.getData().channel;
                    if (headModel.channel == null)
                        headModel.channel = new ChannelModule();
                    headModel.channel.buyChannelState = response.getData().buyChannelState;
                    headModel.channel.channelState = response.getData().channel_state;
                    ChannelMsgModel channelMsg = new ChannelMsgModel();
                    channelMsg.type = 1;
                    channelMsg.data = headModel;
                    channels.add(channelMsg);

                    // A null or empty recommend list skips the spacer, the title and the items
                    // together.
                    boolean hasRecommend = response.getData().recommend != null && response.getData().recommend.size() > 0;
                    // 老师推荐
                    if (hasRecommend) {
                        EmptyModel emptyModel = new EmptyModel();
                        ChannelMsgModel emptyMsg = new ChannelMsgModel();
                        emptyMsg.type = 2;
                        emptyMsg.data = emptyModel;
                        channels.add(emptyMsg);

                        TitleModel titleModel = new TitleModel();
                        titleModel.left = "老师推荐";
                        // The recommendation title is never clickable and has no url.
                        titleModel.isClicked = false;
                        titleModel.url = "";
                        channelMsg = new ChannelMsgModel();
                        channelMsg.type = 0;
                        channelMsg.data = titleModel;
                        channels.add(channelMsg);

                        // 内容
                        int recommendSize = response.getData().recommend.size();
                        for (int i = 0; i < recommendSize; i++) {
                            RecommendModel recommendModel = response.getData().recommend.get(i);
                            channelMsg = new ChannelMsgModel();
                            channelMsg.type = 3;
                            channelMsg.data = recommendModel;
                            channels.add(channelMsg);
                        }
                    }
                    boolean hasArticle = response.getData().article != null && response.getData().article.size() > 0;
                    // 精彩文章
                    if (hasArticle) {
                        EmptyModel emptyModel = new EmptyModel();
                        ChannelMsgModel emptyMsg = new ChannelMsgModel();
                        emptyMsg.type = 2;
                        emptyMsg.data = emptyModel;
                        channels.add(emptyMsg);

                        TitleModel titleModel = new TitleModel();
                        titleModel.left = "精彩文章";
                        // articleHasMore 0 makes the title non-clickable and 1 makes it clickable;
                        // any other value leaves isClicked as TitleModel sets it.
                        if (response.getData().articleHasMore == 0) { // 0 无更多 1 有更多
                            titleModel.isClicked = false;
                        } else if (response.getData().articleHasMore == 1) {
                            titleModel.isClicked = true;
                        }
                        titleModel.url = "";
                        channelMsg = new ChannelMsgModel();
                        channelMsg.type = 0;
                        channelMsg.data = titleModel;
                        channels.add(channelMsg);

                        // 内容
                        int articleSize = response.getData().article.size();
                        // Items keep server order; for example 2 recommendations and 1 article
                        // give row types 1,2,0,3,3,2,0,4,5.
                        for (int i = 0; i < articleSize; i++) {
                            ArticleModule articleModel = response.getData().article.get(i);
                            channelMsg = new ChannelMsgModel();
                            channelMsg.type = 4;
                            channelMsg.data = articleModel;
                            channels.add(channelMsg);
                        }
                    }
                    // 结尾
                    TailModel tailModel = new TailModel();
                    channelMsg = new ChannelMsgModel();
                    channelMsg.type = 5;
                    channelMsg.data = tailModel;
                    channels.add(channelMsg);

                    if (getView() != null) {
                        // Emptiness is judged on the raw response: no channel and no articles or
                        // recommendations means onChannelEmpty. In that case the built rows are
                        // dropped even though they hold a header and a tail.
                        if (response.getData().channel == null && (response.getData().article == null || response.getData().article.size() <= 0) && (response.getData().recommend == null || response.getData().recommend.size() <= 0)) {
                            getView().onChannelEmpty();
                        } else
                            getView().showChannelMsgs(channels, response.getData().room_name);
                    }
                } else {
                    // A null response, a status other than 1000, or missing data all report
                    // onChannelError.
                    getView().onChannelError();
                }
            }

            @Override
            public void onFailure(int status, String desc) {
                if (getView() == null) {
                    return;
                }
                // A transport failure calls onChannelLoading, not the error state.
                getView().onChannelLoading();
            }
        }));
    }

}
