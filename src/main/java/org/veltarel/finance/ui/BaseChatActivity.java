/*
 * Opens the help-desk chat screen and hosts a ChatFragment that receives this activity's clicks,
 * back presses and activity results. openChatActivity picks an agent, either the one from
 * CustomerServiceUtils or a default, and derives a visitor nickname. It then builds the intent
 * with ChatIntentBuilder and starts the activity. The static isdestroy flag is cleared right
 * before that start and set again in finish, so it tracks whether the screen has been launched and
 * not yet finished.
 */
package org.veltarel.finance.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.hyphenate.helpdesk.model.ContentFactory;

import org.ellalix.oaid.OaidProvider;
import org.veltarel.easyUI.R;
import org.veltarel.finance.bean.KfBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.CustomerServiceUtils;
import org.veltarel.finance.util.ChatIntentBuilder;

/**
 * 环信聊天基类
 *
 */
public class BaseChatActivity extends AbstractActivity {

    /**
     * Shared by all instances; it is false from openChatActivity until finish.
     */
    public static boolean isdestroy = true;
    protected ChatFragment fragment = null;
    protected String toChatUsername = "";

    public static void openChatActivity(Context context, KfBean bean) {
        openChatActivity(context,bean,false);
    }

    public static void openChatActivity(final Context context, KfBean bean, boolean addGetServiceMessage) {

        KfBean kefuBean;

        KfBean secretaryInfo;
        if ((secretaryInfo = CustomerServiceUtils.getSecretaryInfoOrDefault(context, bean)) != null) {
            kefuBean = secretaryInfo;
        } else {

            KfBean kfBeanLocal = new KfBean();

            // 没有客服对象时使用默认客服
            kfBeanLocal.im = "agent@chat.example";

            kefuBean = kfBeanLocal;

        }

        // The nickname falls back in order: first the user's nick, then 游客_ plus the first 7
        // characters of the OAID. If that lookup throws, for example for an id shorter than 7
        // characters, it stays 游客.
        String visitorNick = "游客";

        String uid = UserData.getInstance(context).getNick();

        if(!TextUtils.isEmpty(uid)){
            visitorNick = uid;
        }else {
            try {
                visitorNick = "游客_"+ OaidProvider.getInstance().getOaid().substring(0, 7);
            }catch (Exception e){

            }
        }

        Intent intent = new ChatIntentBuilder(context)
                .setAgentInfo(ContentFactory.createAgentIdentityInfo(kefuBean.im))// 设置技能组或客服
                .setAddGetServiceMessage(addGetServiceMessage)
                .setVisitorInfo(ContentFactory.createVisitorInfo(null).name(visitorNick).nickName(visitorNick))// 设置用户信息
                .setKefuBean(kefuBean)
                .createIntent();

        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        isdestroy = false;
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.public_activity_empty);

        addChatFragment();
    }


    /**
     * Replaces whatever sits in fl_parent with a new ChatFragment and points the field at it, so
     * onNewIntent also ends with a fresh fragment.
     */
    void addChatFragment() {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        fragment = new ChatFragment();
        transaction.replace(R.id.fl_parent, fragment);
        transaction.commit();
    }

    public void hideKeyboardAndMenu() {
        if (fragment != null) {
            fragment.hideKeyboardAndMenu();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        addChatFragment();
    }

    @Override
    public void onClick(View view) {
        if (fragment != null) {
            fragment.onClick(view);
        }

    }

    @Override
    public void finish() {
        super.finish();
        isdestroy = true;
        // The fragment is told through onRetry2 only after super.finish has run and the flag has
        // been reset.
        if (fragment != null) {
            fragment.onRetry2();
        }
    }

    /**
     * Does not call super, so the back key does not finish the screen here; what happens next is
     * left to the fragment's onVisible.
     */
    @Override
    public void onBackPressed() {

        if (fragment != null) {
            fragment.onVisible();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
