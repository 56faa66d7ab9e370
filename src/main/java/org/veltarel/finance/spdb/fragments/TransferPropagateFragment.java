/*
 * Shows a banner image and gold-trading account entry points, and switches the main button between
 * opening a new account and binding an existing one. The presenter delivers the banner through
 * showData or showError, which store the ImgModule and set whether the banner can be tapped, so a
 * banner tap does something only after data has arrived. On each onResume, refreshOpenState reads
 * the account stage, the channel token status and the H5 account info. From these it picks the
 * open button's label and whether the tutorial link is visible. The open button's handler later
 * reads that same label back to decide where to go, and every handled tap sends a trans_gold event
 * with a position from 1 to 4.
 */
package org.veltarel.finance.spdb.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.account.LoginNavigator;

import java.util.HashMap;
import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.router.Router;
import org.ellalix.analytics.EventTracker;
import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.spdb.callback.TransferListView;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.models.BankListModel;
import org.veltarel.finance.spdb.presenter.TransferBannerPresenter;
import org.veltarel.finance.trade.modules.ImgModule;
import org.veltarel.finance.trade.views.LoadingView2;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.channel.BankOpenAccountJumper;
import org.veltarel.finance.view.click.ClickThrottleListener;

/**
 * The generated binding injects the views and wires iv_trasfer and tv_teach to onClick, while
 * tv_open and tv_tologin get their listeners in initViews.
 */
public class TransferPropagateFragment extends BaseFragment<TransferBannerPresenter> implements TransferListView, LoadingView2 {

    @BindView(R.id.iv_trasfer)
    ImageView iv_trasfer;
    @BindView(R.id.tv_open)
    TextView tv_open;
    @BindView(R.id.tv_teach)
    TextView tv_teach;
    @BindView(R.id.tv_tologin)
    TextView tv_tologin;
    /**
     * Banner model from the last successful showData; it stays null until then, and onClick
     * ignores banner taps while it is null.
     */
    private ImgModule imgModule;
    private AlertDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.pf_fragment_transfer_propagate;
    }


    @Override
    public TransferBannerPresenter createPresenter() {
        // The presenter gets the application context rather than the activity.
        return new TransferBannerPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Runs before the listeners are attached, and is skipped when no presenter exists yet.
        if (presenter != null) {
            presenter.cancelRequests();
        }
        // The banner starts unclickable; showData enables it once an ImgModule arrives and
        // showError disables it again.
        iv_trasfer.setClickable(false);
        tv_open.setOnClickListener(new ClickThrottleListener() {
            @Override
            protected void onSingleClick(View view) {
                // The label decides the action: refreshOpenState sets it to the transfer_open
                // string when H5 account info exists, and that case goes to binding, while either
                // label from updateOpenButton leads to openAccount.
                String openLabel = tv_open.getText().toString().trim();
                if (openLabel.equals(getResources().getString(R.string.transfer_open))) {
                    goToBindGoldCode();
                } else {
                    openAccount();
                }
                // Logged after navigation starts, whichever branch ran; position 2 marks the open
                // button.
                EventTracker.onEvent("trans_gold", new HashMap<String, String>() {
                    {
                        put("position", "2");
                    }
                });
            }
        });

        tv_tologin.setOnClickListener(new ClickThrottleListener() {
            @Override
            protected void onSingleClick(View view) {
                // The goldLogin source is recorded before navigation, so it is stored even when
                // the user is sent to login first.
                AccountBindHelper.recordAccountOpen(getContext().getApplicationContext(), "goldLogin");
                goToBindGoldCode();
                EventTracker.onEvent("trans_gold", new HashMap<String, String>() {
                    {
                        put("position", "4");
                    }
                });
            }
        });
    }


    /**
     * Maps applyInfoExisted to a label: 1 gives the continue-opening text, and 0 or any other
     * value gives the quick-opening text. Example: a status of 2 falls to default and reads the
     * same as 0.
     */
    public void updateOpenButton(int applyInfoExisted) {
        switch (applyInfoExisted) {
            case 0:
                tv_open.setText("极速开户");
                break;
            case 1:
                tv_open.setText("继续开户");
                break;
            default:
                tv_open.setText("极速开户");
                break;
        }
    }

    /**
     * The generated binding routes here for the banner and the tutorial link, each through a
     * debouncing listener.
     */
    @OnClick({R.id.iv_trasfer, R.id.tv_teach})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_trasfer:
                // A tap before any banner data arrived does nothing and logs no event.
                if (imgModule != null) {
                    AppUtils.onGalleryItemClick(getActivity(), imgModule, true);
                    EventTracker.onEvent("trans_gold", new HashMap<String, String>() {
                        {
                            put("position", "1");
                        }
                    });
                }
                break;
            case R.id.tv_teach:
                EventTracker.onEvent("trans_gold", new HashMap<String, String>() {
                    {
                        put("position", "3");
                    }
                });

                // The target activity is looked up from the router by numeric id, and the page is
                // passed in the url and title extras, as the safe-verify screen does too.
                Intent intent = new Intent(getActivity(), (Class<?>) Router.getInstance().getRouteClass(100663297));
                List<BankListModel> list = Preferences.getInstance(getActivity().getApplicationContext()).getTradeOpenBankList();
                // When no bank list is saved, no page is launched.
                if (list != null) {
                    StringBuilder builder = new StringBuilder();
                    // Builds a comma-joined list of short codes: bank_spd becomes sge, bank_icbc
                    // icbcsge and bank_gxj gxj, and null entries or other codes are skipped.
                    // Example: [bank_icbc, other, bank_gxj] gives icbcsge,gxj, and duplicates are
                    // kept in order.
                    for (int j = 0; j < list.size(); j++) {
                        BankListModel openBankModel = list.get(j);
                        if (openBankModel != null) {
                            if (TextUtils.equals(openBankModel.code, "bank_spd")) {
                                if (builder.length() > 0) {
                                    builder.append(",sge");
                                } else {
                                    builder.append("sge");
                                }
                            } else if (TextUtils.equals(openBankModel.code, "bank_icbc")) {
                                if (builder.length() > 0) {
                                    builder.append(",icbcsge");
                                } else {
                                    builder.append("icbcsge");
                                }
                            } else if (TextUtils.equals(openBankModel.code, "bank_gxj")) {
                                if (builder.length() > 0) {
                                    builder.append(",gxj");
                                } else {
                                    builder.append("gxj");
                                }
                            }
                        }

                    }

                    // The joined codes become the noOpenBack query value; when no bank matched,
                    // the value is empty and the page still opens.
                    String url = "http://activity.app.example/s/h5/gxGolden/openAccountCourse/index.html?noOpenBack=" + builder.toString();
                    if (!TextUtils.isEmpty(url)) {
                        intent.putExtra("url", url);
                        intent.putExtra("title", "开户教程");
                        getActivity().startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Without an access token, the user goes to login with the same arguments goToBindGoldCode
     * uses; otherwise the channel jumper opens the bank account flow with -1.
     */
    public void openAccount() {
        final String accessToken = UserData.getInstance(getActivity().getApplicationContext()).getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            LoginNavigator.toLogin(getActivity(), "", 5);
        } else {
            BankOpenAccountJumper.openAccount(getActivity(), -1);

        }
    }

    public void goToBindGoldCode() {
        // Reads the token from the user bean, not through getAccessToken as openAccount does; a
        // non-empty token opens BindGoldCodeFragment by class name inside the empty host activity.
        String accessToken = UserData.getInstance(getActivity()).getUserBean().accessToken;
        if (!TextUtils.isEmpty(accessToken)) {
            String forMatClassName = "org.veltarel.finance.openaccount.fragments.BindGoldCodeFragment";
            EmptyActivityLauncher.startEmptyActivity(getActivity(), forMatClassName);
        } else {
            LoginNavigator.toLogin(getActivity(), "", 5);
        }
    }

    @Override
    public void showError(Throwable throwable, boolean placeholderLoad) {
        // Disables the banner, then in a posted runnable loads an empty address with the
        // td_index_bg placeholder; the null check covers the view being unbound before the
        // runnable runs.
        iv_trasfer.setClickable(false);
        iv_trasfer.post(new Runnable() {
            @Override
            public void run() {
                if (iv_trasfer != null) {
                    ImageLoader.loadImageWithOptions(getActivity(), "", iv_trasfer, ImageLoader.newOptions()
                            .placeholder(R.drawable.td_index_bg));
                }
            }
        });
    }

    @Override
    public void showData(Object model) {
        if (model != null) {
            iv_trasfer.setClickable(true);
            // The cast expects an ImgModule from the presenter; any other type throws
            // ClassCastException.
            imgModule = (ImgModule) model;
            iv_trasfer.post(new Runnable() {
                @Override
                public void run() {
                    if (iv_trasfer != null) {
                        // A null img leaves the view showing whatever it already had.
                        if (imgModule.img != null) {
                            ImageLoader.loadImage(getActivity(), imgModule.img, iv_trasfer, R.drawable.td_index_bg, R.drawable.td_index_bg);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the label and the tutorial visibility each time the fragment returns to the
        // foreground.
        refreshOpenState();
    }

    public void refreshOpenState() {
        // Returns early when the views are unbound or the activity is missing, finishing or
        // destroyed, because the steps below read resources and the activity context.
        if (tv_open == null || tv_teach == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (getActivity().isDestroyed()) {
            return;
        }
        // Only stage 1 changes anything; in any other stage the label and tutorial visibility keep
        // their previous values.
        if (AccountBindHelper.getAccountStage(getActivity().getApplicationContext()) == 1) {
            //显示开户
            String openToken = AccountBindHelper.getSavedChannelToken(getActivity().getApplicationContext());
            // The status for the saved channel token supplies the applyInfoExisted value used for
            // the label.
            int temp = PFTradeData.getInstance(getActivity().getApplicationContext()).getTdStatusByKey(openToken).applyInfoExisted;
            updateOpenButton(temp);
            final String accountByH5 = UserData.getInstance(getActivity().getApplicationContext()).getAccountByH5Info();

            // Non-empty H5 account info overwrites the label just set with transfer_open, which
            // the open button treats as the binding case, and it hides the tutorial link.
            if (!TextUtils.isEmpty(accountByH5)) {
                tv_open.setText(getResources().getString(R.string.transfer_open));
                if (tv_teach != null)
                    tv_teach.setVisibility(View.GONE);
            } else {
                if (tv_teach != null)
                    tv_teach.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setRefreshing(boolean refresh) {

    }

    @Override
    public void setEmpty(boolean isEmptyData) {

    }


    @Override
    public void onStop() {
        super.onStop();
        // Closes the dialog if it is showing when the fragment stops.
        dismissDialog();
    }

    private void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading20() {
        final String accessToken = UserData.getInstance(getActivity()).getUserBean().accessToken;
        TextUtils.isEmpty(accessToken);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading17() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
