/*
 * Shows a feed of topic posts for one tag and lets the user publish to it. onCreate reads the
 * title, the tag-bar flag and the tag list from the intent, picks the first tag as the current
 * one, and loads a TradeCircleTopicFragment for that tag's id. Tapping a tag in the bar replaces
 * the fragment with one for the tapped id. Tapping publish first passes the account checks in
 * canPublish, then opens a PublishMenuPopup that carries the tag chosen at startup.
 */
package com.veltarel.circle.act;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltarel.account.LoginNavigator;
import com.veltarel.circle.R;
import com.veltarel.circle.base.fragment.TradeCircleTopicFragment;
import com.veltarel.circle.widget.PublishMenuPopup;

import java.util.ArrayList;

import org.ellalix.emoji.rich.EmojiManager;
import org.ellalix.router.Router;
import org.ellalix.utils.task.TaskExecutor;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.tag.CheckTagGroup;
import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.UserData;

public class CircleHotActivity extends AbstractActivity {
    public View view_strip;
    /**
     * Stays 0 unless the intent supplies a non-empty tag list, so the first fragment then gets
     * tagId 0.
     */
    private int selectedTagId = 0;
    private CheckTagGroup tagGroup;
    private AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_tradecircle);
        preloadEmoji();

        // An absent or empty extra becomes "", so the title view never receives null.
        String tagName = getIntent().getStringExtra("tagName");
        if (TextUtils.isEmpty(tagName)) {
            tagName = "";
        }

        //0:隐藏标签栏; 1:显示标签栏
        int isShowTags = getIntent().getIntExtra("show_tags", 0);
        //传递进来的标签
        ArrayList<GroupTagModule> tags = getIntent().getParcelableArrayListExtra("tags");

        TextView tv_title = (TextView) findViewById(R.id.public_tb_tv_title);
        tv_title.setText(tagName);

        view_strip = findViewById(R.id.view_strip);
        RelativeLayout rl_talk = (RelativeLayout) findViewById(R.id.rl_talk);
        RelativeLayout rl_publish = (RelativeLayout) findViewById(R.id.rl_publish);
        rl_publish.setOnClickListener(this);

        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        findViewById(R.id.public_tb_tv_right).setVisibility(View.GONE);
        tagGroup = (CheckTagGroup) findViewById(R.id.ctg_talk);

        // Any flag value other than 0 or 1 matches neither branch: the views keep their layout
        // visibility and selectedTagId stays 0.
        if (isShowTags == 0) {
            rl_talk.setVisibility(View.GONE);
            tagGroup.setVisibility(View.GONE);

            // With the bar hidden, the first tag still sets the feed and the publish target, even
            // though the user cannot see it.
            if (tags != null && tags.size() > 0) {
                //查看更多标签动态,ID为标签ID
                selectedTag = tags.get(0);
                selectedTagId = selectedTag.tagId;
            }
        } else if (isShowTags == 1) {
            if (tags != null && tags.size() > 0) {
                rl_talk.setVisibility(View.VISIBLE);
                tagGroup.setVisibility(View.VISIBLE);

                //热门动态，取第一标签
                GroupTagModule tagModule = tags.get(0);
                selectedTag = tagModule;
                selectedTagId = tagModule.tagId;
                // Marking the first tag checked before setTags lets the bar show it as selected
                // from the start.
                tagModule.checked = true;

                tagGroup.setTags(tags);
            } else {
                rl_talk.setVisibility(View.GONE);
                tagGroup.setVisibility(View.GONE);
            }
        }

        setupTagListener();
        // Runs for every flag value, so the screen always starts with a feed, for tag 0 if no tags
        // came in.
        switchTag(selectedTagId);
    }

    /**
     * Set only in onCreate; tag clicks change the feed but not this field, so publishing always
     * uses the startup tag.
     */
    private GroupTagModule selectedTag;

    private void setupTagListener() {
        tagGroup.setOnTagClickListener(new CheckTagGroup.OnTagClickListener() {

            @Override
            public void onTagClick(String text, GroupTagModule tagModule) {
                //ID为标签ID
                switchTag(tagModule.tagId);
            }
        });
    }

    /**
     * Each call builds a new fragment and replaces whatever is in the content container, so only
     * one feed exists at a time. commitAllowingStateLoss keeps a replace made after state saving
     * from throwing, but that change may be lost if the activity is later restored.
     */
    public void switchTag(int id) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        TradeCircleTopicFragment bannerFragment = new TradeCircleTopicFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("tagId", id);
        bannerFragment.setArguments(bundle);
        ft.replace(R.id.contentView, bannerFragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.public_tb_tv_icon1_left) {
            finish();
        } else if (id == R.id.rl_publish && canPublish()) {
            PublishMenuPopup popup = new PublishMenuPopup(this);

            ArrayList<GroupTagModule> tags = new ArrayList<>();
            // Without a startup tag the popup receives an empty list, not null.
            if (selectedTag != null) {
                tags.add(selectedTag);
            }
            popup.setTagParams(true, tags);

            popup.show();
        }
    }

    /**
     * Checks run in order (access token, phone verification, nickname) and the first failure shows
     * its prompt and returns false, so at most one prompt appears per tap.
     */
    private boolean canPublish() {
        if (UserData.getInstance(this).getUserInfo().accessToken.equals("")) {
            gotoLogin();
            return false;
        } else if (!UserData.getInstance(this).getUserInfo().phoneValide) {
            showBindPhoneDialog(getResources().getString(R.string.tr_bind_phone_btnok),
                    getResources().getString(R.string.tr_bind_phone_jyq));
            return false;
        } else if (UserData.getInstance(this).getUserInfo().nick.equals(UserData.getInstance(this).getUserInfo().user)) {
            showNickNameDialog("修改昵称", "您还未修改昵称，请修改后在进行操作，谢谢！");
            return false;
        }
        return true;
    }

    private void showNickNameDialog(String title, String content) {
        dialog = DialogHelper.create2(this)
                .showDialog(title, content, "前往修改", "残忍拒绝", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View button, AlertDialog dialog) {
                        // Dismisses through the activity's dialog field, which showNickNameDialog
                        // assigned just before.
                        CircleHotActivity.this.dialog.dismiss();
                        Router.getInstance().route(301989910, CircleHotActivity.this);
                    }
                }, null);
    }

    private void showBindPhoneDialog(String okBtnName, String content) {
        dialog = DialogHelper.create2(this)
                .showDialog(getResources().getString(R.string.tr_bind_phone_title),
                        content, okBtnName, getResources().getString(R.string.tr_bind_phone_btnno),
                        new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View button, AlertDialog dialog) {
                                CircleHotActivity.this.dialog.dismiss();
                                LoginNavigator.openBindPhone(CircleHotActivity.this);
                            }
                        }, null);
    }

    private void gotoLogin() {
        LoginNavigator.openLogin(this, "", -1);
    }

    /**
     * Hands emoji setup to TaskExecutor so onCreate does not wait for it, and passes the
     * application context rather than the activity.
     */
    private void preloadEmoji() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                EmojiManager.getInstance().init(getApplicationContext());
            }
        });
    }
}
