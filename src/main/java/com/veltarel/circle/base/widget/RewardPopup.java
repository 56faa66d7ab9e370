/*
 * Shows a full-screen popup in which the user picks a reward amount from a grid, confirms it, and
 * then sees a success message with a tick animation before the popup closes itself. The
 * constructor builds the PopupWindow and its views once. show resets the panels and the selection
 * and then displays the window. The confirm button hands the chosen model to the registered
 * listener, and showSuccess, called separately, swaps panels, runs the tick and dismisses the
 * popup two seconds after the tick finishes. selectedIndex is shared by the grid click handler,
 * the adapter's highlighting and the confirm button.
 */
package com.veltarel.circle.base.widget;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.veltarel.circle.R;
import com.veltarel.circle.base.module.TradeCircleYuanBaoModel;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.ellalix.widget.drawable.GradientUtils;
import org.veltarel.finance.util.RequestSigner;

public class RewardPopup implements View.OnClickListener {

    private PopupWindow popupWindow;
    private Context context;

    private View contentView;
    private LinearLayout rewardPanel;

    private ImageView avatarView;

    private TextView toText;
    private GridView gridView;
    private Button okButton;

    private LinearLayout successLayout;
    private TextView successDescText;
    private CTickView tickView;
    private RelativeLayout rewardLayout;

    /**
     * Position of the highlighted amount. Each show resets it to 0 and grid taps change it.
     * RewardAdapter reads it to pick backgrounds, and onClick reads it to choose the model sent to
     * the listener.
     */
    private int selectedIndex;

    private int rewardCount;
    private ArrayList<TradeCircleYuanBaoModel> rewardList;
    private RewardAdapter adapter;

    private OnRewardClickListener listener;

    private CircleCrop imageOptions;

    /**
     * targetName and rewardType are stored by show so that showSuccess can build its message
     * later.
     */
    private String targetName;
    private int rewardType;

    private Drawable buttonBackground;

    public RewardPopup(Context context, int rewardCount, ArrayList<TradeCircleYuanBaoModel> rewardList) {
        this.context = context;
        this.rewardCount = rewardCount;
        this.rewardList = rewardList;

        // One CircleCrop instance is reused for every avatar load in show.
        imageOptions = new CircleCrop();
        buttonBackground = GradientUtils.createGradient(
                GradientDrawable.Orientation.LEFT_RIGHT,
                context.getResources().getColor(R.color.orange_gradient_begin),
                context.getResources().getColor(R.color.orange_gradient_end),
                RequestSigner.dpToPx(context, 22.0F));
        // initPopup applies buttonBackground to the confirm button, so it runs only after the
        // drawable is created.
        initPopup();
    }

    private void initPopup() {
        // The null check means the window and its view lookups are built only once per instance.
        if (popupWindow == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.tr_reward_view, null);

            // The window matches the parent in both directions and is focusable, so it covers the
            // screen and receives key and back events.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setClippingEnabled(true);
            // A background drawable is set because on older Android releases a PopupWindow
            // dismisses on outside touches only when it has one.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.popupCenterAnimation);

            rewardLayout = (RelativeLayout) contentView.findViewById(R.id.rlyt_reward);
            rewardPanel = (LinearLayout) contentView.findViewById(R.id.llyt_reward);
            avatarView = (ImageView) contentView.findViewById(R.id.iv_avatar);
            toText = (TextView) contentView.findViewById(R.id.tv_to);
            gridView = (GridView) contentView.findViewById(R.id.gv_reward);
            okButton = (Button) contentView.findViewById(R.id.btn_ok);
            okButton.setBackground(buttonBackground);

            successLayout = (LinearLayout) contentView.findViewById(R.id.llyt_success);
            tickView = (CTickView) successLayout.findViewById(R.id.ctv_tick);
            successDescText = (TextView) successLayout.findViewById(R.id.tv_reward_success_desc);

            // These views report to onClick, which acts only on the confirm button, so taps on the
            // panel and the success layout are consumed with no effect.
            rewardPanel.setOnClickListener(this);
            successLayout.setOnClickListener(this);
            okButton.setOnClickListener(this);

            adapter = new RewardAdapter(context, rewardList, R.layout.item_reward);
            gridView.setAdapter(adapter);

            // Tapping llyt_view closes the popup.
            contentView.findViewById(R.id.llyt_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The grid redraws only when the selection changes. notifyDataSetChanged makes
                    // convert run again for the visible items, which moves the highlight from the
                    // old item to the new one.
                    if (selectedIndex != i) {
                        selectedIndex = i;
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public void show(View parent, String name, String url, int rewardType) {
        // Calls made while the window is already showing are ignored, so the selection and texts
        // are not reset while the popup is open.
        if (popupWindow != null && !popupWindow.isShowing()) {
            // Restores the picking state, because an earlier showSuccess left the reward panel
            // hidden and the success layout visible.
            rewardPanel.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.INVISIBLE);

            targetName = name;
            this.rewardType = rewardType;

            toText.setText("打赏  " + name);
            // Each showing starts with the first amount selected.
            selectedIndex = 0;

            adapter.notifyDataSetChanged();

            ImageLoader.displayImage(context, url, avatarView,
                    ImageLoader.newOptions().transform(imageOptions).placeholder(R.drawable.public_deal_img_default_avatar).dontAnimate());
            // Bottom gravity with zero offsets. Because the window is MATCH_PARENT, it fills the
            // screen.
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);


        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * The message names the post when rewardType is 1, and otherwise the target stored by show.
     * For example, rewardType 2, targetName "A" and rewardCount 5 give "成功打赏A5元宝".
     */
    public void showSuccess(int rewardCount) {
        rewardPanel.setVisibility(View.INVISIBLE);
        successLayout.setVisibility(View.VISIBLE);

        if (rewardType == 1) {
            successDescText.setText("成功打赏该帖" + rewardCount + "元宝");
        } else {
            successDescText.setText("成功打赏" + targetName + rewardCount + "元宝");
        }

        // The tick callback is replaced on each call, so only the latest showSuccess schedules the
        // close.
        tickView.setOnCtickFinishCallback(new CTickView.TickFinishCallback() {
            @Override
            public void onFinish() {
                // Closes the popup 2000 ms after the tick animation finishes. If the window was
                // already closed by then, dismiss does nothing.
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
        int id = view.getId();
        if (id == R.id.btn_ok) {
            // The range check skips the callback when the list is null or empty. The popup stays
            // open after the listener runs.
            if (selectedIndex >= 0 && rewardList != null && selectedIndex < rewardList.size()) {
                if (listener != null) {
                    listener.onClick(rewardList.get(selectedIndex));
                }
            }
        }
    }

    /**
     * An inner, non-static class, so convert can read the popup's selectedIndex. The item at that
     * position gets the pressed background and every other item gets the normal one.
     */
    public class RewardAdapter extends BaseRecyclerAdapter<TradeCircleYuanBaoModel> {

        public RewardAdapter(Context context, List<TradeCircleYuanBaoModel> items, int layoutId) {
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

    public interface OnRewardClickListener {
        void onClick(TradeCircleYuanBaoModel item);
    }

    public void setOnRewardClickListener(OnRewardClickListener listener) {
        this.listener = listener;
    }

}
