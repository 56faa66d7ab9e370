/*
 * Reward-question variant of PublishBaseActivity. It is launched with a reward coin count and,
 * from the tag flow, a draft flag and preselected tags. These values are written into inherited
 * fields before the base onCreate runs. Afterwards the screen is retitled, the right action
 * becomes "pay and publish", and the vote, topic, quote and help controls are hidden.
 */
package com.veltarel.publish.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import org.ellalix.widget.tag.GroupTagModule;

public class PublishRewardActivity extends PublishBaseActivity {

    public static final String INTENT_REWARD_NUM_KEY = "intent_gold_num";

    /**
     * @param rewardNum 悬赏金币数量
     */
    public static void start(Context context, int rewardNum){
        // This launcher sets no draft flag or tags, so loadIntentTags falls back to reading the
        // draft and keeps the base tag list.
        Intent intent = new Intent(context,PublishRewardActivity.class);
        intent.putExtra(INTENT_REWARD_NUM_KEY,rewardNum);
        context.startActivity(intent);
    }

    /**
     * 从标签跳转过来，如果有已选择的标签，也传入（intent_tag_list）
     * @param readDraft 是否读取草稿
     * @param rewardNum 悬赏金币数量
     */
    public static void startFromTag(Context context,boolean readDraft, int rewardNum, ArrayList<GroupTagModule> tagList){
        Intent intent = new Intent(context,PublishRewardActivity.class);
        intent.putExtra("intent_read_draft",readDraft);
        intent.putExtra(INTENT_REWARD_NUM_KEY,rewardNum);
        intent.putExtra("intent_tag_list",tagList);
        context.startActivity(intent);
    }

    @Override
    protected String getRemindURL() {
        return "https://app.example/xs_rule.html";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are copied into inherited fields before super.onCreate, and the header is
        // changed only after it.
        loadIntentTags();
        loadGoldNum();
        super.onCreate(savedInstanceState);
        setupHeader();
    }

    private void loadIntentTags(){
        // 添加已选择的标签
        Intent intent = getIntent();
        if (intent != null) {
            ArrayList<GroupTagModule> list = intent.getParcelableArrayListExtra("intent_tag_list");
            if (list != null) {
                // The inherited list is replaced only when the extra is present.
                tagChooseList = list;
            }
            // Defaults to true when absent, as with the plain start launcher.
            intentReadDraft = intent.getBooleanExtra("intent_read_draft",true);
        }
    }

    private void loadGoldNum(){
        Intent intent = getIntent();
        if (intent!=null){
            // Defaults to 0 when the extra is absent.
            mPublishRequestModel.goldNum = intent.getIntExtra(INTENT_REWARD_NUM_KEY,0);
        }
    }

    private void setupHeader(){
        // The title reads "edit reward question" and the right action reads "pay and publish".
        tvTitle.setText("编辑悬赏提问");
        tvRightTitle.setText("支付并发布");

        // 隐藏投票、话题、引用、帮助等组件
        ivAddVote.setVisibility(View.GONE);

        tvPublishTopic.setVisibility(View.GONE);
        llPublishTopic.setVisibility(View.GONE);
        ivAddQuote.setVisibility(View.GONE);
        guiHelp.setVisibility(View.GONE);
    }

}
