/*
 * Runs a bottom popup for choosing and sending a gift in a live room. Construction inflates the
 * layout, computes two panel heights, wires the click and dismiss handlers and starts loading the
 * gift list; the load result switches the container between its loading, failure, empty and list
 * states. showAt picks the expanded or collapsed height from a direction value, redraws the
 * balance and shows the popup. A send click passes a chain of checks, may ask for confirmation,
 * then sendGift calls the server, deducts the price locally and redraws the balance. Dismissal
 * closes any open dialog and cancels a pending list request.
 */
package com.veltarel.live.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltarel.account.AccountManager;
import com.veltarel.live.R;
import com.veltarel.live.model.GiftBean;
import com.veltarel.live.model.GiftItemBean;
import com.veltarel.live.request.LiveRequestCenter;
import com.veltarel.live.request.ResponseCallback;

import java.text.DecimalFormat;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.network.RequestConfig;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.net.CallRequest;
import org.veltarel.netmodel.BaseObjectResponse;

public class GiftPanel extends PopupWindow implements View.OnClickListener {

    /**
     * Called just before the sending dialog appears and the send request starts, on every send
     * including confirmed ones.
     */
    public interface GiftPanelListener {
        void onSendStart();
    }

    private Context context;
    private GiftPanelListener listener;

    // 布局

    private View rootView;

    private RelativeLayout giftContainer;

    private LinearLayout networkFailureLayout;
    private ImageView networkFailureIcon;
    private TextView networkFailureText;
    private Button retryButton;

    private LoadingLayout loadingLayout;

    private TextView teacherNameView;
    private TextView goldRemainView;
    private TextView sendView;

    private LiveGiftRecycleView giftRecycler;

    private AlertDialog confirmDialog;
    /**
     * Holds either the frozen-balance dialog or the insufficient-balance dialog, whichever was
     * built last; dismissing the popup closes it.
     */
    private AlertDialog goldDialog;
    private AlertDialog sendingDialog;

    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    private DecimalFormat goldFormat;

    /**
     * Expanded minus collapsed is 299 − 179 = 120 dp, exactly the list difference 214 − 94 = 120
     * dp, so switching modes only grows or shrinks the list while the other 85 dp of the panel
     * stay fixed.
     */
    private int collapsedHeight;
    private int expandedHeight;
    private int collapsedListHeight;
    private int expandedListHeight;

    /**
     * Also serves as the mode flag: equal to expandedHeight means the layout for direction 0, and
     * the load callbacks compare against it to pick the failure and empty styling.
     */
    private int currentHeight;


    /**
     * Only the gift-list request is kept here, so cancelRequest never touches a send in flight.
     */
    private CallRequest request;

    private String liveId;

    private String channelId;
    // 房间id
    private String roomId;
    private String teacherName;
    /**
     * A null or empty list here is what makes reloadIfEmpty fetch again.
     */
    private List<GiftItemBean> gifts;

    public GiftPanel(Context context, String liveId, String channelId, GiftPanelListener listener) {
        this.context = context;
        this.liveId = liveId;
        this.channelId = channelId;
        this.listener = listener;

        initPanel();
    }

    private void initPanel() {

        rootView = LayoutInflater.from(context).inflate(R.layout.popview_live_gift, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        collapsedHeight = AppUtils.dpToPx(context, 179.0F);
        expandedHeight = AppUtils.dpToPx(context, 299.0F);
        collapsedListHeight = AppUtils.dpToPx(context, 94.0F);
        expandedListHeight = AppUtils.dpToPx(context, 214.0F);

        // The panel starts expanded; showAt with any direction other than 0 collapses it.
        currentHeight = expandedHeight;

        setHeight(currentHeight);
        setFocusable(true);
        setOutsideTouchable(true);
        // PopupWindow needs a non-null background for outside-touch and back-key dismissal to work
        // on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());

        // The "#" pattern drops decimals with half-even rounding, for example 12.5 shows as "12",
        // 13.5 as "14" and 1234.7 as "1235".
        goldFormat = new DecimalFormat("#");

        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_fade_out);

        bindViews();
        bindListeners();

        // Loading starts in the constructor, so the network call runs before the popup is ever
        // shown.
        loadGifts();
    }

    private void bindViews() {

        giftContainer = (RelativeLayout) rootView.findViewById(R.id.rl_live_gift);

        networkFailureLayout = (LinearLayout) rootView.findViewById(R.id.lly_network_failure);
        networkFailureIcon = (ImageView) rootView.findViewById(R.id.iv_network_failure);
        networkFailureText = (TextView) rootView.findViewById(R.id.tv_network_failure);
        retryButton = (Button) rootView.findViewById(R.id.btn_network_failure);

        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.llyt_gift_loading);

        teacherNameView = (TextView) rootView.findViewById(R.id.tv_gift_teacher);
        goldRemainView = (TextView) rootView.findViewById(R.id.tv_gift_gold_remain);
        sendView = (TextView) rootView.findViewById(R.id.tv_gift_send);
        giftRecycler = (LiveGiftRecycleView) rootView.findViewById(R.id.gRv_pop_gift);

        // Position 0 is selected before any gift data exists.
        selectGift(0);
    }

    private void bindListeners() {

        // Closes the gold, sending and confirm dialogs so none outlives the popup, then cancels
        // the list request.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {

                if (goldDialog != null && goldDialog.isShowing()) {
                    goldDialog.dismiss();
                }

                hideSendingDialog();

                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }

                cancelRequest();
            }
        });

        sendView.setOnClickListener(this);
        goldRemainView.setOnClickListener(this);
    }

    private void loadGifts() {
        requestGifts(liveId, channelId);
    }

    public void reloadIfEmpty() {
        if (gifts == null || gifts.size() == 0) {
            requestGifts(liveId, channelId);
        }
    }

    /**
     * The list is made INVISIBLE rather than GONE, so it keeps its space and the panel does not
     * change size while loading.
     */
    public void showLoading() {

        if (giftContainer.getVisibility() == View.GONE)
            giftContainer.setVisibility(View.VISIBLE);

        giftRecycler.setVisibility(View.INVISIBLE);

        loadingLayout.setVisibility(View.VISIBLE);
        networkFailureLayout.setVisibility(View.GONE);
    }

    /**
     * The flag is true when the panel is expanded: the failure block shows the wifi icon and
     * network-failure text. When collapsed, the list, failure block and loader are all hidden,
     * leaving the container blank.
     */
    public void showFailure(boolean isLandscape) {

        if (giftContainer.getVisibility() == View.GONE)
            giftContainer.setVisibility(View.VISIBLE);

        if (isLandscape) {
            giftRecycler.setVisibility(View.INVISIBLE);

            networkFailureLayout.setVisibility(View.VISIBLE);

            if (loadingLayout.getVisibility() != View.GONE)
                loadingLayout.setVisibility(View.GONE);

            networkFailureIcon.setImageResource(R.drawable.public_empty_ic_wifi);
            networkFailureText.setText(context.getResources().getText(R.string.public_network_fail));
            networkFailureText.setTextColor(Color.parseColor("#495154"));
        } else {

            giftRecycler.setVisibility(View.INVISIBLE);

            if (networkFailureLayout.getVisibility() != View.GONE) {
                networkFailureLayout.setVisibility(View.GONE);
            }

            if (loadingLayout.getVisibility() != View.GONE)
                loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same split as showFailure: expanded shows the empty icon and "暂无数据", collapsed hides every
     * part of the container.
     */
    public void showEmpty(boolean isLandscape) {

        if (giftContainer.getVisibility() == View.GONE)
            giftContainer.setVisibility(View.VISIBLE);

        if (isLandscape) {
            giftRecycler.setVisibility(View.INVISIBLE);

            loadingLayout.setVisibility(View.GONE);
            networkFailureLayout.setVisibility(View.VISIBLE);

            networkFailureIcon.setImageResource(R.drawable.public_empty_ic_empty);
            networkFailureText.setText("暂无数据");
            networkFailureText.setTextColor(Color.parseColor("#495154"));
        } else {

            giftRecycler.setVisibility(View.INVISIBLE);

            networkFailureLayout.setVisibility(View.GONE);

            loadingLayout.setVisibility(View.GONE);
        }
    }

    public void showGifts() {

        if (giftContainer.getVisibility() == View.GONE)
            giftContainer.setVisibility(View.VISIBLE);

        giftRecycler.setVisibility(View.VISIBLE);

        loadingLayout.setVisibility(View.GONE);
        networkFailureLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        // The checks run in order: connection and login, room id, selected gift, freeze status,
        // balance, then confirmation when the gift's effect is 1. Each failed check shows a toast
        // or dialog and stops the send.
        if (id == R.id.tv_gift_send) {

            // The selection is read before the checks and may be null, which the third check
            // reports.
            GiftItemBean gift = giftRecycler.getCurrentItem();

            if (!RequestConfig.getInstance().isConnected() || !RequestConfig.getInstance().isLoggedIn()) {
                AppUtils.showShortToast(context.getApplicationContext(), "直播间连接失败");
                return;
            }

            if (TextUtils.isEmpty(roomId)) {
                AppUtils.showShortToast(context.getApplicationContext(), "房间信息数据获取失败，请刷新房间后重试");
                return;
            }

            if (gift == null) {
                AppUtils.showShortToast(context.getApplicationContext(), "暂未选中打榜礼物");
                return;
            }

            // 元宝被冻结
            if (AccountManager.getInstance().getFreezeStatus() == 1) {

                goldDialog = DialogHelper.create2(context).showConfirmDialog("您的元宝已被冻结，当前无法获取元宝和使用元宝，如有疑问请咨询客服",
                        "咨询客服", "我知道了", new DialogHelper.DialogClickListener() {

                            @Override
                            public void onClick(View positiveBtnView, AlertDialog dialog) {
                                dialog.dismiss();

                                // Opens the activity class the router maps to this id, passing
                                // url, title and mark extras.
                                Intent intent = new Intent(context, (Class) Router.getInstance().getActivityClass(100663297));
                                intent.putExtra("url", "https://activity.example/s/goQQ/index.html");
                                intent.putExtra("title", "在线咨询");
                                intent.putExtra("mark", "gold_forbidden");

                                context.startActivity(intent);
                            }
                        }, new DialogHelper.DialogClickListener() {

                            @Override
                            public void onClick(View negativeBtnView, AlertDialog dialog) {
                                dialog.dismiss();
                            }
                        });
            } else {

                // The stored balance string is parsed to a double. With a balance of 99 and a gift
                // costing 100, the recharge dialog opens; a balance equal to the price passes.
                double remainGold = NumberUtils.parse(AccountManager.getInstance().getYuanbaoBalance());

                // 检查元宝是否充足
                if (remainGold < gift.gold) {
                    goldDialog = DialogHelper.create2(context).showConfirmDialog("您的元宝不足,是否需要充值元宝?", "充值", "取消",
                            new DialogHelper.DialogClickListener() {

                                @Override
                                public void onClick(View view, AlertDialog dialog) {
                                    // Recharge goes through the same router id that a tap on the
                                    // balance text uses.
                                    Router.getInstance().navigate(301989898, context);
                                    dialog.dismiss();
                                }
                            }, new DialogHelper.DialogClickListener() {

                                @Override
                                public void onClick(View view, AlertDialog dialog) {
                                    dialog.dismiss();
                                }
                            });

                    if (goldDialog != null && !goldDialog.isShowing()) {
                        goldDialog.show();
                    }
                    // Returning here keeps the send from running after the recharge prompt.
                    return;
                }

                // An effect value of 1 asks for confirmation, showing the price and both names;
                // any other value sends at once.
                if (gift.effect == 1) {
                    confirmDialog = DialogHelper.create2(context).showTwoButtonDialog(
                            "提示",
                            "确认花费" + gift.gold + "元宝打赏给" + "“" + teacherName + "”" + " “" + gift.name
                                    + "”？", "确认", "取消", new DialogHelper.DialogClickListener() {

                                @Override
                                public void onClick(View view, AlertDialog dialog) {

                                    // The gift id is turned into a string by concatenation, for
                                    // example 42 becomes "42".
                                    sendGift(liveId, channelId, gift.id + "", roomId, gift.gold);

                                    confirmDialog.dismiss();
                                }
                            }, new DialogHelper.DialogClickListener() {

                                @Override
                                public void onClick(View view, AlertDialog dialog) {
                                    confirmDialog.dismiss();
                                }
                            });

                    // Outside taps cannot close the confirmation; the user has to press one of its
                    // buttons.
                    confirmDialog.setCanceledOnTouchOutside(false);
                    confirmDialog.show();
                } else {
                    sendGift(liveId, channelId, gift.id + "", roomId, gift.gold);
                }
            }
        } else if (id == R.id.tv_gift_gold_remain) {
            Router.getInstance().navigate(301989898, context);
        }
    }

    /**
     * Reloads the list for the new live id with the existing channel id.
     */
    public void setLiveId(String liveId) {
        this.liveId = liveId;
        // 重新请求
        requestGifts(liveId, channelId);
    }

    /**
     * Sending is refused with a toast until this has been given a non-empty id.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setTeacherName(String teacherName) {

        this.teacherName = teacherName;

        // An empty name leaves the label with its previous text.
        if (!TextUtils.isEmpty(teacherName) && teacherNameView != null) {
            teacherNameView.setText("“" + teacherName + "”");
        }
    }

    public void setGifts(List<GiftItemBean> gifts) {

        this.gifts = gifts;

        // A null list is stored, which lets reloadIfEmpty fetch again, but the recycler keeps its
        // old items.
        if (gifts != null) {
            giftRecycler.setDate(gifts);
        }
    }

    private void showGoldRemain(double goldRemain) {
        if (goldRemainView != null) {
            // For example, a balance of 1234.6 becomes "1235", then goes through
            // RequestSigner.format, and "元宝" is appended.
            goldRemainView.setText(RequestSigner.format(goldFormat.format(goldRemain)) + "元宝");
        }
    }

    /**
     * Shows the current balance again, e.g. after the user's own gift message comes in.
     */
    public void refreshBalance() {
        showGoldRemain(NumberUtils.parse(AccountManager.getInstance().getYuanbaoBalance()));
    }

    public void selectGift(int position) {
        giftRecycler.setCurrentItem(position);
    }

    private void cancelRequest() {
        if (request != null) {
            request.cancel();
        }
    }

    private void requestGifts(String liveId, String channelId) {

        // The loading state shows first, and any earlier list request is cancelled before its
        // replacement is stored.
        showLoading();

        cancelRequest();

        request = LiveRequestCenter.getGiftInfo(liveId, channelId,
                new ResponseCallback<BaseObjectResponse<GiftBean>>() {

                    @Override
                    public void onSuccess(BaseObjectResponse<GiftBean> response) {

                        // A null data body or null gift list gives the failure state, an empty
                        // list gives the empty state, and anything else is stored and shown in the
                        // list.
                        if (response.data == null || response.data.gifts == null) {
                            showFailure(currentHeight == expandedHeight);
                        } else {

                            if (response.data.gifts.size() > 0) {

                                showGifts();

                                gifts = response.data.gifts;
                                setGifts(gifts);

                            } else {
                                showEmpty(currentHeight == expandedHeight);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String statusString) {
                        showFailure(currentHeight == expandedHeight);
                    }
                });
    }

    /**
     * The gold value is the price of the selected gift, used afterwards to adjust the balance
     * locally.
     */
    private void sendGift(String liveId, String channelId, String giftId, String roomId, final int gold) {

        if (listener != null) {
            listener.onSendStart();
        }

        showSendingDialog();

        // The request center takes the room id before the gift id, the reverse of this method's
        // own parameter order.
        LiveRequestCenter.sendGift(liveId, channelId, roomId, giftId, "1",
                new ResponseCallback<BaseObjectResponse>() {

                    @Override
                    public void onSuccess(BaseObjectResponse response) {

                        hideSendingDialog();

                        // The displayed value is read before reduceGold runs and then reduced
                        // locally. For example, a balance of 500 and a price of 100 show 400,
                        // while reduceGold(100) records the same deduction in the account store.
                        double remainGold = NumberUtils.parse(AccountManager.getInstance().getYuanbaoBalance());
                        remainGold -= gold;

                        AccountManager.getInstance().reduceGold(gold).commit();

                        // 更新剩余元宝
                        showGoldRemain(remainGold);

                    }

                    @Override
                    public void onFailure(int statusCode, String statusString) {
                        // On failure the balance is neither changed nor redrawn.
                        hideSendingDialog();
                        AppUtils.showShortToast(context, "发送失败,请重试");
                    }
                });
    }

    /**
     * Direction 0 selects the expanded layout and any other value the collapsed one; the heights
     * and list params change only when the mode actually switches.
     */
    public void showAt(View anchor, int direction) {

        if (direction == 0) {

            if (currentHeight != expandedHeight) {
                currentHeight = expandedHeight;

                setHeight(expandedHeight);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) giftRecycler
                        .getLayoutParams();
                params.height = expandedListHeight;
                giftRecycler.setLayoutParams(params);
            }
        } else {
            if (currentHeight != collapsedHeight) {
                currentHeight = collapsedHeight;

                setHeight(collapsedHeight);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) giftRecycler
                        .getLayoutParams();
                params.height = collapsedListHeight;
                giftRecycler.setLayoutParams(params);
            }
        }

        // The recycler receives the raw direction value on every call, whether or not the size
        // changed.
        giftRecycler.setLayoutPortraitManager(direction);

        showGoldRemain(NumberUtils.parse(AccountManager.getInstance().getYuanbaoBalance()));

        // The anchor only provides the window; bottom gravity with zero offsets pins the popup to
        // the bottom edge.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void hide() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    /**
     * The loading dialog is built once and reused for every later send.
     */
    private void showSendingDialog() {

        if (sendingDialog == null) {
            sendingDialog = DialogHelper.create2(context).showLoadingDialogWithTips("正在发送");
        }

        if (!sendingDialog.isShowing()) {
            sendingDialog.show();
        }
    }

    public void hideSendingDialog() {
        if (sendingDialog != null && sendingDialog.isShowing()) {
            sendingDialog.dismiss();
        }
    }

}
