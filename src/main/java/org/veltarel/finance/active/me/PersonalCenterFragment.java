/*
 * Shows a user's profile screen: a collapsing header with avatar, nickname, follow and fan counts,
 * a follow button and a block button, above a four-page ViewPager of content fragments. initViews
 * reads the arguments, builds the pages and wires the header, and later EventBus events fill in
 * the user data and block state. Follow, avatar upload and nickname changes run on background
 * requests whose results reach the UI as messages to a shared FragmentHandler. Avatar changes take
 * three chained activity results: camera or gallery, then a crop, then decode and upload. The
 * fragment registers with EventBus in initViews and unregisters in onDestroy.
 */
package org.veltarel.finance.active.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.umeng.qq.tencent.Tencent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import net.bither.util.NativeUtil;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingView;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tradecircle.CircleLoginHelper;
import org.veltarel.finance.active.explore.tradecircle.users.CricleFriendActivity;
import org.veltarel.finance.active.me.center.PersonalHomePageFragment;
import org.veltarel.finance.active.me.center.PersonalHomePageModel;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.BlockUserEvent;
import org.veltarel.finance.events.PersonalHomeEvent;
import org.veltarel.finance.glide.CircleTransform;
import org.veltarel.finance.greendao.dao.FollowDao;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.events.FocusStatusEvent;
import org.veltarel.finance.trade.events.TradeCircleEvent2;
import org.veltarel.finance.trade.events.TradeCircleFocusEvent;
import com.veltarel.circle.base.fragment.TradeCircleArticleFragment;
import com.veltarel.circle.base.fragment.TradeCircleNewFragment;
import com.veltarel.circle.base.fragment.TradeCircleOarFragment;
import org.veltarel.finance.trade.modules.CancelFocusModelInfo;
import org.veltarel.finance.trade.modules.PersonalCenterModule;
import org.veltarel.finance.trade.modules.PersonalCenterModuleInfo;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.trade.modules.UserModelInfo;
import org.veltarel.finance.trade.presenters.TradeCircleItemPresenter;
import org.veltarel.finance.tools.ImageUploadTask;

import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.util.ImageUtils2;
import org.veltarel.finance.util.PermissionUtil;
import org.veltarel.finance.view.dialog.ModifyNicknameDialog;
import org.veltarel.permission.PermissionCallback;
import org.veltarel.permission.PermissionRequester;
import org.veltarel.permission.constant.PermissionType;

/**
 * Acts as the header's AppBarLayout offset listener and as the PersonalCenterView given to its
 * presenter, so collapse progress and presenter callbacks both arrive here.
 */
public class PersonalCenterFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, PersonalCenterView {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_user_avatar)
    ImageView mIvUserAvatar;
    @BindView(R.id.rl_user_head)
    RelativeLayout mRlUserHead;
    @BindView(R.id.tv_user_fans)
    TextView mTvUserFans;
    @BindView(R.id.tv_user_attention)
    TextView mTvUserAttention;
    @BindView(R.id.iv_user_vip)
    ImageView mIvUserVip;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.iv_change_nickname)
    ImageView mIvChangeNickName;
    @BindView(R.id.rl_person_camera)
    RelativeLayout mRlCamera;
    @BindView(R.id.iv_user_avatar_bg)
    ImageView mIvUserAvatarBg;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.llyt_operate)
    LinearLayout mLlytOperate;
    @BindView(R.id.tv_shield)
    TextView mTvShidel;
    @BindView(R.id.rl_personal_title_bg)
    RelativeLayout mRlTitleBg;
    @BindView(R.id.pbar_operation)
    LoadingView mPbarOperation;
    @BindView(R.id.ll_attention_fans)
    LinearLayout mLlAttentionFans;
    @BindView(R.id.tv_personal_title)
    TextView mTvTitle;
    @BindView(R.id.tv_personal_bg)
    TextView mTvBg;
    @BindView(R.id.rl_personal_center_header)
    RelativeLayout mRlPersonalHeader;

    /**
     * Collapse distance, 85dp in pixels, at which the title bar becomes fully opaque in
     * onOffsetChanged.
     */
    private int maxScrollPx;

    /**
     * True when the shown userId is the logged-in user's uid; it enables avatar and nickname
     * editing and hides the follow and block buttons.
     */
    private boolean isSelf = false;
    /**
     * Starts true and is cleared by PersonalHomeEvent type 1. Follow, avatar, follows-list
     * and fans-list taps are ignored until then.
     */
    private boolean isLoadingUser = true;
    /**
     * Read from the fragment arguments and passed unchanged to every child page.
     */
    private String accessToken;
    private String userId;
    private Context appContext;
    private FragmentHandler messageHandler;
    /**
     * Last follow code given to updateFocusButton: 1 and 4 mean the viewer already follows, so the
     * next tap sends CancelFocus; any other value sends DoFocus.
     */
    private int focusStatus;
    private UserData userData;
    private CircleTransform avatarTransform;
    private AlertDialog pickPhotoDialog = null;
    /**
     * Written by cropImage and read by uploadAvatar, so the crop result is found through this
     * field rather than through the returned Intent.
     */
    private Uri cropOutputUri;

    private AlertDialog uploadDialog = null;
    private AlertDialog loadingDialog = null;
    /**
     * Seeded from the first loaded profile and then moved by one on each follow or unfollow
     * result, so the fan label updates without a reload.
     */
    private int fansCount;
    private CircleLoginHelper tradeCircleHelper = null;
    private AlertDialog shieldConfirmDialog = null;
    private AlertDialog shieldProgressDialog = null;
    /**
     * Block state of the shown user: 0 means not blocked; any other value shows the unblock label
     * and forces the follow button to its follow look.
     */
    private int defriendState = 0;
    private TradeCircleItemPresenter tradeCirclePresenter;

    @BindView(R.id.vp_person)
    ViewPager mViewPager;
    /**
     * Holds the four child pages in tab order; the pager adapter returns these same instances.
     */
    private List<Fragment> fragments;
    private FragmentPagerAdapter2 pagerAdapter;
    private Fragment homePageFragment;
    private Fragment tradeCircleFragment;
    private Fragment communityFragment;
    private Fragment articleFragment;

    @BindView(R.id.segment_button)
    TabScrollButton segment_button;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_center;
    }

    /**
     * Uses the application context so the presenter does not keep the activity alive.
     */
    public PersonalCenterPresenter newPresenter() {
        return new PersonalCenterPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView createView() {
        return this;
    }

    @Override
    protected void initViews() {
        tradeCircleHelper = new CircleLoginHelper(getActivity());
        // Must run before the other two steps: it sets userId, accessToken and messageHandler,
        // which initFragments and initViewPager read.
        initArguments();
        initFragments();
        initViewPager();
    }

    private void initViewPager() {
        pagerAdapter = new FragmentPagerAdapter2(getChildFragmentManager());
        // A limit of 3 with four pages keeps every page alive, so switching tabs never rebuilds a
        // child fragment.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(pagerAdapter);

        segment_button.setViewPager(mViewPager);
        segment_button.initTabs();
        // Tapping a tab scrolls the pager with animation; setViewPager above links the tab bar to
        // the pager.
        segment_button.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, TextRange anchor) {
                mViewPager.setCurrentItem(position, true);
            }
        });
        mRlPersonalHeader.setBackgroundResource(R.drawable.bg_grzx);
        // Removed again in onDestroyView, so the AppBarLayout does not keep calling back into a
        // destroyed view.
        mAppBarLayout.addOnOffsetChangedListener(this);
        // Picks the title bar color once per view creation from the active skin.
        updateHeaderBackground();

        /**
         * 跳转到交易圈
         */
        messageHandler.sendEmptyMessageDelayed(102, 100);
    }

    /**
     * With an external skin the title bar takes personal_title_bg and the extra background text is
     * shown; otherwise it takes sk_mine_start_bg and that text is hidden.
     */
    private void updateHeaderBackground() {
        if (cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
            mRlTitleBg.setBackgroundColor(getResources().getColor(R.color.personal_title_bg));
            mTvBg.setVisibility(View.VISIBLE);
        } else {
            mRlTitleBg.setBackgroundColor(getResources().getColor(R.color.sk_mine_start_bg));
            mTvBg.setVisibility(View.GONE);
        }
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        // One Bundle instance is shared by all four pages; each reads the same uid, accessToken
        // and personalCenter flag.
        Bundle arguments = new Bundle();
        arguments.putString("uid", userId);
        arguments.putString("accessToken", accessToken);
        arguments.putBoolean("personalCenter", true);

        homePageFragment = new PersonalHomePageFragment();
        homePageFragment.setArguments(arguments);
        tradeCircleFragment = new TradeCircleNewFragment();
        tradeCircleFragment.setArguments(arguments);
        communityFragment = new TradeCircleOarFragment();
        communityFragment.setArguments(arguments);
        articleFragment = new TradeCircleArticleFragment();
        articleFragment.setArguments(arguments);
        fragments.add(homePageFragment);
        fragments.add(tradeCircleFragment);
        fragments.add(communityFragment);
        fragments.add(articleFragment);
    }

    private void initArguments() {
        // Registering here pairs with the unregister in onDestroy, not onDestroyView, so events
        // keep arriving while only the view is torn down.
        de.greenrobot.event.EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to an empty string; the isSelf check below calls equals on
            // userId.
            accessToken = bundle.getString("accessToken", "");
            userId = bundle.getString("userId", "");
            appContext = getActivity().getApplicationContext();
            userData = UserData.getInstance(appContext);
            isSelf = userId.equals(userData.getUser().uid);
            messageHandler = new FragmentHandler(this);
            // At 3x density this is 255 px; onOffsetChanged divides the scroll offset by it.
            maxScrollPx = AppUtils.dp2px(appContext, 85);
            avatarTransform = new CircleTransform(appContext);
            // The header is 185dp for the user's own profile and 235dp for someone else's, leaving
            // room for the follow and block row that only other users get.
            ViewGroup.LayoutParams layoutParams = mRlPersonalHeader.getLayoutParams();
            if (isSelf) {
                layoutParams.height = AppUtils.dp2px(appContext, 185);
                mRlPersonalHeader.setLayoutParams(layoutParams);
                mLlytOperate.setVisibility(View.GONE);
            } else {
                layoutParams.height = AppUtils.dp2px(appContext, 235);
                mRlPersonalHeader.setLayoutParams(layoutParams);
                mLlytOperate.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards against the view binding already being gone when the view is torn down.
        if (mAppBarLayout != null) {
            mAppBarLayout.removeOnOffsetChangedListener(this);
        }

    }


    @Override
    public void onLoadStart() {
    }

    @Override
    public void onHomePageLoaded(List<PersonalHomePageModel> models) {

    }

    /**
     * Fades in the title bar as the header collapses and shows the title text only when fully
     * collapsed.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (mRlTitleBg == null || mTvTitle == null) {
            return;
        }
        // Example with maxScrollPx 255: an offset of -128 gives alpha about 0.5 and the title
        // stays hidden; an offset of -255 gives 1.0 and the title appears.
        float alpha = Math.abs(verticalOffset) * 1.0f / (maxScrollPx * 1.0f);
        mRlTitleBg.setAlpha(alpha);
        if (alpha >= 1) {
            mTvTitle.setVisibility(View.VISIBLE);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onLoadFinish() {
    }

    @Override
    public void onLoadError(Throwable error, boolean isUpdate) {
    }

    public void onModuleInfo(PersonalCenterModuleInfo module) {

    }

    /**
     * Fills the header from the loaded profile, then applies the block state, the self-only views
     * and the follow button, in that order.
     */
    private void bindUserInfo(PersonalCenterModule rootBean) {
        Glide.with(appContext).load(rootBean.avatar)
                .transform(avatarTransform)
                .placeholder(R.drawable.public_deal_img_default_avatar)
                .into(mIvUserAvatar);
        mTvUserName.setText(rootBean.nickname);
        mTvUserAttention.setText(String.valueOf(rootBean.focusNum));
        mTvUserFans.setText(String.valueOf(rootBean.fansNum));
        // Stored before updateBlockText, which reads it and may reset the follow button to its
        // follow look.
        defriendState = rootBean.defriend;
        setTitleText(rootBean.nickname);
        updateBlockText();
        updateSelfViews();
        // Authentication codes 1, 2 and 3 all show the same VIP badge; any other code hides it.
        switch (rootBean.authenticate) {
            case 1:
            case 2:
            case 3: {
                mIvUserVip.setVisibility(View.VISIBLE);
                mIvUserVip.setImageResource(R.drawable.ic_vip);
                break;
            }
            default: {
                mIvUserVip.setVisibility(View.GONE);
                break;
            }
        }
        // Runs last, so the server's follow status wins over the follow look that updateBlockText
        // may have set for a blocked user.
        updateFocusButton(rootBean.focusedStatus);
    }

    /**
     * Makes the title visible right away; the next onOffsetChanged call hides it again unless the
     * header is fully collapsed.
     */
    private void setTitleText(String name) {
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(name);
    }

    /**
     * Records the status for the next follow tap and restyles the button: 1 gray with the followed
     * label, 2 green with the follow label, 3 hidden, 4 gray with the mutual label in 13sp. Other
     * values only update the stored status.
     */
    private void updateFocusButton(int focusStatus) {
        this.focusStatus = focusStatus;
        switch (focusStatus) {
            case 1: {
                mLlytOperate.setVisibility(View.VISIBLE);
                mTvStatus.setText("已关注");
                mLlytOperate.setBackgroundResource(R.drawable.tr_corner_bg_gray_circle_14);
                mTvStatus.setTextSize(14);
                break;
            }
            case 2: {
                mTvStatus.setText("关注");
                mLlytOperate.setBackgroundResource(R.drawable.tr_corner_bg_green_14);
                mLlytOperate.setVisibility(View.VISIBLE);
                mTvStatus.setTextSize(14);
                break;
            }
            case 3: {
                mLlytOperate.setVisibility(View.GONE);
                break;
            }
            case 4: {
                mLlytOperate.setBackgroundResource(R.drawable.tr_corner_bg_gray_circle_14);
                mTvStatus.setText("互相关注");
                mTvStatus.setTextSize(13);
                mLlytOperate.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void onRefreshStateChanged(boolean isRefresh) {
    }

    @Override
    public void onRefreshFinish() {
    }

    /**
     * One handler for all header taps; ButterKnife binds each listed id to it.
     */
    @OnClick({R.id.iv_back, R.id.llyt_operate, R.id.rl_user_head, R.id.tv_user_name, R.id.tv_user_attention1, R.id.tv_user_attention, R.id.tv_user_fans1, R.id.tv_user_fans, R.id.tv_shield, R.id.iv_change_nickname})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                getActivity().finish();
                break;
            }
            case R.id.llyt_operate: {
                // Follow taps are dropped while the button is hidden or the profile has not
                // finished loading, since focusStatus is not yet valid.
                if (mLlytOperate.getVisibility() == View.GONE || this.isLoadingUser) {
                    return;
                }
                // The helper is created in initViews, but is rebuilt here if it is null.
                if (tradeCircleHelper == null) {
                    tradeCircleHelper = new CircleLoginHelper(getActivity());
                }
                // When the viewer is not logged in the tap ends here; what checkLogin shows in
                // that case is up to the helper.
                if (!tradeCircleHelper.checkLogin()) {
                    return;
                }
                doFocusAction(focusStatus, userId);
                break;
            }
            case R.id.rl_user_head: {
                // Only the user's own, fully loaded profile lets the avatar be changed.
                if (this.isLoadingUser || !this.isSelf) {
                    return;
                }
                // The picker dialog is built once and reused with show() on later taps.
                if (pickPhotoDialog == null) {
                    final String[] items = new String[]{
                            "相机拍摄",
                            "本地相册"};
                    pickPhotoDialog = DialogHelper.with(getActivity())
                            .showItemDialog("选择图片", items, true, new DialogHelper.ItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog dialog) {
                                    // Position 0 asks for the camera permission and then captures
                                    // a photo with request code 1000; position 1 opens a gallery
                                    // picker with request code 1001.
                                    pickPhotoDialog.dismiss();
                                    switch (position) {
                                        case 0: {
                                            PermissionRequester.with(getActivity()).runtime()
                                                    .permission(PermissionType.Group.CAMERA)
                                                    .onGranted(new PermissionCallback<List<String>>() {
                                                @Override
                                                public void onAction(List<String> res) {
                                                    Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                    // Result 1000 reads GloableData.imageCacheDir +
                                                    // "/camera.jpg", so this capture path has to resolve
                                                    // to that same file or the crop step gets the wrong
                                                    // image.
                                                    Uri imageUri = PermissionRequester.getUriForFile(getActivity(), new File(ModifyInfoActivity.Companion.getCameraImagePath())); //图片路径
                                                    intent2.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                                    startActivityForResult(intent2, 1000);
                                                }
                                            }).onDenied(new PermissionCallback<List<String>>() {
                                                @Override
                                                public void onAction(List<String> res) {
                                                    PermissionUtil.handleDenied(getActivity(), res);
                                                }
                                            }).start();
                                            break;
                                        }
                                        case 1: {
                                            Intent intent3 = new Intent(Intent.ACTION_GET_CONTENT);
                                            intent3.setType("image/*");
                                            intent3.addCategory(Intent.CATEGORY_OPENABLE);
                                            // The picked content uri is turned into a file path in
                                            // onActivityResult before cropping.
                                            startActivityForResult(intent3, 1001);
                                            break;
                                        }
                                    }
                                }
                            });
                } else {
                    pickPhotoDialog.show();
                }

                break;
            }
            // Deliberate fall-through: for the user's own profile a tap on the name opens the same
            // nickname dialog as the edit icon; for anyone else it returns.
            case R.id.tv_user_name:
                if (!isSelf) {
                    return;
                }
            // The dialog is given messageHandler, whose 3781, 3782 and 3783 cases show the loading
            // dialog, refresh the user after a successful change, or dismiss it with a message.
            case R.id.iv_change_nickname: {
                new ModifyNicknameDialog(getActivity(), messageHandler).show();
                break;
            }
            case R.id.tv_user_attention1:
            case R.id.tv_user_attention: {
                if (isLoadingUser) {
                    return;
                }
                Intent intent1 = new Intent(appContext, CricleFriendActivity.class);
                intent1.putExtra("userid", userId);
                // Type 1 opens the follows list and type 2 the fans list for the shown userId.
                intent1.putExtra("type", 1);
                startActivity(intent1);
                break;
            }
            case R.id.tv_user_fans1:
            case R.id.tv_user_fans: {
                if (isLoadingUser) {
                    return;
                }
                Intent intent = new Intent(appContext, CricleFriendActivity.class);
                intent.putExtra("userid", userId);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            }
            case R.id.tv_shield: {
                if (tradeCircleHelper == null) {
                    tradeCircleHelper = new CircleLoginHelper(getActivity());
                }
                if (!tradeCircleHelper.checkLogin()) {
                    return;
                }
                // The button stays disabled until a FocusStatusEvent arrives or the user cancels
                // the confirm dialog, which stops double submits.
                mTvShidel.setClickable(false);
                if (tradeCirclePresenter == null) {
                    tradeCirclePresenter = new TradeCircleItemPresenter(appContext);
                }
                // State 0 means not yet blocked, so this branch blocks; the else branch unblocks.
                if (defriendState == 0) {
                    // The confirm dialog appears only once: the flag is cleared before the dialog
                    // is shown, so every later tap blocks straight away.
                    if (Preferences.getInstance(appContext).isShowBlockTip()) {
                        Preferences.getInstance(appContext).setShowBlockTip(false);
                        shieldConfirmDialog = DialogHelper.with(getActivity()).showConfirmDialog("加入屏蔽后对方的帖子将不会出现在列表中,请确认是否屏蔽Ta?", "确认屏蔽", "取消", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View view, AlertDialog alertDialog) {
                                if (shieldConfirmDialog != null && shieldConfirmDialog.isShowing()) {
                                    shieldConfirmDialog.dismiss();
                                }
                                shieldProgressDialog = DialogHelper.with(getActivity()).createProgressDialog("正在屏蔽此人");
                                if (shieldProgressDialog != null && !shieldProgressDialog.isShowing()) {
                                    shieldProgressDialog.show();
                                }
                                // The result is expected back as a FocusStatusEvent, which closes
                                // the progress dialog and re-enables the button.
                                tradeCirclePresenter.addDefriend(userId, false);
                            }
                        }, new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View view, AlertDialog alertDialog) {
                                // Cancelling re-enables the button, because no request was sent
                                // and no event will come back to do it.
                                mTvShidel.setClickable(true);
                                if (shieldConfirmDialog != null && shieldConfirmDialog.isShowing()) {
                                    shieldConfirmDialog.dismiss();
                                }
                            }
                        });
                    } else {
                        shieldProgressDialog = DialogHelper.with(getActivity()).createProgressDialog("正在屏蔽此人");
                        if (shieldProgressDialog != null && !shieldProgressDialog.isShowing()) {
                            shieldProgressDialog.show();
                        }
                        tradeCirclePresenter.addDefriend(userId, false);
                    }
                } else {
                    // Same one-time confirm flow as blocking, but with its own tip flag and
                    // cancelDefriend.
                    if (Preferences.getInstance(appContext).isShowUnblockTip()) {
                        Preferences.getInstance(appContext).setShowUnblockTip(false);

                        shieldConfirmDialog = DialogHelper.with(getActivity()).showConfirmDialog("取消屏蔽后，此人的消息会正常显示在列表中，请确认是否取消屏蔽Ta？", "取消屏蔽", "取消", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View view, AlertDialog alertDialog) {
                                if (shieldConfirmDialog != null && shieldConfirmDialog.isShowing()) {
                                    shieldConfirmDialog.dismiss();
                                }
                                shieldProgressDialog = DialogHelper.with(getActivity()).createProgressDialog("正在取消屏蔽");
                                if (shieldProgressDialog != null && !shieldProgressDialog.isShowing()) {
                                    shieldProgressDialog.show();
                                }
                                tradeCirclePresenter.cancelDefriend(userId, false);
                            }
                        }, new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View view, AlertDialog alertDialog) {
                                mTvShidel.setClickable(true);
                                if (shieldConfirmDialog != null && shieldConfirmDialog.isShowing()) {
                                    shieldConfirmDialog.dismiss();
                                }
                            }
                        });
                    } else {
                        shieldProgressDialog = DialogHelper.with(getActivity()).createProgressDialog("正在取消屏蔽");
                        if (shieldProgressDialog != null && !shieldProgressDialog.isShowing()) {
                            shieldProgressDialog.show();
                        }
                        tradeCirclePresenter.cancelDefriend(userId, false);
                    }
                }
                break;
            }
        }
    }

    /**
     * Sends a follow or unfollow request for uid, shows a spinner in the button first, and hands
     * results to messageHandler as 4292 on success or 4293 with an error text.
     */
    private void doFocusAction(final int type, final String uid) {

        com.android.volley.a.RequestParams request = null;
        // Example: type 4, a mutual follow, sends CancelFocus; type 2 or 3 sends DoFocus.
        if (type == 1 || type == 4) {
            request = new com.android.volley.a.RequestParams("CancelFocus");
        } else {
            request = new com.android.volley.a.RequestParams("DoFocus");
        }
        request.put("uid", uid);
        request.put("accessToken", UserData.getInstance(appContext).getUser().accessToken);

        // Message 4291 swaps the button text for the spinner; 4292 and 4293 swap it back.
        messageHandler.obtainMessage(4291).sendToTarget();

        // The Volley callback has two result paths: onAsyncResponse updates the follow cache,
        // posts events and sends the 4292 UI message, while onResponse only handles follow notice
        // and errors.
        VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.quoteClientUrl, RequestSigner.getRequestParams(appContext, request), request,
                CancelFocusModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResponse((CancelFocusModelInfo) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResponse((CancelFocusModelInfo) o);
                    }

                    // On success only a new follow calls notifyFocused; a successful unfollow does
                    // nothing here because onAsyncResponse already sent the update.
                    public void handleResponse(CancelFocusModelInfo notServeResultBean) {
                        if (notServeResultBean != null) {
                            if (notServeResultBean.status == 1000 && notServeResultBean.data != null) {
                                // Uses the type captured at call time, not the focusStatus field,
                                // which may change before the reply.
                                if (type == 1 || type == 4) {

                                } else {
                                    tradeCircleHelper.notifyFocused(getActivity(), uid);
                                }
                            } else {
                                messageHandler.obtainMessage(4293, notServeResultBean.desc).sendToTarget();
                            }
                        } else {
                            messageHandler.obtainMessage(4293, RequestSigner.getDefaultMessage()).sendToTarget();
                        }
                    }

                    // Does nothing unless status is 1000 with data, so failures are reported only
                    // through onResponse or onErrorResponse.
                    public void handleAsyncResponse(CancelFocusModelInfo notServeResultBean) {
                        if (notServeResultBean != null && notServeResultBean.status == 1000 && notServeResultBean.data != null) {
                            //关注人
                            if (!TextUtils.isEmpty(uid)) {
                                TradeCircleEvent2 event2 = new TradeCircleEvent2();
                                event2.type = 4;
                                event2.module = new TradeCircleModule();
                                event2.module.uid = uid;
                                event2.module.focus_status = notServeResultBean.data.status;

                                FollowDao followDao = FollowDao.getInstance(appContext);
                                // Stores the request type, not the new status, in the local follow
                                // cache for this uid.
                                followDao.updateFocus(uid, type);

                                de.greenrobot.event.EventBus.getDefault().post(event2);
                                de.greenrobot.event.EventBus.getDefault().post(new TradeCircleFocusEvent(uid, 1, notServeResultBean.data.status));
                            }
                            // Sent even when uid is empty, so the button and fan count still
                            // update; arg1 carries the server's new follow status.
                            messageHandler.obtainMessage(4292, notServeResultBean.data.status, 0, notServeResultBean.data.desc).sendToTarget();
                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors show the default request message and restore the button
                        // text.
                        messageHandler.obtainMessage(4293, RequestSigner.getDefaultMessage()).sendToTarget();
                    }
                });

    }

    /**
     * Handles the three avatar steps by request code: 1000 camera and 1001 gallery each start a
     * crop, and 1002, the crop result, starts the upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the Tencent SDK first, before the cancel check, so its own
        // results are not lost.
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
        // A cancelled capture, pick or crop ends the chain with no message.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 1000: {
                try {
                    // The camera wrote to a fixed file, so the crop source comes from that path
                    // and not from the returned Intent.
                    cropImage(PermissionRequester.getUriForFile(this, new File(GloableData.imageCacheDir + "/camera.jpg")));
                } catch (Exception e) {
                    AppUtils.showToast(appContext, "发生异常");
                }
                break;
            }
            case 1001: {
                try {
                    // The gallery Intent's content uri is resolved to a file path and wrapped in a
                    // file uri; any failure in that, including a null Intent, shows the generic
                    // toast.
                    cropImage(PermissionRequester.getUriForFile(this, new File(ImageUtils2.getPath(appContext, data.getData()))));
                } catch (Exception e) {
                    AppUtils.showToast(appContext, "发生异常");
                }
                break;
            }
            // The upload reads the crop output from cropOutputUri; the Intent only has to be
            // non-null.
            case 1002: {
                if (data != null) {
                    uploadAvatar(data);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Starts a square crop (aspect 1:1, output 100x100) and returns with request code 1002. When
     * GloableData.cropMode is 1 the crop overwrites the source uri. Otherwise the output goes to a
     * new timestamp-named file under cacheDir. Any exception is printed, a generic toast is
     * shown and no crop is started.
     */
    private void cropImage(Uri dataUri) {
        try {
            Intent intent1 = new Intent("com.android.camera.action.CROP");
            // From Android N on, the source is a content uri, so the crop app needs read and write
            // grants to open and write it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent1.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent1.setDataAndType(dataUri, "image/*");
            intent1.putExtra("crop", "true");
            intent1.putExtra("aspectX", 1);
            intent1.putExtra("aspectY", 1);
            intent1.putExtra("outputX", 100);
            intent1.putExtra("outputY", 100);
            // Whichever branch runs, cropOutputUri is set before the crop starts, so uploadAvatar
            // can find the result.
            if (GloableData.cropMode == 1) {
                cropOutputUri = dataUri;
            } else {
                // The name is the current time in milliseconds plus .jpg, so each crop gets a
                // fresh file.
                File outFile = new File(GloableData.imageCacheDir, System.currentTimeMillis() + ".jpg");
                try {
                    if (outFile.exists()) {
                        outFile.delete();
                    }

                    outFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A plain file uri, unlike the source uri, which comes from getUriForFile.
                cropOutputUri = Uri.fromFile(outFile);
            }
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
            intent1.putExtra("noFaceDetection", true);
            startActivityForResult(intent1, 1002);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(appContext, "发生异常");
        }
    }

    /**
     * Result of a block or unblock request: it always re-enables the block button and closes the
     * progress dialog, but only a status of 1000 for the shown userId changes the block state.
     */
    public void onEvent(FocusStatusEvent event) {
        if (mTvShidel != null) {
            mTvShidel.setClickable(true);
        }
        dismissShieldProgress();
        if (event != null && event.status == 1000) {
            if (TextUtils.equals(userId, event.uid)) {
                defriendState = event.defriend;
                updateBlockText();
            }
        }
    }

    /**
     * Any block event with status 1000 may change the block button: type 1, or an event about the
     * viewer's own uid, hides it; otherwise it is shown, and the state is applied only if the
     * event is about the shown userId.
     */
    public void onEvent(BlockUserEvent event) {
        if (event == null || event.status != 1000) {
            return;
        }
        if (event.type == 1 || TextUtils.equals(UserData.getInstance(appContext).getUid(), event.uid)) {
            if (mTvShidel != null) {
                mTvShidel.setVisibility(View.GONE);
            }
        } else {
            if (mTvShidel != null) {
                mTvShidel.setVisibility(View.VISIBLE);
            }
            if (TextUtils.equals(userId, event.uid)) {
                defriendState = event.defriend;
                updateBlockText();

            }
        }
    }

    /**
     * Safe to call when no progress dialog was ever created.
     */
    private void dismissShieldProgress() {
        if (shieldProgressDialog != null && shieldProgressDialog.isShowing()) {
            shieldProgressDialog.dismiss();
        }
    }

    /**
     * Sets the block button label from defriendState; a blocked user also gets the follow button
     * reset to code 2.
     */
    private void updateBlockText() {
        if (mTvShidel != null) {
            if (defriendState == 0) {
                mTvShidel.setText(getResources().getString(R.string.tr_circle_bingpi));
            } else {
                mTvShidel.setText(getResources().getString(R.string.tr_circle_bingpi_cancle));
                // Leaves focusStatus at 2, so the next follow tap sends DoFocus.
                updateFocusButton(2);
            }
        }
    }

    /**
     * Decodes the crop output, compresses it back into the same file, then saves the bitmap under
     * the user's uid and uploads it through ImageUploadTask.
     */
    private void uploadAvatar(Intent data) {
        Bitmap bitmap = null;
        try {
            // Reads from cropOutputUri, which cropImage set; if the file cannot be opened bitmap
            // stays null and nothing is uploaded.
            InputStream in = getActivity().getContentResolver()
                    .openInputStream(cropOutputUri);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Compresses with a limit of 512 and writes the result to the crop file's own path.
            if (bitmap != null) {
                NativeUtil.compressImage(bitmap, 512, cropOutputUri.getPath());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // The upload carries only the logged-in user's uid as a form field.
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("uid", UserData.getInstance(appContext).getUser().uid);

        // The task is given messageHandler; its 4001, 4002 and 4003 cases show the upload
        // progress, apply the new avatar URL, or report failure.
        if (bitmap != null) {
            File head = ImageUtils2.saveBitmap(appContext, bitmap, UserData.getInstance(appContext).getUser().uid);
            ImageUploadTask uploadFile = new ImageUploadTask(appContext, head, params);
            uploadFile.request(messageHandler, null);
        }
    }

    /**
     * Creates the loading dialog on first use and later only re-shows it, so repeated 3781
     * messages never stack dialogs.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.with(getActivity()).showLoading();
            loadingDialog.setCanceledOnTouchOutside(false);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Safe to call when no loading dialog exists.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * When the shown user is still blocked, posts a TradeCircleEvent2 of type 8 with that uid
     * before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        if (defriendState == 1) {
            TradeCircleEvent2 event2 = new TradeCircleEvent2();
            event2.type = 8;
            event2.module = new TradeCircleModule();
            event2.module.uid = userId;
            de.greenrobot.event.EventBus.getDefault().post(event2);
        }

        // Checks registration first because initViews, which registers, might not have run.
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Own profile shows the camera badge, avatar frame and nickname edit icon and hides the block
     * button; other profiles get the reverse.
     */
    public void updateSelfViews() {
        if (isSelf) {
            mRlCamera.setVisibility(View.VISIBLE);
            mIvUserAvatarBg.setVisibility(View.VISIBLE);
            mIvChangeNickName.setVisibility(View.VISIBLE);
            mTvShidel.setVisibility(View.GONE);
        } else {
            mRlCamera.setVisibility(View.GONE);
            mIvUserAvatarBg.setVisibility(View.GONE);
            mIvChangeNickName.setVisibility(View.GONE);
            mTvShidel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Type 0 marks the profile as loading and type 1 marks it loaded; the tap guards that read
     * isLoadingUser depend on these two events.
     */
    public void onEvent(PersonalHomeEvent event) {
        int type = event.type;
        String nickName = "";
        // An empty name label is used as the sign that no profile has been bound yet.
        if (mTvUserName != null) {
            nickName = mTvUserName.getText().toString();
        }
        // The header and fansCount are filled only from the first type 1 event; later ones leave
        // local follow changes to the fan count in place.
        if (type == 1) {
            if (TextUtils.isEmpty(nickName)) {
                bindUserInfo(event.module);
                fansCount = event.module.fansNum;
            }
            isLoadingUser = false;
        } else if (type == 0) {
            //开始加载用户
            isLoadingUser = true;
        }
    }

    /**
     * Runs UI updates for background results on the thread that created it; a static class with a
     * weak reference, so queued messages such as the delayed 102 do not keep the fragment alive.
     */
    static class FragmentHandler extends Handler {
        WeakReference<PersonalCenterFragment> fragmentRef;

        FragmentHandler(PersonalCenterFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final PersonalCenterFragment fragment = fragmentRef.get();
            // Messages are dropped once the fragment is collected or detached, or its activity is
            // gone or finishing, so no views are touched after teardown.
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Message codes: 3781 to 3783 and 3212 for the nickname flow, 102 for the first
                // tab switch, 4001 to 4003 for the avatar upload, and 4291 to 4293 for the follow
                // button.
                case 3781: {
                    fragment.showLoadingDialog();
                    break;
                }
                // Closes the loading dialog and shows msg.obj as a toast when it is a non-empty
                // string.
                case 3783: {
                    fragment.dismissLoadingDialog();
                    Object strobj = msg.obj;
                    if (strobj != null) {
                        String str = (String) strobj;
                        if (!TextUtils.isEmpty(str)) {
                            AppUtils.showToast(fragment.appContext, str);
                        }
                    }
                    break;
                }
                // After a successful nickname change, fetches the user record again and passes it
                // on as 3212, or as 3213 on failure.
                case 3782: {
                    fragment.dismissLoadingDialog();
                    AppUtils.showToast(fragment.appContext, "修改成功");
                    // The request carries the device imei under uuid, along with the access token.
                    com.android.volley.a.RequestParams request = new com.android.volley.a.RequestParams("user/GetUserInfo");
                    request.put("uuid", UserData.getInstance(fragment.appContext).getUser().imei);
                    request.put("accessToken", UserData.getInstance(fragment.appContext).getUser().accessToken);
                    VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.userWebUrl, RequestSigner.getRequestParams(fragment.appContext, request), request, UserModelInfo.class, new VolleyRequestManager.RequestCallback() {
                        @Override
                        public void onAsyncResponse(Object o) {
                            handleAsyncResponse((UserModelInfo) o);
                        }

                        @Override
                        public void onResponse(Object o) {
                            handleResponse((UserModelInfo) o);
                        }

                        public void handleResponse(UserModelInfo s) {
                            if (s != null) {
                                if (s.status == 1000 && s.data != null) {
                                    // Stores the new user info before sending 3212, so the 3212
                                    // step sees saved data.
                                    org.veltarel.finance.util.AppUtils.saveUserInfo(s, fragment.appContext);
                                    fragment.messageHandler.obtainMessage(3212, s.data).sendToTarget();
                                } else {
                                    fragment.messageHandler.obtainMessage(3213, s.desc).sendToTarget();
                                }
                            } else {
                                fragment.messageHandler.obtainMessage(3213, RequestSigner.getDefaultMessage()).sendToTarget();
                            }
                        }

                        public void handleAsyncResponse(UserModelInfo s) {
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            fragment.messageHandler.obtainMessage(3213, RequestSigner.getDefaultMessage()).sendToTarget();
                        }
                    });
                    break;
                }
                // Saves the fetched user while passing the stored nickname, shows the result in
                // the name label and broadcasts a changeinfo Intent.
                case 3212: {
                    UserBean bean = (UserBean) msg.obj;
                    // Read before saveUser, so the value passed in is the nickname stored before
                    // this save.
                    String nickName = fragment.userData.getNick();

                    fragment.userData.saveUser(bean, nickName);
                    org.veltarel.finance.util.AppUtils.updateUser(bean);
                    fragment.mTvUserName.setText(fragment.userData.getNick());
                    Intent intent = new Intent("org.veltarel.finance.changeinfo");
                    fragment.appContext.sendBroadcast(intent);
                    break;
                }
                // Selects page 1 without animation and syncs the tab bar, which the tab listener
                // would not do for a direct pager change.
                case 102: {
                    fragment.mViewPager.setCurrentItem(1, false);
                    fragment.segment_button.setPosition(1);
                    break;
                }
                // The upload progress dialog is created once, made modal to outside touches, and
                // re-shown on later uploads.
                case 4001: {
                    if (fragment.uploadDialog == null) {
                        fragment.uploadDialog = DialogHelper.with(fragment.getActivity()).createProgressDialog("正在上传...");
                        fragment.uploadDialog.setCanceledOnTouchOutside(false);
                    }
                    if (fragment.uploadDialog != null && !fragment.uploadDialog.isShowing()) {
                        fragment.uploadDialog.show();
                    }
                    break;
                }
                // msg.obj carries the new avatar URL: it is stored on the user, broadcast as a
                // loginlogout Intent and loaded into the header avatar.
                case 4002: {
                    if (fragment.uploadDialog != null && fragment.uploadDialog.isShowing()) {
                        fragment.uploadDialog.dismiss();
                    }
                    fragment.userData.setAvatar((String) msg.obj);
                    Intent intent = new Intent("org.veltarel.finance.loginlogout");
                    fragment.getActivity().sendBroadcast(intent);

                    Glide.with(fragment.appContext).load((String) msg.obj)
                            .transform(fragment.avatarTransform)
                            .placeholder(R.drawable.public_deal_img_default_avatar)
                            .into(fragment.mIvUserAvatar);
                    break;
                }
                // Closes the upload dialog and shows an upload-failed toast.
                case 4003: {
                    if (fragment.uploadDialog != null && fragment.uploadDialog.isShowing()) {
                        fragment.uploadDialog.dismiss();
                    }
                    AppUtils.showToast(fragment.appContext, "上传失败！");
                    break;
                }
                // Hides the follow label and shows the spinner while a follow request is in
                // flight.
                case 4291: {
                    fragment.mPbarOperation.setVisibility(View.VISIBLE);
                    fragment.mTvStatus.setVisibility(View.GONE);
                    break;
                }
                // Example: fansCount 10 and a new status of 1 (followed) or 4 (mutual) gives 11; a
                // status of 2 (not followed) gives 9; status 3 leaves the count alone.
                case 4292: {
                    int status = msg.arg1;
                    fragment.mPbarOperation.setVisibility(View.GONE);
                    fragment.mTvStatus.setVisibility(View.VISIBLE);

                    if (status == 1 || status == 4) {
                        fragment.fansCount++;
                    } else if (status == 2) {
                        fragment.fansCount--;
                    }
                    fragment.mTvUserFans.setText("" + fragment.fansCount);
                    fragment.updateFocusButton(status);
                    break;
                }
                // msg.obj is either the server's desc or the default request message; the button
                // text comes back so the user can retry.
                case 4293: {
                    AppUtils.showToast(fragment.appContext, String.valueOf(msg.obj));
                    fragment.mPbarOperation.setVisibility(View.GONE);
                    fragment.mTvStatus.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    /**
     * Serves the four pages built in initFragments; the state adapter keeps page state when a
     * page's view is destroyed.
     */
    private class FragmentPagerAdapter2 extends FragmentStatePagerAdapter {

        public FragmentPagerAdapter2(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance rather than creating one, so each page keeps the
            // arguments set in initFragments.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
