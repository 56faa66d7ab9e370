/*
 * Builds the personal-centre tab from one view tree, which is inflated once and kept across view
 * re-creations; its widgets are looked up once and drawn from the shared UserData singleton and
 * Preferences. On each resume the fragment registers with EventBus. If an access token is present,
 * it fetches fresh user details through UserInfoTask, and MineHandler hands the answer back to
 * refreshUserState; with no token it draws the logged-out state at once. While the view exists, a
 * BroadcastReceiver on the application context reacts to login/logout and to the two new-item
 * badge actions. Every tappable view reports to the single onClick switch. For most entries that
 * switch sends a logged-out user to the login screen, and otherwise logs an analytics event and
 * starts the matching activity.
 */
package org.veltarel.finance.active.me;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.msp.YuanBaoActivity;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.umeng.analytics.MobclickAgent;

import org.veltarel.finance.R;
import org.veltarel.finance.request.UserInfoTask;
import org.veltarel.finance.active.explore.tradecircle.user.UserCustomQuoteActivity;
import org.veltarel.finance.active.explore.tradecircle.users.CricleFriendActivity;
import org.veltarel.finance.active.explore.tradecircle.users.CricleUserActivity;
import org.veltarel.finance.active.me.account.MyAccountingActivity;
import org.veltarel.finance.active.me.jiaoyibao.BankCardsActivity;
import org.veltarel.finance.active.me.jiaoyibao.JiaoyibaoActivity;
import org.veltarel.finance.active.me.jiaoyibao.OpenJiaoyibaoActivity;
import org.veltarel.finance.active.me.remind.RemindActivity;
import org.veltarel.finance.active.me.setting.SettingActivity;
import org.veltarel.finance.bean.GetTacticVipBean;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.events.TaskCompletedEvent;
import org.veltarel.finance.glide.RoundedCornersTransformation;
import org.veltarel.finance.trade.activities.MyTradeMessageActivity;
import org.veltarel.finance.view.WebViewActivity;
import org.veltarel.finance.widget.QrCodeDialog;

/**
 * 我的模块
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    /**
     * Fetched in onCreate; it holds the persisted flags for the mall, settings, bank-card and
     * yuanbao hints that onResume and refreshUserState read.
     */
    private Preferences preferences;

    private String nickTitleText = "修改昵称";
    private String nickHintText = "您还未修改昵称，请修改后在进行操作，谢谢！";

    private TextView nickNameView;
    private ImageView avatarView;

    private LinearLayout loggedOutLayout;

    private TextView balanceText;
    private TextView vipLevelText;
    private ImageView vipBadge;
    private ImageView settingIcon;
    private TextView registerText;
    private TextView loginText;
    private TextView mallHintText;
    private TextView settingHintText;
    private TextView assetText;
    private TextView freezeText;
    private ImageView freezeIcon;
    private TextView benefitText;
    private ImageView yuanbaoDot;
    private View mallDivider;

    /**
     * Application context taken in onCreate. The receiver is registered and unregistered through
     * this same context, as unregisterReceiver requires.
     */
    Context appContext;
    /**
     * Each onCreateView registers a new instance and onDestroyView unregisters it, so
     * registrations follow view lifetimes one to one.
     */
    private ActionReceiver actionReceiver;

    private ImageView qrCodeIcon;
    private ImageView accountArrow;
    private ImageView jiaoyibaoNewIcon;
    private ImageView mallNewIcon;
    private ImageView bankCardNewIcon;

    /**
     * 设置头像为圆角矩形
     */
    private RoundedCornersTransformation avatarTransform;

    /**
     * Built when the fragment is constructed, so it is bound to the looper of that thread;
     * requestUserInfo passes it to UserInfoTask as the target for the result.
     */
    private Handler userInfoHandler = new MineHandler(this);
    private RelativeLayout jiaoyibaoLayout;
    private RelativeLayout tradeMessageLayout;
    private LinearLayout bankCardLayout;
    private RelativeLayout mallLayout;
    private LinearLayout accountingLayout;
    private LinearLayout remindLayout;
    private RelativeLayout coinLayout;
    private LinearLayout yuanbaoLayout;
    /**
     * Set when a user without Jiaoyibao taps the bank-card entry; CancelDialogListener dismisses
     * the dialog through this field.
     */
    AlertDialog openJiaoyibaoDialog;

    private View tradeCircleView;    //交易圈
    private View quoteView;
    private View tradeFriendsView;   //交易圈动态
    private RelativeLayout accountInfoLayout;
    private RelativeLayout benefitLayout;
    private View userInfoView;

    //根控件
    private View rootView;


    /**
     * Runs before onCreateView, so appContext, preferences and avatarTransform already exist when
     * initViews and refreshUserState use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getActivity().getApplicationContext();
        preferences = Preferences.getInstance(appContext);
        // Built once and reused by every Glide avatar load in refreshUserState.
        avatarTransform = new RoundedCornersTransformation(appContext, 7);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and widget lookup happen only the first time; later view re-creations return
        // the cached tree with its current widget state.
        if (rootView == null) {
            rootView = getActivity().getLayoutInflater().inflate(R.layout.f_, null);
            // initViews must come first: it fills the widget fields that bindClickListeners and
            // refreshUserState dereference.
            initViews();
            bindClickListeners();
        } else {
            // A view that still has a parent cannot be added to a new container, so the cached
            // tree is detached from its old one first.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        /**
         * 注册广播
         */
        actionReceiver = new ActionReceiver();
        // Three actions, matched one by one in ActionReceiver: the login/logout refresh and the
        // Jiaoyibao and mall new-item badges.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("org.veltarel.finance.loginlogout");
        intentFilter.addAction("org.veltarel.finance.showJiaoyibaoNew");
        intentFilter.addAction("org.veltarel.finance.showShangchengNew");

        // A receiver registered on the application context would outlive this view, so
        // onDestroyView must unregister it on the same context.
        appContext.registerReceiver(actionReceiver, intentFilter);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration from onCreateView; without it each re-creation of the view would
        // leave one more live receiver.
        if (actionReceiver != null) {
            appContext.unregisterReceiver(actionReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so both onEvent handlers run only while the
        // fragment is resumed.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        StatService.onPause(this);
    }

    /**
     * 任务事件
     */
    public void onEvent(TaskCompletedEvent event) {
        // Redraws only the freeze marker and the balance from cached UserData, with no network
        // request. An isFreeze of 1 shows the frozen icon and text; any other value shows the
        // normal icon and hides the text.
        if (freezeIcon != null && freezeText != null) {
            if (UserData.getInstance(appContext).getUser().isFreeze == 1) {
                freezeIcon.setImageResource(R.drawable.a1z);
                freezeText.setVisibility(View.VISIBLE);
            } else {
                freezeIcon.setImageResource(R.drawable.a1y);
                freezeText.setVisibility(View.GONE);
            }
        }
        if (balanceText != null && assetText != null) {
            // The balance is turned into a string by concatenation and passed through
            // RequestSigner.formatTwoDecimals; the same text goes into the header balance and the
            // asset field.
            String balance = RequestSigner.formatTwoDecimals("" + UserData.getInstance(appContext).getUser().balance);
            balanceText.setText(balance);
            assetText.setText(balance);
        }
    }

    public void onEvent(GetTacticVipBean tacticVipBean) {
        // Starts a server fetch, so the new user data, including vip_level, reaches the screen
        // through MineHandler and refreshUserState.
        requestUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        de.greenrobot.event.EventBus.getDefault().register(this);

        // A non-empty accessToken means logged in. In that case the details are fetched and the
        // screen keeps its previous state until MineHandler redraws it; otherwise the logged-out
        // state is drawn at once. equals needs the token to be non-null.
        if (!UserData.getInstance(appContext).getUser().accessToken.equals("")) {
            requestUserInfo();
        } else {
            refreshUserState();
        }

        //是否显示交易宝提示
        if (GloableData.showJiaoyibaoNew) {
            // GloableData.showJiaoyibaoNew is a static flag shared across the app; while the view
            // exists, ActionReceiver can also show this icon without changing the flag.
            jiaoyibaoNewIcon.setVisibility(View.VISIBLE);
        } else {
            jiaoyibaoNewIcon.setVisibility(View.GONE);
        }

        //是否显示口袋商城提示
        if (GloableData.showShangchengNew) {
            // The mall tap in onClick clears showShangchengNew, so the icon stays hidden on later
            // resumes.
            mallNewIcon.setVisibility(View.VISIBLE);
        } else {
            mallNewIcon.setVisibility(View.GONE);
        }
        //是否开启口袋商城
        if (preferences.isMallEnabled()) {
            // The mall entry and its divider are always shown or hidden together.
            mallLayout.setVisibility(View.VISIBLE);
            mallDivider.setVisibility(View.VISIBLE);
        } else {
            mallLayout.setVisibility(View.GONE);
            mallDivider.setVisibility(View.GONE);
        }
        //是否显示银行卡更新提示
        if (bankCardNewIcon.getVisibility() == View.VISIBLE) {
            if (!preferences.hasBankCardNew()) {
                bankCardNewIcon.setVisibility(View.GONE);
            }
        } else {
            if (preferences.hasBankCardNew()) {
                bankCardNewIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initViews() {
        // Called once per inflation. It looks up every widget field, then draws the login state
        // and the settings hint, so it must run after rootView exists and before anything else
        // touches these fields.
        userInfoView = rootView.findViewById(R.id.a9b);
        tradeCircleView = rootView.findViewById(R.id.a9c);
        quoteView = rootView.findViewById(R.id.a9d);
        tradeFriendsView = rootView.findViewById(R.id.a9e);
        mallLayout = (RelativeLayout) rootView.findViewById(R.id.a9g);
        mallHintText = (TextView) rootView.findViewById(R.id.a9j);
        settingHintText = (TextView) rootView.findViewById(R.id.vf);
        assetText = (TextView) rootView.findViewById(R.id.yx);
        tradeMessageLayout = (RelativeLayout) rootView.findViewById(R.id.a9s);
        bankCardLayout = (LinearLayout) rootView.findViewById(R.id.a9z);
        accountingLayout = (LinearLayout) rootView.findViewById(R.id.a_7);
        remindLayout = (LinearLayout) rootView.findViewById(R.id.a__);
        benefitLayout = (RelativeLayout) rootView.findViewById(R.id.a_a);
        loggedOutLayout = (LinearLayout) rootView.findViewById(R.id.a99);
        accountInfoLayout = (RelativeLayout) rootView.findViewById(R.id.a93);
        jiaoyibaoLayout = (RelativeLayout) rootView.findViewById(R.id.a9n);
        coinLayout = (RelativeLayout) rootView.findViewById(R.id.a_1);
        balanceText = (TextView) rootView.findViewById(R.id.a_6);
        vipLevelText = (TextView) rootView.findViewById(R.id.a96);
        vipBadge = (ImageView) rootView.findViewById(R.id.a95);
        yuanbaoLayout = (LinearLayout) rootView.findViewById(R.id.a97);
        nickNameView = (TextView) rootView.findViewById(R.id.mh);
        loginText = (TextView) rootView.findViewById(R.id.l_);
        registerText = (TextView) rootView.findViewById(R.id.a9_);
        mallNewIcon = (ImageView) rootView.findViewById(R.id.a9l);
        bankCardNewIcon = (ImageView) rootView.findViewById(R.id.a9x);
        settingIcon = (ImageView) rootView.findViewById(R.id.dy);
        mallDivider = rootView.findViewById(R.id.a9m);
        freezeIcon = (ImageView) rootView.findViewById(R.id.a3k);
        freezeText = (TextView) rootView.findViewById(R.id.a98);
        avatarView = (ImageView) rootView.findViewById(R.id.mf);
        jiaoyibaoNewIcon = (ImageView) rootView.findViewById(R.id.a9r);
        qrCodeIcon = (ImageView) rootView.findViewById(R.id.a75);
        accountArrow = (ImageView) rootView.findViewById(R.id.a9a);
        benefitText = (TextView) rootView.findViewById(R.id.a_b);
        yuanbaoDot = (ImageView) rootView.findViewById(R.id.a_5);
        // Comes after all lookups because it dereferences nearly every field above.
        refreshUserState();

        // The settings hint stays visible until the settings entry is first tapped; onClick then
        // persists isSettingNew as false.
        boolean isSetNick = preferences.isSettingNew();
        settingHintText.setVisibility(isSetNick ? View.VISIBLE : View.GONE);
    }

    /**
     * 用户登录状态更新
     */
    final void refreshUserState() {
        // An empty accessToken is the logged-out signal used throughout this class.
        if (UserData.getInstance(appContext).getUser().accessToken.equals("")) {
            loggedOutLayout.setVisibility(View.VISIBLE);

            accountArrow.setVisibility(View.GONE);
            qrCodeIcon.setVisibility(View.GONE);
            nickNameView.setText("未登录");
            vipLevelText.setVisibility(View.GONE);
            vipBadge.setVisibility(View.GONE);
            yuanbaoLayout.setVisibility(View.GONE);
            loginText.setText("登录");
            // The balance and avatar are reset, so a previous user's balance and picture are not
            // left on screen after logout.
            balanceText.setText("");
            avatarView.setImageResource(R.drawable.a04);
            userInfoView.setVisibility(View.VISIBLE);
            //未登录时的福利提示
            if (Preferences.getInstance((Context) getActivity()).hasUnclaimedVipTactic()) {
                benefitLayout.setVisibility(View.VISIBLE);
                benefitText.setText("您有一个会员策略未领取，登陆后即可获得");
            } else {
                if (Preferences.getInstance(appContext).hasUnclaimedYuanbao()) {
                    benefitLayout.setVisibility(View.VISIBLE);
                    benefitText.setText("您有5个元宝待领取，登录后即可获得");
                } else {
                    benefitLayout.setVisibility(View.GONE);
                }
            }
        } else {
            benefitLayout.setVisibility(View.GONE);
            userInfoView.setVisibility(View.VISIBLE);
            loggedOutLayout.setVisibility(View.GONE);
            accountArrow.setVisibility(View.VISIBLE);
            qrCodeIcon.setVisibility(View.VISIBLE);
            yuanbaoLayout.setVisibility(View.VISIBLE);
            //根据是否被冻结显示不同的图标和文案
            if (UserData.getInstance(appContext).getUser().isFreeze == 1) {
                freezeIcon.setImageResource(R.drawable.a1z);
                freezeText.setVisibility(View.VISIBLE);
            } else {
                freezeIcon.setImageResource(R.drawable.a1y);
                freezeText.setVisibility(View.GONE);
            }
            String balance = RequestSigner.formatTwoDecimals("" + UserData.getInstance(appContext).getUser().balance);
            balanceText.setText(balance);
            nickNameView.setText(UserData.getInstance(appContext).getUser().nick);
            assetText.setText(balance);
            // Makes the VIP label and badge visible and picks their content from vip_level.
            updateVipLevel();
            // Glide loads the avatar asynchronously with the shared rounded transform; the
            // placeholder is the same default drawable the logged-out branch sets.
            Glide.with(appContext).load(UserData.getInstance(appContext).getUser().avatar)
                    .transform(avatarTransform)
                    .placeholder(R.drawable.a04)
                    .into(avatarView);
        }

        //口袋商城提示
        if (preferences.isMallVisited()) {
            mallHintText.setVisibility(View.GONE);
        } else {
            mallHintText.setVisibility(View.VISIBLE);
        }

        //元宝提示点更新
        if (Preferences.getInstance(appContext).isShowYbMine()) {
            yuanbaoDot.setVisibility(View.VISIBLE);
        } else {
            yuanbaoDot.setVisibility(View.GONE);
        }

    }

    /**
     * 根据用户vip等级显示不同文案
     */
    private void updateVipLevel() {
        // With no user object it returns early and leaves the label and badge as they were.
        if (UserData.getInstance(this.getActivity().getApplicationContext()).getUser() == null) {
            return;
        }
        vipLevelText.setVisibility(View.VISIBLE);
        vipBadge.setVisibility(View.VISIBLE);
        // Level 0 splits on phoneValide: a validated phone shows the higher label and a6k,
        // otherwise a6j. Levels 1 to 5 each map to one label and badge; for example vip_level 3
        // shows the gold-member text with a6n. Any other value leaves both views visible with
        // their previous text and image.
        switch (UserData.getInstance(this.getActivity().getApplicationContext()).getUser().vip_level) {
            case 0:
                if (UserData.getInstance(this.getActivity().getApplicationContext()).getUser().phoneValide) {
                    vipLevelText.setText("高级用户");
                    vipBadge.setImageDrawable(getResources().getDrawable(R.drawable.a6k));
                } else {
                    vipLevelText.setText("普通用户");
                    vipBadge.setImageDrawable(getResources().getDrawable(R.drawable.a6j));
                }
                break;
            case 1:
                vipLevelText.setText("认证会员");
                vipBadge.setImageDrawable(getResources().getDrawable(R.drawable.a6l));
                break;
            case 2:
                vipLevelText.setText("银牌会员");
                vipBadge.setImageDrawable(getResources().getDrawable(R.drawable.a6m));
                break;
            case 3:
                vipLevelText.setText("金牌会员");
                vipBadge.setImageDrawable(getResources().getDrawable(R.drawable.a6n));
                break;
            case 4:
                vipLevelText.setText("白金会员");
                vipBadge.setImageDrawable(getResources().getDrawable(R.drawable.a6o));
                break;
            case 5:
                vipLevelText.setText("钻石会员");
                vipBadge.setImageDrawable(getResources().getDrawable(R.drawable.a6p));
                break;
        }
    }

    /**
     * 绑定控件监听器
     */
    private void bindClickListeners() {
        // All 18 views report to this fragment's onClick, which switches on view id. A view added
        // here needs a matching case there, or the default branch ignores the tap.
        loginText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        accountInfoLayout.setOnClickListener(this);
        tradeMessageLayout.setOnClickListener(this);
        mallLayout.setOnClickListener(this);
        accountingLayout.setOnClickListener(this);
        bankCardLayout.setOnClickListener(this);
        remindLayout.setOnClickListener(this);
        jiaoyibaoLayout.setOnClickListener(this);
        coinLayout.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        tradeCircleView.setOnClickListener(this);
        quoteView.setOnClickListener(this);
        tradeFriendsView.setOnClickListener(this);
        qrCodeIcon.setOnClickListener(this);
        accountArrow.setOnClickListener(this);
        yuanbaoLayout.setOnClickListener(this);
        benefitLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Entries that need an account check the accessToken and, when it is empty, call
        // LoginActivity.start with empty strings and -1.
        switch (v.getId()) {
            case R.id.dy:   //设置
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_mine_setting");
                Intent settingintent = new Intent(getActivity(), SettingActivity.class);
                startActivity(settingintent);
                // The settings hint is one-shot: the flag is persisted as false, so later
                // inflations in initViews keep it hidden.
                if (preferences.isSettingNew()) {
                    preferences.setSettingNew(false);
                    settingHintText.setVisibility(View.GONE);
                }
                break;
            case R.id.a93:  //昵称处，点击去查看或修改详细信息；
            case R.id.a9a:
                // The nickname area and its arrow share this branch; a logged-in user goes to the
                // profile editor.
                if (UserData.getInstance(appContext).getUser().accessToken.equals("")) {
                    LoginActivity.start(this.getActivity(), "", "", -1);
                } else {
                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_mine_zhxx");
                    Intent intent = new Intent(getActivity(), ModifyInfoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.l_:   //登录处，前往LoginActivity
                // When already logged in, the login text does nothing.
                if (UserData.getInstance(appContext).getUser().accessToken.equals("")) {
                    LoginActivity.start(this.getActivity(), "", "", -1);
                }
                break;
            case R.id.a9_:  //注册
                RegisterActivity.start(this.getActivity(), -1);
                break;
            case R.id.a9c:    //交易圈
                if (!UserData.getInstance(appContext).getUser().accessToken.equals("")) {
                    Intent intent = new Intent(getActivity(), CricleUserActivity.class);
                    intent.putExtra("uid", UserData.getInstance(appContext).getUserId());
                    startActivity(intent);
                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_mine_jyq");
                } else {
                    LoginActivity.start(this.getActivity(), "", "", -1);
                }
                break;
            case R.id.a9d:        //自选
                // Opens with no login check and passes whatever uid and nick UserData currently
                // holds.
                Intent intent = new Intent(getActivity(), UserCustomQuoteActivity.class);
                intent.putExtra("uid", UserData.getInstance(appContext).getUserId());
                intent.putExtra("nick", UserData.getInstance(appContext).getNick());
                startActivity(intent);
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_mine_zx");
                break;
            case R.id.a9e:        // 交易圈动态
                if (!UserData.getInstance(appContext).getUser().accessToken.equals("")) {
                    Intent dynamicIntent = new Intent(getActivity(), CricleFriendActivity.class);
                    dynamicIntent.putExtra("userid", UserData.getInstance(appContext).getUserId());
                    startActivity(dynamicIntent);
                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_mine_qy");
                } else {
                    LoginActivity.start(this.getActivity(), "", "", -1);
                }
                break;
            case R.id.a9g:        //口袋商城
                //发送广播让口袋商城提示点消失
                Intent intent1 = new Intent("org.veltarel.finance.disappearShangcheng");
                // The mall badge is cleared in four places: a broadcast for other listeners, the
                // static GloableData flag, the two views here, and the persisted visited flag with
                // its time. That keeps onResume and refreshUserState from showing it again.
                appContext.sendBroadcast(intent1);
                GloableData.showShangchengNew = false;
                mallNewIcon.setVisibility(View.GONE);
                mallHintText.setVisibility(View.GONE);
                preferences.setMallVisited(true);
                preferences.setMallVisitTime(System.currentTimeMillis());

                Intent mallIntent = new Intent(getActivity(), WebViewActivity.class);
                mallIntent.putExtra("title", "口袋商城");
                mallIntent.putExtra("url", "https://market.mall.example");
                startActivity(mallIntent);
                break;
            case R.id.a9n:        //交易宝
                if (UserData.getInstance(appContext).getUser().accessToken.equals("")) {
                    LoginActivity.start(this.getActivity(), "", "", -1);
                } else {
                    // openJiaoyibao chooses between the main Jiaoyibao screen and the screen for
                    // opening it; both log the same analytics event.
                    if (UserData.getInstance(appContext).getUser().openJiaoyibao) {
                        //隐藏新更图标
                        jiaoyibaoNewIcon.setVisibility(View.GONE);
                        MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_mine_jyb");
                        Intent jiaoyibaoIntent = new Intent(getActivity(), JiaoyibaoActivity.class);
                        startActivity(jiaoyibaoIntent);
                    } else {
                        MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_mine_jyb");
                        Intent openJiaoyibaoIntent = new Intent(getActivity(), OpenJiaoyibaoActivity.class);
                        startActivity(openJiaoyibaoIntent);
                    }
                }
                break;
            case R.id.a9s:        //商品账户
                if (UserData.getInstance(appContext).getUser().accessToken.equals("")) {
                    LoginActivity.start(this.getActivity(), "", "", -1);
                } else {
                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_mine_spzh");
                    Intent tradeMessageIntent = new Intent(getActivity(), MyTradeMessageActivity.class);
                    startActivity(tradeMessageIntent);
                }
                break;
            case R.id.a9z:        //银行卡
                if (UserData.getInstance(appContext).getUser().accessToken.equals("")) {
                    LoginActivity.start(this.getActivity(), "", "", -1);
                } else {
                    // Bank cards require an opened Jiaoyibao; otherwise a dialog is shown, whose
                    // confirm button opens OpenJiaoyibaoActivity and whose cancel button dismisses
                    // it.
                    if (UserData.getInstance(appContext).getUser().openJiaoyibao) {
                        MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_mine_yhk");
                        Intent cardsIntent = new Intent(getActivity(), BankCardsActivity.class);
                        startActivity(cardsIntent);
                    } else {
                        openJiaoyibaoDialog = DialogHelper.getInstance(getActivity()).showDialog(
                                "未开通交易宝",
                                "您还未开通交易宝，请先开通交易宝！",
                                "立即开通",
                                "取消",
                                new OpenJiaoyibaoListener(),
                                new CancelDialogListener());
                    }
                }
                break;
            case R.id.a75:        //二维码
                QrCodeDialog qrCodeDialog = new QrCodeDialog(this.getActivity());
                qrCodeDialog.show();
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_mine_qrcode");
                break;
            case R.id.a_1:        //元宝
                if (UserData.getInstance(appContext).getUser().accessToken.equals("")) {
                    LoginActivity.start(this.getActivity(), "", "", -1);
                } else {
                    //清除元宝提示点
                    Preferences.getInstance((Context) this.getActivity()).setShowYbMine(false);
                    yuanbaoDot.setVisibility(View.GONE);
                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_mine_jb");
                    Intent yuanBaoIntent = new Intent(getActivity(), YuanBaoActivity.class);
                    startActivity(yuanBaoIntent);
                }
                break;
            case R.id.a_7:        //记账
                if (UserData.getInstance(appContext).getUser().accessToken.equals("")) {
                    LoginActivity.start(this.getActivity(), "", "", -1);
                } else {
                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_mine_jz");
                    Intent accountingIntent = new Intent(getActivity(), MyAccountingActivity.class);
                    startActivity(accountingIntent);
                }
                break;
            case R.id.a__:        //提醒
                if (UserData.getInstance(appContext).getUser().accessToken.equals("")) {
                    LoginActivity.start(this.getActivity(), "", "", -1);
                } else {
                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_mine_tx");
                    Intent remindIntent = new Intent(getActivity(), RemindActivity.class);
                    startActivity(remindIntent);
                }
                break;
            case R.id.a97:    //金币和元宝
                // Opens the yuanbao screen with no login check and leaves the yuanbao dot flag as
                // it is.
                Intent veltarelCurrencyIntent = new Intent(getActivity(), YuanBaoActivity.class);
                startActivity(veltarelCurrencyIntent);
                break;
            case R.id.a_a:    //登录后福利处的点击事件
                // refreshUserState shows the benefit layout only when logged out, so a tap here
                // normally leads to login.
                if (UserData.getInstance(appContext).getUser().accessToken.equals("")) {
                    LoginActivity.start(this.getActivity(), "", "", -1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求我的详细数据
     */
    private void requestUserInfo() {
        // Builds a GetUserInfo request from the stored token and device id. The result is not
        // returned here but delivered later to userInfoHandler.
        com.android.volley.a.RequestParams params = new com.android.volley.a.RequestParams("GetUserInfo");
        // 用户标示accessToken
        params.put("accessToken", UserData.getInstance(appContext).getUser().accessToken);
        params.put("uuid", UserData.getInstance(appContext).getUser().imei);

        // A new task is created for each request; repeated resumes each send their own request.
        UserInfoTask userInfoTask = new UserInfoTask(appContext);
        userInfoTask.request(userInfoHandler, params);
    }

    /**
     * 立即开通时的监听器
     */
    private class OpenJiaoyibaoListener implements DialogHelper.DialogClickListener {
        @Override
        public void onClick(View v, AlertDialog dialog) {
            // Only starts the opening screen; the dialog is closed only through
            // CancelDialogListener.
            Intent openJiaoyibaoIntent = new Intent(getActivity(), OpenJiaoyibaoActivity.class);
            startActivity(openJiaoyibaoIntent);
        }
    }

    /**
     * 取消时的监听器
     */
    private class CancelDialogListener implements DialogHelper.DialogClickListener {
        @Override
        public void onClick(View v, AlertDialog dialog) {
            // Uses the field set when the dialog was shown in onClick, not the dialog argument.
            openJiaoyibaoDialog.dismiss();
        }
    }

    /**
     * 用户详情请求的结果：3212 带回 UserBean，存入 UserData 后刷新界面
     */
    static class MineHandler extends Handler {
        /**
         * A weak reference, so a pending result does not keep a closed fragment in memory.
         */
        java.lang.ref.WeakReference<MineFragment> fragmentRef;

        MineHandler(MineFragment fragment) {
            fragmentRef = new java.lang.ref.WeakReference<MineFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MineFragment fragment = fragmentRef.get();
            // Drops results that arrive after the fragment is collected or its activity is gone or
            // finishing, so refreshUserState does not run on a detached fragment.
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            // Only what == 3212 with a UserBean payload is acted on; any other message leaves the
            // data and the screen unchanged.
            if (msg.what == 3212 && msg.obj instanceof UserBean) {
                // The bean is stored before the redraw because refreshUserState reads everything
                // back from UserData.
                UserData.getInstance(fragment.appContext).setUserBean((UserBean) msg.obj);
                fragment.refreshUserState();
            }
        }
    }

    /**
     * 广播类
     */
    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Broadcasts arriving after the host activity is gone or finishing are ignored, since
            // each branch touches views.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (getActivity() == null) {
                return;
            }
            //登录或退出登录时做出UI更改
            if (action.equals("org.veltarel.finance.loginlogout")) {
                refreshUserState();
            }

            //显示交易宝新提示
            if (action.equals("org.veltarel.finance.showJiaoyibaoNew")) {
                // Shows the badge without changing GloableData, so the next onResume sets it again
                // from the static flag.
                jiaoyibaoNewIcon.setVisibility(View.VISIBLE);
            }

            //显示口袋商城新提示
            if (action.equals("org.veltarel.finance.showShangchengNew")) {
                // Same for the mall badge: the view changes, but showShangchengNew is not touched
                // here.
                mallNewIcon.setVisibility(View.VISIBLE);
            }
        }
    }

}
