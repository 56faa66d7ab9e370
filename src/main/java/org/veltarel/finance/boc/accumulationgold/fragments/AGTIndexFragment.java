/*
 * Shows the account-opening entry on the gold trade screen: one text button whose label and tap
 * action both depend on a status string. Callers push the status and the risk-assessment url
 * through updateStatus. The label is rewritten at once when the views exist; otherwise initViews
 * applies it from the stored status. Taps switch on the same status and lead to login, account
 * opening, risk assessment, a parent fetch or a result page. A locally cached open-account form
 * changes the opening label from a first start to continuing.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltarel.account.LoginNavigator;
import com.umeng.analytics.MobclickAgent;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.activities.AGOpenAccountActivity;
import org.veltarel.finance.boc.accumulationgold.activities.AGOpenAccountResultActivity;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.trade.modules.BocOpenAccountCacheData;
import org.veltarel.finance.trade.views.LoadingView2;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.view.WebViewActivity;

/**
 * 积利金交易的开户入口，按开户状态切换按钮文字和点击行为
 */

public class AGTIndexFragment extends BaseFragment implements LoadingView2 {

    @BindView(R.id.iv_trasfer)
    ImageView ivTrasfer;
    @BindView(R.id.tv_agt_open)
    TextView tv_login;
    private Context context;

    // 开户状态: "-2", "-1", "0" ~ "4"
    private String status = "-1";
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index_agt;
    }

    /**
     * Read only when the status is "2"; it stays empty until updateStatus replaces it.
     */
    private String riskUrl = ""; // 风险测评地址

    @Override
    protected void initViews() {
        context = getContext();
        // Views are bound by now, so the label for the stored status is applied here, whether that
        // is the default "-1" or a status pushed earlier.
        updateButtonText();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    @OnClick({R.id.tv_agt_open})
    public void onClick(View v) {
        if (v.getId() == R.id.tv_agt_open) {
            // "-2" retries the account-state fetch, "-1" goes to login, "0" opens an account, "1"
            // asks the parent for trade info, "2" opens the risk assessment page, "3" only shows
            // an error toast and "4" shows the submitted result page; any other value does
            // nothing.
            switch (status) {
                case "-2":
                    // Both parent calls in this switch happen only when this fragment is nested in
                    // the trade fragment.
                    if (getParentFragment() != null && getParentFragment() instanceof AGTradeFragment) {
                        ((AGTradeFragment) getParentFragment()).fetchAccountState();
                    }
                    break;
                case "-1":
                    LoginNavigator.toLogin(getActivity(), "", -1);
                    break;
                case "0":
                    // The open attempt is recorded and reported to both analytics services under
                    // the same event id before the open-account screen starts.
                    AccountBindHelper.recordAccountOpen(context, "jilijin_open");
                    //统计-点击开通银行账户
                    String eventId = "OPENACCOUNT_JLGOLD_TRADEPAGE";
                    MobclickAgent.onEvent(getActivity().getApplicationContext(), eventId);
                    StatService.onEvent(getActivity().getApplicationContext(), eventId, "click");

                    Intent intent = new Intent(getActivity(), AGOpenAccountActivity.class);
                    // Tells the opened screen that it was launched from the trade page.
                    intent.putExtra("isFrom", "agtrade");
                    startActivity(intent);
                    break;
                case "1":
                    if (getParentFragment() != null && getParentFragment() instanceof AGTradeFragment) {
                        ((AGTradeFragment) getParentFragment()).fetchTradeInfo();
                    }
                    break;
                case "2":
                    Intent intent2 = new Intent(getContext(), WebViewActivity.class);
                    intent2.putExtra("url", riskUrl);
                    intent2.putExtra("title", "风险评估");
                    startActivity(intent2);
                    break;
                case "3":
                    AppUtils.showShortToast(context, "发生异常");
                    break;
                case "4":
                    // Shows the result page with the application-submitted message; the other
                    // arguments are passed exactly as written.
                    AGOpenAccountResultActivity.openActivity(getContext(), "", "5", "开户申请已提交，请耐心等待短信通知", "");
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void updateStatus(String status, String riskUrl) {
        this.status = status;
        this.riskUrl = riskUrl;
        // A status can arrive before the views are bound; only the fields change then, and
        // initViews applies the label later.
        if (tv_login != null) {
            updateButtonText();
        }
    }

    private void updateButtonText() {
        // "3" and unknown values leave the current label unchanged. "-2" and "-1" both show the
        // login label, and "1" and "2" both show the assessment label.
        switch (status) {
            case "-2":
                tv_login.setText("立即登录");
                break;
            case "-1":
                tv_login.setText("立即登录");
                break;
            case "0":
                if (hasCachedAccount())
                    tv_login.setText("继续开户");
                else
                    tv_login.setText("极速开户");
                break;
            case "1":
                tv_login.setText("去测评");
                break;
            case "2":
                tv_login.setText("去测评");
                break;
            case "4":
                tv_login.setText("继续开户");
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading20() {

    }

    @Override
    public void hideLoading17() {

    }

    @Override
    public Presenter createPresenter() {
        return null;
    }

    @Override
    protected BaseView getViewCallback() {
        return null;
    }

    public boolean hasCachedAccount() {
        // Reads the saved open-account form; blank text means there is no cache.
        String bocCacheJson = CommonBocData.getInstance(context).getOpenAccountCache().trim();
        if (bocCacheJson == null || bocCacheJson.equals("")) {
            return false;
        }
        Gson gson = GsonHolder.getGson();
        BocOpenAccountCacheData cacheData;
        // Any exception while parsing or checking is logged and treated as no cache.
        try {
            TypeToken<BocOpenAccountCacheData> typeToken = new TypeToken<BocOpenAccountCacheData>() {
            };
            cacheData = gson.fromJson(bocCacheJson, typeToken.getType());
            // The cache counts only if the parsed object's text form is non-empty.
            if (!(cacheData.toString().equals(""))) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
