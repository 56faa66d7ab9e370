package org.veltarel.finance.boc.accumulationgold.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;

/**
 * 中行积利金系统清算中（接口返回2001）时打开的提示页，由路由134217745放进EmptyActivity。
 */
public class AGTradeCloseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));

        ImageView icon = new ImageView(getContext());
        icon.setImageResource(R.drawable.public_empty_ic_order);
        root.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView message = new TextView(getContext());
        message.setText(R.string.boc_close_state);
        message.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
        message.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = AppUtils.dpToPx(getContext(), 16);
        root.addView(message, params);
        return root;
    }
}
