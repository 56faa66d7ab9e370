/*
 * Hosts a single PersonceterFragment and forwards four intent extras to it as fragment arguments,
 * passing userId under the key "uid". The fragment is created only when a non-empty userId
 * arrives. On every resume the activity recolors the status bar to match the active skin and
 * starts any reminder intent that RemindDialogManager returns.
 */
package org.veltarel.finance.active.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.veltarel.me.fragment.PersonceterFragment;

import org.veltarel.finance.R;
import org.veltarel.finance.network.RemindDialogManager;
import org.veltarel.finance.common.AbstractActivity;

public class PersonalCenterActivity extends AbstractActivity {

    PersonceterFragment fragment;
    private String userId = "";
    private String isHistory = "";
    private int index = 0;
    /**
     * The "1" initializer is always overwritten in onCreate, which falls back to "0" when the
     * extra is absent.
     */
    private String forceIndex = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_fragment);
        ButterKnife.bind(this);


        // The starting intent must carry an extras bundle. getExtras returns null otherwise, and
        // these calls would throw.
        userId = this.getIntent().getExtras().getString("userId", "");
        isHistory = this.getIntent().getExtras().getString("isHistory", "");
        // getInt gives 0 when the extra is absent.
        index = this.getIntent().getExtras().getInt("index");
        forceIndex = this.getIntent().getExtras().getString("forceIndex", "0");
        // Without a userId, nothing is placed in contentView.
        if (!TextUtils.isEmpty(userId))
            initFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateStatusBar();

        // Checked on every resume, so an intent queued while the activity was in the background is
        // started once it returns.
        final Intent intent = RemindDialogManager.getInstance().popRemindIntent();
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void updateStatusBar() {
        // An external skin selects personal_title_bg; the default skin selects sk_mine_start_bg.
        boolean isNight = cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin();
        if (isNight)
            setStatusBarColor(this.getResources().getColor(R.color.personal_title_bg));
        else
            setStatusBarColor(this.getResources().getColor(R.color.sk_mine_start_bg));
    }

    private void initFragment() {
        fragment = new PersonceterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", userId);
        bundle.putString("isHistory", isHistory);
        bundle.putInt("index", index);
        bundle.putString("forceIndex", forceIndex);
        fragment.setArguments(bundle);
        // replace leaves this fragment as the only one in contentView, and commit applies the
        // transaction asynchronously.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentView, fragment).commit();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
