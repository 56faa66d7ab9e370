/*
 * Loads one page of a live room's chat history, turns each message into one or more display rows,
 * and hands them to the attached LivingContentView. loadChatList forwards to requestChatList,
 * which builds the request through LiveRequestCenter and registers it with addRequest. On success
 * every entry passes through expandBillMessages, which sets each row's type code and splits
 * multi-bill messages into extra rows, and the expanded list becomes the presenter's model before
 * it is shown. praise sends a star state for a room and reports the result by toast.
 */
package com.veltarel.live.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.live.fragment.LivePlayerFragment;
import com.veltarel.live.model.LivingChatListModel;
import com.veltarel.live.model.LivingContentDetailModule;
import com.veltarel.live.model.LivingContentModule;
import com.veltarel.live.request.LiveRequestCenter;
import com.veltarel.live.request.ResponseCallback;
import com.veltarel.live.view.LivingContentView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.netmodel.BaseObjectResponse;

public class ChatListPresenter extends BasePresenter<LivingContentView, LivingChatListModel> {

    public ChatListPresenter(Context context) {
        super(context);
    }

    /**
     * Skips the request when no view is attached. The view is read once here; the success callback
     * uses this same reference, and the failure callback also checks getView first.
     */
    private void requestChatList(final boolean isFirst, String roomUid, final String stuUid, long pageTime, long timestamp) {
        final LivingContentView view = getView();
        if (view==null){
            return;
        }
        //首次加载给个loading界面的反馈
        if (isFirst){
            view.onContentEmpty();
        }

        // An empty or null stuUid, and a zero pageTime or timestamp, are sent as null, so 0 means
        // the parameter is left out. The buy state is read from the static
        // LivePlayerFragment.channelBuyState when the request is built.
        addRequest(LiveRequestCenter.getChatList(roomUid,
                TextUtils.isEmpty(stuUid)?null:stuUid,
                pageTime!=0?String.valueOf(pageTime):null,
                timestamp!=0?String.valueOf(timestamp) :null,
                String.valueOf(LivePlayerFragment.channelBuyState),
                new ResponseCallback<BaseObjectResponse<LivingChatListModel>>() {
                    @Override
                    public void onSuccess(BaseObjectResponse<LivingChatListModel> response) {
                        if (response == null) {
                            return;
                        }

                        // Only status 1000 with both data and chatList present counts as success.
                        // A null response returns earlier with no view call, and any other result
                        // shows the server's desc and then calls appendContent with null.
                        if (response.status == 1000 && response.data != null && response.data.chatList != null) {
                            List<LivingContentModule> list = new ArrayList<>();
                            for (LivingContentModule childModule : response.data.chatList) {
                                list.addAll(expandBillMessages(childModule));
                            }
                            // The expanded rows replace the contents of the same chatList object,
                            // so the model given to setModel and the list given to showContent
                            // both hold the expanded rows.
                            response.data.chatList.clear();
                            response.data.chatList.addAll(list);
                            setModel(response.data);
                            view.showContent(response.data.chatList);

                        } else {
                            AppUtils.showShortToast(context, response.desc);
                            view.appendContent(null);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        // Does nothing once getView returns null. Otherwise it shows a fixed
                        // network toast and calls onContentLoading on every failure, whether or
                        // not this is the first load.
                        if (getView() == null) {
                            return;
                        }

                        AppUtils.showShortToast(context,"网络错误，请查看网络");
                        view.onContentLoading();
                        //首次加载，显示错误界面
                        if (isFirst){
                            view.onContentError();
                        }
                    }
                }));
    }



    /**
     * Always passes a timestamp of 0, so requests made through this entry never carry a timestamp
     * parameter.
     */
    public void loadChatList(boolean isFirst, String roomUid, String stuUid, long pageTime) {
        Logger.logVerbose("TestState", "--loadMessageLogging--");
        requestChatList(isFirst, roomUid, stuUid, pageTime,0);
    }


    /**
     * 展开聊天内容的buy,sell
     */
    private List<LivingContentModule> expandBillMessages(LivingContentModule module) {
        // Maps one server message to rows by chat_type: 1 gives type 1, 3 gives type 2, 4 gives
        // type 6, and 2 depends on its bill list. Any other chat_type returns an empty list, which
        // drops that message from the page. The input module is changed in place and reused as a
        // row.
        ArrayList<LivingContentModule> newList = new ArrayList<>();
        if (module.chat_type == 1) {
            module.type = 1;
            newList.add(module);
        }

        if (module.chat_type == 3) {
            module.type = 2;
            newList.add(module);
        }

        if (module.chat_type == 2) {

            // A type-2 message with no chat_message, or with a missing or empty bill list, yields
            // no rows.
            if (module.chat_message == null || module.chat_message.bill_list == null || module.chat_message.bill_list.size() <= 0) {
                return newList;
            }

            // A single bill keeps the message as one type-3 row. The later checks for two or more
            // bills then all fail, so nothing else is added.
            if(module.chat_message.bill_list.size()==1){
                module.type = 3;
                newList.add(module);
            }

            // The first bill's bill_type selects between two sets of codes: this branch uses 20,
            // 4, 30 and 31, and the else branch uses 21, 5, 10 and 11.
            if (TextUtils.equals("失效", module.chat_message.bill_list.get(0).bill_type)) {
                if (module.chat_message.bill_list.size() == 2) {
                    //如果是两条失效信息
                    module.type = 20;
                    newList.add(module);
                }

                if (module.chat_message.bill_list.size() > 2) {
                    module.type = 4;
                    newList.add(module);
                        // Walks backwards from index size-2 down to index 1 and adds one
                        // single-bill row per index after the original row. Index 0 and the last
                        // index get no row of their own. Example with 4 bills: the original as
                        // type 4, then bills[2] as type 30, then bills[1] as type 31.
                        for (int i = module.chat_message.bill_list.size() - 1 -1; i >= 1; i--) {
                            if (i !=1){
                                // Each extra row gets new module and detail objects. It copies
                                // only timestamp, id, star_count and star_state from the parent,
                                // plus a new one-element bill list.
                                LivingContentModule expandedModule = new LivingContentModule();
                                expandedModule.chat_message = new LivingContentDetailModule();
                                expandedModule.type = 30;

                                expandedModule.timestamp = module.timestamp;
                                expandedModule.chat_message.bill_list = new ArrayList<>();
                                expandedModule.chat_message.id = module.chat_message.id;
                                expandedModule.chat_message.star_count = module.chat_message.star_count;
                                expandedModule.chat_message.star_state = module.chat_message.star_state;
                                expandedModule.chat_message.bill_list.add(module.chat_message.bill_list.get(i));
                                newList.add(expandedModule);
                            }else{
                                //第二条数据做特殊处理
                                LivingContentModule expandedModule = new LivingContentModule();
                                expandedModule.chat_message = new LivingContentDetailModule();
                                // Index 1 is always the last index the loop visits, so the type-31
                                // row closes the expanded group.
                                expandedModule.type = 31;
                                expandedModule.timestamp = module.timestamp;
                                expandedModule.chat_message.id = module.chat_message.id;
                                expandedModule.chat_message.star_count = module.chat_message.star_count;
                                expandedModule.chat_message.star_state = module.chat_message.star_state;
                                expandedModule.chat_message.bill_list = new ArrayList<>();
                                expandedModule.chat_message.bill_list.add(module.chat_message.bill_list.get(i));
                                newList.add(expandedModule);
                            }
                        }
                }
            } else {

                if (module.chat_message.bill_list.size() > 1) {
                    if (module.chat_message.bill_list.size() == 2) {
                        //如果是两条正常信息
                        module.type = 21;
                        newList.add(module);
                    }

                    if (module.chat_message.bill_list.size() > 2) {
                        module.type = 5;
                        newList.add(module);

                        // Example with 3 bills: the original as type 5, then only i = 1 runs,
                        // giving bills[1] as a type-11 row.
                        for (int i = module.chat_message.bill_list.size() - 1 -1; i >= 1; i--) {
                            if (i !=1){

                                LivingContentModule expandedModule = new LivingContentModule();
                                expandedModule.chat_message = new LivingContentDetailModule();
                                expandedModule.type = 10;

                                expandedModule.timestamp = module.timestamp;
                                expandedModule.chat_message.bill_list = new ArrayList<>();
                                expandedModule.chat_message.id = module.chat_message.id;
                                expandedModule.chat_message.star_count = module.chat_message.star_count;
                                expandedModule.chat_message.star_state = module.chat_message.star_state;
                                expandedModule.chat_message.bill_list.add(module.chat_message.bill_list.get(i));
                                newList.add(expandedModule);
                            }else{
                                //第二条数据做特殊处理
                                LivingContentModule expandedModule = new LivingContentModule();
                                expandedModule.chat_message = new LivingContentDetailModule();
                                expandedModule.type = 11;
                                expandedModule.chat_message.id = module.chat_message.id;
                                expandedModule.chat_message.star_count = module.chat_message.star_count;
                                expandedModule.chat_message.star_state = module.chat_message.star_state;
                                expandedModule.timestamp = module.timestamp;
                                expandedModule.chat_message.bill_list = new ArrayList<>();
                                expandedModule.chat_message.bill_list.add(module.chat_message.bill_list.get(i));
                                newList.add(expandedModule);
                            }
                        }
                    }
                }
            }
        }

        if (module.chat_type == 4) {
            module.type = 6;
            newList.add(module);
            return newList;
        }

        return newList;
    }

    /**
     * Sends star_state for roomuid and reports only through toasts. Status 1000 counts as success
     * and any other status as failure, while a null response shows nothing. The view is checked
     * only before sending, and no view method is called.
     */
    public void praise(String roomuid, int star_state) {
        LivingContentView view = getView();
        if (view==null){return;}

        addRequest(LiveRequestCenter.putUserStar(star_state, roomuid, new ResponseCallback<BaseObjectResponse>() {
            @Override
            public void onSuccess(BaseObjectResponse response) {
                if (response==null){return;}

                if (response.status==1000){
                    AppUtils.showShortToast(context, "点赞成功");
                }else{
                    AppUtils.showShortToast(context, "点赞失败");
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                AppUtils.showShortToast(context, "网络错误");
            }
        }));
    }
}
