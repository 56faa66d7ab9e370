/*
 * Renders one row per BattleSituationModel as a vertical timeline of its bill entries: an opening
 * slot plus up to seven follow-on "nest" slots, joined by connector lines. bindModel first reads
 * the last bill to pick the outcome icon and set the shared invalid flag. It then walks the bills
 * in order, calling bindNest and bindBillItem to fill each slot. bindBillItem reads invalid to
 * choose muted or normal colors, so the flag must be set before any slot is bound. The progress
 * views appear only after a single bill, or when the last bill is of type "减" or "补".
 */
package com.veltarel.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

import com.veltarel.live.R;
import com.veltarel.live.model.BattleSituationItem;
import com.veltarel.live.model.BattleSituationModel;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.util.RequestSigner;

public class BattleSituationAdapter extends BaseRecyclerAdapter<BattleSituationModel> {

    /**
     * Set per row at the start of bindModel and read by bindBillItem while that same row is bound;
     * it carries no meaning from one row to the next.
     */
    private boolean invalid;

    public BattleSituationAdapter(Context cxt, List<BattleSituationModel> list) {
        super(cxt, list, R.layout.adapter_battle_situation);
    }

    /**
     * Replaces the contents of the backing list in place, and only when both lists exist; a null
     * argument leaves the old rows as they were. It does not request a redraw itself, so that has
     * to be triggered separately.
     */
    public void updateList(ArrayList<BattleSituationModel> list) {
        if (mDatas != null && list != null) {
            mDatas.clear();
            mDatas.addAll(list);
        }
    }

    @Override
    public void convert(int position, ViewHolder holder, BattleSituationModel model) {
        bindModel(position, holder, model);
    }

    public void bindModel(int position, final ViewHolder holder, BattleSituationModel model) {

        // Reset first because rows are recycled; a value left over from an invalid row would
        // otherwise mute the colors of the next row.
        invalid = false;

        ImageView ivCircleType = (ImageView) holder.getView(R.id.iv_circle_type);
        // Cleared so that a recycled row whose last bill matches none of the outcomes below shows
        // no stale icon.
        ivCircleType.setImageDrawable(null);
        RelativeLayout rlRoot = (RelativeLayout) holder.getView(R.id.rl_root);
        // Alternates backgrounds by row: position 1 gives (1+1)%2 == 0 and the lose color, while
        // position 0 or 2 gives the card color.
        if ((position + 1) % 2 == 0) {
            rlRoot.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_lv_battle_lose));
        } else {
            rlRoot.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        }
        //结算类型
        //失效
        if (TextUtils.equals("失效", model.bill.get(model.bill.size() - 1).bill_type)) {
            ivCircleType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.living_icon_invalid_battle));
            invalid = true;
        }
        //平仓
        else if (TextUtils.equals("平", model.bill.get(model.bill.size() - 1).bill_type)) {
            //止损
            if (TextUtils.equals("亏损", model.bill.get(model.bill.size() - 1).status)) {
                ivCircleType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.living_icon_loss_battle));
            }
            //止盈
            else if (TextUtils.equals("盈利", model.bill.get(model.bill.size() - 1).status)) {
                ivCircleType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.living_icon_profit_battle));
            }
            //保本
            else if (TextUtils.equals("保本", model.bill.get(model.bill.size() - 1).status)) {
                ivCircleType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.living_icon_cost_battle));
            }
        }

        //品种
        TextView tvKindName = (TextView) holder.getView(R.id.tv_kind_name);
        tvKindName.setText(model.product_name);
        // Reads the flag set above, so the product name is muted for invalid rows.
        if (invalid) {
            tvKindName.setTextColor(SkinManager.getInstance().getColor(R.color.sk_lv_lose_text_color));
        } else {
            tvKindName.setTextColor(SkinManager.getInstance().getColor(R.color.sk_lv_battle_text_color));
        }

        //参与次数
        int count = model.bill.size();

        // Each pass rebuilds visibility up to slot i, so the state left by the final pass is what
        // the row shows. Text bound in earlier passes stays, because hiding changes only
        // visibility. Indices beyond 7 match no case, so bills past the eighth are not drawn.
        // Trace for three bills: pass 0 binds the opening slot; pass 1 re-shows it and binds nest1
        // with its line; pass 2 re-shows both and binds nest2.
        for (int i = 0; i < count; i++) {

            switch (i) {
                // With a single bill this pass is also the last, so the progress views are shown
                // here instead of in bindNest.
                case 0: {
                    hideAllNests(holder);
                    bindBillItem(holder, R.id.ll_open_position, model.bill.get(i));
                    if (i == model.bill.size() - 1) {
                        holder.setVisibility(R.id.tv_progress, View.VISIBLE);
                        holder.setVisibility(R.id.ll_progress, View.VISIBLE);
                    }
                    break;
                }
                case 1: {
                    // Cases 1 to 3 start from everything hidden, which also hides the progress
                    // views, and then re-show the slots already bound in earlier passes.
                    hideAllNests(holder);
                    holder.getView(R.id.ll_open_position).setVisibility(View.VISIBLE);
                    bindNest(holder, R.id.ll_nest1, R.id.line_nest1, i, model);
                    break;
                }
                case 2: {
                    hideAllNests(holder);
                    holder.getView(R.id.ll_open_position).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_nest1).setVisibility(View.VISIBLE);
                    holder.getView(R.id.line_nest1).setVisibility(View.VISIBLE);
                    bindNest(holder, R.id.ll_nest2, R.id.line_nest2, i, model);
                    break;
                }
                case 3: {
                    hideAllNests(holder);
                    holder.getView(R.id.ll_open_position).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_nest1).setVisibility(View.VISIBLE);
                    holder.getView(R.id.line_nest1).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_nest2).setVisibility(View.VISIBLE);
                    holder.getView(R.id.line_nest2).setVisibility(View.VISIBLE);
                    bindNest(holder, R.id.ll_nest3, R.id.line_nest3, i, model);
                    break;
                }
                case 4: {
                    // From case 4 on, the earlier slots stay visible from the previous pass. Only
                    // the slots after this one are hidden, to clear whatever a recycled row left
                    // there.
                    holder.getView(R.id.ll_nest5).setVisibility(View.GONE);
                    holder.getView(R.id.ll_nest6).setVisibility(View.GONE);
                    holder.getView(R.id.ll_nest7).setVisibility(View.GONE);
                    holder.getView(R.id.line_nest5).setVisibility(View.GONE);
                    holder.getView(R.id.line_nest6).setVisibility(View.GONE);
                    holder.getView(R.id.line_nest7).setVisibility(View.GONE);
                    bindNest(holder, R.id.ll_nest4, R.id.line_nest4, i, model);
                    break;
                }
                case 5: {
                    holder.getView(R.id.ll_nest6).setVisibility(View.GONE);
                    holder.getView(R.id.ll_nest7).setVisibility(View.GONE);
                    holder.getView(R.id.line_nest6).setVisibility(View.GONE);
                    holder.getView(R.id.line_nest7).setVisibility(View.GONE);
                    bindNest(holder, R.id.ll_nest5, R.id.line_nest5, i, model);
                    break;
                }
                case 6: {
                    holder.getView(R.id.ll_nest7).setVisibility(View.GONE);
                    holder.getView(R.id.line_nest7).setVisibility(View.GONE);
                    bindNest(holder, R.id.ll_nest6, R.id.line_nest6, i, model);
                    break;
                }
                case 7: {
                    bindNest(holder, R.id.ll_nest7, R.id.line_nest7, i, model);
                    break;
                }
            }

        }

    }

    /**
     * Hides every slot, every connector and the progress views; the slots' text and colors are
     * left untouched.
     */
    private void hideAllNests(ViewHolder holder) {
        holder.setVisibility(R.id.tv_progress, View.GONE);
        holder.setVisibility(R.id.ll_progress, View.GONE);
        holder.getView(R.id.ll_open_position).setVisibility(View.GONE);
        holder.getView(R.id.ll_nest1).setVisibility(View.GONE);
        holder.getView(R.id.ll_nest2).setVisibility(View.GONE);
        holder.getView(R.id.ll_nest3).setVisibility(View.GONE);
        holder.getView(R.id.ll_nest4).setVisibility(View.GONE);
        holder.getView(R.id.ll_nest5).setVisibility(View.GONE);
        holder.getView(R.id.ll_nest6).setVisibility(View.GONE);
        holder.getView(R.id.ll_nest7).setVisibility(View.GONE);
        holder.getView(R.id.line_nest1).setVisibility(View.GONE);
        holder.getView(R.id.line_nest2).setVisibility(View.GONE);
        holder.getView(R.id.line_nest3).setVisibility(View.GONE);
        holder.getView(R.id.line_nest4).setVisibility(View.GONE);
        holder.getView(R.id.line_nest5).setVisibility(View.GONE);
        holder.getView(R.id.line_nest6).setVisibility(View.GONE);
        holder.getView(R.id.line_nest7).setVisibility(View.GONE);
    }

    /**
     * Binds bill i into the given slot. The connector line below it shows when more bills follow,
     * or when this last bill is "减" or "补", in which case the progress views also appear.
     * Otherwise the line stays hidden from an earlier pass.
     */
    private void bindNest(ViewHolder holder, int nest, int line, int i, BattleSituationModel model) {
        bindBillItem(holder, nest, model.bill.get(i));
        if (i != model.bill.size() - 1) {
            holder.getView(line).setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.equals("减", model.bill.get(i).bill_type) ||
                    TextUtils.equals("补", model.bill.get(i).bill_type)) {
                holder.getView(line).setVisibility(View.VISIBLE);
                holder.setVisibility(R.id.ll_progress, View.VISIBLE);
                holder.setVisibility(R.id.tv_progress, View.VISIBLE);
            }
        }
    }

    private void bindBillItem(ViewHolder holder, int begin, BattleSituationItem battleSituationItem) {

        // Makes the slot visible before filling it, so callers need not show it themselves.
        View llOpenPosition = holder.getView(begin);
        llOpenPosition.setVisibility(View.VISIBLE);

        TextView tvTime = (TextView) llOpenPosition.findViewById(R.id.tv_time);
        TextView tvAction = (TextView) llOpenPosition.findViewById(R.id.tv_action);
        TextView tvPointPosition = (TextView) llOpenPosition.findViewById(R.id.tv_point_position);
        TextView tvStopProfit = (TextView) llOpenPosition.findViewById(R.id.tv_stop_profit);
        TextView tvStopLoss = (TextView) llOpenPosition.findViewById(R.id.tv_stop_loss);
        TextView tvStatus = (TextView) llOpenPosition.findViewById(R.id.tv_status);
        // Compares calendar days as formatted strings. A bill from another day shows the day plus
        // "日" plus the time, e.g. the 5th at 09:30 gives "05日09:30"; a bill from today shows only
        // "09:30".
        if (!TextUtils.equals(RequestSigner.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"), RequestSigner.formatDate
                (battleSituationItem.timestamp, "yyyy-MM-dd"))) {
            tvTime.setText(RequestSigner.formatDate(battleSituationItem.timestamp, "dd") + "日" + RequestSigner.formatDate(battleSituationItem.timestamp, "HH:mm"));
        } else {
            tvTime.setText(RequestSigner.formatDate(battleSituationItem.timestamp, "HH:mm"));
        }

        // The "失效" type is shown as it is; other types get "仓" appended, so "建" becomes "建仓".
        if (TextUtils.equals("失效", battleSituationItem.bill_type)) {
            tvAction.setText(battleSituationItem.bill_type);
        } else {
            tvAction.setText(battleSituationItem.bill_type + "仓");
        }
        tvPointPosition.setText(battleSituationItem.point);
        tvStopProfit.setText(battleSituationItem.create_profit);
        tvStopLoss.setText(battleSituationItem.create_loss);

        // Uses the row-level flag rather than this bill's own type, so every slot of an invalid
        // row is muted, not just the last bill.
        if (invalid) {
            tvTime.setTextColor(mContext.getResources().getColor(R.color.lv_battle_time_trans));
            tvAction.setTextColor(SkinManager.getInstance().getColor(R.color.sk_lv_lose_text_color));
            tvPointPosition.setTextColor(SkinManager.getInstance().getColor(R.color.sk_lv_lose_text_color));
            tvStopProfit.setTextColor(SkinManager.getInstance().getColor(R.color.sk_lv_lose_text_color));
            tvStopLoss.setTextColor(SkinManager.getInstance().getColor(R.color.sk_lv_lose_text_color));

            // Only "建" bills carry a direction tag, red for "多" and green for any other direction.
            // INVISIBLE rather than GONE keeps the tag's space in the layout.
            if (TextUtils.equals("建", battleSituationItem.bill_type)) {
                if (TextUtils.equals("多", battleSituationItem.create_direction)) {
                    tvStatus.setBackgroundResource(R.drawable.background_corners_living_red_trans);
                } else {
                    tvStatus.setBackgroundResource(R.drawable.background_corners_living_green_trans);
                }
                tvStatus.setText(battleSituationItem.create_direction);
                tvStatus.setVisibility(View.VISIBLE);
            } else {
                tvStatus.setVisibility(View.INVISIBLE);
            }
        } else {
            tvTime.setTextColor(mContext.getResources().getColor(R.color.lv_battle_time));
            tvAction.setTextColor(SkinManager.getInstance().getColor(R.color.sk_lv_battle_text_color));
            tvPointPosition.setTextColor(SkinManager.getInstance().getColor(R.color.sk_lv_battle_text_color));
            tvStopProfit.setTextColor(SkinManager.getInstance().getColor(R.color.sk_lv_battle_text_color));
            tvStopLoss.setTextColor(SkinManager.getInstance().getColor(R.color.sk_lv_battle_text_color));
            if (TextUtils.equals("建", battleSituationItem.bill_type)) {
                if (TextUtils.equals("多", battleSituationItem.create_direction)) {
                    tvStatus.setBackgroundResource(R.drawable.background_corners_living_red);
                } else {
                    tvStatus.setBackgroundResource(R.drawable.background_corners_living_green);
                }
                tvStatus.setText(battleSituationItem.create_direction);
                tvStatus.setVisibility(View.VISIBLE);
            } else {
                tvStatus.setVisibility(View.INVISIBLE);
            }
        }
    }
}
