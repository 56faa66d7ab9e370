/*
 * Withdrawal-opening screen. initViews reads the open-account model from UserData: with none it
 * finishes the activity, otherwise it loads the image into ivTitle and sets the button text. A tap
 * on the button with a validated phone builds a progress dialog and asks the presenter to request
 * the withdrawal. The presenter answers through the view callbacks: success or error dismisses the
 * dialog, and success also posts a WeiPanRefreshEvent and finishes. The other clickable view just
 * closes the screen.
 */
package org.veltarel.finance.trade.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import de.greenrobot.event.EventBus;

import org.veltarel.finance.R;
import org.veltarel.finance.common.data.UserData;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.trade.events.WeiPanRefreshEvent;
import org.veltarel.finance.trade.presenters.WeiPanGetMoneyPresenter;
import org.veltarel.finance.trade.modules.WeiPanOpenAccountModel;
import org.veltarel.finance.trade.views.WeiPanGetMoneyView;

public class WeiPanGetMoneyFragment extends BaseFragment implements WeiPanGetMoneyView {

    @BindView(R.id.af5)
    Button btn_open_account;
    @BindView(R.id.aj2)
    ImageView ivTitle;
    private AlertDialog progressDialog = null;

    @Override
    public BasePresenter createPresenter() {
        // OnClickLister casts the presenter to WeiPanGetMoneyPresenter, which is the type
        // newPresenter returns.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jv;
    }

    public WeiPanGetMoneyPresenter newPresenter() {
        return new WeiPanGetMoneyPresenter(getActivity().getApplicationContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {

        UserData userData = UserData.getInstance(getActivity().getApplicationContext());
        WeiPanOpenAccountModel model = userData.getWeiPanOpenAccountModel();
        if (model == null) {
            getActivity().finish();
        } else {
            Glide.with(getActivity().getApplicationContext()).load(model.img).dontAnimate().into(ivTitle);
            // Appending "" turns a null button value into the text "null" instead of passing null.
            btn_open_account.setText(model.button + "");
        }
    }

    @OnClick({R.id.ih, R.id.af5})
    public void OnClickLister(View view) {

        switch (view.getId()) {
            case R.id.ih:
                getActivity().finish();
                break;
            case R.id.af5:
                UserData userData = UserData.getInstance(getActivity().getApplicationContext());
                // Without a validated phone the screen closes and no request is sent.
                if (userData.getUser().phoneValide) {
                    // dismissDialog later closes this dialog only if it is showing.
                    progressDialog = DialogHelper.with(getActivity()).build();
                    ((WeiPanGetMoneyPresenter) presenter).requestGetMoney();
                } else {
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Posted on every view teardown, so listeners refresh even when the user leaves without a
        // request; after a success this adds a second event to the one from onSuccess.
        EventBus.getDefault().post(new WeiPanRefreshEvent());
        super.onDestroyView();
    }

    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Loading and refresh callbacks do nothing; progress is shown only through progressDialog.
     */
    @Override
    public void onLoading(boolean loading) {

    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable error, boolean isParseError) {
        dismissDialog();
    }

    @Override
    public void onSuccess(Object model) {
        dismissDialog();
        EventBus.getDefault().post(new WeiPanRefreshEvent());
        getActivity().finish();
    }
}
