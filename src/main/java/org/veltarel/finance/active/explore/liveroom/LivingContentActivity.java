/*
 * Hosts a LivingContentFragment inside an empty container, passing the launching intent's extras
 * as its arguments, and sends back-key handling to that fragment first. showContentFragment also
 * sets the living flag in Preferences and starts emoji initialisation on a background executor.
 */
package org.veltarel.finance.active.explore.liveroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import org.ellalix.emoji.rich.EmojiManager;
import org.ellalix.utils.task.TaskExecutor;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.trade.fragments.LivingContentFragment;

public class LivingContentActivity extends AbstractActivity {

    private LiveRoomManager tasks = new LiveRoomManager<>();
    private boolean newIntentReceived = false;

    private LivingContentFragment contentFragment;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.newIntentReceived = true;
        // A new intent replaces the current intent and builds the fragment only when none exists
        // yet; otherwise the running fragment keeps its original arguments.
        if (this.contentFragment == null) {
            setIntent(intent);
            showContentFragment();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_empty);
        showContentFragment();
    }

    private void showContentFragment() {
        preloadEmoji();
        Preferences.getInstance(getApplicationContext()).setLivingFlag(true);
        this.contentFragment = new LivingContentFragment();
        this.contentFragment.setArguments(getIntent().getExtras());
        // commitAllowingStateLoss avoids the exception a plain commit throws once the activity's
        // state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_parent, this.contentFragment).commitAllowingStateLoss();
    }

    private void preloadEmoji() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                EmojiManager.getInstance().init(LivingContentActivity.this.getApplicationContext());
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the comment layout is open, back closes the keyboard, and returning true keeps the
        // key from reaching the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && contentFragment != null && contentFragment.isCommentLayoutShowing()) {
            contentFragment.onKeyboardClosed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The fragment's dialog gets the first back press; the activity closes only when the
        // fragment reports that nothing was dismissed.
        if (contentFragment != null && contentFragment.dismissDialogIfShowing()) {
            // The fragment has consumed the back press
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
