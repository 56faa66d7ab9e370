/*
 * Shows a subscription page for one trader product and lets the user buy it after accepting an
 * agreement. The product code comes from the host activity's intent, and each onResume asks
 * SubsProtocolPresenter for the subscription details. Those details arrive through the SubsMsgView
 * callbacks and fill in the avatar, name, validity dates, term, price and a VIP discount tip. The
 * buy click is blocked until the agreement box is checked. After that it either shows an agreement
 * dialog (isFirst is 0) or opens the payment web page through the router. A RiskEvent received
 * over EventBus sets a flag, and the next onResume then closes the activity; registration happens
 * in initViews and is removed in onDestroy.
 */
package com.veltarel.me.fragment;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.me.R;
import com.veltarel.me.contract.SubsMsgView;
import com.veltarel.me.module.SubsMsgModule;
import com.veltarel.me.presenter.SubsProtocolPresenter;
import com.veltarel.me.widget.ProtocolDialog;

import de.greenrobot.event.EventBus;

import org.ellalix.img.ImageLoader;
import org.ellalix.router.Router;
import org.ellalix.utils.NotificationUtils;
import org.ellalix.utils.DateUtils2;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.VipLevelUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.RiskEvent;
import org.veltarel.finance.risk.RiskManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * 交易达人 - 订阅页
 */
public class SubcribeTraderFragment extends BaseFragment implements View.OnClickListener, SubsMsgView {

    /**
     * These public view fields are bound in bindViews, so they stay null until initViews has run.
     */
    public LoadingLayout loadingLayout;
    public LinearLayout networkFailureLayout;
    public Button retryButton;
    public ConstraintLayout contentLayout;
    public ImageView avatarImage;
    public TextView nameText;
    public TextView validTimeText;
    public TextView cycleText;
    public TextView moneyText;
    public ConstraintLayout tipsLayout;
    public View triangleView;
    public TextView moneyTipsText;
    public TextView buyText;
    public TextView moneyUpdateText;
    public ImageView arrowImage;
    public CheckBox protocolCheckBox;
    public TextView protocolText;
    private TitleBar titleBar;
    /**
     * Holds the last data passed to updateVipStatus. The buy click reads its isFirst, so a
     * purchase needs showSubsMsg to have run at least once.
     */
    private SubsMsgModule subsModule;
    private LinearLayout notificationLayout;

    /**
     * Read from the intent extra "productCode". It is sent with the load request and appended as
     * the code query parameter of the payment URL.
     */
    private String productCode;

    /**
     * One CircleCrop instance is reused for every avatar load, so each avatar is drawn as a
     * circle.
     */
    private CircleCrop avatarTransition;

    private ClickableSpan agreementSpan;
    /**
     * Text shown in the agreement dialog. It is set by showSubscribeResult, or to a fixed default
     * by showEmpty, and stays null until one of them runs.
     */
    private String agreementContent;
    /**
     * Set only by onEvent(RiskEvent); onResume checks it and closes the host activity.
     */
    private boolean finishPending;

    @Override
    public Presenter createPresenter() {
        return createSubscribePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subcribe_trader;
    }

    public SubsProtocolPresenter createSubscribePresenter() {
        return new SubsProtocolPresenter(getContext().getApplicationContext());
    }

    @Override
    protected void initViews() {
        if (getActivity().getIntent() != null) {
            productCode = getActivity().getIntent().getStringExtra("productCode");
        }

        // The isRegistered check stops a second registration if initViews runs again, because
        // EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        bindViews();
        // The span has to exist before setupAgreementText attaches it, so these two calls must
        // stay in this order.
        createAgreementSpan();
        setupAgreementText();
        setupCheckListener();
    }

    private void bindViews() {
        contentLayout = (ConstraintLayout) rootView.findViewById(R.id.cons_content);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.llyt_loading);
        networkFailureLayout = (LinearLayout) rootView.findViewById(R.id.lly_network_failure);
        avatarImage = (ImageView) rootView.findViewById(R.id.iv_avatar);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        validTimeText = (TextView) rootView.findViewById(R.id.tv_valid_time);
        cycleText = (TextView) rootView.findViewById(R.id.tv_cycle);
        moneyText = (TextView) rootView.findViewById(R.id.tv_money);
        tipsLayout = (ConstraintLayout) rootView.findViewById(R.id.rl_tips);
        triangleView = rootView.findViewById(R.id.view_tri);
        titleBar = (TitleBar) rootView.findViewById(R.id.titlebar);
        // The back icon inside the title bar is routed to onClick, which finishes the activity.
        titleBar.findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        tipsLayout.setOnClickListener(this);
        moneyTipsText = (TextView) rootView.findViewById(R.id.tv_money_tips);

        notificationLayout = (LinearLayout) rootView.findViewById(R.id.ll_open_notification);
        rootView.findViewById(R.id.btn_open_notification).setOnClickListener(this);

        buyText = (TextView) rootView.findViewById(R.id.tv_buy);
        buyText.setOnClickListener(this);

        moneyUpdateText = (TextView) rootView.findViewById(R.id.tv_money_update);
        arrowImage = (ImageView) rootView.findViewById(R.id.iv_arrow);
        protocolCheckBox = (CheckBox) rootView.findViewById(R.id.cb_protocol);
        protocolText = (TextView) rootView.findViewById(R.id.tv_protocol);

        avatarTransition = new CircleCrop();

        retryButton = (Button) rootView.findViewById(R.id.btn_network_failure);
        retryButton.setOnClickListener(this);
    }

    /**
     * 设置协议文本
     */
    private void setupAgreementText() {
        // Builds the span over the text already set in the layout, not over a string defined here.
        String agreementText = protocolText.getText().toString();
        SpannableString spannableString = new SpannableString(agreementText);

        // The span runs from the first 《 to one past the last 》, so the layout text must contain
        // both marks. For example, in "读《协议》" start is 1 and end is 4 + 1 = 5, which covers 《协议》.
        int start = agreementText.indexOf("《"); // 协议部分文字起始位置
        int end = agreementText.lastIndexOf("》") + 1; // 协议部分文字结束位置+1
        // 设置协议部分的可点击效果
        spannableString.setSpan(agreementSpan, start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        protocolText.setText(spannableString);
        // A transparent highlight hides the press colour that the link movement method would
        // otherwise draw on the span.
        protocolText.setHighlightColor(getContext().getResources().getColor(R.color.public_trans));
        // Without LinkMovementMethod, the TextView does not pass touches to the ClickableSpan and
        // the link would do nothing.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void createAgreementSpan() {
        agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the routed web page, passing the fixed agreement address in the "url"
                // extra.
                Intent intent = new Intent(getActivity(), (Class) Router.getInstance()
                        .getRouteClass(100663297));
                intent.putExtra("url", "https://act.finance-app.example/agreement/trade-talent-sub/index.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the agreement text in the blue colour with the default link underline
                // removed.
                ds.setColor(getContext().getResources().getColor(R.color.public_blue_color));
                ds.setUnderlineText(false);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // If a risk event arrived earlier, the activity is finished here; loadData and the banner
        // check below still run during this call.
        if (finishPending) {
            getActivity().finish();
        }

        // Reloads on every resume, so coming back from payment or settings shows fresh data.
        loadData();

        // The notification banner shows only while notifications are off. Because it is rechecked
        // on each resume, it hides once the user returns from enabling them.
        if (NotificationUtils.isNotificationEnabled(getContext())) {
            notificationLayout.setVisibility(View.GONE);
        } else {
            notificationLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the access token and the product code. Results come back through showSubsMsg,
     * showNetworkError or showToast.
     */
    public void loadData() {
        ((SubsProtocolPresenter) presenter).loadSubsMsg(UserData.getInstance(getContext()).getAccessToken(), productCode);
        ((SubsProtocolPresenter) presenter).cancelRequests();
    }

    @Override
    public void showSubsMsg(SubsMsgModule subsMsgModule) {
        // Switches the screen from the loading or failure state to the content.
        loadingLayout.setVisibility(View.GONE);
        networkFailureLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        ImageLoader.load(getContext(), subsMsgModule.headUrl, avatarImage, ImageLoader.options().placeholder(R.drawable
                .public_deal_img_default_avatar).transform(avatarTransition));
        nameText.setText(subsMsgModule.nickName);
        // beginTime and endTime are parsed as long timestamps, formatted as yyyy-MM-dd and joined
        // with " 至".
        validTimeText.setText(DateUtils2.format(NumberUtils.parseLong(subsMsgModule.beginTime), "yyyy-MM-dd") + " 至" + DateUtils2
                .format(NumberUtils.parseLong(subsMsgModule.endTime),
                        "yyyy-MM-dd"));
        // term is the subscription length in days, shown with the 天 suffix.
        cycleText.setText(subsMsgModule.term + "天");
        moneyText.setText(NumberFormatter.formatPrice(subsMsgModule.showPrice));
        // The VIP tip depends on both the user's level in this response and the discount level the
        // product requires.
        updateVipStatus(subsMsgModule.userLevel, subsMsgModule);
    }

    @Override
    public void showNetworkError() {
        loadingLayout.setVisibility(View.VISIBLE);
        networkFailureLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * The checkbox only restyles the buy button. onClick checks isChecked again on its own before
     * allowing a purchase.
     */
    private void setupCheckListener() {
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    buyText.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.bg_subs_btn));
                    buyText.setTextColor(getResources().getColor(R.color.public_white_color));
                } else {
                    buyText.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.bg_subs_btn_unclick));
                    buyText.setTextColor(getResources().getColor(R.color.me_mySub_text_unclick));
                }
            }
        });
    }

    @Override
    public void showToast(String msg) {
        // Shows the failure layout instead of the content; its retry button calls loadData.
        loadingLayout.setVisibility(View.GONE);
        networkFailureLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void showSubscribeResult(String result) {
        agreementContent = result;
    }

    @Override
    public void showEmpty() {
        agreementContent = "为获取到交易达人协议，我是默认内容";
    }

    /**
     * 判断vip状态
     *
     * @param vipStatus 用户vip等级
     */
    public void updateVipStatus(String vipStatus, SubsMsgModule msgModule) {
        // Stored here so the buy click can later read isFirst.
        subsModule = msgModule;
        // The user level combines userLevel from the response with the phoneValide flag of the
        // stored user; the required level comes from vipLevel.
        int userVipStatus = VipLevelUtils.getUserLevel(NumberUtils.parseInt(vipStatus), UserData.getInstance(getContext()).getUserBean()
                .phoneValide);
        int cheapVipStatus = VipLevelUtils.getLevel(NumberUtils.parseInt(msgModule.vipLevel));
        // The tip appears only when vipFlag equals "1"; any other value, including null, hides
        // both the tip and the triangle.
        if (TextUtils.equals("1", msgModule.vipFlag)) {
            triangleView.setVisibility(View.VISIBLE);
            tipsLayout.setVisibility(View.VISIBLE);
            // For example, user level 3 against a required level 2 shows "already enjoying the
            // discount" and makes the tip non-clickable. User level 1 against level 2 shows the
            // upgrade prompt with vipPrice per term days and makes the tip clickable, which leads
            // to the rl_tips branch of onClick.
            if (userVipStatus >= cheapVipStatus) {
                moneyUpdateText.setVisibility(View.GONE);
                arrowImage.setVisibility(View.GONE);
                moneyTipsText.setText("您当前为V" + userVipStatus + "会员，已享受订阅优惠");
                tipsLayout.setClickable(false);
            } else {
                moneyUpdateText.setVisibility(View.VISIBLE);
                moneyUpdateText.setText("升级为V" + cheapVipStatus + "会员可享受优惠，去升级");
                arrowImage.setVisibility(View.VISIBLE);
                moneyTipsText.setText("您当前为V" + userVipStatus + "会员，无法享受订阅优惠¥" + NumberFormatter.formatPrice(msgModule.vipPrice) + "/" + msgModule
                        .term + "天");
                tipsLayout.setClickable(true);
            }
        } else {
            triangleView.setVisibility(View.GONE);
            tipsLayout.setVisibility(View.GONE);
        }

    }

    public void showAgreementDialog() {
        // The dialog shows agreementContent. Confirm opens the payment page and then reports a
        // click risk with code "1016"; cancel does nothing.
        ProtocolDialog protocolDialog = new ProtocolDialog(getActivity(), agreementContent, new ProtocolDialog
                .ProtocolDialogListener() {
            @Override
            public void onConfirm() {
                openSubscribeWeb();
                RiskManager.getInstance().reportClickRisk(getContext(), "", "1016");
            }

            @Override
            public void onCancel() {

            }
        });
        protocolDialog.showAgain();
    }

    /**
     * The payment page address is ServerUrls.payOrderUrl with productCode added as the code query
     * parameter.
     */
    private void openSubscribeWeb() {
        Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getRouteClass(100663297));
        intent.putExtra("url", ServerUrls.payOrderUrl + "?code=" + productCode);
        startActivity(intent);
    }

    /**
     * Opens the VIP level page held in ServerUrls.vipLevelUrl through the same routed web
     * activity.
     */
    private void openAgreementWeb() {
        Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getRouteClass(100663297));
        intent.putExtra("url", ServerUrls.vipLevelUrl);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_network_failure) {
            loadData();
            return;
        }

        if (v.getId() == R.id.rl_tips) {
            // A click on the tip starts both the upgrade route and the VIP level web page, in that
            // order.
            openUpgradePage();
            openAgreementWeb();
            return;
        }

        if (v.getId() == R.id.tv_buy) {
            // 未勾选协议
            if (!protocolCheckBox.isChecked()) {
                RequestSigner.showToast(getActivity(), "请先同意《交易达人订阅协议》");
                return;
            }
            // 未签署协议
            if (subsModule.isFirst == 0) {
                showAgreementDialog();
            } else {
                openSubscribeWeb();
            }
        } else if (v.getId() == R.id.btn_network_failure) {
            loadData();
        } else if (v.getId() == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        } else if (v.getId() == R.id.btn_open_notification) {
            NotificationUtils.openNotificationSettings(getContext());
        }
    }

    /**
     * 打开升级页
     */
    public void openUpgradePage() {
        // Navigates through the router with the tag "SUBCRIBE_TALENT_UPGRADE" as the extra
        // argument.
        Router.getInstance().navigate(419430400, getContext(), "SUBCRIBE_TALENT_UPGRADE");
    }

    /**
     * EventBus delivers RiskEvent to this method through its onEvent naming convention. Finishing
     * is deferred to the next onResume.
     */
    public void onEvent(RiskEvent event) {
        finishPending = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering here pairs with the registration in initViews, so the destroyed fragment
        // no longer receives events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
