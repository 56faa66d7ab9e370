/*
 * Shows the signed-in user's question-and-answer conversations and contacts in two switchable
 * tabs. Chat sessions are fetched from the server, saved to KnownDatabase and then re-read from it
 * for display. Contacts are fetched and then filtered by the current user's VIP level and
 * authentication before they reach their adapter. Network callbacks never touch views directly:
 * chat results go through messageHandler, and contact and account-freeze results go through
 * uiHandler, each switching on message codes. onResume does no loading until the login check
 * passes, and a broadcast receiver reloads sessions either from the server or from the database.
 */
package org.veltarel.finance.active.explore.known;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.active.me.LoginActivity;
import org.veltarel.finance.active.me.RegisterActivity;
import org.veltarel.finance.active.message.MessageNotifier;
import org.veltarel.finance.bean.KnownChatBean;
import org.veltarel.finance.bean.KnownUser;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.KnownDatabase;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.RequestSigner;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.trade.modules.KnowChatModel;
import org.veltarel.finance.trade.modules.KnowChatModelInfo;
import org.veltarel.finance.trade.modules.KnowContactsModelInfo;
import org.veltarel.finance.trade.modules.UserModelInfo;
import org.veltarel.finance.view.CustomListView;
import org.ellalix.emoji.rich.EmojiManager;

public class MyKnownsActivity extends AbstractActivity {
    /**
     * Set on the first signed-in onResume so that later resumes only reload sessions; firstLoad
     * still runs again while the cached session list is null or empty.
     */
    boolean hasLoaded = false;
    public final int initialTab = 1;
    /**
     * Rows shown in the chat tab, always re-read from KnownDatabase for the current uid rather
     * than taken straight from a server response.
     */
    ArrayList<KnownChatBean> chatSessions;
    private CustomListView chatList;
    private KnownChatAdapter2 chatAdapter;
    RelativeLayout chatTab;
    RelativeLayout chatTabButton;
    RelativeLayout contactsTabButton;
    private LinearLayout loadingLayout;
    /**
     * Rows shown in the contacts tab, including title rows; when this is null or empty,
     * showContactsTab requests contacts again.
     */
    ArrayList<KnownUser> contacts;
    KnownUserAdapter contactAdapter;
    private CustomListView contactList;

    ImageView chatTabImage;
    ImageView contactsTabImage;
    TextView chatTabText;
    TextView contactsTabText;
    TextView chatTabLabel;
    ImageView chatTabIcon;


    /**
     * Tracks the visible tab so onResume knows whether to mark the chat list as showing and cancel
     * the chat notification.
     */
    private boolean showingChats = true;
    RelativeLayout chatEmptyLayout;
    RelativeLayout contactEmptyLayout;

    /**
     * Row picked by the last long click; the options dialog reads it when an item is chosen.
     */
    KnownChatBean selectedChat = null;

    /**
     * Registered in onCreate and unregistered in onDestroy, so both broadcast actions are handled
     * for the whole life of the activity.
     */
    IntentFilter filter;
    private RefreshReceiver refreshReceiver;

    /**
     * Becomes true after the first successful session response, after which 42001 no longer shows
     * the loading overlay.
     */
    boolean listLoaded;

    /**
     * Read from the boolean intent extra "contacts", defaulting to false; true opens the activity
     * on the contacts tab.
     */
    private boolean fromContacts = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preloadEmoji();
        setContentView(R.layout.aq);
        // The intent may carry no extras, so both the intent and its bundle are checked before
        // reading.
        if (getIntent() != null && getIntent().getExtras() != null) {
            fromContacts = getIntent().getExtras().getBoolean("contacts", false);
        }
        // Must run before anything that posts to uiHandler, because this is where that handler is
        // created.
        initViews();

        filter = new IntentFilter();
        refreshReceiver = new RefreshReceiver();

        // The first action makes the receiver reload sessions from the server; the second only
        // re-reads them from the database.
        filter.addAction("org.veltarel.finance.refreshKnownList");
        filter.addAction("org.veltarel.finance.refreshKnownUpdate");
        registerReceiver(refreshReceiver, filter);

        // The contacts adapter and pull-to-refresh are set up before a tab is chosen, because
        // showContactsTab can start a contacts request right away.
        initContactList();
        if (fromContacts) {
            showContactsTab();
        } else {
            showChatTab();
        }
    }

    /**
     * Initializes EmojiManager on a new background thread so that the work does not run on the
     * thread calling onCreate.
     */
    private void preloadEmoji() {
        new Thread() {
            @Override
            public void run() {
                EmojiManager.getInstance().init(getApplicationContext());
            }
        }.start();
    }

    /**
     * Styles the chat tab as selected and the contacts tab as unselected, shows the chat panel and
     * hides the contact list. It then cancels the chat notification, since the list is now in
     * view.
     */
    private void showChatTab() {
        chatTabImage.setImageDrawable(getResources().getDrawable(R.drawable.um));
        contactsTabImage.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.az));
        chatTabText.setTextColor(getResources().getColor(R.color.g3));
        contactsTabText.setTextColor(getResources().getColor(R.color.av));
        chatTabLabel.setVisibility(View.VISIBLE);
        chatTab.setVisibility(View.VISIBLE);
        contactList.setVisibility(View.GONE);
        GloableData.knownChatListShowing = true;
        showingChats = true;
        (new MessageNotifier(this)).cancel(GloableData.knownNotificationId);
    }

    /**
     * Asks the server for sessions using the stored access token. Posting 42001 first lets
     * messageHandler show the loading overlay until the first success; the reply arrives in
     * loadChatSessionsListener.
     */
    private void loadChatSessions() {
        RequestParams request = new RequestParams("QAUnReadSession");
        request.put("accessToken", UserData.getInstance(getApplicationContext()).getUserBean().accessToken);
        messageHandler.sendEmptyMessage(42001);
        VolleyRequestManager.getInstance().request(1, ServerUrls.quoteClientUrl, RequestSigner.getRequestParams(getApplicationContext(), request), request,
                KnowChatModelInfo.class, loadChatSessionsListener);
    }

    /**
     * Turns the server reply into KnownChatBean rows, saves them and posts 42002 with the rows. A
     * bad status, null data, a null response or a network error posts 42003 with a message
     * instead.
     */
    VolleyRequestManager.RequestCallback<KnowChatModelInfo> loadChatSessionsListener =
            new VolleyRequestManager.RequestCallback<KnowChatModelInfo>() {
                @Override
                public void onResponse(KnowChatModelInfo response) {

                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // 42003 hides the loading overlay and ends any pull-to-refresh on the chat
                    // list.
                    messageHandler.obtainMessage(42003, RequestSigner.getDefaultErrorMessage()).sendToTarget();
                }

                @Override
                public void onAsyncResponse(KnowChatModelInfo response) {
                    KnowChatModelInfo info = response;
                    if (info != null) {
                        // The only success case is status 1000 with non-null data; in every other
                        // case info.desc is passed on as the error text.
                        if (info.status == 1000 && info.data != null) {
                            String myUid = UserData.getInstance(getApplicationContext()).getUserBean().uid;
                            ArrayList<KnownChatBean> beans = new ArrayList<KnownChatBean>();
                            for (KnowChatModel model : info.data) {
                                KnownChatBean bean = new KnownChatBean();
                                // The peer is whichever side is not the current user. Example:
                                // with myUid "7", from_uid "9" and toId "7" give uid "9" and
                                // status 0, while from_uid "7" and toId "9" give uid "9" and
                                // status 1.
                                if (TextUtils.equals(model.from_uid, myUid)) {
                                    bean.setUid(model.toId);
                                    bean.setStatus(1);
                                } else {
                                    bean.setUid(model.from_uid);
                                    bean.setStatus(0);
                                }
                                bean.setUserName(model.name);
                                bean.setAvatar(model.avatar);
                                bean.setSessionId(NumberUtils.parseInt(model.id));
                                bean.setType(model.type);
                                // For groups the sender goes into fromUid and uid is always toId,
                                // overriding the direction choice above. For example, from_uid "9"
                                // and toId "g1" give uid "g1" and fromUid "9".
                                if ("group".equals(bean.getType())) {
                                    bean.setFromUid(model.from_uid);
                                    bean.setUid(model.toId);
                                }
                                bean.setContent(model.lastMessage);
                                bean.setContentType(model.lastMessageType);
                                // The display time is parsed from lastUpdateTime as a number,
                                // while updateTime is kept exactly as the server sent it.
                                bean.setTime(NumberUtils.parseLong(model.lastUpdateTime));
                                bean.setUpdateTime(model.updateTime);
                                bean.setAuthenticate(model.authenticate);
                                bean.setCurrentUserUid(myUid);
                                beans.add(bean);
                            }
                            // Saved before posting because the 42002 handler re-queries the
                            // database instead of using the posted list for display.
                            KnownDatabase.getInstance(getApplicationContext()).saveSessions(beans);
                            messageHandler.obtainMessage(42002, beans).sendToTarget();
                        } else {
                            messageHandler.obtainMessage(42003, info.desc).sendToTarget();
                        }
                    } else {
                        messageHandler.obtainMessage(42003, RequestSigner.getDefaultErrorMessage()).sendToTarget();
                    }
                }
            };

    /**
     * Binds views and creates uiHandler. Clicks on ao0, on the chat tab label and on both tab
     * buttons all go to onClick, while list item clicks and long clicks use the listener fields
     * below.
     */
    private void initViews() {
        // uiHandler reaches the activity only through a WeakReference, so contact and freeze
        // callbacks that finish late do not keep the activity alive.
        uiHandler = new ActivityHandler(this);
        loadingLayout = (LinearLayout) findViewById(R.id.m0);
        findViewById(R.id.ao0).setOnClickListener(this);
        chatTabLabel = (TextView) findViewById(R.id.ao4);
        chatTabLabel.setOnClickListener(this);
        chatList = (CustomListView) findViewById(R.id.my);
        contactList = (CustomListView) findViewById(R.id.mu);
        chatEmptyLayout = (RelativeLayout) findViewById(R.id.mw);
        contactEmptyLayout = (RelativeLayout) findViewById(R.id.mz);

        chatTab = (RelativeLayout) findViewById(R.id.mv);
        chatTabButton = (RelativeLayout) findViewById(R.id.n3);
        contactsTabButton = (RelativeLayout) findViewById(R.id.n7);
        chatTabImage = (ImageView) findViewById(R.id.n4);
        contactsTabImage = (ImageView) findViewById(R.id.n8);
        chatTabText = (TextView) findViewById(R.id.n5);
        contactsTabText = (TextView) findViewById(R.id.n9);
        chatTabIcon = (ImageView) findViewById(R.id.n0);

        chatList.setOnItemClickListener(chatClickListener);
        chatAdapter = new KnownChatAdapter2(this);
        chatList.setAdapter(chatAdapter);
        chatTabButton.setOnClickListener(this);
        contactsTabButton.setOnClickListener(this);
        chatList.setOnItemLongClickListener(chatLongClickListener);
    }

    /**
     * Requests the contacts list; loadContactsListener handles the reply and posts 41802 or 41803
     * to uiHandler.
     */
    private void loadContacts() {
        RequestParams request = new RequestParams("ContactsGet");
        request.put("accessToken", UserData.getInstance(getApplicationContext()).getUserBean().accessToken);
        VolleyRequestManager.getInstance().request(1, ServerUrls.quoteClientUrl, RequestSigner.getRequestParams(getApplicationContext(), request), request,
                KnowContactsModelInfo.class, loadContactsListener);
    }

    /**
     * Builds a KnownUser holder whose groupList and userList are both non-null on success, even
     * when the server sends no group or user array.
     */
    VolleyRequestManager.RequestCallback<KnowContactsModelInfo> loadContactsListener =
            new VolleyRequestManager.RequestCallback<KnowContactsModelInfo>() {
                @Override
                public void onResponse(KnowContactsModelInfo response) {

                }

                @Override
                public void onErrorResponse(VolleyError error) {

                    // 41803 only ends the contact list's pull-to-refresh; no error text is shown
                    // for contacts.
                    uiHandler.obtainMessage(41803, RequestSigner.getDefaultErrorMessage()).sendToTarget();
                }

                @Override
                public void onAsyncResponse(KnowContactsModelInfo response) {
                    KnowContactsModelInfo info = response;
                    if (info != null) {
                        if (info.status == 1000 && info.data != null) {
                            KnownUser groupAndContacts = new KnownUser();
                            List<KnownUser> groupList = new ArrayList<KnownUser>();
                            List<KnownUser> userList = new ArrayList<KnownUser>();
                            // Group and user entries are mapped the same way: a session id is set
                            // only when qaSession is present, and the display name comes from
                            // username for type "user" and from name otherwise.
                            if (info.data.group != null) {
                                for (KnowContactsModelInfo.KnowContactsSubModel model : info.data.group) {
                                    KnownUser user = new KnownUser();
                                    user.setUid(model.cid);
                                    if (model.qaSession != null) {
                                        user.setSessionID(NumberUtils.parseInt(model.qaSession.id));
                                    }
                                    user.setAuthenticate(model.authenticate);
                                    user.setAvatar(model.avatar);
                                    user.setId(NumberUtils.parseInt(model.id));
                                    user.setTimeStamp(NumberUtils.parseLong(model.timestamp));
                                    user.setType(model.type);
                                    if ("user".equals(user.getType())) {
                                        user.setName(model.username);
                                    } else {
                                        user.setName(model.name);
                                    }
                                    user.setIsSystem(NumberUtils.parseInt(model.is_system));
                                    groupList.add(user);
                                }
                            }
                            if (info.data.user != null) {
                                for (KnowContactsModelInfo.KnowContactsSubModel model : info.data.user) {
                                    KnownUser user = new KnownUser();
                                    user.setUid(model.cid);
                                    if (model.qaSession != null) {
                                        user.setSessionID(NumberUtils.parseInt(model.qaSession.id));
                                    }
                                    user.setAuthenticate(model.authenticate);
                                    user.setAvatar(model.avatar);
                                    user.setId(NumberUtils.parseInt(model.id));
                                    user.setTimeStamp(NumberUtils.parseLong(model.timestamp));
                                    user.setType(model.type);
                                    if ("user".equals(user.getType())) {
                                        user.setName(model.username);
                                    } else {
                                        user.setName(model.name);
                                    }
                                    user.setIsSystem(NumberUtils.parseInt(model.is_system));
                                    userList.add(user);
                                }
                            }

                            groupAndContacts.groupList = groupList;
                            groupAndContacts.userList = userList;

                            // Posted even when both lists are empty, in which case showContacts
                            // clears the contact rows.
                            uiHandler.obtainMessage(41802, groupAndContacts).sendToTarget();

                        } else {
                            uiHandler.obtainMessage(41803, info.desc).sendToTarget();
                        }
                    } else {
                        uiHandler.obtainMessage(41803, RequestSigner.getDefaultErrorMessage()).sendToTarget();
                    }
                }
            };

    /**
     * Sets up the contacts tab: tapping a row opens a conversation, and pulling to refresh reloads
     * contacts.
     */
    private void initContactList() {
        contactAdapter = new KnownUserAdapter(this);
        contactList.setOnItemClickListener(contactClickListener);
        contactList.setAdapter(contactAdapter);
        contactList.setCanRefresh(true);
        contactList.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadContacts();
                contactList.setmScrollToLoadMore(true);
            }
        });
    }

    /**
     * Rebuilds the contact rows from scratch as an optional group section and a user section, each
     * preceded by a "title" row that clicks ignore. Groups appear only when the current user's
     * vip_level is above 1 or their authenticate is above 0.
     */
    private void showContacts(KnownUser user) {
        if (contactAdapter == null) {
            contactAdapter = new KnownUserAdapter(this);
        }
        contacts = new ArrayList<KnownUser>();
        if ((UserData.getInstance(getApplicationContext()).getUserBean().vip_level > 1 || UserData.getInstance(getApplicationContext()).getUserBean().authenticate > 0) &&
                user != null &&
                user.groupList != null &&
                user.groupList.size() > 0) {
            KnownUser contactsTitle = new KnownUser();
            contactsTitle.setName("讨论组");
            contactsTitle.setType("title");
            contacts.add(0, contactsTitle);
            contacts.addAll(user.groupList);
        }
        if (user != null &&
                user.userList != null &&
                user.userList.size() > 0) {
            KnownUser titleUser = new KnownUser();
            titleUser.setName("联系人");
            titleUser.setType("title");
            contacts.add(titleUser);
            // When the current user's authenticate is above 0, every contact is listed. Otherwise
            // contacts with authenticate 2 are listed only if vip_level is above 2. Example:
            // vip_level 2, authenticate 0 and contacts with authenticate 0, 2, 1 give the title
            // row followed by the 0 and 1 contacts.
            if (UserData.getInstance(getApplicationContext()).getUserBean().authenticate > 0) {
                contacts.addAll(user.userList);
            } else {
                for (int i = 0; i < user.userList.size(); i++) {
                    KnownUser tempUser = user.userList.get(i);
                    if (tempUser.getAuthenticate() == 2) {
                        if (UserData.getInstance(getApplicationContext()).getUserBean().vip_level > 2) {
                            contacts.add(tempUser);
                        }
                    } else {
                        contacts.add(tempUser);
                    }
                }
            }
        }
        contactAdapter.setData(contacts);
        contactAdapter.notifyDataSetChanged();
    }



    @Override
    protected void onResume() {
        // When signed out, checkLogin shows the login dialog and nothing loads until a later
        // resume finds a uid.
        if (!checkLogin()) {
        } else {
            if (showingChats) {
                GloableData.knownChatListShowing = true;
                (new MessageNotifier(this)).cancel(GloableData.knownNotificationId);
            }
            // On the first resume, or when no cached sessions are held, runs the full load and
            // shows what the database already has; otherwise only refreshes sessions from the
            // server.
            if (!hasLoaded || (chatSessions != null && chatSessions.size() == 0) || chatSessions == null) {
                hasLoaded = true;
                firstLoad();
                // Posts message 1 so the cached sessions read in firstLoad reach the adapter
                // before the network reply does.
                sendRefreshMessage();
            } else {
                loadChatSessions();
            }
        }
        super.onResume();
    }

    /**
     * Starts both network requests, reads cached sessions for the current uid, and enables
     * pull-to-refresh on the chat list. The refreshing flag set by that listener tells the 42002
     * handler to end the refresh animation.
     */
    private void firstLoad() {
        loadChatSessions();
        loadContacts();
        chatSessions = KnownDatabase.getInstance(getApplicationContext()).querySessions(UserData.getInstance(getApplicationContext()).getUserBean().uid);
        chatList.setCanRefresh(true);
        chatList.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                loadChatSessions();
                chatList.setmScrollToLoadMore(true);
            }
        });

    }

    private AlertDialog loginDialog;

    /**
     * An empty stored uid counts as signed out. The dialog's buttons open login or registration,
     * and cancelling it finishes this activity. Returns true only when a uid is present.
     */
    private boolean checkLogin() {
        if (UserData.getInstance(getApplicationContext()).getUserBean().uid.equals("")) {
            loginDialog = DialogHelper.with(this).showDialog("登录",
                    "您还未登录，请先登录后在进行操作，谢谢，如果您还没有星河理财的帐号，请点击免费注册！", "立即登录", "免费注册",
                    new DialogHelper.DialogClickListener() {

                        @Override
                        public void onClick(View v, AlertDialog dialog) {
                            loginDialog.dismiss();
                            LoginActivity.start(MyKnownsActivity.this, "", "", -1);
                        }
                    }, new DialogHelper.DialogClickListener() {

                        @Override
                        public void onClick(View v, AlertDialog dialog) {
                            loginDialog.dismiss();
                            RegisterActivity.start(MyKnownsActivity.this, -1);
                        }
                    });
            loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Pushes chatSessions to the adapter and shows the empty-state layout when the list is null or
     * empty.
     */
    private void refreshChatList() {
        chatAdapter.setData(chatSessions);
        chatAdapter.notifyDataSetChanged();
        if (chatSessions != null && chatSessions.size() > 0) {
            chatEmptyLayout.setVisibility(View.GONE);
        } else {
            chatEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        // GloableData.knownChatListShowing is true only while this activity is resumed with the
        // chat tab showing. The chat tab and onResume set it, and the contacts tab and onPause
        // clear it.
        GloableData.knownChatListShowing = false;
        super.onPause();
    }

    /**
     * Unregisters after super.onDestroy. An IllegalArgumentException whose message says the
     * receiver was not registered is swallowed; any other is rethrown.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        try {
            unregisterReceiver(refreshReceiver);
        } catch (IllegalArgumentException e) {
            if (e.getMessage().contains("Receiver not registered")) {
                // The receiver was not registered; nothing to undo
            } else {
                throw e;
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        super.onClick(v);

        // n3 and n7 switch tabs, and n3 also reloads sessions; ao0 finishes the activity and ao4
        // opens KnownSettingActivity.
        switch (v.getId()) {
            case R.id.n3:
                showChatTab();
                loadChatSessions();
                break;

            case R.id.n7:
                showContactsTab();
                break;

            case R.id.ao0:
                finish();
                break;

            case R.id.ao4:
                Intent intent = new Intent();
                intent.setClass(this, KnownSettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Mirrors showChatTab for the contacts tab. It also clears the chat-showing flag, and requests
     * contacts only when none are held yet.
     */
    private void showContactsTab() {
        chatTabImage.setImageDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.b0));
        contactsTabImage.setImageDrawable(getResources().getDrawable(R.drawable.ub));
        chatTabText.setTextColor(getResources().getColor(R.color.av));
        contactsTabText.setTextColor(getResources().getColor(R.color.g3));
        chatTab.setVisibility(View.GONE);
        chatTabLabel.setVisibility(View.GONE);
        contactList.setVisibility(View.VISIBLE);
        GloableData.knownChatListShowing = false;
        showingChats = false;
        if (contacts == null || (contacts != null && contacts.size() == 0))
            loadContacts();
    }

    /**
     * Message 1 makes messageHandler call refreshChatList with the current chatSessions.
     */
    private void sendRefreshMessage() {
        messageHandler.sendEmptyMessage(1);
    }


    /**
     * The list action asks the server for fresh sessions, while the update action only re-reads
     * the database and redraws, with no network request.
     */
    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals("org.veltarel.finance.refreshKnownList")) {
                    loadChatSessions();
                }
                if (intent.getAction().equals("org.veltarel.finance.refreshKnownUpdate")) {
                    chatSessions = KnownDatabase.getInstance(getApplicationContext()).querySessions(UserData.getInstance(getApplicationContext()).getUserBean().uid);
                    sendRefreshMessage();
                }
            }
        }
    }

    /**
     * True only while a chat pull-to-refresh is waiting for its response; the 42002 handler clears
     * it.
     */
    private boolean refreshing = false;

    /**
     * Takes the tapped row's bean from the tag on its child view lx. The freeze option is offered
     * only when the current user's role is above 2 and the session is not a group. Returns true so
     * the long click is consumed.
     */
    private AdapterView.OnItemLongClickListener chatLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            selectedChat = (KnownChatBean) view.findViewById(R.id.lx).getTag();
            String[] items;
            if (UserData.getInstance(MyKnownsActivity.this).getUserBean().role > 2 && !"group".equals(selectedChat.getType())) {
                items = new String[]{"删除聊天记录", "冻结帐户"};
            } else {
                items = new String[]{"删除聊天记录"};
            }
            new AlertDialog.Builder(MyKnownsActivity.this).setTitle("星河问答").setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        if (selectedChat != null) {
                            // deleteSession gets the session id as a string plus the current uid;
                            // the list is re-read and redrawn only when at least one row was
                            // deleted.
                            if (KnownDatabase.getInstance(getApplicationContext()).deleteSession("" + selectedChat.getSessionId(), UserData.getInstance(getApplicationContext()).getUid()) > 0) {
                                chatSessions = KnownDatabase.getInstance(getApplicationContext()).querySessions(UserData.getInstance(getApplicationContext()).getUserBean().uid);
                                sendRefreshMessage();
                            }

                        }
                    } else if (which == 1) {
                        if (selectedChat != null) {
                            // Asks the server to freeze the chat peer's account, giving a fixed
                            // reason text. On success it logs an analytics event, saves the
                            // returned user info and posts 3202 for a confirmation toast; failures
                            // post 3203 with the error text.
                            RequestParams request = new RequestParams("QATalkFroozen");
                            request.put("accessToken", UserData.getInstance(getApplicationContext()).getUserBean().accessToken);
                            request.put("froozenUid", selectedChat.getUid());
                            request.put("reason", "乱发消息");
                            VolleyRequestManager.getInstance().request(1, ServerUrls.quoteClientUrl, RequestSigner.getRequestParams(getApplicationContext(), request), request, UserModelInfo.class, new VolleyRequestManager.RequestCallback<UserModelInfo>() {
                                @Override
                                public void onResponse(UserModelInfo response) {

                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    uiHandler.obtainMessage(3203, RequestSigner.getDefaultErrorMessage()).sendToTarget();
                                }

                                @Override
                                public void onAsyncResponse(UserModelInfo response) {
                                    UserModelInfo info = response;
                                    if (info != null) {
                                        if (info.status == 1000 && info.data != null) {
                                            MobclickAgent.onEvent(getApplicationContext().getApplicationContext(), "user_login");
                                            org.veltarel.finance.util.AppUtils.saveUserInfo(info, getApplicationContext());
                                            uiHandler.obtainMessage(3202, info.data).sendToTarget();
                                        } else {
                                            uiHandler.obtainMessage(3203, info.desc).sendToTarget();
                                        }
                                    } else {
                                        uiHandler.obtainMessage(3203, RequestSigner.getDefaultErrorMessage()).sendToTarget();
                                    }
                                }
                            });
                        }

                    }
                    // Dismisses the dialog after either choice, without waiting for the freeze
                    // request to finish.
                    dialog.dismiss();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
            return true;
        }
    };
    /**
     * Opens NewQuestionActivity with the tapped contact as the "userinfo" extra. Title rows do
     * nothing, and any type other than "group" is rewritten to "user" first.
     */
    private AdapterView.OnItemClickListener contactClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            KnownUser user = (KnownUser) view.findViewById(R.id.lt).getTag();
            if ("title".equals(user.getType())) {
            } else {
                if (!"group".equals(user.getType())) {
                    user.setType("user");
                }
                Intent intent = new Intent(getApplicationContext(), NewQuestionActivity.class);
                intent.putExtra("userinfo", user);
                startActivity(intent);
            }
        }
    };

    /**
     * Reads the bean from the ViewHolder's itemView tag and copies name, uid, type, session id,
     * avatar and authentication into a KnownUser. That KnownUser is passed as "userinfo" to
     * NewQuestionActivity.
     */
    private AdapterView.OnItemClickListener chatClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            KnownChatBean chat = (KnownChatBean) ((KnownChatAdapter2.ViewHolder) view.getTag()).itemView.getTag();
            KnownUser user = new KnownUser();
            user.setName(chat.getUserName());
            user.setUid(chat.getUid());
            user.setType(chat.getType());
            user.setSessionID(chat.getSessionId());
            user.setAvatar(chat.getAvatar());
            user.setAuthenticate(chat.getAuthenticate());
            Intent intent = new Intent(getApplicationContext(), NewQuestionActivity.class);
            intent.putExtra("userinfo", user);
            startActivity(intent);
        }
    };
    /**
     * Handles the chat tab's messages. It is created without a Looper argument, so it uses the
     * looper of the thread that constructs the activity. Messages that arrive once the activity is
     * finishing are dropped.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    refreshChatList();
                    break;
                case 42001:
                    // The overlay is shown only before the first successful load, so later reloads
                    // happen without covering the list.
                    if (!listLoaded) {
                        loadingLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 42002:
                    ArrayList<KnownChatBean> beans = (ArrayList<KnownChatBean>) msg.obj;
                    // A null or empty reply leaves the current list as it is; otherwise the list
                    // is re-read from the database, which saveSessions has already updated.
                    if (beans != null && beans.size() > 0) {
                        chatSessions = KnownDatabase.getInstance(getApplicationContext()).querySessions(UserData.getInstance(getApplicationContext()).getUserBean().uid);
                        sendRefreshMessage();
                    }
                    listLoaded = true;
                    loadingLayout.setVisibility(View.GONE);
                    if (refreshing) {
                        refreshing = false;
                        chatList.onRefreshComplete();
                    }

                    break;
                // Hides the overlay and ends any pull-to-refresh, leaving the current rows
                // unchanged.
                case 42003:
                    loadingLayout.setVisibility(View.GONE);
                    chatList.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles contact and freeze messages through a WeakReference, ignoring them once the activity
     * is gone or finishing.
     */
    static class ActivityHandler extends Handler {
        WeakReference<MyKnownsActivity> activityRef;

        ActivityHandler(MyKnownsActivity activity) {
            this.activityRef = new WeakReference<MyKnownsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MyKnownsActivity activity = this.activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    case 41802:
                        activity.contactList.onRefreshComplete();
                        KnownUser user = (KnownUser) msg.obj;
                        // Contacts are redrawn only when at least one list is present;
                        // loadContactsListener sets both lists on success.
                        if (user != null &&
                                (user.userList != null || user.groupList != null)) {
                            activity.showContacts(user);
                        }
                        break;

                    case 41803:
                        activity.contactList.onRefreshComplete();
                        break;

                    case 42205:
                        RequestSigner.showToast(activity.getApplicationContext(), msg.obj.toString());
                        break;

                    case 42206:
                        RequestSigner.showToast(activity.getApplicationContext(), msg.obj.toString());
                        break;

                    case 3202:
                        RequestSigner.showToast(activity.getApplicationContext(), "帐户已冻结");
                        break;

                    // Shows the error text only when one was attached to the message.
                    case 3203:
                        if (msg.obj != null) {
                            RequestSigner.showToast(activity.getApplicationContext(), msg.obj.toString());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Assigned in initViews, so it is null until onCreate reaches that call.
     */
    private Handler uiHandler;
}
