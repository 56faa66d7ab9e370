/*
 * Hosts a live-room player fragment built from the launching intent's roomId, category, roomName
 * and mark extras. Each load also starts emoji setup on a background task and logs in to chat when
 * a user id exists. A new intent either loads the fragment for the first time or switches the
 * existing fragment to the new room. Back first closes an open comment layout, then lets the
 * fragment handle it. A FloatWindowCloseEvent from the event bus finishes the screen.
 */
package org.veltarel.finance.trade.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.veltarel.live.R;
import com.veltarel.live.fragment.LivePlayerFragment;

import de.greenrobot.event.EventBus;

import org.ellalix.emoji.rich.EmojiManager;
import org.ellalix.mediaplayer.event.FloatWindowCloseEvent;
import org.ellalix.mediaplayer.floatsmallwindow.FloatPreVideoManager;
import org.ellalix.utils.task.TaskExecutor;
import org.veltarel.finance.ChatPresenter;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.UserData;

public class LivePlayerActivity extends AbstractActivity {

    private LivePlayerFragment playerFragment;
    /**
     * Created together with the activity and reused for every chat login this instance makes.
     */
    private ChatPresenter liveRoomManager = new ChatPresenter();

    public static void start(Context context, String roomId) {
        Intent intent = new Intent(context, LivePlayerActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("roomId", roomId);
        context.startActivity(intent);
    }

    /**
     * Unlike start, also passes category, room name and mark, which loadFragment reads. With
     * start, category defaults to 0 and name and mark are null.
     */
    public static void startFromWindow(Context context,String roomId, int category, String rooName, String mark){
        Intent intent = new Intent(context, LivePlayerActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("roomId",roomId);
        intent.putExtra("category", category);
        intent.putExtra("roomName", rooName);
        intent.putExtra("mark", mark);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With no fragment yet, the new intent replaces the stored one so loadFragment reads its
        // extras. Otherwise only a non-empty roomId matters: the other extras are ignored and the
        // existing fragment switches rooms in place.
        if (playerFragment == null) {
            setIntent(intent);
            loadFragment();
        } else {
            if (!TextUtils.isEmpty(intent.getStringExtra("roomId"))) {
                playerFragment.switchRoom(intent.getStringExtra("roomId"));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        translucentStatusBar = false;
        super.onCreate(savedInstanceState);

        // Registering only when not yet registered avoids the exception EventBus throws on a
        // duplicate register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.live_activity_live_player_fragment);
        setSwipeBackEnable(false);
        setHasStatusBar(false);
        loadFragment();

        if (FloatPreVideoManager.isShowing) {
            FloatPreVideoManager.getInstance(getApplicationContext()).hide(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen stays on only while the activity is resumed; onPause clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void loadFragment() {
        int category = getIntent().getIntExtra("category", 0);
        String roomId = getIntent().getStringExtra("roomId");
        String roomName = getIntent().getStringExtra("roomName");
        String mark = getIntent().getStringExtra("mark");

        // Emoji setup and chat login both start before the fragment is created; the emoji work
        // runs on TaskExecutor, so this call does not wait for it.
        preloadEmoji();
        joinChatRoom();
        playerFragment = LivePlayerFragment.newInstance(category,roomId, mark, roomName);
        getSupportFragmentManager().beginTransaction().replace(R.id.contentView, playerFragment).commitAllowingStateLoss();
    }

    private void joinChatRoom() {
        // Login is skipped when the stored user's uid is empty.
        if (!TextUtils.isEmpty(UserData.getInstance(getApplicationContext()).getUserBean().uid)) {
            liveRoomManager.login(getApplicationContext(), false, UserData.getInstance(getApplicationContext()).getUserBean().uid, false, null);
        }
    }

    private void preloadEmoji() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                EmojiManager.getInstance().init(getApplicationContext());
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled here so that an open comment layout is closed, with controls collapsed, and the
        // key is consumed before onBackPressed ever runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (playerFragment != null && playerFragment.isCommentLayoutVisible()) {
                playerFragment.hideCommentLayout();
                playerFragment.collapseControls();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The empty branch means the fragment consumed back; the activity closes only when the
        // fragment returns false or does not exist.
        if (playerFragment != null && playerFragment.handleBackPressed()) {
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus calls this for FloatWindowCloseEvent on the posting thread; the isFinishing check
     * keeps finish from being called twice.
     */
    public void onEvent(FloatWindowCloseEvent event) {
        if (isFinishing()) return;
        finish();
    }

    @Override
    public boolean getIsImmerse() {
        return false;
    }
}
