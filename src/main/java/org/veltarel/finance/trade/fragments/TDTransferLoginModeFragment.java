/*
 * Hosts one child check-in screen in R.id.fl_content, chosen from the channel and gold number
 * given to newInstance or updateChannel. checkLoginMode asks OpenAccountFlow.routeAfterCheck to
 * decide. onSuccess leads to the fingerprint screen, onNotBound to the gesture screen, and onError
 * to a per-channel TDTransferCheckInFragment through dispatchCheckIn. Only channels 1, 2 and 6 are
 * mapped, and any other value shows nothing. currentFragment, shared by replaceFragment,
 * showFragment and hideLoading17, holds the last child placed. While subscribed between
 * onCreateView and onDestroyView, EventBus events re-dispatch a chosen channel or notify the
 * check-in children of a skin change.
 */
package org.veltarel.finance.trade.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import org.ellalix.router.event.SkinChangeEvent;
import org.veltarel.finance.R;
import org.veltarel.finance.model.StateHolder;
import org.veltarel.finance.openaccount.result.ChannelSelection;
import org.veltarel.finance.openaccount.fragments.FingerCheckInFragment;
import org.veltarel.finance.openaccount.fragments.GestureFingerCheckInFragment;
import org.veltarel.finance.openaccount.fragments.TDTransferCheckInFragment;
import org.veltarel.finance.trade.views.LoadingView2;
import org.veltarel.finance.util.AccountBindHelper.BindCallback;
import org.veltarel.finance.util.channel.OpenAccountFlow;
import org.veltarel.finance.util.AccountBindHelper;

public class TDTransferLoginModeFragment extends BaseFragment implements BaseView, LoadingView2 {
    /**
     * Channel code from the arguments or updateChannel; 1, 2 and 6 are the only values the show
     * and dispatch methods act on.
     */
    private int channel;
    private String goldNum;

    //工行预约
    private TDTransferCheckInFragment icbcCheckInFragment;
    //sge预约
    private TDTransferCheckInFragment sgeCheckInFragment;
    //gxj预约
    private TDTransferCheckInFragment gxjCheckInFragment;

    //手势登录
    private GestureFingerCheckInFragment gestureCheckInFragment;
    //指纹登录
    private FingerCheckInFragment fingerCheckInFragment;


    /**
     * create  fragment
     */
    public static TDTransferLoginModeFragment newInstance(int channel, String goldNum) {
        // The values are stored under channel_key and gold_num_key and read back by loadArguments
        // when the views are built, so they come back when the fragment is recreated.
        TDTransferLoginModeFragment fragment = new TDTransferLoginModeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("channel_key", channel);
        bundle.putString("gold_num_key", goldNum);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_td;
    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }


    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isRegistered check keeps a second onCreateView from registering the same subscriber
        // twice; the registration is paired with the unregister in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void initViews() {
        // Arguments must be loaded first because checkLoginMode and its callbacks read channel and
        // goldNum.
        loadArguments();
        initLoginMode();
    }


    private void loadArguments() {
        if (getArguments() != null) {
            channel = getArguments().getInt("channel_key");
            goldNum = getArguments().getString("gold_num_key");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void initLoginMode() {
        checkLoginMode();
    }


    /**
     * Overwrites the fields and re-runs the routing check, so the displayed child follows the new
     * channel; the fragment's arguments keep their original values.
     */
    public void updateChannel(int channel, String goldNum) {
        this.channel = channel;
        this.goldNum = goldNum;
        checkLoginMode();
    }


    private void checkLoginMode() {
        // With no attached activity there is no context for routeAfterCheck, so no child is
        // chosen.
        if (getActivity() == null)
            return;

        // The callbacks read channel and goldNum when they run, not when this call is made.
        OpenAccountFlow.routeAfterCheck(getActivity(), new BindCallback() {
            @Override
            public void onSuccess() {
                showFingerCheckIn();
            }

            @Override
            public void onNotBound() {
                showGestureCheckIn(channel);
            }

            @Override
            public void onError() {
                dispatchCheckIn(channel, goldNum);
            }
        }, channel);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * 指纹登录
     */
    private void showFingerCheckIn() {
        // The flag is a prefix plus the gold number, e.g. channel 2 with goldNum "T1" gives
        // "icbc_T1" and channel 6 gives "gxj_T1"; an unmapped channel leaves it empty and the
        // method returns before touching any fragment.
        String channelFlag = "";
        if (channel == 2) {
            //工行
            channelFlag = "icbc_" + goldNum;
        } else if (channel == 1) {
            //金交所
            channelFlag = "sge_" + goldNum;
        } else if (channel == 6) {
            channelFlag = "gxj_" + goldNum;
        }

        if (TextUtils.isEmpty(channelFlag))
            return;

        StateHolder stateHolder = new StateHolder();
        stateHolder.text = channelFlag;
        stateHolder.code = channel;
        stateHolder.extra = goldNum;
        stateHolder.flag = true;

        // A still-attached instance only receives the new state. Otherwise a fresh one is built
        // with that state in its arguments, replacing any detached instance, and showFragment
        // swaps it in only if it is not already current.
        if (fingerCheckInFragment != null && fingerCheckInFragment.isAdded()) {
            fingerCheckInFragment.updateChannel(stateHolder);
        } else {
            fingerCheckInFragment = new FingerCheckInFragment();
            Bundle args = new Bundle();
            args.putInt("channel_type", stateHolder.code);
            args.putString("channel_flag", stateHolder.text);
            args.putBoolean("is_inner_fragment", stateHolder.flag);
            args.putString("gold_no", stateHolder.extra);
            fingerCheckInFragment.setArguments(args);
        }

        showFragment(fingerCheckInFragment);
    }


    /**
     * 手势登录
     */
    private void showGestureCheckIn(int channelType) {
        String channelFlag = "";
        if (channelType == 2) {
            //工行
            channelFlag = "icbc_" + goldNum;
        } else if (channelType == 1) {
            //金交所
            channelFlag = "sge_" + goldNum;
        } else if (channelType == 6) {
            channelFlag = "gxj_" + goldNum;
        }
        if (TextUtils.isEmpty(channelFlag))
            return;

        StateHolder stateHolder = new StateHolder();
        stateHolder.text = channelFlag;
        stateHolder.code = channelType;
        stateHolder.extra = goldNum;
        stateHolder.flag = true;

        // Same flag mapping as the fingerprint path, keyed on channelType; an attached instance is
        // updated through onChannelInfo instead.
        if (gestureCheckInFragment != null && gestureCheckInFragment.isAdded()) {
            gestureCheckInFragment.onChannelInfo(stateHolder);
        } else {
            gestureCheckInFragment = new GestureFingerCheckInFragment();
            Bundle args = new Bundle();
            args.putInt("channel_type", stateHolder.code);
            args.putString("channel_flag", stateHolder.text);
            args.putBoolean("is_inner_fragment", stateHolder.flag);
            args.putString("gold_no", stateHolder.extra);
            gestureCheckInFragment.setArguments(args);

        }

        showFragment(gestureCheckInFragment);
    }


    private void showSgeCheckIn(int dealChannel, String goldNum) {
        // Each channel keeps its own TDTransferCheckInFragment, created once with its first values
        // as arguments; later calls reuse it and pass fresh values through setDealChannel.
        if (sgeCheckInFragment == null) {
            sgeCheckInFragment = new TDTransferCheckInFragment();
            Bundle args = new Bundle();
            args.putInt("deal_channel_type", dealChannel);
            args.putString("goldNum", goldNum);
            sgeCheckInFragment.setArguments(args);
        }
        sgeCheckInFragment.setDealChannel(dealChannel, goldNum);
        // forceAction true commits the replace even when this child is already current, pushing
        // another back stack entry each time.
        replaceFragment(sgeCheckInFragment, true);
    }

    private void dispatchCheckIn(int dealChannel, String goldNum) {
        // Maps 1 to the sge screen, 2 to icbc and 6 to gxj; any other code, including one arriving
        // through ChannelSelection, is ignored.
        if (dealChannel == 1) {
            showSgeCheckIn(dealChannel, goldNum);
        } else if (dealChannel == 2) {
            showIcbcCheckIn(dealChannel, goldNum);
        } else if (dealChannel == 6) {
            showGxjCheckIn(dealChannel, goldNum);
        }
    }

    private void showIcbcCheckIn(int dealChannel, String goldNum) {
        if (icbcCheckInFragment == null) {
            icbcCheckInFragment = new TDTransferCheckInFragment();
            Bundle args = new Bundle();
            args.putInt("deal_channel_type", dealChannel);
            args.putString("goldNum", goldNum);
            icbcCheckInFragment.setArguments(args);
        }
        icbcCheckInFragment.setDealChannel(dealChannel, goldNum);
        replaceFragment(icbcCheckInFragment, true);
    }


    private void showGxjCheckIn(int dealChannel, String goldNum) {
        if (gxjCheckInFragment == null) {
            gxjCheckInFragment = new TDTransferCheckInFragment();
            Bundle args = new Bundle();
            args.putInt("deal_channel_type", dealChannel);
            args.putString("goldNum", goldNum);
            gxjCheckInFragment.setArguments(args);
        }
        gxjCheckInFragment.setDealChannel(dealChannel, goldNum);
        replaceFragment(gxjCheckInFragment, true);
    }


    @Override
    public void hideLoading17() {
        // Forwarded only when the shown child implements LoadingView2 and is still attached.
        if (currentFragment instanceof LoadingView2 && currentFragment.isAdded()) {
            ((LoadingView2) currentFragment).hideLoading17();
        }
    }

    @Override
    public void showLoading20() {

    }


    public void onEvent(SkinChangeEvent event) {
        // Ignored while the host activity is missing, finishing or destroyed. Otherwise every
        // check-in fragment created so far gets onTradePageReady, whether or not it is on screen.
        if (event == null || getActivity() == null || getActivity().isFinishing()
                || getActivity().isDestroyed()) {
            return;
        }


        if (icbcCheckInFragment != null) {
            icbcCheckInFragment.onTradePageReady();
        }

        if (sgeCheckInFragment != null) {
            sgeCheckInFragment.onTradePageReady();
        }

        if (gxjCheckInFragment != null) {
            gxjCheckInFragment.onTradePageReady();
        }
    }


    protected void replaceFragment(Fragment fragment, boolean forceAction) {
        // Without forceAction, a null fragment or the current one is a no-op; with forceAction the
        // null check is skipped as well, so callers must pass a non-null fragment.
        if (!forceAction && (fragment == null || currentFragment == fragment)) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Each replace goes on the child back stack, and commitAllowingStateLoss lets it proceed
        // even after state has been saved, at the cost of losing it on restore.
        transaction.addToBackStack(null);
        transaction.replace(R.id.fl_content, fragment, fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
        // Set before the transaction actually executes, so showFragment and hideLoading17 see the
        // new child at once.
        currentFragment = fragment;
    }


    protected void showFragment(Fragment fragment) {

        if (fragment != null && currentFragment != fragment) {
            replaceFragment(fragment, false);
            return;
        }
    }


    public void onEvent(ChannelSelection channelSelection) {
        if (null == channelSelection) {
            return;
        }
        // The selection's index serves as the channel code and its label as the gold number.
        dispatchCheckIn(channelSelection.index, channelSelection.label);
    }

    public boolean isTradeSelected() {
        // True only when nested in a TDTradeFragment whose userVisible flag is set; any other
        // parent, or none, gives false.
        Fragment fragment = getParentFragment();
        if (fragment instanceof TDTradeFragment) {
            TDTradeFragment tdTradeFragment = (TDTradeFragment) fragment;
            return tdTradeFragment.userVisible;
        }
        return false;
    }

    /**
     * Last child committed by replaceFragment; null until the first one is shown.
     */
    private Fragment currentFragment;

}
