/*
 * Hosts a topic feed for one tag, with the title taken from the "tagName" extra and an optional
 * row of selectable tags. onCreate takes the first entry of the "tags" extra as the selected tag
 * and uses "show_tags" to decide whether the tag row is shown. It then loads a
 * TradeCircleTopicFragment for that tag id. Tapping a tag swaps in a new fragment for the tag's
 * id. The publish button runs canPublish; when it passes, it opens a publish menu preset with the
 * selected tag. Emoji support is initialised at creation.
 */
package org.veltarel.finance.active.explore.tradecircle.users;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.ellalix.emoji.rich.EmojiManager;
import org.ellalix.utils.task.TaskExecutor;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.tag.CheckTagGroup;
import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.ModifyInfoActivity;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.UserData;
import com.veltarel.circle.base.fragment.TradeCircleTopicFragment;
import com.veltarel.circle.widget.PublishMenuPopup;

import com.veltarel.account.AccountHelper;

public class CircleHotActivity extends AbstractActivity {

    public View view_strip;
    private CheckTagGroup tagGroup;
    private GroupTagModule selectedTag;
    /**
     * Stays 0 when no tags are supplied, so the feed fragment then receives tagId 0.
     */
    private int currentTagId = 0;
    /**
     * Holds the latest confirm dialog so the dialog click handlers can dismiss it through this
     * field.
     */
    private AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_tradecircle);
        initEmoji();

        String tagName = getIntent().getStringExtra("tagName");
        // A null or empty extra becomes "", so the title is blank.
        if (TextUtils.isEmpty(tagName)) {
            tagName = "";
        }

        // With any value other than 0 or 1, neither branch below runs: no tag is selected and the
        // tag row keeps its layout visibility.
        int type = getIntent().getIntExtra("show_tags", 0);//0表示不显示标签，1表示显示标签
        ArrayList<GroupTagModule> list = getIntent().getParcelableArrayListExtra("tags");

        TextView mTitle = (TextView) findViewById(R.id.public_tb_tv_title);
        mTitle.setText(tagName);

        view_strip = findViewById(R.id.view_strip);

        RelativeLayout rlTalk = (RelativeLayout) findViewById(R.id.rl_talk);
        RelativeLayout rlPublish = (RelativeLayout) findViewById(R.id.rl_publish);

        // The activity is the click listener, and onClick dispatches by view id. rlTalk gets no
        // click listener.
        rlPublish.setOnClickListener(this);

        View ivBack = findViewById(R.id.public_tb_iv_left);
        ivBack.setOnClickListener(this);

        View mRightView = findViewById(R.id.public_tb_tv_right);
        mRightView.setVisibility(View.GONE);

        tagGroup = (CheckTagGroup) findViewById(R.id.ctg_talk);

        if (type == 0) {
            rlTalk.setVisibility(View.GONE);
            tagGroup.setVisibility(View.GONE);

            // The first tag is still selected while the row is hidden, so both the feed and
            // publishing use its id.
            if (list != null && list.size() > 0) {
                selectedTag = list.get(0);
                currentTagId = selectedTag.tagId;
            }
        } else if (type == 1) {
            if (list != null && list.size() > 0) {
                rlTalk.setVisibility(View.VISIBLE);
                tagGroup.setVisibility(View.VISIBLE);

                selectedTag = list.get(0);
                currentTagId = selectedTag.tagId;

                // Marked checked before setTags, so the first tag appears selected when the group
                // is built.
                selectedTag.checked = true;
                tagGroup.setTags(list);
            } else {
                rlTalk.setVisibility(View.GONE);
                tagGroup.setVisibility(View.GONE);
            }
        }

        // The listener is attached even when the tag group is hidden or empty.
        setupTagListener();
        switchTag(currentTagId);
    }

    private void setupTagListener() {
        tagGroup.setOnTagClickListener(new CheckTagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tagName, GroupTagModule tag) {
                switchTag(tag.tagId);
            }
        });
    }

    /**
     * 切换tag，用新的tagId刷新当前列表
     *
     * @param tagId
     */
    public void switchTag(int tagId) {
        TradeCircleTopicFragment fragment = new TradeCircleTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tagId", tagId);
        fragment.setArguments(bundle);

        // replace drops the previous feed fragment. commitAllowingStateLoss keeps a commit after
        // onSaveInstanceState from throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentView, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own click ids first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_publish:
                if (canPublish()) {

                    PublishMenuPopup publishMenu = new PublishMenuPopup(this);

                    ArrayList<GroupTagModule> selectedTags = new ArrayList<GroupTagModule>();

                    // When no tag was supplied, the publish menu gets an empty list.
                    if (selectedTag != null) {
                        selectedTags.add(selectedTag);
                    }

                    publishMenu.setTagParams(true, selectedTags);
                    publishMenu.show();
                }


                break;
            case R.id.public_tb_iv_left:
                finish();
                break;
        }
    }

    /**
     * The checks run in order and only the first failure acts. A user who is not logged in is sent
     * to login and sees neither dialog.
     */
    private boolean canPublish() {
        boolean canPublish = false;
        // An empty accessToken is treated as not logged in.
        if (UserData.getInstance(this).getUserBean().accessToken.equals("")) {
            goToLogin();
        } else if (!UserData.getInstance(this).getUserBean().phoneValide) {//判断是否绑定手机号
            String message_text = getResources().getString(R.string.tr_bind_phone_btnok);
            String title = getResources().getString(R.string.tr_bind_phone_jyq);
            showBindPhoneDialog(message_text, title);
        } else if (UserData.getInstance(this).getUserBean().nick.equals(UserData.getInstance(this).getUserBean().user)) {
            String title = "修改昵称";
            String message = "您还未修改昵称，请修改后在进行操作，谢谢！";
            showModifyNicknameDialog(title, message);
        } else {//正常进行操作
            canPublish = true;
        }
        return canPublish;
    }

    /**
     * 弹出修改昵称的弹框
     *
     * @param title
     * @param message
     */
    private void showModifyNicknameDialog(String title, String message) {
        dialog = DialogHelper.getInstance(this).showConfirmDialog(title, message, "前往修改", "残忍拒绝",
                new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View clickView, AlertDialog dialog) {
                // Dismisses through the activity field, not the parameter of the same name that
                // shadows it.
                CircleHotActivity.this.dialog.dismiss();
                Intent intent = new Intent(CircleHotActivity.this, ModifyInfoActivity.class);
                startActivity(intent);
            }
        }, null);
    }

    /**
     * 弹出绑定手机号的操作
     *
     * @param message_text
     * @param message
     */
    private void showBindPhoneDialog(String message_text, String message) {
        // The second argument is shown as the dialog message and the first as the confirm label.
        // The title always comes from tr_bind_phone_title.
        dialog = DialogHelper.getInstance(this).showConfirmDialog(getResources().getString(R.string.tr_bind_phone_title),
                message, message_text, getResources().getString(R.string.tr_bind_phone_btnno),
                new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        CircleHotActivity.this.dialog.dismiss();
                        AccountHelper.startBindPhone(CircleHotActivity.this);
                    }
                }, null);
    }

    /**
     * 去登录
     */
    private void goToLogin() {
        AccountHelper.startLogin(this, "", -1);
    }

    private void initEmoji() {
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // The application context, not the activity, is passed to EmojiManager.
                EmojiManager.getInstance().init(CircleHotActivity.this.getApplicationContext());
            }
        });
    }
}
