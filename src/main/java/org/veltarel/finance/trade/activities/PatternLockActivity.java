/*
 * Hosts one of two pattern-lock screens, chosen by the "typeKey" extra: "confirmPattern" shows
 * ConfirmPatternFragment and "setPattern" shows SetPatternFragment in the contentView container.
 * openActivity packs the extras, and onCreate unpacks them into the chosen fragment's arguments.
 * Opening and finishing play the same pair of animations.
 */
package org.veltarel.finance.trade.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.feng.skin.manager.loader.SkinManager;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.trade.widget.patternlock.ConfirmPatternFragment;
import org.veltarel.finance.trade.widget.patternlock.SetPatternFragment;

/**
 * 图案解锁
 */
public class PatternLockActivity extends AbstractActivity {

    public static void openActivity(Context context, String typeKey, String contentTitle, boolean sendingSuccess, boolean isCloseTrade) {
        Intent intent = new Intent(context, PatternLockActivity.class);
        // NEW_TASK is added for every caller, so a non-activity context such as an application
        // context can also start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("typeKey", typeKey);
        intent.putExtra("contentTitle", contentTitle);
        intent.putExtra("sendingSuccess", sendingSuccess);
        intent.putExtra("isCloseTrade", isCloseTrade);
        context.startActivity(intent);
        // Only an Activity can override its transition; for other contexts the default animation
        // plays.
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(SkinManager.getInstance().getColor(R.color.sk_title_bar));
        setContentView(R.layout.tr_activity_fragment);
        setSwipeBackEnable(false);

        // These defaults apply only when there is no intent; isCloseTrade defaults to true here
        // and in the extra lookup below.
        String typeKey = "";
        String contentTitle = "";
        boolean sendingSuccess = false;
        boolean isCloseTrade = true;
        Intent intent = getIntent();
        if (intent != null) {
            typeKey = getIntent().getStringExtra("typeKey");
            contentTitle = getIntent().getStringExtra("contentTitle");
            sendingSuccess = getIntent().getBooleanExtra("sendingSuccess", false);
            isCloseTrade = getIntent().getBooleanExtra("isCloseTrade", true);
        }
        // A missing typeKey extra arrives as null, and any unknown key also matches neither
        // branch, leaving the container empty.
        if ("confirmPattern".equals(typeKey)) {
            ConfirmPatternFragment confirmPatternFragment = new ConfirmPatternFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("sendingSuccess", sendingSuccess);
            bundle.putBoolean("isCloseTrade", isCloseTrade);
            // contentTitle is passed only when non-empty, so for null or "" the fragment sees no
            // key at all rather than an empty title.
            if (!TextUtils.isEmpty(contentTitle)){
                bundle.putString("contentTitle", contentTitle);
            }
            confirmPatternFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the replace go through even after state has been saved,
            // at the cost of the transaction being lost if the state is restored.
            getSupportFragmentManager().beginTransaction().replace(R.id.contentView, confirmPatternFragment).commitAllowingStateLoss();
        } else if ("setPattern".equals(typeKey)) {
            SetPatternFragment setPatternFragment = new SetPatternFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("sendingSuccess", sendingSuccess);
            // The set flow receives only sendingSuccess; isCloseTrade and contentTitle are not
            // forwarded.
            setPatternFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.contentView, setPatternFragment).commitAllowingStateLoss();
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so closing uses the same animation pair as openActivity.
        overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }

    @Override
    protected boolean isFinishAnimationDisable() {
        // Reports true to the base class, alongside the custom transition set in finish.
        return true;
    }
}
