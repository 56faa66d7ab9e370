/*
 * Menu screen offering a fund-password or a trade-password change. Each choice opens
 * ZDFutureChangePassFragment in an EmptyActivity, with passwordType 1 or 2. It registers on the
 * default EventBus when its views are set up and unregisters when they are destroyed. While
 * registered, any SessionEvent, such as the one the change screen posts after success, finishes
 * this activity too.
 */
package org.veltarel.finance.futures.fragments;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import org.veltarel.finance.R;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.futures.events.SessionEvent;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.view.PublicForm;

/**
 * 选择修改交易密码 或 资金密码
 */
public class ZDFutureChooseChangePassFragment extends BaseFragment implements BaseView {

    @BindView(R.id.fm_money)
    PublicForm fmMoney;
    @BindView(R.id.fm_trade)
    PublicForm fmTrade;
    @Override
    public Presenter createPresenter() {
        // A plain BasePresenter, since this screen makes no requests of its own.
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {

        // The isRegistered check keeps a repeated initViews from registering the same fragment
        // twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @OnClick({R.id.fm_money, R.id.fm_trade,R.id.public_tb_tv_icon1_left})
    public void OnClick(View v) {
        // One intent is built per click. Only the two form cases use it, carrying the value the
        // change screen reads as its passwordType extra.
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        switch (v.getId()) {
            case R.id.fm_money: {
                intent.putExtra("passwordType", 1);
                EmptyActivityLauncher.startFragmentActivity(getActivity(), ZDFutureChangePassFragment.class.getName(), intent);
                break;
            }
            case R.id.fm_trade: {
                intent.putExtra("passwordType", 2);
                EmptyActivityLauncher.startFragmentActivity(getActivity(), ZDFutureChangePassFragment.class.getName(), intent);
                break;
            }
            case R.id.public_tb_tv_icon1_left:{
                getActivity().finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering with the view stops onEvent from calling into a fragment whose views are
        // gone.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * EventBus finds this handler by its onEvent name. It closes the activity only while that
     * activity is still alive.
     */
    public void onEvent(SessionEvent event){
        if (event != null && getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            getActivity().finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zdfuture_choose_change_pass;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
