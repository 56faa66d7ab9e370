/*
 * Turns numeric router messages into this module's analysis screens. handleResponseMessage answers
 * 0x23000001 with a new PerTopAnalyseFragment whose arguments carry the two strings it was given.
 * handleMessage answers 0x23000002 by starting EmptyActivity to host PerAnalyseFragment, with the
 * values passed as Intent extras. Any other id returns null or does nothing. Callers must pass the
 * arguments in exactly the positions and types that the casts expect.
 */
package com.veltarel.tradeanalyze;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veltarel.tradeanalyze.fragment.PerAnalyseFragment;
import com.veltarel.tradeanalyze.fragment.PerTopAnalyseFragment;

import org.ellalix.router.RouterHandler;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.util.EmptyActivityLauncher;

/**
 * des:统计分析路由中转类
 */
public class TradeAnalyzeRouter implements RouterHandler {
    private static final String TITLE_KEY = "title";
    private static final String MEMBER_ID_KEY = "memberId";
    private static final String GLOBAL_USER_ID_KEY = "uid";
    /**
     * Extra key for the boolean that callers pass as objects[1].
     */
    private static final String ISTAELNT = "istalent";

    @Override
    public Object handleResponseMessage(int i, Object... objects) {
        switch (i) {
            // 获取统计tab
            case 0x23000001: {
                // Passing other types here throws ClassCastException; objects[0] is stored under
                // memberId and objects[1] under uid.
                String userId = (String) objects[0];
                String token = (String) objects[1];
                Bundle bundle = new Bundle();
                bundle.putString(MEMBER_ID_KEY, userId);
                bundle.putString(GLOBAL_USER_ID_KEY, token);
                PerTopAnalyseFragment fragment = new PerTopAnalyseFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
        }
        return null;
    }

    @Override
    public void handleMessage(int msgId, Object... objects) {
        switch (msgId) {
            // 跳转交易数据分析
            case 0x23000002:
                Context context = (Context) objects[0];
                boolean istaElnt = (boolean) objects[1];
                // These casts unbox Integer arguments, so a null or non-Integer element throws.
                int userId = (int) objects[2];
                int token = (int) objects[3];
                String title = (String) objects[4];
                Intent intent = new Intent(context, EmptyActivity.class);
                // A negative value leaves the extra out rather than storing the negative number.
                if (userId >= 0) {
                    intent.putExtra(MEMBER_ID_KEY, userId);
                }
                if (token >= 0) {
                    intent.putExtra(GLOBAL_USER_ID_KEY, token);
                }
                intent.putExtra(TITLE_KEY, title);
                intent.putExtra(ISTAELNT, istaElnt);
                EmptyActivityLauncher.startFragmentContext(context, PerAnalyseFragment.class.getName(), intent);
                break;
            default:
                break;
        }
    }
}
