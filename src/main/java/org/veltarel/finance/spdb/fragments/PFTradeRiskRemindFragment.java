/*
 * Shows the trading risk rules and records the user's consent. initViews ties the confirm button's
 * look and clickability to the agreement checkbox, requests the rule text from the trade API, and
 * then reads the trade account and scene key from the hosting activity's intent. The response
 * fills the text view, or for one status clears the stored account, while an error locks the
 * checkbox. Confirming with the box checked posts a RiskConfirmEvent, reports to RiskManager, may
 * record the click and closes the activity; cancelling only closes it.
 */
package org.veltarel.finance.spdb.fragments;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.risk.RiskManager;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.event.RiskConfirmEvent;
import org.veltarel.finance.spdb.models.PFTradeRiskRuleTextModel;
import org.veltarel.finance.util.RequestSigner;

public class PFTradeRiskRemindFragment extends BaseFragment implements BaseView {

    /**
     * Starts empty but becomes null if the intent lacks the extra. Both this field and sceneKey
     * are read only after a TextUtils.isEmpty check, which covers both cases.
     */
    private String tradeAccount = "";
    private String sceneKey;

    @BindView(R.id.tv_content)
    TextView mTextView;  //风险规则提示内容

    @BindView(R.id.btn_confirm)
    Button btn_confirm;

    @BindView(R.id.cb_user_agreement)
    CheckBox mCheckBox;

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    public BasePresenter buildPresenter() {
        return new BasePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pf_risk_remind;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means clickable and green; unchecked means unclickable and gray.
                if (isChecked) {
                    btn_confirm.setClickable(true);
                    btn_confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.pf_button_bg_green));
                } else {
                    btn_confirm.setClickable(false);
                    btn_confirm.setBackgroundDrawable(getResources().getDrawable(R.color.public_main_buttom_gray));
                }
            }
        });
        RequestParams paramsT = new RequestParams("trade/riskRuleText");

        VolleyRequestManager.getInstance().sendLongRequest(0, ServerUrls.tradeApiUrl,
                RequestSigner.getRequestParams(getActivity().getApplicationContext(), paramsT), paramsT,
                PFTradeRiskRuleTextModel.class, new VolleyRequestManager.RequestCallback<PFTradeRiskRuleTextModel>() {
                    @Override
                    public void onResponse(PFTradeRiskRuleTextModel response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onAsyncResponse(PFTradeRiskRuleTextModel response) {
                        handleAsyncResponse(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() == null || getActivity().isFinishing()) {  //防止activity不存在，导致崩溃
                            return;
                        }
                        // Unchecking fires the listener above, so the confirm button turns gray
                        // and unclickable; disabling the box then stops the user from agreeing to
                        // rules that never loaded.
                        mCheckBox.setChecked(false);
                        mCheckBox.setEnabled(false);
                        AppUtils.showShortToast(getContext(), "风险规则加载失败，请稍后重试");
                    }

                    public void handleAsyncResponse(PFTradeRiskRuleTextModel response) {
                    }

                    public void handleResponse(PFTradeRiskRuleTextModel response) {
                        if (getActivity() == null || getActivity().isFinishing()) {  //防止activity不存在，导致崩溃
                            return;
                        }
                        // A null response, or any status other than 1000 and 1006, leaves the text
                        // view as the layout set it.
                        if (response != null) {
                            if (response.status == 1000) {
                                mTextView.setText(response.data);
                            } else if (response.status == 1006) {
                                // The account is cleared for the trade token currently held by
                                // PFTradeData, and no rule text is shown.
                                PFTradeData.getInstance(getActivity().getApplicationContext()).clearGoldenAccount(
                                        PFTradeData.getInstance(getActivity().getApplicationContext().getApplicationContext()).getTradeToken());
                            }
                        }
                    }
                });
        readIntentExtras();

    }

    private void readIntentExtras() {
        // Reads the activity that hosts this fragment, so the extras must be on that activity's
        // launch intent; with no intent, both fields keep their earlier values.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            tradeAccount = intent.getStringExtra("tradeAccount_key");
            sceneKey = intent.getStringExtra("scene_key");
        }
    }

    @OnClick({R.id.btn_confirm, R.id.btn_cancel})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // Needed because the bound click listener made the button clickable before the box was
            // ever toggled, so a tap can arrive while the box is unchecked.
            if (mCheckBox.isChecked()) {
                // Subscribers and RiskManager learn of the consent before the activity finishes;
                // the click is recorded only when both the account and the scene key came in
                // through the intent.
                EventBus.getDefault().post(new RiskConfirmEvent());
                RiskManager.getInstance().notifyStatus(true);
                if (!TextUtils.isEmpty(sceneKey) && !TextUtils.isEmpty(tradeAccount)) {
                    RiskManager.getInstance().recordClickRisk(getActivity().getApplicationContext(), tradeAccount, sceneKey);
                }
                getActivity().finish();
            } else {
                AppUtils.showShortToast(getContext(), "未同意相关协议，无法操作");
            }
        } else if (v.getId() == R.id.btn_cancel) {
            // Cancel closes the screen without posting an event or notifying RiskManager.
            getActivity().finish();
        }
    }
}
