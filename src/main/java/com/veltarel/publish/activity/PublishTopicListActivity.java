/*
 * Topic picker launched for a result. It fetches the topic list through PublishApi.fetchTopics and
 * shows each topic as a tappable chip in a FlowLayout. When the list is null or empty, the empty
 * layout is shown instead. Tapping a chip returns its TopicModel under INTENT_TOP_KEY and closes
 * the screen. The request handle is kept so onDestroy can cancel the fetch.
 */
package com.veltarel.publish.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarel.publish.PublishApi;
import com.veltarel.publish.PublishCallback;
import com.veltarel.publish.R;
import com.veltarel.publish.model.TopicModel;

import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.ContextHolder;
import org.ellalix.widget.FlowLayout;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.net.CallRequest;
import org.veltarel.netmodel.BaseListResponse;

public class PublishTopicListActivity extends AbstractActivity {


    private FlowLayout flowLayout;
    private LinearLayout emptyLayout;

    public static void start(Activity context,int requestCode){
        Intent intent = new Intent(context,PublishTopicListActivity.class);
        // The caller reads the choice from the result data with obtainIntentResult.
        context.startActivityForResult(intent,requestCode);
    }

    public static final String INTENT_TOP_KEY = "top_key";

    public static TopicModel obtainIntentResult(Intent intent){
        // Null when the data lacks the key; only a chip tap sets it.
        TopicModel ret = intent.getParcelableExtra(INTENT_TOP_KEY);
        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_activity_publish_topic_list);
        flowLayout = (FlowLayout) findViewById(R.id.flow_topic);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_topic_empty);
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon finishes without setting a result.
                finish();
            }
        });
        initViews();
        loadTopics();
    }

    private void loadTopics(){
        // The CallRequest is kept so onDestroy can cancel the fetch.
        topicRequest = PublishApi.fetchTopics(new PublishCallback<BaseListResponse<TopicModel>>() {
            @Override
            public void onSuccess(BaseListResponse<TopicModel> response) {
                // A null list and an empty list both show the empty layout.
                if (response.getData() != null && response.getData().size()>0) {
                    flowLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    fillTopics(flowLayout, response.getData());
                }else{
                    emptyLayout.setVisibility(View.VISIBLE);
                    flowLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure the server message is only shown in a toast; both layouts keep their
                // layout-file visibility.
                AppUtils.showShortToast(ContextHolder.getContext(),message);
            }
        });
    }

    private void fillTopics(FlowLayout flowLayout, List<TopicModel> topics){
        // Clearing first means a repeated fill does not duplicate chips.
        flowLayout.removeAllViews();
        for(TopicModel model:topics){
            // Inflating with a null parent drops the item root's layout params, so the FlowLayout
            // supplies defaults when the view is added.
            View vItem = LayoutInflater.from(this).inflate(R.layout.publish_item_topic,null);
            TextView tvTopic = (TextView) vItem.findViewById(R.id.tv_topic);
            tvTopic.setText(model.getName());
            flowLayout.addView(vItem);
            // The model is stored as the view tag, so the click handler reads the tapped topic
            // back from the view it receives.
            vItem.setTag(model);
            vItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag != null){
                        TopicModel model = (TopicModel) tag;
                        Intent intent = new Intent();
                        intent.putExtra(INTENT_TOP_KEY,model);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // topicRequest is null only if fetchTopics returned none, so the cancel is skipped in that
        // case.
        if (topicRequest != null){
            topicRequest.cancel();
        }
    }

    private void initViews() {

    }

    private CallRequest topicRequest;

}
