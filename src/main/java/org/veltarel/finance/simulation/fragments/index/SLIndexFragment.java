/*
 * Shows the entry screen of the simulated trading feature and handles its two buttons. The trial
 * button first checks for a stored access token and sends logged-out users to login. It then
 * requires a nickname different from the stored user value. Only after both checks does it ask
 * SLIndexPresenter to open an account, with a loading dialog shown. The presenter answers through
 * onSuccess or onError; both close that dialog and show a toast, and success also asks a parent
 * SLControllerFragment to show its account view. The agreement button opens a page found through a
 * router target, passing a title and an address.
 */
package org.veltarel.finance.simulation.fragments.index;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.account.LoginNavigator;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.ModifyInfoActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.simulation.fragments.controller.SLControllerFragment;

public class SLIndexFragment extends BaseFragment implements SLIndexView {

    AlertDialog modifyNickDialog;

    /**
     * Attaches an empty argument bundle; no values are passed in.
     */
    public static SLIndexFragment newInstance() {
        Bundle args = new Bundle();

        SLIndexFragment fragment = new SLIndexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Presenter createPresenter() {
        // The presenter is built by newPresenter with the application context rather than the
        // activity.
        return newPresenter();
    }

    @Override
    protected BaseView getViewCallback() {
        // The fragment itself serves as the view callback, through newViewCallback.
        return newViewCallback();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sl_index_fragment;
    }

    @Override
    protected void initViews() {
    }

    private AlertDialog loadingDialog;

    /**
     * The dialog is created on first use and then reused; touching outside it does not close it,
     * so it stays up until hideLoading runs from a result callback, goToLogin or onDestroyView.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialog();
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing when no dialog was ever created or it is already hidden.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @OnClick({R.id.tv_experience, R.id.tv_sl_agreement})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_experience:     //免费体验
                // A null or empty token sends the user to goToLogin; otherwise the nickname check
                // must pass before any request is sent.
                String accessToken = UserData.getInstance(getActivity().getApplicationContext()).getAccessToken();
                if (!TextUtils.isEmpty(accessToken)) {
                    // 登录过
                    boolean nickChanged = checkNickChanged();
                    // When the check fails, checkNickChanged has already shown its edit dialog, so
                    // neither a loading dialog nor a request is started.
                    if (nickChanged) {
                        // The loading dialog goes up before the request; the base presenter field
                        // is cast to reach openAccount, which gets an empty string first and the
                        // token second.
                        showLoading();
                        ((SLIndexPresenter) presenter).openAccount("", accessToken);
                    }
                } else {
                    goToLogin();
                }
                break;
            case R.id.tv_sl_agreement: //实盈之路协议
                // The activity class comes from the router lookup; the opened page receives its
                // title from resources and its address as extras.
                Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getTarget(100663297));
                intent.putExtra("title", getResources().getString(R.string.sl_trade_agreement));
                intent.putExtra("url", "http://activity.example/s/h5/mock-trading/service-protocol/");
                startActivity(intent);
                break;
        }
    }

    /**
     * Returns false and shows a dialog when nick equals the stored user field, for example when
     * both hold the same phone number; TextUtils.equals also treats two nulls as equal, so that
     * case blocks too. The confirm button closes the dialog and opens ModifyInfoActivity, while
     * null is passed for the second button's listener.
     */
    private boolean checkNickChanged() {
        String nick = UserData.getInstance(getActivity().getApplicationContext()).getUserBean().nick;
        String mobileNumber = UserData.getInstance(getActivity().getApplicationContext()).getUserBean().user;
        if (TextUtils.equals(nick, mobileNumber)) {   //未修改昵称
            modifyNickDialog = DialogHelper.create2(getActivity()).showEditDialogTitle("修改昵称", "您还未修改昵称，请修改后在进行操作，谢谢！", "前往修改", "残忍拒绝", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View view, AlertDialog dialog) {
                    modifyNickDialog.dismiss();
                    //修改昵称
                    Intent intent = new Intent(getActivity(), ModifyInfoActivity.class);
                    startActivity(intent);
                }
            }, null);
            return false;
        }
        return true;
    }


    public SLIndexPresenter newPresenter() {
        return new SLIndexPresenter(getActivity().getApplicationContext());
    }

    /**
     * The presenter calls this only for a status of 1000; the switch to the account view happens
     * only when this fragment is nested inside SLControllerFragment.
     */
    @Override
    public void onSuccess(String desc) {
        hideLoading();
        AppUtils.showShortToast(getActivity(), desc);
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof SLControllerFragment) {
            ((SLControllerFragment) parentFragment).showAccountFragment(null); // 展示开户Fragment
        }
    }

    public void goToLogin() {
        // The dialog is closed before the activity check, so it is dismissed even when the
        // activity is gone or finishing.
        hideLoading();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        LoginNavigator.startLogin(getActivity(), "", -1);
    }

    @Override
    public void onError(String errorMsg) {
        hideLoading();
        AppUtils.showShortToast(getActivity(), errorMsg);
    }

    @Override
    public void onDestroyView() {
        // Closing the loading dialog here keeps it from outliving the fragment's views.
        hideLoading();
        super.onDestroyView();
    }

    /**
     * Protected hook returning this fragment as the SLIndexView the presenter reports to.
     */
    protected SLIndexView newViewCallback() {
        return this;
    }
}
