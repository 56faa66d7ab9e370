/*
 * Shows the account-opening progress of one trading account. The open-state event in the fragment
 * arguments decides between a finished layout and a step list with one action button. initViews
 * reads the event and copies its status, step detail and sign URL into fields. It then calls
 * showActivatedState for status 10 and showPendingSteps for any other status. Both paths look the
 * exchange up in TradeData by its code and fill the shared logo, name and account views; if no
 * exchange is found, those views and the button keep their inflated state.
 */
package org.veltarel.finance.trade.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.img.ImageLoader;
import org.ellalix.img.transform.CircleCropTransform;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.activities.TradeActivity;
import org.veltarel.finance.trade.activities.UploadIdentityActivity;
import org.veltarel.finance.trade.activities.account.TradeLoginActivity;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.event.TradeOpenState;
import org.veltarel.finance.trade.modules.ExchangeOpenStepModel;
import org.veltarel.finance.trade.modules.TradeLoginExchangeModel;
import org.veltarel.finance.view.FileInfo;
import org.veltarel.finance.view.FirmStepView;

/**
 * 描述:账户激活完成页
 */
public class AccountActivationFragment extends BaseFragment implements BaseView {

    //基本信息
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.iv_tr_img)
    ImageView ivExchangeLogo;
    @BindView(R.id.tv_tr_name)
    TextView tvExName;
    @BindView(R.id.tv_traccount)
    TextView tvAccount;
    //激活信息
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.fs_firm)
    FirmStepView stepView;
    @BindView(R.id.tv_status_txt)
    TextView tvStatustxt;
    @BindView(R.id.view_line_status)
    View viewLine;
    @BindView(R.id.lly_openaccount_status)
    LinearLayout lly_openaccount_status;
    //开通成功的状态下
    @BindView(R.id.iv_account_arrow)
    ImageView ivArrow;
    @BindView(R.id.tv_openAccount_title)
    TextView tvTitle;
    @BindView(R.id.rlyt_account)
    RelativeLayout rlytAccount;

    /**
     * Built in initViews with argument 7 and passed to every logo load, so it is null until
     * initViews has run.
     */
    CircleCropTransform imageOptions = null;
    private TradeOpenState accountEvent;
    /**
     * These defaults are only kept when no event arrives, and in that case neither display method
     * runs.
     */
    int stepStatus = 2;//步骤状态
    int stepDetail = 1;//步骤详情
    /**
     * The step-3 button listener reads this when it is clicked, not when the listener is built.
     */
    private String signUrl = "";

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_account_activation;
    }

    @Override
    public Presenter createPresenter() {
        // Built on the application context rather than the activity.
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {

        Bundle args = getArguments();
        // Both checks are needed: a missing bundle or a missing key leaves accountEvent null, and
        // then the whole body below is skipped and the layout stays as inflated.
        if (null != args && null != args.getSerializable("AccountEvent")) {
            accountEvent = (TradeOpenState) args.getSerializable("AccountEvent");
        }
        imageOptions = new CircleCropTransform(7);

        if (accountEvent != null) {
            stepStatus = accountEvent.trStatus;
            stepDetail = accountEvent.trSetpDetail;
            this.signUrl = accountEvent.sign_url;
            Logger.logDebug("lisi", "status:"+stepStatus+"   0------------sdetail:"+stepDetail);

            // Status 10 is the only value that takes the finished layout; every other value,
            // unknown ones included, goes to the step list.
            if (stepStatus == 10) {//只有状态是开通的时候，不显示底部状态，改变样式
                tvStatustxt.setVisibility(View.GONE);
                showActivatedState();
            } else {

                showPendingSteps();
                tvStatustxt.setVisibility(View.VISIBLE);
            }
        }

    }

    private void showActivatedState() {
        viewLine.setVisibility(View.GONE);
        lly_openaccount_status.setVisibility(View.GONE);
        tvDesc.setVisibility(View.GONE);
        ivArrow.setVisibility(View.VISIBLE);
        tvTitle.setText("恭喜您，开户成功");

        // A null lookup skips everything below, so no logo, name, account or click listeners are
        // set.
        final TradeLoginExchangeModel exchange =
                TradeData.getInstance(getActivity()).getLoginExchange(accountEvent.exchangeCode);

        if (exchange != null) {
            // Only the first icon URL is used; a null or empty array leaves the image view as
            // inflated.
            if (null != exchange.icon && exchange.icon.length > 0) {
                ImageLoader.load(getActivity(), exchange.icon[0], ivExchangeLogo,
                        ImageLoader.options().placeholder(R.drawable.tr_landing_ic_headloading).transform(imageOptions));
            }
            tvExName.setText(exchange.name);
            // Concatenating with an empty string builds the text from trAccount whatever its
            // declared type.
            tvAccount.setText("" + accountEvent.trAccount);

            //按钮操作
            btnNext.setVisibility(View.VISIBLE);

            btnNext.setText("登录交易所");
            btnNext.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_red));
            // Both click handlers finish the host activity right after starting the next screen.
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mainIntent = new Intent(getActivity(), TradeActivity.class);
                    mainIntent.putExtra("exchangeCode", exchange.exchange_code);
                    mainIntent.putExtra("exchangeName", exchange.name);
                    mainIntent.putExtra("tradeAccount", accountEvent.trAccount);
                    getActivity().startActivity(mainIntent);
                    getActivity().finish();
                }
            });
            // Tapping the account row opens the login screen for the same exchange and account
            // instead of the trade screen.
            rlytAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //                跳转登录页
                    TradeLoginActivity.openActivity(getActivity(), exchange.exchange_code, exchange.name,
                            accountEvent.trAccount, "");
                    getActivity().finish();
                }
            });
        }
    }


    /**
     * 待激活步骤显示
     */
    private void showPendingSteps() {
        final TradeLoginExchangeModel exchange = TradeData.getInstance(getActivity()).getLoginExchange(accountEvent.exchangeCode);

        if (exchange != null) {
            if (null != exchange.icon && exchange.icon.length > 0) {
                ImageLoader.load(getActivity(), exchange.icon[0], ivExchangeLogo,
                        ImageLoader.options().placeholder(R.drawable.tr_landing_ic_headloading).transform(imageOptions));
            }
            tvExName.setText(exchange.name);
            // Unlike the activated path, this one keeps the description visible and fills it from
            // a string resource.
            tvDesc.setText(getResources().getString(R.string.tr_openaccount_firm_msg));
            tvAccount.setText("" + accountEvent.trAccount);

            //按钮操作
            btnNext.setVisibility(View.VISIBLE);

            // With no step list the button is visible but keeps its inflated text and listener,
            // and the step view is never refreshed.
            if (exchange.step != null) {

                ArrayList<FileInfo> alFiles = new ArrayList<FileInfo>();

                //当前步骤在 action 步骤中的位置
                int retLast = 0;
                // action holds the index of the latest non-action step, and head counts the
                // non-action steps seen so far.
                int action = -1;
                int head = 0;

                // Steps are walked in list order and each matching case overwrites the button, so
                // the last step that changes it decides its final text, colour and listener.
                for (int i = 0; exchange.step != null && i < exchange.step.size(); i++) {

                    ExchangeOpenStepModel e = exchange.step.get(i);
                    // Steps whose type is not "action" are counted but get no entry in the step
                    // view.
                    if (!TextUtils.equals("action", e.type)) {
                        head++;
                        action = i;
                        continue;
                    }
                    FileInfo fileInfo = new FileInfo();
                    // The step's ch_desc becomes the label of its entry in the step view.
                    fileInfo.path = e.ch_desc;
                    alFiles.add(fileInfo);
                    if (e.step_id == stepStatus) {
                        // action is always an index before i, so this yields i - head, the
                        // position of the step among the action entries. Example: types [info,
                        // action id 1, action id 2] with stepStatus 2 give head 1 at i 2, so
                        // retLast is 1, the second label.
                        retLast = i > action ? i - head : i;
                    }

                    switch (e.step_id) {
                        case 1:
                            break;

                        // Only the step matching the current status changes the button. stepDetail
                        // 2 gives the grey submitted-check button with its listener removed, 1
                        // gives the identity-activation label, and any other value gives the
                        // reactivation label.
                        case 2:
                            if (2 == stepStatus) {
                                if (stepDetail == 2) {
                                    btnNext.setText(getResources().getString(R.string.tr_submitted_check));
                                    btnNext.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
                                    btnNext.setOnClickListener(null);
                                } else {
                                    btnNext.setText(
                                            stepDetail == 1 ? getResources().getString(R.string.tr_identity_activation)
                                                    : getResources().getString(R.string.tr_reactivated));
                                    btnNext.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_red));
                                    btnNext.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The upload screen gets the exchange code and account
                                            // from the event, not from the looked-up exchange.
                                            Intent mainIntent = new Intent(getActivity(), UploadIdentityActivity.class);
                                            mainIntent.putExtra("exchangeCode", accountEvent.exchangeCode);
                                            mainIntent
                                                    .putExtra("trAccount", accountEvent.trAccount);
                                            getActivity().startActivity(mainIntent);
                                        }
                                    });
                                }
                            }
                            break;

                        case 3:
                            if (stepStatus == 3) {
                                if (stepDetail == 2) {
                                    btnNext.setText(getResources().getString(R.string.tr_submitted_check));
                                    btnNext.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
                                    btnNext.setOnClickListener(null);

                                } else {
                                    btnNext.setText(
                                            stepDetail == 1 ? getResources().getString(R.string.tr_how_to_Activate)
                                                    : getResources().getString(R.string.tr_reactivated));
                                    btnNext.setBackground(SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_red));
                                    btnNext.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent();
                                            // The target activity class comes from the router
                                            // under a numeric route id, and it is handed signUrl
                                            // and a fixed title.
                                            intent.setClass(getActivity(), (Class) Router.getInstance().getRouteClass(100663297));
                                            intent.putExtra("url", signUrl);
                                            intent.putExtra("title", "网银激活");
                                            getActivity().startActivity(intent);
                                        }
                                    });
                                }
                            }
                            break;

                        case 10:
                            if (stepStatus == 10) {
                                btnNext.setVisibility(View.GONE);
                            }
                            break;
                        // Any action step whose id is not 1, 2, 3 or 10 greys out and disables the
                        // button whatever the current status; a later step that matches the status
                        // can still overwrite it.
                        default:
                            btnNext.setText("请更新到最新版本");
                            btnNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.public_button_bg_gray));
                            btnNext.setOnClickListener(null);
                            break;
                    }
                }

                stepView.setStepList(alFiles);
                Logger.logDebug("lisi","step--------->"+retLast);
                // The finished index is retLast for status 10 and retLast - 1 otherwise. Example:
                // retLast 1 with stepStatus 2 gives 0, and a status that matches no step leaves
                // retLast 0 and gives -1.
                if (stepStatus == 10) stepView.setLastFinish(retLast + 1-1);
                else stepView.setLastFinish(retLast + 1 - 2);
                stepView.refresh();

            }

        }

    }
}
