/*
 * Status-post screen built on PublishBaseActivity, with four launchers that each put a different
 * subset of extras. onCreate copies the draft flag, preselected tags, and shared text and image
 * path into inherited fields before super.onCreate. After it, a quote is attached when both its id
 * and name are present. Keys a launcher never sets fall back to defaults: read the draft, keep the
 * base tag list, and leave content, image and quote null.
 */
package com.veltarel.publish.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import org.ellalix.widget.tag.GroupTagModule;

/**
 * 发动态页
 */

public class PublishStatusActivity extends PublishBaseActivity {


    /**
     * 从标签跳转
     */

    public static void startFromTag(Context context, boolean readDraft, ArrayList<GroupTagModule> tagList) {
        // Passes tags only; content, image and quote stay unset.
        Intent intent = new Intent(context, PublishStatusActivity.class);
        intent.putExtra("intent_read_draft", readDraft);
        intent.putExtra("intent_tag_list", tagList);
        context.startActivity(intent);
    }

    /**
     * 从报价交易跳转
     *
     * @param readDraft           是否需要读取草稿
     */
    public static void startFromQuoteTrade(Context context, boolean readDraft,
                                           String quoteId, String quoteName, ArrayList<GroupTagModule> fourthTradeTagList) {
        // Passes tags plus a quote, which loadQuote attaches only when both id and name are
        // non-empty.
        Intent intent = new Intent(context, PublishStatusActivity.class);
        intent.putExtra("intent_read_draft", readDraft);
        intent.putExtra("intent_tag_list", fourthTradeTagList);
        intent.putExtra("intent_quote_id", quoteId);
        intent.putExtra("intent_quote_name", quoteName);
        context.startActivity(intent);
    }

    /**
     * 从分享跳转过来
     *
     * @param readDraft 是否需要读取草稿
     * @param content   内容
     * @param imgPath   图片
     */
    public static void startFromShare(Context context, boolean readDraft, String content, String imgPath) {
        // Passes shared text and an image path, with no tags or quote.
        Intent intent = new Intent(context, PublishStatusActivity.class);
        intent.putExtra("intent_read_draft", readDraft);
        intent.putExtra("intent_content", content);
        intent.putExtra("intent_img", imgPath);
        context.startActivity(intent);
    }

    /**
     * 从普通入口跳转
     */
    public static void start(Context context) {
        // With no extras, the draft flag defaults to true and every other field stays at its
        // default.
        Intent intent = new Intent(context, PublishStatusActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected String getRemindURL() {
        return "https://app.example/jyq_rule.html";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The first three loaders fill fields before super.onCreate; loadQuote runs after it and
        // calls the base class's addQuote.
        loadReadDraft();
        loadIntentTags();
        loadIntentContentAndImg();
        super.onCreate(savedInstanceState);
        loadQuote();

    }

    private void loadReadDraft() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to true when absent, for example after the plain start launcher.
            intentReadDraft = intent.getBooleanExtra("intent_read_draft", true);
        }
    }

    private void loadIntentContentAndImg() {
        Intent intent = getIntent();
        if (intent != null) {
            // Both are null when launched by anything other than startFromShare.
            intentContent = intent.getStringExtra("intent_content");
            intentImgPath = intent.getStringExtra("intent_img");
        }
    }

    private void loadIntentTags() {
        // 添加已选择的标签
        Intent intent = getIntent();
        if (intent != null) {
            ArrayList<GroupTagModule> list = intent.getParcelableArrayListExtra("intent_tag_list");
            if (list != null) {
                // The base class's list is kept when no tags were passed.
                tagChooseList = list;
            }
        }
    }

    private void loadQuote(){
        Intent intent = getIntent();
        if (intent != null) {
            String quoteId = intent.getStringExtra("intent_quote_id");
            String quoteName = intent.getStringExtra("intent_quote_name");
            // An id without a name, or a name without an id, is ignored.
            if (!TextUtils.isEmpty(quoteId) && !TextUtils.isEmpty(quoteName)) {
                addQuote(quoteId, quoteName);
            }
        }
    }
}
