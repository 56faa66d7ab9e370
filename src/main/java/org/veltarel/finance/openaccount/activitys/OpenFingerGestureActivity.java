/*
 * Sets up quick unlock. When fingerprint hardware is ready, it asks whether to enable fingerprint
 * unlock, and it always shows a gesture-lock setup fragment. Choosing to enable starts
 * authentication with this activity as the listener, so the outcome arrives in the onFinger
 * callbacks. A successful fingerprint, or a FingerEvent of type 301, records the matching flag
 * through LogoutWithoutClear and closes the screen. The paused flag, kept by onResume and onPause,
 * stops lock-error dialogs from being shown while the activity is not in front.
 */
package org.veltarel.finance.openaccount.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.veltarel.device.finger.FingerAuthenticator;
import com.veltarel.device.finger.FingerDialog;

import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.spdb.event.FingerEvent;
import org.veltarel.finance.spdb.fragments.SetGestureLockFragment;

public class OpenFingerGestureActivity extends AbstractActivity implements FingerAuthenticator.FingerAuthListener {

    private boolean paused = false;
    private LogoutWithoutClear logoutWithoutClear;

    /**
     * Starting an activity from a non-Activity context, such as an application context, requires
     * FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
     */
    public static void OpenActivity(Context context) {
        Intent it = new Intent(context, OpenFingerGestureActivity.class);
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_finger);
        // Bound to the current user's uid; the setOpenFinger and setOpenGesture calls below record
        // which unlock method was turned on.
        logoutWithoutClear = new LogoutWithoutClear(getApplicationContext(),
                UserData.getInstance(getApplicationContext()).getUid());

        if (FingerAuthenticator.isFingerprintReady(this)) {
            AlertDialog dialog = DialogHelper.create2(this).showTwoButtonDialog("提示", "是否启用指纹解锁", "启用"
                    , "取消", new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            FingerAuthenticator.create(OpenFingerGestureActivity.this)
                                    .authenticateWithOptions(false, OpenFingerGestureActivity.this,
                                            -1, true);
                            dialog.dismiss();
                        }
                    }, new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            dialog.dismiss();
                        }
                    });
            // Neither back nor an outside tap closes the prompt, so the user must pick enable or
            // cancel.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }

        SetGestureLockFragment simpleFragment = new SetGestureLockFragment();

        FragmentTransaction op = getSupportFragmentManager().beginTransaction();
        op.replace(R.id.fl_gesture, simpleFragment, simpleFragment.getClass().getName());
        // commitAllowingStateLoss does not throw if the activity state has already been saved, at
        // the cost that the transaction may not survive a restore.
        op.commitAllowingStateLoss();

    }

    @Override
    protected void onResume() {
        super.onResume();
        this.paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.paused = true;
    }

    /**
     * Left empty, so choosing password or cancel in the lock dialog leaves the activity open on
     * the gesture fragment.
     */
    @Override
    public void onFingerUsePassword() {

    }

    @Override
    public void onFingerCancel() {

    }

    @Override
    public void onFingerSuccess() {
        logoutWithoutClear.setOpenFinger(true);
        finish();
    }

    @Override
    public void onFingerLockError(boolean isHardError, int leftCount, int lockTime) {
        // Errors reported while paused are dropped rather than queued, so no dialog appears when
        // the activity returns.
        if (paused) {
            return;
        }
        FingerDialog dialog = FingerDialog.create(isHardError, leftCount, lockTime, new FingerDialog.FingerDialogListener() {
            @Override
            public void onUsePassword() {
                onFingerUsePassword();
            }

            @Override
            public void onCancel() {
                onFingerCancel();
            }

            @Override
            public void onDialogDismissed() {

            }
        });
        dialog.show(getSupportFragmentManager(), FingerDialog.class.getSimpleName());
    }

    public void onEvent(FingerEvent event) {
        if (event == null) return;
        if (event.type == 301) {
            logoutWithoutClear.setOpenGesture(true);
            finish();
        }
    }
}
