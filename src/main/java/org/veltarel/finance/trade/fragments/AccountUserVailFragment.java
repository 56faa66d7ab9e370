/*
 * Collects the user's name and ID number for an account opening. It pre-fills both fields from the
 * TradeOpenState in the arguments and loads the exchange's step list through ExchangeGetPresenter
 * if it is missing. Every edit sends message 0 to ButtonStateHandler, which enables Next only when
 * both fields have text and the step list is loaded. When the steps load, showData stores them on
 * the state, sets status 1 and posts a new TradeOpenState(-2). A load failure posts
 * TradeOpenState(-3). A valid Next saves the state through TradeData, moves status to the id of
 * the following step and posts the state.
 */
package org.veltarel.finance.trade.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.event.TradeOpenState;
import org.veltarel.finance.trade.modules.ExchangeModel;
import org.veltarel.finance.trade.presenter.ExchangeGetPresenter;
import org.veltarel.finance.trade.views.ListTradeView;
import org.veltarel.finance.trade.widget.IdCardWatcher;

/**
 * 开户--- 输入姓名和证件号
 */
public class AccountUserVailFragment extends BaseFragment implements ListTradeView {

    /**
     * Both fields are looked up in onViewCreated through their container views, because they share
     * the inner input id.
     */
    EditText nameEdit;
    EditText cardEdit;

    @BindView(R.id.tv_item_desc)
    TextView tv_item_desc;

    @BindView(R.id.btn_next)
    Button btn_next;

    @BindView(R.id.rl_tips)
    RelativeLayout rl_tips;
    @BindView(R.id.tv_tips)
    TextView tv_tips;

    /**
     * Stays null when no "AccountEvent" argument is given. In that case the handler never enables
     * Next.
     */
    TradeOpenState accountEvent;

    /**
     * 定义一个handler， 用于控制下一步按钮状态
     */
    private Handler handler = null;

    @Override
    public Presenter createPresenter() {
        // Other methods cast presenter to ExchangeGetPresenter, so this must keep returning that
        // type.
        return createAccountUserVailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_account_userinfo;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nameEdit = (EditText) rootView.findViewById(R.id.fm_name).findViewById(R.id.fm_middle_et_input);
        cardEdit = (EditText) rootView.findViewById(R.id.fm_card).findViewById(R.id.fm_middle_et_input);

        // Only digits and an uppercase X can be typed. A lowercase x is rejected at input time.
        cardEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789X"));

        Bundle bundle = getArguments();

        String titleString = "";
        String tipsString = "";

        // The title is read only when the state argument exists. The tips are read whenever a
        // bundle exists, but they are applied only when accountEvent is non-null.
        if (null != bundle && null != bundle.getSerializable("AccountEvent")) {
            accountEvent = (TradeOpenState) bundle.getSerializable("AccountEvent");
            titleString = bundle.getString("title");
        }

        if (null != bundle) {
            tipsString = bundle.getString("tips");
        }


        // The handler is created before the watchers are added and before setText runs. The
        // prefill calls setText, which fires the watchers, and they post to this handler.
        handler = new ButtonStateHandler(this);
        cardEdit.addTextChangedListener(new IdCardWatcher(cardEdit, handler));
        nameEdit.addTextChangedListener(new InputWatcher());
        if (null != accountEvent) {
            // Concatenation turns each field into text, and a null name or idCard is shown as
            // empty text.
            nameEdit.setText(null == accountEvent.name ? "" : "" + accountEvent.name);
            cardEdit.setText(null == accountEvent.idCard ? "" : "" + accountEvent.idCard);
            // 默认执行 加载开户步骤
            if (null == accountEvent.exchangeModel) {
                ((ExchangeGetPresenter) presenter).loadExchange(accountEvent.exchangeCode);
            }

            // The title from the arguments replaces the default text only when it is non-empty.
            if (!TextUtils.isEmpty(titleString)) {
                tv_item_desc.setText(titleString);
            }
            if (TextUtils.isEmpty(tipsString)) {
                rl_tips.setVisibility(View.GONE);
            } else {
                rl_tips.setVisibility(View.VISIBLE);
                tv_tips.setText(tipsString);
            }
        }


        // Forces an initial button-state check, even when no text change fired, for example when
        // accountEvent is null.
        handler.sendEmptyMessage(0);
    }

    //刷新开户步骤
    public void refreshExchangeModel() {
        // Reloads only while the steps are still missing, so a caller can retry after showError
        // without reloading steps that already arrived.
        if (null != accountEvent && null == accountEvent.exchangeModel) {
            ((ExchangeGetPresenter) presenter).loadExchange(accountEvent.exchangeCode);
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        // A failed step load is reported as a posted TradeOpenState with code -3, not as a message
        // on this screen.
        TradeOpenState accountStatusEvent = new TradeOpenState(-3);
        EventBus.getDefault().post(accountStatusEvent);
    }

    @Override
    public void showData(Object response) {
        if (response == null) {
            return;
        }

        ExchangeModel exchangeModel = (ExchangeModel) response;
        if (null != exchangeModel) {

            String tipsString = "";
            // Two objects are updated. A new TradeOpenState(-2) carrying the model is posted,
            // while the fragment's own state gets the model and status 1. onClick later looks up
            // that status among the step ids.
            TradeOpenState tradeOpenState = new TradeOpenState(-2);
            tradeOpenState.exchangeModel = exchangeModel;
            accountEvent.exchangeModel = exchangeModel;
            accountEvent.status = 1;
            // The title and tips come from the first step only when there are at least two steps.
            // With exactly one step, the text set from the arguments stays.
            if (exchangeModel.ex_step_detail.size() > 1) {
                tv_item_desc.setText(exchangeModel.ex_step_detail.get(0).desc);
                if (null != exchangeModel.ex_step_detail.get(0) && !TextUtils.isEmpty(exchangeModel.ex_step_detail.get(0).tips)) {
                    tipsString = exchangeModel.ex_step_detail.get(0).tips;
                    tv_tips.setText(tipsString);
                    rl_tips.setVisibility(View.VISIBLE);
                } else {
                    rl_tips.setVisibility(View.GONE);
                }
            }
            // exchangeModel is now set, so this check can enable Next if both fields already have
            // text.
            handler.sendEmptyMessage(0);//刷新按钮状态
            EventBus.getDefault().post(tradeOpenState);
        } else {
            AppUtils.showShortToast(getActivity(), "交易所开户步骤获取失败");
        }

    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }


    @Override
    public void setRefreshing(boolean bLoading) {

    }

    @Override
    public void setEmpty(boolean bShow) {

    }

    public ExchangeGetPresenter createAccountUserVailPresenter() {
        return new ExchangeGetPresenter(getActivity().getApplicationContext());
    }

    @OnClick(R.id.btn_next)
    @Override
    public void onClick(View view) {

        // Both values are trimmed, and every space inside the ID is removed before validation. For
        // example, " 1101 0519 " becomes "11010519".
        String name = nameEdit.getText().toString().trim();
        String idCard = cardEdit.getText().toString().trim();

        idCard = idCard.replaceAll(" ", "");

        // Only the first failing check runs, and it marks and focuses its field.
        if (TextUtils.isEmpty(name)) {
            nameEdit.setError(getString(R.string.tr_error_username_null));
            nameEdit.requestFocus();
        } else if (TextUtils.isEmpty(idCard)) {
            cardEdit.setError(getString(R.string.tr_error_usercard_null));
            cardEdit.requestFocus();
        } else if (!org.veltarel.finance.util.AppUtils.isIdCardNumber(idCard)) {
            cardEdit.setError(getString(R.string.tr_error_usercard));
            cardEdit.requestFocus();
        } else {
            // 可以进行下一步
            if (null != accountEvent) {
                accountEvent.name = name;
                accountEvent.idCard = idCard;
                // The state is saved with the entered name and ID before status moves on.
                TradeData.getInstance(getActivity()).saveOpenAccount(accountEvent);
                // This step reads exchangeModel without a null check. The handler enables Next
                // only after exchangeModel has been set.
                if (null != accountEvent.exchangeModel.ex_step_detail) {
                    int size = accountEvent.exchangeModel.ex_step_detail.size();
                    // Finds the step whose id equals the current status and moves status to the id
                    // of the next step. Example: step ids [1, 4, 7] with status 1 give status 4,
                    // which is then posted. If status matches the last step or no step at all,
                    // nothing is posted.
                    for (int i = 0; i < size; i++) {
                        if (accountEvent.exchangeModel.ex_step_detail.get(i).id == accountEvent.status) {
                            if (size > ++i) {
                                accountEvent.status = accountEvent.exchangeModel.ex_step_detail.get(i).id;
                                EventBus.getDefault().post(accountEvent);
                            }
                            break;
                        }
                    }
                }
            } else {
                AppUtils.showShortToast(getActivity(), "交易所信息错误");
            }


        }
    }

    class InputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Only logs; the button check happens in afterTextChanged.
            Logger.logDebug( "beforeTextChanged");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Logger.logDebug( "onTextChanged");
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Every edit of the name field triggers a button check. The ID field does the same
            // through IdCardWatcher, which uses the same handler.
            if (null != handler) {
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * 定义一个处理具体业务的handler
     */
    static class ButtonStateHandler extends Handler {

        /**
         * The weak reference means pending messages do not keep a destroyed fragment alive.
         */
        WeakReference<AccountUserVailFragment> fragmentRef;

        ButtonStateHandler(AccountUserVailFragment fragment) {
            fragmentRef = new WeakReference<AccountUserVailFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            AccountUserVailFragment accountUserVailFragment = fragmentRef.get();

            // Messages that arrive after the fragment was collected or detached, or after its
            // activity began finishing, are ignored.
            if (null == accountUserVailFragment || accountUserVailFragment.isDetached() || accountUserVailFragment.getActivity() == null || accountUserVailFragment.getActivity().isFinishing()) {
                return;
            }

            // These views are null before onViewCreated, or after unbind in the case of btn_next.
            if (null == accountUserVailFragment.cardEdit || null == accountUserVailFragment.btn_next) {
                return;
            }

            // Enabling needs both fields non-empty and exchangeModel loaded, while disabling needs
            // only one empty field. The background changes only when the enabled state flips, not
            // on every keystroke. Without accountEvent, Next is never enabled.
            if (null != accountUserVailFragment.accountEvent && accountUserVailFragment.cardEdit.getText().length() > 0 && accountUserVailFragment.nameEdit.getText().length() > 0) {


                if (!accountUserVailFragment.btn_next.isEnabled() && null != accountUserVailFragment.accountEvent.exchangeModel) {
                    accountUserVailFragment.btn_next.setEnabled(true);
                    // The background drawable is fetched from SkinManager rather than straight
                    // from the resources.
                    accountUserVailFragment.btn_next.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance()
                            .getDrawable(R.drawable.public_corner_bg_green));
                }

            } else if (accountUserVailFragment.btn_next.isEnabled()) {
                accountUserVailFragment.btn_next.setEnabled(false);
                accountUserVailFragment.btn_next.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance()
                        .getDrawable(R.drawable.public_button_bg_gray));

            }


        }
    }


}
