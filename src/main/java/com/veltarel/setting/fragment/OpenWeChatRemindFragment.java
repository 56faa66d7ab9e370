package com.veltarel.setting.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.veltarel.account.AccountManager;
import com.veltarel.setting.R;
import com.veltarel.setting.module.UserBindModelInfo;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import org.ellalix.img.ImageLoader;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;

/**
 * Opening WeChat notices: the user follows the service account (step 1, the account name to
 * search for), scans the binding code (step 2) and confirms (step 3); once the server reports
 * the WeChat binding the page shows it is open (step 4).
 */
public class OpenWeChatRemindFragment extends BaseFragment implements BaseView {

    View v_status;
    TextView tv_title;
    TextView tv_weChatRemind;
    ConstraintLayout cl_status1;
    ConstraintLayout cl_status2;
    ConstraintLayout cl_status3;
    ConstraintLayout cl_status4;
    Button btn_next;
    TextView tv_koudaiAccount;
    ImageView iv_qrCode;
    LoadingLayout llyt_loading;
    ConstraintLayout cl_error;
    FrameLayout fl_loadingError;
    ConstraintLayout cl_netError;
    LinearLayout ll_loadingFull;

    private int step = 1;
    private String qrCodeUrl = "";

    public static void start(Activity activity) {
        EmptyActivityLauncher.startFragmentActivity(activity, OpenWeChatRemindFragment.class.getName(), new Intent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_open_wechat_remind;
    }

    @Override
    public Presenter createPresenter() {
        return null;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        loadBindState();
    }

    /**
     * Asks the user server whether WeChat is bound; a binding opens step 4, none starts at the
     * current step.
     */
    private void loadBindState() {
        showLoading();
        RequestParams params = new RequestParams("user/getWechatBind");
        params.put("accessToken", AccountManager.getInstance().getAccessToken());
        VolleyRequestManager.getInstance().sendEncryptedRequest(0, ServerUrls.userWebUrl, RequestSigner.sign(getContext(), params), params,
                UserBindModelInfo.class, new VolleyRequestManager.RequestCallback<UserBindModelInfo>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isAdded()) {
                            showError(true);
                        }
                    }

                    @Override
                    public void onResponse(UserBindModelInfo response) {
                        if (!isAdded()) {
                            return;
                        }
                        if (response == null || response.status != 1000 || response.data == null) {
                            showError(false);
                            return;
                        }
                        qrCodeUrl = response.data.qrCodeUrl;
                        if (!TextUtils.isEmpty(response.data.openId)) {
                            showStep(4);
                        } else {
                            if (step == 3) {
                                AppUtils.showShortToast(getContext(), "尚未完成绑定，请扫码关注后再试");
                            }
                            showStep(step);
                        }
                    }

                    @Override
                    public void onAsyncResponse(UserBindModelInfo response) {
                    }
                });
    }

    private void showLoading() {
        ll_loadingFull.setVisibility(View.VISIBLE);
        llyt_loading.setVisibility(View.VISIBLE);
        fl_loadingError.setVisibility(View.GONE);
    }

    /**
     * networkFailed: the request did not reach the server; else the server refused it.
     */
    private void showError(boolean networkFailed) {
        ll_loadingFull.setVisibility(View.GONE);
        llyt_loading.setVisibility(View.GONE);
        fl_loadingError.setVisibility(View.VISIBLE);
        cl_netError.setVisibility(networkFailed ? View.VISIBLE : View.GONE);
        cl_error.setVisibility(networkFailed ? View.GONE : View.VISIBLE);
    }

    private void showStep(int step) {
        this.step = step;
        ll_loadingFull.setVisibility(View.GONE);
        llyt_loading.setVisibility(View.GONE);
        fl_loadingError.setVisibility(View.GONE);
        cl_status1.setVisibility(step == 1 ? View.VISIBLE : View.GONE);
        cl_status2.setVisibility(step == 2 ? View.VISIBLE : View.GONE);
        cl_status3.setVisibility(step == 3 ? View.VISIBLE : View.GONE);
        cl_status4.setVisibility(step == 4 ? View.VISIBLE : View.GONE);
        btn_next.setVisibility(step == 4 ? View.GONE : View.VISIBLE);
        if (step == 2 && !TextUtils.isEmpty(qrCodeUrl)) {
            ImageLoader.display(getContext(), qrCodeUrl, iv_qrCode);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_next) {
            if (step < 3) {
                showStep(step + 1);
            } else {
                // step 3: the user says the code is scanned; the server tells whether it is bound
                loadBindState();
            }
        } else if (id == R.id.cl_error || id == R.id.cl_net_error) {
            loadBindState();
        } else if (id == R.id.public_tb_tv_icon1_left) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
