/*
 * Opens the ID upload step. onCreate places UploadIDFragment in fl_parent, records the
 * enter_newkh_upload analytics event through Umeng's MobclickAgent, and sets the status bar color.
 */
package org.veltarel.finance.spdb.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.umeng.analytics.MobclickAgent;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.spdb.fragments.UploadIDFragment;

public class UploadIDActivity extends AbstractActivity{

    /**
     * Does nothing for a non-Activity context, so a caller holding only an application context
     * cannot open this screen.
     */
    public static void openActivity(Context context) {
        if (context instanceof Activity) {
            Intent intent = new Intent(context, UploadIDActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_id);
        showUploadFragment();
        // Logged on every onCreate, including recreation after a configuration change, so one
        // visit can record more than one event.
        MobclickAgent.onEvent(getApplicationContext(),"enter_newkh_upload");
        setStatusBarColor(getResources().getColor(R.color.sk_main_text_25alph));
    }

    public Fragment getFragment() {
        return new UploadIDFragment();
    }

    private void showUploadFragment() {
        FragmentManager manager = getSupportFragmentManager();

        FragmentTransaction transaction = manager.beginTransaction();

        Fragment fragment = getFragment();

        transaction.replace(R.id.fl_parent, fragment);
        transaction.commit();
    }

}
