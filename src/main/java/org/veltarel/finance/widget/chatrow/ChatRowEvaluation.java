/*
 * Renders a satisfaction-survey card in the chat list and sends the user's rating back to the
 * helpdesk chat service. The star count, the chosen negative reasons joined with "&", and the
 * is_evaluated, is_first flags are kept as attributes on the chat Message, so a recycled row can
 * rebuild its state in setUpView through refreshState. A commit click builds tag objects in
 * submitEvaluation and sends them in sendEvaluation. Success is posted to EvaluationHandler, which
 * calls onEvaluationSubmitted to lock the card and decide on follow-up service messages. The
 * submitting and evaluated flags stop a second send while one is pending or after one has
 * succeeded.
 */
package org.veltarel.finance.widget.chatrow;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.ControlMessage;
import com.hyphenate.helpdesk.model.EvaluationInfo;
import com.hyphenate.helpdesk.model.MessageHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.easyUI.R;
import org.veltarel.finance.adapter.MessageAdapter;
import org.veltarel.finance.adapter.NegativeReasonAdapter;
import org.veltarel.finance.common.ChatData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.ui.BaseChatActivity;
import org.veltarel.finance.util.CustomerServiceUtils;
import org.veltarel.finance.util.IMChatHelper;
import org.veltarel.finance.widget.EvaluationNegReasonsLayout;
import org.veltarel.finance.widget.EvaluationRatingBar;

/**
 * 评价卡片
 */
public class ChatRowEvaluation extends ChatRow {

    private EvaluationNegReasonsLayout negReasonsLayout;
    private EvaluationRatingBar ratingBar;
    private Button commitButton;
    private TextView descriptionView;

    /**
     * Star rating from 1 to 5, or 0 while nothing is selected; it indexes levelTexts as starCount
     * - 1.
     */
    private int starCount = 0;//满意度
    /**
     * Selected reason texts joined with "&", in the same format that parseTags splits.
     */
    private String negReasons = "";// 负反馈
    private boolean evaluated = false;
    private boolean firstTime = true;//第一次加载
    /**
     * Set just before a send and cleared in the error callback or in onEvaluationSubmitted;
     * volatile because the send callback may run off the UI thread.
     */
    private volatile boolean submitting = false;
    /**
     * Rebuilt on each submit from the current reasons and handed to sendEvaluation.
     */
    private List<EvaluationInfo.TagInfo> tagInfos = Collections.synchronizedList(new ArrayList<EvaluationInfo.TagInfo>());

    //负反馈原因适配器
    private NegativeReasonAdapter reasonAdapter;

    private EvaluationInfo.Degree degree;
    /**
     * Evaluation request carried by this card's message; the Degree for the chosen star count and
     * the response payload both come from it.
     */
    private EvaluationInfo evalRequest;

    /**
     * 评价等级对应的文本
     */
    final String[] levelTexts = {
            "非常不满意",
            "不满意，请积极改善",
            "一般，还需提升",
            "满意，服务不错",
            "非常满意，一百个赞"};

    /**
     * initData uses views and the adapter created in bindViews, and initListeners uses the
     * buttons, so both must run only after those are bound.
     */
    public ChatRowEvaluation(Context context, Message message, int position, BaseAdapter baseAdapter) {
        super(context, message, position, baseAdapter);

        initData();
        initListeners();
    }

    @Override
    protected void inflateView() {
        inflater.inflate(R.layout.m_im_layout_evaluation_card, this);
    }

    @Override
    protected void bindViews() {
        negReasonsLayout = (EvaluationNegReasonsLayout) findViewById(R.id.negative_layout);
        ratingBar = (EvaluationRatingBar) findViewById(R.id.rating_bar_evaluation);
        descriptionView = (TextView) findViewById(R.id.tv_evaluation_description);
        commitButton = (Button) findViewById(R.id.btn_commit);
        reasonAdapter = new NegativeReasonAdapter(context);
    }

    /**
     * Builds the reason list and restores the saved rating from the message; the Handler is
     * created here, so success messages are delivered on the thread that built the row.
     */
    private void initData() {
        handler = new EvaluationHandler(this);
        negReasonsLayout.setAdapter(reasonAdapter);

        // The reasons offered for a low rating come from preferences as one "&"-separated string;
        // an empty string gives an empty list.
        String negReason = Preferences
                .getInstance(context.getApplicationContext()).getCustomServiceEvaluationBadReason();
        reasonAdapter.setReasons(parseTags(negReason));

        starCount = message.getIntAttribute("star_count", 0);
        negReasons = message.getStringAttribute("neg_reasons", "");
        evaluated = message.getBooleanAttribute("is_evaluated", false);

        refreshState();

        // Read after refreshState because it only matters once the user submits.
        evalRequest = MessageHelper.getEvalRequest(message);
    }

    private void initListeners() {
        commitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEvaluation();
            }
        });
        // Commit stays inert until a star is picked; the rating listener re-enables it.
        commitButton.setClickable(false);

        negReasonsLayout.setOnReasonSelectListener(new EvaluationNegReasonsLayout.ReasonSelectListener() {
            @Override
            public void onReasonSelected(EvaluationNegReasonsLayout parent, List<Integer> selectedPositions) {
                if (selectedPositions != null && selectedPositions.size() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    int size = selectedPositions.size();
                    for (int i = 0; i < size; i++) {
                        stringBuilder.append(parent.getAdapter().getItem(selectedPositions.get(i)));
                        if (i != size - 1) {
                            stringBuilder.append("&");
                        }
                    }
                    negReasons = stringBuilder.toString();
                } else {
                    negReasons = "";
                }

                // Storing the choice on the message lets setUpView restore it when the row is
                // rebound.
                message.setAttribute("neg_reasons", negReasons);
            }
        });

        //设置监听
        ratingBar.setOnRatingChangeListener(new EvaluationRatingBar.RatingChangeListener() {
            @Override
            public void onRatingChanged(int selectedCount) {

                commitButton.setClickable(true);
                commitButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.m_im_background_evaluation_commit));

                starCount = selectedCount;
                descriptionView.setVisibility(View.VISIBLE);
                //更新状态
                if (selectedCount > 0 && selectedCount <= levelTexts.length) {
                    descriptionView.setText(levelTexts[selectedCount - 1]);
                    negReasonsLayout.setVisibility(selectedCount <= 3 ? View.VISIBLE : View.GONE);
                }
                message.setAttribute("star_count", starCount);
                firstTime = false;
                // Once is_first is false, setUpView follows the restore branch of refreshState
                // instead of the blank-card branch.
                message.setAttribute("is_first", false);
                // Refreshes the list so the taller card stays in view at its position.
                if (adapter instanceof MessageAdapter) {
                    ((MessageAdapter) adapter).refreshAndScrollTo(position);
                }

                if (activity instanceof BaseChatActivity) {
                    ((BaseChatActivity) activity).hideKeyboardAndMenu();
                }
            }
        });
    }

    /**
     * Blocks a repeat once evaluated and ignores clicks while a send is pending.
     */
    private void submitEvaluation() {
        if (evaluated) {
            AppUtils.showShortToast(context, "您已评价过本次服务啦~");
            return;
        }

        if (submitting) {
            return;
        }

        degree = evalRequest.getDegree(starCount);

        // Ratings of 4 or 5 send no tags even if reasons were picked before the rating was raised.
        List<String> stringTags = parseTags(starCount <= 3 ? negReasons : "");
        tagInfos.clear();

        // Each tag name is written into the TagInfo's non-public name field by reflection; a tag
        // that fails is logged and left out instead of stopping the submit.
        for (String s : stringTags) {
            try {
                EvaluationInfo.TagInfo tagInfo = EvaluationInfo.TagInfo.class
                        .newInstance();

                //这里需要设置访问的权限
                Field field = EvaluationInfo.TagInfo.class
                        .getDeclaredField("name");
                //只有设置了这个，才能对非public的变量进行更新
                field.setAccessible(true);
                field.set(tagInfo, s);
                tagInfos.add(tagInfo);
            } catch (Exception e) {
                Logger.logWarning("evaluation:", e.getMessage());
            }
        }

        // Set before the asynchronous send so a fast second click returns early.
        submitting = true;
        sendEvaluation(message, degree, tagInfos);
    }

    /**
     * Runs on the handler after a successful send: saves the final rating to the message, locks
     * the card, then picks the follow-up messages from the login and service state in UserData.
     */
    private void onEvaluationSubmitted() {
        message.setAttribute("is_evaluated", true);
        message.setAttribute("star_count", starCount);
        message.setAttribute("neg_reasons", negReasons);

        evaluated = true;
        submitting = false;
        refreshState();

        boolean isLogined = !TextUtils.isEmpty(UserData.getInstance(context
                .getApplicationContext()).getUserBean().accessToken);
        boolean isGetService = UserData.getInstance(context
                .getApplicationContext()).getUserBean().has_secretary != 0;
        boolean hasSecretaryInfo = UserData.getInstance(context
                .getApplicationContext()).getUserBean().secretary_info != null ? true : false;

        Logger.logDebug("evaluation:", "是否登录:" + isLogined, "是否领取客服:" + isGetService);

        // A 5-star rating from a user who is not logged in or has no assigned service gets a
        // get-service message.
        if ((!isLogined || !isGetService) && starCount == 5) {
            IMChatHelper.sendGetServiceMessage(message.from(), adapter);
        }

        // The first low rating only sets the ChatData flag; a second low rating in a row resets
        // the service, but only when the user is logged in and has service and secretary info, and
        // then the flag is cleared. A rating of 4 or 5 clears the flag.
        if (starCount <= 3) {//差评,重置
            Logger.logDebug("evaluation:", "用户给了差评");
            if (ChatData.getInstance(context.getApplicationContext()).isNegEvaluationFlag() && isGetService && isLogined && hasSecretaryInfo) {
                Logger.logDebug("evaluation:", "用户之前已经给了差评");
                IMChatHelper.sendResetServiceMessage(message.from(), adapter);
                ChatData.getInstance(context.getApplicationContext()).setNegEvaluationFlag(false);
            } else {
                ChatData.getInstance(context.getApplicationContext()).setNegEvaluationFlag(true);
            }
        } else {//好评
            ChatData.getInstance(context.getApplicationContext()).setNegEvaluationFlag(false);
        }
        // Saves the message with its new attributes.
        CustomerServiceUtils.updateMessageBody(message);
    }

    /**
     * With firstTime the card is reset to blank: no stars, no reasons, commit gray and inert.
     * Otherwise it shows the stored rating and reasons and locks the stars, reasons and button
     * text once evaluated.
     */
    private void refreshState() {
        if (firstTime) {
            Logger.logDebug("evaluation:", "第一次创建");
            negReasonsLayout.setChildClickable(true);
            ratingBar.setChildClickable(true);
            commitButton.setText("提交评分");
            commitButton.setClickable(false);
            commitButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.m_im_corner_gray_button));
            descriptionView.setVisibility(View.GONE);
            negReasonsLayout.setVisibility(View.GONE);
            ratingBar.setSelectedCount(0);
            reasonAdapter.setSelectedReasons(parseTags(""));
        } else {
            commitButton.setClickable(true);
            negReasonsLayout.setChildClickable(!evaluated);
            ratingBar.setChildClickable(!evaluated);
            commitButton.setText(evaluated ? "已评价" : "提交评分");
            commitButton.setBackgroundDrawable(evaluated ?
                    context.getResources().getDrawable(R.drawable.m_im_corner_gray_button) :
                    context.getResources().getDrawable(R.drawable.m_im_background_evaluation_commit));

            ratingBar.setSelectedCount(starCount);
            reasonAdapter.setSelectedReasons(parseTags(negReasons));

            // Only 1 to 5 has a description; 0 hides both the description and the reasons.
            if (starCount > 0 && starCount <= levelTexts.length) {
                descriptionView.setText(levelTexts[starCount - 1]);
                descriptionView.setVisibility(View.VISIBLE);
                negReasonsLayout.setVisibility(starCount > 3 ? View.GONE : View.VISIBLE);
            } else {
                descriptionView.setVisibility(View.GONE);
                negReasonsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Splits on "&" into a new list; null or empty input gives an empty list, and String.split
     * drops trailing empties, so "A&" gives ["A"].
     */
    private List<String> parseTags(String tagString) {
        List<String> output = new ArrayList<>();

        if (TextUtils.isEmpty(tagString)) {
            return output;
        }

        String[] data = tagString.split("&");
        for (String tag : data) {
            output.add(tag);
        }
        return output;
    }

    @Override
    protected void updateView() {
        Logger.logDebug("evaluation:", "onUpdateView");
        if (adapter instanceof MessageAdapter) {
            ((MessageAdapter) adapter).requestRefresh();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setUpView() {
        Logger.logDebug("evaluation:", "onSetUpView");
        starCount = message.getIntAttribute("star_count", 0);
        negReasons = message.getStringAttribute("neg_reasons", "");
        evaluated = message.getBooleanAttribute("is_evaluated", false);
        firstTime = message.getBooleanAttribute("is_first", true);
        refreshState();
    }

    @Override
    protected void onViewClick() {

    }

    /**
     * Keeps only a weak reference to the row so a queued message does not hold it in memory;
     * message 102 is dropped if the row, its context or its message is gone.
     */
    static class EvaluationHandler extends Handler {

        //弱引用
        WeakReference<ChatRowEvaluation> activity;

        EvaluationHandler(ChatRowEvaluation activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            ChatRowEvaluation activity = this.activity.get();
            if (activity == null || activity.context == null || activity.message == null) {
                return;
            }
            switch (msg.what) {
                case 102:// 提交评价成功
                    activity.onEvaluationSubmitted();
                    break;
                default:
                    break;
            }
        }
    }

    EvaluationHandler handler;

    /**
     * Wraps the evaluation response in a placeholder text message sent back to the sender of the
     * request.
     */
    private void sendEvaluation(final Message message, EvaluationInfo.Degree degree, List<EvaluationInfo.TagInfo>
            tagNames) {
        ControlMessage controlMessage = ContentFactory.createEvaluationResponse(MessageHelper.getEvalRequest
                (message), "", degree.getLevel(), degree.getId(), tagNames);
        final Message textMessage = Message.createTxtSendMessage("正在提交评价…", message.from());
        textMessage.addContent(controlMessage);
        ChatClient.getInstance().chatManager().sendMessage(textMessage, new Callback() {

            @Override
            public void onSuccess() {
                // The placeholder is removed from the conversation on both success and error, so
                // it never stays in the list.
                ChatClient.getInstance().chatManager().getConversation(textMessage.to()).removeMessage(textMessage.messageId());

                handler.sendEmptyMessage(102);
            }

            @Override
            public void onProgress(int arg0, String arg1) {

            }

            @Override
            public void onError(int arg0, String arg1) {
                ChatClient.getInstance().chatManager().getConversation(textMessage.to()).removeMessage(textMessage.messageId());
                // Clearing the flag lets the user press commit again after a failed send.
                submitting = false;
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!evaluated && message != null) {
            message.setAttribute("star_count", 0);
            message.setAttribute("neg_reasons", "");
            message.setAttribute("is_first", true);
        }
    }
}
