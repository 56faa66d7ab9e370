package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.veltarel.circle.base.widget.CTickView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.ellalix.widget.drawable.GradientUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.modules.TradeCircleYuanBaoModel;
import org.veltarel.finance.util.RequestSigner;

/**
 * 元宝打赏 picker: a grid of amounts (the list the caller fills), OK hands the chosen amount to the
 * listener; onVote shows the success tick and closes 2 s after it.
 */
public class VoteListener implements View.OnClickListener {

    public interface OnItemClickListener {
        void onClick(TradeCircleYuanBaoModel model);
    }

    private Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private LinearLayout rewardPanel;
    private ImageView avatarView;
    private TextView toText;
    private LinearLayout successLayout;
    private TextView successDescText;
    private CTickView tickView;
    private ArrayList<TradeCircleYuanBaoModel> rewardList;
    private RewardAdapter adapter;
    private OnItemClickListener listener;
    private int selectedIndex;
    private String targetName;
    private int rewardType;
    private boolean portrait = true;

    /**
     * The list is kept by reference: the caller fills it later.
     */
    public VoteListener(Context context, int type, ArrayList<TradeCircleYuanBaoModel> rewardList) {
        this.context = context;
        this.rewardList = rewardList;
        contentView = LayoutInflater.from(context).inflate(R.layout.tr_reward_view, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popupCenterAnimation);

        rewardPanel = (LinearLayout) contentView.findViewById(R.id.llyt_reward);
        avatarView = (ImageView) contentView.findViewById(R.id.iv_avatar);
        toText = (TextView) contentView.findViewById(R.id.tv_to);
        GridView gridView = (GridView) contentView.findViewById(R.id.gv_reward);
        Button okButton = (Button) contentView.findViewById(R.id.btn_ok);
        Drawable buttonBackground = GradientUtils.createGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                context.getResources().getColor(R.color.orange_gradient_begin),
                context.getResources().getColor(R.color.orange_gradient_end),
                RequestSigner.dpToPx(context, 22.0F));
        okButton.setBackground(buttonBackground);
        successLayout = (LinearLayout) contentView.findViewById(R.id.llyt_success);
        tickView = (CTickView) successLayout.findViewById(R.id.ctv_tick);
        successDescText = (TextView) successLayout.findViewById(R.id.tv_reward_success_desc);

        rewardPanel.setOnClickListener(this);
        successLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);
        adapter = new RewardAdapter(context, rewardList, R.layout.item_reward);
        gridView.setAdapter(adapter);
        contentView.findViewById(R.id.llyt_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (selectedIndex != i) {
                    selectedIndex = i;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Portrait shows the picker at the bottom; landscape (a full-screen player) at the right side.
     */
    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    /**
     * rewardType 1: a reward for a post; otherwise for the person named.
     */
    public void show(View parent, String name, String url, int rewardType) {
        if (!popupWindow.isShowing()) {
            rewardPanel.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.INVISIBLE);
            targetName = name;
            this.rewardType = rewardType;
            toText.setText("打赏  " + name);
            selectedIndex = 0;
            adapter.notifyDataSetChanged();
            ImageLoader.displayImage(context, url, avatarView,
                    ImageLoader.newOptions().transform(new CircleCrop()).placeholder(R.drawable.public_deal_img_default_avatar).dontAnimate());
            popupWindow.showAtLocation(parent, portrait ? Gravity.BOTTOM : Gravity.END, 0, 0);
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * The reward of count 元宝 went through.
     */
    public void onVote(int count) {
        rewardPanel.setVisibility(View.INVISIBLE);
        successLayout.setVisibility(View.VISIBLE);
        if (rewardType == 1) {
            successDescText.setText("成功打赏该帖" + count + "元宝");
        } else {
            successDescText.setText("成功打赏" + targetName + count + "元宝");
        }
        tickView.setOnCtickFinishCallback(new CTickView.TickFinishCallback() {
            @Override
            public void onFinish() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 2000);
            }
        });
        tickView.startAnimation();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_ok) {
            if (listener != null && rewardList != null && selectedIndex >= 0 && selectedIndex < rewardList.size()) {
                listener.onClick(rewardList.get(selectedIndex));
            }
        }
    }

    private class RewardAdapter extends BaseRecyclerAdapter<TradeCircleYuanBaoModel> {

        RewardAdapter(Context context, List<TradeCircleYuanBaoModel> items, int layoutId) {
            super(context, items, layoutId);
        }

        @Override
        public void convert(int position, ViewHolder holder, TradeCircleYuanBaoModel item) {
            holder.setText(R.id.tv_content, item.name);
            if (selectedIndex == position) {
                holder.setBackgroundRes(R.id.tv_content, R.drawable.tr_corner_bg_reward_press);
            } else {
                holder.setBackgroundRes(R.id.tv_content, R.drawable.tr_corner_bg_reward_normal);
            }
        }
    }
}
