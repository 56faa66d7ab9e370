/*
 * A gift panel for a live view, inflated from a layout and added so it fills this view. showPanel
 * sizes the gift area, then picks one of three states: the network error, the empty state, or the
 * gift grid. showLoading, showNetworkError, showEmpty and showContent each hide the battle list
 * and bring back the gift container before setting their own views. The panel fades in on
 * showPanel and fades out on hidePanel, and becomes GONE only when the fade-out ends. Tapping send
 * hands the grid's selected gift to the registered listener, tapping the balance starts
 * YuanBaoActivity, tapping the outer area closes the panel, and showBattleList swaps the gift
 * container for a battle list in the same root.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.msp.YuanBaoActivity;
import com.veltarel.device.info.DeviceGlobals;

import java.text.DecimalFormat;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.GiftItemBean;
import org.veltarel.finance.util.RequestSigner;
public class GiftView extends RelativeLayout implements View.OnClickListener {


    private TextView teacherView, goldRemainView, sendView;
    private LiveGiftRecycleView giftRecycleView;
    private RelativeLayout parentLayout, giftContainer;
    private LoadingLayout loadingLayout;
    private LinearLayout networkFailureLayout;
    private ImageView networkFailureIcon;
    private TextView networkFailureText;
    private Button networkFailureButton;
    private Context context;

    /**
     * Loaded once and reused for every show and hide; each use replaces the animation's listener.
     */
    private Animation fadeInAnimation, fadeOutAnimation;
    private List<GiftItemBean> giftItems;

    /**
     * The pattern "#" prints no decimals and no grouping and rounds half-even. For example, 1234.5
     * becomes "1234" and 1235.5 becomes "1236".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#");

    private OnSendGiftClickListener sendListener;
    private View rootView;
    private LinearLayout battleLayout;
    private ListView battleListView;


    public GiftView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public GiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {

        // Inflated without a parent and added in the last step of initView with MATCH_PARENT
        // params.
        rootView = inflate(context, R.layout.view_live_gift, null);

        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_fade_out);

        parentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_gift_parent);
        giftContainer = (RelativeLayout) rootView.findViewById(R.id.rl_live_gift);
        // Every touch on the gift area is consumed here, so taps inside the panel never reach
        // parentLayout's click listener, which would close it.
        giftContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        networkFailureLayout = (LinearLayout) rootView.findViewById(R.id.lly_network_failure);
        networkFailureIcon = (ImageView) rootView.findViewById(R.id.iv_network_failure);
        networkFailureText = (TextView) rootView.findViewById(R.id.tv_network_failure);
        networkFailureButton = (Button) rootView.findViewById(R.id.btn_network_failure);

        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.llyt_gift_loading);

        teacherView = (TextView) rootView.findViewById(R.id.tv_gift_teacher);
        goldRemainView = (TextView) rootView.findViewById(R.id.tv_gift_gold_remain);

        sendView = (TextView) rootView.findViewById(R.id.tv_gift_send);
        giftRecycleView = (LiveGiftRecycleView) rootView.findViewById(R.id.gRv_pop_gift);
        battleLayout = (LinearLayout) rootView.findViewById(R.id.lly_live_battle);
        battleListView = (ListView) rootView.findViewById(R.id.lv_battle_situation);

        sendView.setOnClickListener(this);
        goldRemainView.setOnClickListener(this);
        parentLayout.setOnClickListener(this);

        RelativeLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(rootView, layoutParams);
    }

    public void setGiftItemBeen(List<GiftItemBean> giftItemBeen) {
        this.giftItems = giftItemBeen;
        if (giftItems != null) {
            // A null list leaves the grid's earlier items in place.
            giftRecycleView.setDate(giftItems);
        }
    }

    public void setTeacherName(String teacherName) {
        if (!TextUtils.isEmpty(teacherName) && teacherView != null) {
            // Wrapped in curly quotes. A null or empty name leaves the old text.
            teacherView.setText("“" + teacherName + "”");
        }
    }

    public void setGoldRemain(double goldRemain) {
        if (goldRemainView != null) {
            // The balance is first rounded to a whole number, then passed through
            // RequestSigner.formatNumber, then followed by the unit text.
            goldRemainView.setText(RequestSigner.formatNumber(decimalFormat.format(goldRemain)) + "元宝");
        }
    }

    public int getGiftVisible() {
        // Reports GONE when the root is missing, otherwise the root's own visibility. hidePanel
        // sets that to GONE only after the fade ends.
        return rootView == null ? GONE : rootView.getVisibility();
    }


    public void showPanel(boolean hasTeacher) {

        if (battleLayout.getVisibility() == View.VISIBLE) {
            battleLayout.setVisibility(GONE);
        }
        if (giftContainer.getVisibility() == View.GONE) {
            giftContainer.setVisibility(VISIBLE);
        }
        if (giftRecycleView.getVisibility() == View.GONE) {
            giftRecycleView.setVisibility(VISIBLE);
        }

        // Sizing runs before a state is chosen. Each state also takes the same hasTeacher flag.
        applyPanelSize(hasTeacher);

        // Clears any earlier error view before one of the three states is chosen.
        networkFailureLayout.setVisibility(GONE);
        networkFailureButton.setVisibility(GONE);

        // A network type of -1 counts as no connection and wins over the gift list.
        if (DeviceGlobals.networkType == -1) {
            // 网络未连接
            showNetworkError(hasTeacher);

        } else {
            // A null list and an empty list both lead to the empty state.
            if (giftItems == null || giftItems.size() == 0) {
                showEmpty(hasTeacher);
            } else {
                showContent();
            }
        }


        // The root becomes visible while the fade-in starts; the listener set afterward does
        // nothing in its callbacks.
        rootView.startAnimation(fadeInAnimation);
        rootView.setVisibility(View.VISIBLE);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    /**
     * Sizes the gift area: the tall panel (the boolean true) or the short one.
     */
    private void applyPanelSize(boolean hasTeacher) {
        // Tall panel: a 299dp container with a 214dp grid. Short panel: 179dp with a 94dp grid.
        // Both leave 85dp of the container for the other views.
        if (hasTeacher) {
            RelativeLayout.LayoutParams pLayoutParams = (RelativeLayout.LayoutParams) giftContainer.getLayoutParams();
            pLayoutParams.height = AppUtils.dp2px(context, 299);
            giftContainer.setLayoutParams(pLayoutParams);
            RelativeLayout.LayoutParams cLayoutParams = (RelativeLayout.LayoutParams) giftRecycleView.getLayoutParams();
            cLayoutParams.height = AppUtils.dp2px(context, 214);
            giftRecycleView.setLayoutParams(cLayoutParams);
        } else {
            RelativeLayout.LayoutParams pLayoutParams = (RelativeLayout.LayoutParams) giftContainer.getLayoutParams();
            pLayoutParams.height = AppUtils.dp2px(context, 179);
            giftContainer.setLayoutParams(pLayoutParams);
            RelativeLayout.LayoutParams cLayoutParams = (RelativeLayout.LayoutParams) giftRecycleView.getLayoutParams();
            cLayoutParams.height = AppUtils.dp2px(context, 94);
            giftRecycleView.setLayoutParams(cLayoutParams);
        }
    }

    /** Re-sizes the panel, for instance after the screen turned. */
    public void refreshLayout(boolean hasTeacher) {
        applyPanelSize(hasTeacher);
    }

    /** The gift list changed: the grid shows its gifts, if there are any. */
    public void refreshGifts() {
        if (giftItems != null && giftItems.size() > 0) {
            showContent();
        }
    }

    /** A gift was sent: the panel closes so the gift shows on the live view. */
    public void onSendSuccess() {
        // Hides only when the root is VISIBLE, so a call while hidden starts no fade-out.
        if (getGiftVisible() == VISIBLE) {
            hidePanel();
        }
    }

    public void hidePanel() {
        // The root stays on screen while it fades and turns GONE only in onAnimationEnd.
        rootView.startAnimation(fadeOutAnimation);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if (rootView != null) {
                    rootView.setVisibility(View.GONE);
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    public interface OnSendGiftClickListener {
        void onSendGift(GiftItemBean itemBean);
    }

    public LiveGiftRecycleView getGiftRecycleView() {
        return giftRecycleView;
    }

    /**
     * Unlike showPanel, this changes neither the root's visibility nor its fade; it only switches
     * the gift area to the loading view.
     */
    public void showLoading() {
        if (battleLayout.getVisibility() == View.VISIBLE) {
            battleLayout.setVisibility(GONE);
        }
        if (giftContainer.getVisibility() == View.GONE) {
            giftContainer.setVisibility(VISIBLE);
        }
        // INVISIBLE rather than GONE keeps the grid's space reserved while loading shows.
        giftRecycleView.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(VISIBLE);
        networkFailureLayout.setVisibility(View.GONE);
    }

    public void showNetworkError(boolean hasTeacher) {

        if (battleLayout.getVisibility() == View.VISIBLE) {
            battleLayout.setVisibility(GONE);
        }
        if (giftContainer.getVisibility() == View.GONE) {
            giftContainer.setVisibility(VISIBLE);
        }


        // With the tall panel the wifi icon and the network message are shown. With the short
        // panel the grid is only hidden, and nothing takes its place.
        if (hasTeacher) {
            giftRecycleView.setVisibility(View.INVISIBLE);
            networkFailureLayout.setVisibility(View.VISIBLE);
            if (loadingLayout.getVisibility() != View.GONE) {
                loadingLayout.setVisibility(View.GONE);
            }
            networkFailureIcon.setImageResource(R.drawable.public_empty_ic_wifi);
            networkFailureText.setText(context.getResources().getText(R.string.public_network_fail));
            networkFailureText.setTextColor(Color.parseColor("#495154"));

        } else {
            giftRecycleView.setVisibility(View.INVISIBLE);
            if (networkFailureLayout.getVisibility() != View.GONE) {
                networkFailureLayout.setVisibility(View.GONE);
            }
            if (loadingLayout.getVisibility() != GONE) {
                loadingLayout.setVisibility(GONE);
            }
        }
    }

    public void showEmpty(boolean hasTeacher) {
        if (battleLayout.getVisibility() == View.VISIBLE) {
            battleLayout.setVisibility(GONE);
        }
        if (giftContainer.getVisibility() == View.GONE) {
            giftContainer.setVisibility(VISIBLE);
        }

        // Same split as the network error: the tall panel reuses the error views with the empty
        // icon and text, and the short panel just hides the grid.
        if (hasTeacher) {
            giftRecycleView.setVisibility(View.INVISIBLE);
            loadingLayout.setVisibility(GONE);
            networkFailureLayout.setVisibility(View.VISIBLE);
            networkFailureIcon.setImageResource(R.drawable.public_empty_ic_empty);
            networkFailureText.setText("暂无数据");
            networkFailureText.setTextColor(Color.parseColor("#495154"));
        } else {
            giftRecycleView.setVisibility(View.INVISIBLE);
            networkFailureLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Also called by refreshGifts. It shows the grid and hides loading and error views whatever
     * the panel size.
     */
    public void showContent() {
        if (battleLayout.getVisibility() == View.VISIBLE) {
            battleLayout.setVisibility(GONE);
        }
        if (giftContainer.getVisibility() == View.GONE) {
            giftContainer.setVisibility(VISIBLE);
        }
        giftRecycleView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        networkFailureLayout.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Ids come from the inflated layout. Send passes whatever the grid has selected, which is
        // null before any items are set.
        switch (v.getId()) {
            case R.id.tv_gift_send:
                if (sendListener != null)
                    sendListener.onSendGift(giftRecycleView.getCurrentItem());
                break;
            case R.id.tv_gift_gold_remain:
                Intent intent = new Intent(context, YuanBaoActivity.class);
                context.startActivity(intent);
                break;
            case R.id.rl_gift_parent:
                hidePanel();
                break;
        }
    }


    public void setOnSendGiftClickLisenter(OnSendGiftClickListener sendLisener) {
        this.sendListener = sendLisener;
    }

    public ListView getBattleListView() {
        return battleListView;
    }

    public void showBattleList() {
        // Makes the root visible at once without the fade, then swaps the gift container for the
        // battle layout.
        rootView.setVisibility(View.VISIBLE);

        if (giftContainer.getVisibility() == View.VISIBLE) {
            giftContainer.setVisibility(GONE);
        }

        if (battleLayout.getVisibility() == View.GONE) {
            battleLayout.setVisibility(VISIBLE);
        }

    }

}
