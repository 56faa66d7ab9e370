/*
 * Topic-post screen on PublishBaseActivity. After the base onCreate, if the request model has no
 * topic yet (topicId zero or less), it takes the topic id and name from the launch extras. It
 * shows the name only when that name is non-empty.
 */
package com.veltarel.publish.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 话题发布页
 */
public class PublishTopicActivity extends PublishBaseActivity {

    public static final String INTENT_TOPIC_NAME_KEY = "intent_topic_name";
    public static final String INTENT_TOPIC_ID_KEY = "intent_topic_id";

    public static void start(Context context, String topicName, String topicId){
        Intent intent = new Intent(context,PublishTopicActivity.class);
        intent.putExtra(INTENT_TOPIC_NAME_KEY,topicName);
        intent.putExtra(INTENT_TOPIC_ID_KEY,topicId);
        context.startActivity(intent);
    }

    @Override
    protected String getRemindURL() {
        return "https://app.example/jyq_rule.html";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The topic is applied after super.onCreate, so a positive topicId already in the model at
        // that point wins over the extras.
        super.onCreate(savedInstanceState);
        loadTopicFromIntent();
    }

    private void loadTopicFromIntent(){
        // 添加已选择的话题
        Intent intent = getIntent();
        if (intent!= null){
            String topicName = intent.getStringExtra(INTENT_TOPIC_NAME_KEY);
            String topicId = intent.getStringExtra(INTENT_TOPIC_ID_KEY);
            // A topicId of zero or less counts as unset.
            if (mPublishRequestModel.topicId <= 0) {
                // The id extra must be a decimal integer string, because Integer.parseInt throws
                // on null or non-numeric text; for example, "42" gives 42.
                mPublishRequestModel.topicId = Integer.parseInt(topicId);
                mPublishRequestModel.topicName = topicName;
                // The id is stored even when the name is empty, but an empty name is not
                // displayed.
                if (!TextUtils.isEmpty(mPublishRequestModel.topicName)){
                    setTopicName(mPublishRequestModel.topicName);
                }
            }
        }
    }

}
