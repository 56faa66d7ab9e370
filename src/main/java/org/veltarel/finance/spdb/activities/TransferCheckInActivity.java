/*
 * Hosts TransferCheckInFragment and forwards the launch extras to it as arguments. openActivity
 * lets the caller fill the Intent through IntentCallback and, depending on the context and request
 * code, starts the screen either for a result or plainly.
 */
package org.veltarel.finance.spdb.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.veltarel.finance.R;
import org.veltarel.finance.callback.IntentCallback;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.spdb.fragments.TransferCheckInFragment;

public class TransferCheckInActivity extends AbstractActivity {
    /**
     * Stays -1 when the extra is absent and is passed to the fragment unchanged.
     */
    private int dealChannelType = -1;

    private TransferCheckInFragment checkInFragment;

    public static void openActivity(Context context, int requestCode, IntentCallback intentCallback) {
        Intent intent = new Intent(context, TransferCheckInActivity.class);
        boolean isActivityContext = context instanceof Activity;

        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
        // such as the application context.
        if (!isActivityContext) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Runs before the start, so any extras the callback adds, such as those onCreate reads, go
        // out with the Intent.
        if (intentCallback != null) {
            intentCallback.onIntentResult(intent);
        }

        // A result comes back only for a request code of zero or more from an Activity. Example: a
        // code of -1, or an application context, falls through to a plain start, and the caller's
        // onActivityResult never runs.
        if (requestCode > -1 && isActivityContext) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }

        if (isActivityContext) {
            ((Activity) context).overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_fragment);

        Intent intent = getIntent();

        checkInFragment = new TransferCheckInFragment();

        // Extras are copied under the same keys with the same defaults; if the Intent were null,
        // the fragment would get no arguments at all.
        if (intent != null) {
            dealChannelType = intent.getIntExtra("deal_channel_type", -1);

            Bundle bundle = new Bundle();

            bundle.putInt("deal_channel_type", dealChannelType);

            String goldNum = intent.getStringExtra("goldNum");

            bundle.putString("goldNum", goldNum);
            bundle.putBoolean("isNeedSendTradeLoginEvent",
                    intent.getBooleanExtra("isNeedSendTradeLoginEvent", false));

            bundle.putBoolean("is_1006", intent.getBooleanExtra("is_1006", false));

            checkInFragment.setArguments(bundle);
        }

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentView, checkInFragment).commit();
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
