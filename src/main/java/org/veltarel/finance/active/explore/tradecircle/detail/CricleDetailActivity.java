package org.veltarel.finance.active.explore.tradecircle.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import com.veltarel.circle.fragment.circleDetail.TradeCircleDetailFragment;

/**
 * 交易圈详情: hosts TradeCircleDetailFragment, which reads "messageId", "commentId",
 * "isRefreshData" and "readStatus" from this activity's intent and "goComment" from its arguments.
 */
public class CricleDetailActivity extends AbstractActivity {

    public static void start(Context context, String messageId, boolean isRefreshData, boolean goComment) {
        Intent intent = new Intent(context, CricleDetailActivity.class);
        intent.putExtra("messageId", messageId);
        intent.putExtra("isRefreshData", isRefreshData);
        intent.putExtra("goComment", goComment);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_activity_empty);
        if (savedInstanceState == null) {
            TradeCircleDetailFragment fragment = new TradeCircleDetailFragment();
            Bundle args = new Bundle();
            // The fragment reads its intent extras only when it has arguments.
            args.putBoolean("goComment", getIntent().getBooleanExtra("goComment", false));
            fragment.setArguments(args);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fl_parent, fragment);
            ft.commit();
        }
    }
}
