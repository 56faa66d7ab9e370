/*
 * Shows the user's bound card number and, for any card type other than "1", fetches recharge and
 * withdraw page addresses so the two entries can open them in WebViewActivity. initViews stores
 * the application context and calls updateCardInfo, which either hides the fund entries or shows
 * the explanation, turns on the loading layer and calls loadBocUrls. The request callback writes
 * rechargeUrl and withdrawUrl, and onClick later reads them, so they keep their initial values
 * until a status-1000 response with data arrives. Failures go through showError, which toasts the
 * message and hides the recharge entry, the withdraw entry and the divider.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.SystemUtils;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.boc.accumulationgold.views.BOCErrorResultLayout;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.BocGetUrlModelInfo;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.WebViewActivity;

import cn.feng.skin.manager.loader.SkinManager;

public class AGBalanceManageFragment extends BaseFragment implements BaseView {
    @BindView(R.id.tv_eye)
    TextView tv_eye;
    @BindView(R.id.tv_explain)
    TextView tv_explain;
    @BindView(R.id.tv_bank_name)
    TextView tv_bankName;
    @BindView(R.id.tv_card_no)
    TextView tv_cardNo;
    @BindView(R.id.ll_recharge)
    LinearLayout ll_recharge;
    @BindView(R.id.ll_reflect)
    LinearLayout ll_reflect;
    @BindView(R.id.llyt_loading)
    LoadingLayout llyt_loading;
    @BindView(R.id.error_layout)
    BOCErrorResultLayout errorLayout;
    @BindView(R.id.cl_parent)
    ConstraintLayout cl_parent;
    @BindView(R.id.v_line)
    View v_line;
    @BindView(R.id.v_padding)
    View v_padding;
    /**
     * Written only by handleUrlResult on status 1000 with non-null data; the recharge click passes
     * whatever value is current as the "url" extra.
     */
    private String rechargeUrl = "";
    private String withdrawUrl = "";
    /**
     * Application context set in initViews; the request callbacks return early while it is null,
     * so they never touch views before initViews has run.
     */
    private Context mContext;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ag_balance_manage;
    }

    @Override
    protected void initViews() {
        // The application context is not tied to the activity's lifecycle, so later callbacks and
        // toasts can keep using it after the activity goes away.
        mContext = getActivity().getApplicationContext();
        updateCardInfo();
    }

    public void updateCardInfo() {
        // The card number is read from CommonBocData on every call rather than cached, so calling
        // updateCardInfo again shows the current stored value.
        tv_cardNo.setText(CommonBocData.getInstance(mContext).getUserInfo().cardNo);
        // cardType must be non-null here because equals is called on it; type "1" hides the fund
        // entries and divider, shows the padding view, and sends no request.
        if (CommonBocData.getInstance(mContext).getUserInfo().cardType.equals("1")) {
            ll_recharge.setVisibility(View.GONE);
            ll_reflect.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
            v_padding.setVisibility(View.VISIBLE);
            tv_explain.setText("");
        } else {
            tv_explain.setText("说明：\n1.暂未提供充值功能，用户可以通过绑定的银行卡网银或APP对电子账户进行转账操作；\n2.提现成功后资金进入绑定的银行卡。");
            // Loading is shown before the request, and both the success path and the error path
            // hide it again.
            showLoading(true);
            loadBocUrls();
        }
    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }


    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    public void loadBocUrls() {
        // The request carries only bocToken; RequestSigner.sign builds the signature from the same
        // params object that is sent, so params must not change after signing.
        RequestParams requestParams = new RequestParams("transaction/getUrl");
        requestParams.put("bocToken", CommonBocData.getInstance(mContext).getBocToken());
        VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.bocGoldUrl, RequestSigner.sign(mContext, requestParams), requestParams, BocGetUrlModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                BocGetUrlModelInfo bocGetUrlModelInfo = (BocGetUrlModelInfo) response;
                onAsyncSuccess(bocGetUrlModelInfo);
            }

            @Override
            public void onResponse(Object response) {
                BocGetUrlModelInfo bocGetUrlModelInfo = (BocGetUrlModelInfo) response;
                // The synchronous response path feeds handleUrlResult; the async path ends in
                // onAsyncSuccess, which does nothing.
                handleUrlResult(bocGetUrlModelInfo);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A null context means initViews never ran, so no views are touched.
                if (mContext == null) {
                    return;
                }
                showLoading(false);
                showError(new VolleyError(mContext.getString(R.string.tr_error_sever)), true);
            }

            public void onAsyncSuccess(BocGetUrlModelInfo bocGetUrlModelInfo) {
            }

            // Status 1000 stores both URLs, or returns quietly if data is null (loading is already
            // hidden); 2001 toasts the clearing message; any other status toasts the server's
            // desc; a null response toasts the server-error string. For example, status 2001 leads
            // to that toast, and the recharge and withdraw entries are hidden.
            public void handleUrlResult(BocGetUrlModelInfo bocGetUrlModelInfo) {
                if (mContext == null) {
                    return;
                }
                showLoading(false);
                if (bocGetUrlModelInfo != null) {
                    if (bocGetUrlModelInfo.status == 1000) {
                        if (bocGetUrlModelInfo.data == null) {
                            return;
                        }
                        rechargeUrl = bocGetUrlModelInfo.data.rechargeUrl;
                        withdrawUrl = bocGetUrlModelInfo.data.withdrawUrl;

                    } else if (bocGetUrlModelInfo.status == 2001) {
                        showError(new VolleyError("系统清算中，部分功能不可用"), false);
                    } else {
                        showError(new VolleyError(bocGetUrlModelInfo.desc), false);
                    }
                } else {
                    showError(new VolleyError(mContext.getString(R.string.tr_error_sever)), true);
                }
            }

        });
    }

    /**
     * Starts false, so the first eye tap masks the number and the next one restores it.
     */
    private boolean isCardNoMasked = false;


    @Override
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.tv_eye, R.id.ll_recharge, R.id.ll_reflect, R.id.tv_copy})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
            case R.id.tv_eye:
                if (isCardNoMasked) {
                    isCardNoMasked = false;
                    // Unmasking reloads the number from CommonBocData because the masked text has
                    // replaced the original in the view.
                    tv_cardNo.setText(CommonBocData.getInstance(mContext).getUserInfo().cardNo);
                    tv_eye.setText(getResources().getString(R.string.ic_deal_zhengyan));
                } else {
                    isCardNoMasked = true;
                    tv_cardNo.setText(tv_cardNo.getText().toString().replaceAll("", "*"));
                    tv_eye.setText(getResources().getString(R.string.ic_deal_biyan));
                }
                break;
            case R.id.ll_recharge:
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", rechargeUrl);
                intent.putExtra("title", "");
                startActivity(intent);
                break;
            case R.id.ll_reflect:
                Intent intent2 = new Intent(getContext(), WebViewActivity.class);
                intent2.putExtra("url", withdrawUrl);
                intent2.putExtra("title", "");
                startActivity(intent2);
                break;
            case R.id.tv_copy:
                // SystemUtils.supportsClipData picks between the content ClipboardManager and the
                // older android.text one; both copy the full stored card number, whether or not
                // the view is masked.
                if (SystemUtils.supportsClipData()) {
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("label", CommonBocData.getInstance(mContext).getUserInfo().cardNo));
                } else {
                    android.text.ClipboardManager cmb = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(CommonBocData.getInstance(mContext).getUserInfo().cardNo);
                }
                AppUtils.showShortToast(getActivity().getApplicationContext(), "你选择的内容已经复制到剪贴板");
                break;
        }

    }

    /**
     * The view field is null after unbind, so a late network callback only returns here.
     */
    public void showLoading(boolean show) {
        if (llyt_loading == null) {
            return;
        }

        if (show) {
            llyt_loading.setVisibility(View.VISIBLE);
        } else {
            llyt_loading.setVisibility(View.GONE);
        }
    }

    /**
     * Repaints cl_parent with the skin's card color and hides the fund entries and divider, so
     * recharge and withdraw stay unreachable after any error.
     */
    public void showError(Throwable t, boolean showErrorView) {
        AppUtils.showShortToast(mContext, t.getMessage());
        cl_parent.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        ll_recharge.setVisibility(View.GONE);
        ll_reflect.setVisibility(View.GONE);
        v_line.setVisibility(View.GONE);
    }
}
