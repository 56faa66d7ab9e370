/*
 * Hosts one support fragment whose class name comes from the "fragmentName" intent extra or, when
 * that is empty, from the activity's manifest meta-data under the same key. onCreate resolves the
 * name, sets the layout, builds the fragment by reflection and swaps it into the container, then
 * registers with EventBus so a CodeEvent can close the screen. The instance stays in a field so
 * finish and onActivityResult can reach it.
 */
package org.veltarel.finance.spdb.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.welnolin.finance.mvp.BaseFragment;

import de.greenrobot.event.EventBus;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.spdb.event.CodeEvent;

public class CompatActivity  extends AbstractActivity{
    private  String  fragmentClassName ;
    private Fragment  fragment ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentClassName= getIntent().getStringExtra("fragmentName");
        if(TextUtils.isEmpty(fragmentClassName)){
            ActivityInfo info = null;
            try {
                info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
                fragmentClassName =info.metaData.getString("fragmentName");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        setContentView(R.layout.h9);
        showFragment();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    private  void  showFragment(){
        FragmentManager fmanager= getSupportFragmentManager();
        FragmentTransaction fragmentTransaction =fmanager.beginTransaction();
        // This local shadows the field, but createFragment stores the same instance there.
        Fragment  fragment = createFragment();
        // With no instance the activity closes rather than show an empty container.
        if(fragment == null){
            finish();
        }else{
            fragmentTransaction.replace(R.id.ac_, fragment);
            // Commits synchronously and even after state is saved, so the fragment is attached
            // before onCreate registers with the bus.
            fragmentTransaction.commitNowAllowingStateLoss();
        }
    }
    public Fragment  createFragment(){
        try {
            // Needs a public no-argument constructor; any failure, including a null or unknown
            // name, is printed and the field is returned unchanged.
            fragment = (Fragment) Class.forName(fragmentClassName).newInstance();;
        } catch (Throwable e) {
           e.printStackTrace();
        }
        return fragment ;
    }

    @Override
    public void finish() {
        // Also runs when finish is triggered by the code-303 event.
        if(fragment != null &&  fragment instanceof BaseFragment ){
            ((BaseFragment)fragment).onActivityFinish();;
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only a CodeEvent whose code equals 303 closes this screen.
     */
    public void onEvent(CodeEvent event) {
        if (event != null) {
            if (event.code == 303) {
              finish();
            }
        }
    }
}
