package org.veltarel.finance.view.b;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.veltarel.finance.trade.modules.TradeCircleCommentModel;
import org.veltarel.finance.trade.modules.TradeCircleModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the author of a reward post give coins to a comment: the amounts offered are those not
 * above the coins remaining; the chosen amount goes to the OnRewardClickListener with the comment.
 */
public class RewardDialog {
    private static final int[] AMOUNTS = {1, 2, 5, 10, 20, 50, 100};

    public interface OnRewardClickListener {
        void onClick(TradeCircleCommentModel rewardedComment, int num);
    }

    private final AlertDialog dialog;
    private final TradeCircleCommentModel comment;
    private final List<Integer> amounts = new ArrayList<Integer>();
    private OnRewardClickListener listener;

    public RewardDialog(Context context, int goldRemain, TradeCircleCommentModel comment, TradeCircleModule circleModule) {
        this.comment = comment;
        for (int amount : AMOUNTS) {
            if (amount <= goldRemain) {
                amounts.add(amount);
            }
        }
        String[] labels = new String[amounts.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = amounts.get(i) + " 个";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("打赏（剩余 " + goldRemain + " 个）")
                .setNegativeButton("取消", null);
        if (labels.length == 0) {
            builder.setMessage("剩余数量不足");
        } else {
            builder.setItems(labels, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (listener != null) {
                        listener.onClick(RewardDialog.this.comment, amounts.get(which));
                    }
                }
            });
        }
        dialog = builder.create();
    }

    public void setOnRewardClickListener(OnRewardClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
