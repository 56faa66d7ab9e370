/*
 * Lets the user pick one quote for an indicator and returns it to the caller. The activity is
 * launched for a result with "indicatorIndex" and "qid" extras; initViews reads them and asks the
 * presenter for quotes of that indicator. Quotes are shown as selectable labels in a FlowLayout,
 * and the one whose qid equals the current quoteId is highlighted. Tapping a label moves the
 * highlight, shows a blocking progress dialog and asks the presenter to check the chosen qid.
 * finishLoading then returns that qid with RESULT_OK, while showOperationError only closes the
 * dialog and toasts.
 */
package org.veltarel.finance.active.me.remind.indicator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.device.info.DeviceGlobals;

import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.FlowLayout;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.remind.module.ChooseQuoteModel;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.util.EmptyActivityLauncher;

public class ChooseQuoteFragment extends BaseFragment<ChooseQuotePresenter> implements ChooseQuoteView {

    @BindView(R.id.fl_quotes)
    FlowLayout fl_quotes;

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;

    @BindView(R.id.llyt_loading)
    LoadingLayout llyt_loading;

    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;

    private Context context;
    private String quoteId = "";

    /**
     * Sent with every quote query and every qid check.
     */
    private String indicatorIndex = "";
    /**
     * Position of the highlighted label among fl_quotes children; updateSelection relies on it.
     */
    private int selectedIndex = 0;
    private AlertDialog progressDialog;

    /**
     * Started for a result, so the caller receives the chosen "qid" through finishLoading.
     */
    public static void start(Context context, String indicatorIndex, String qid, int requestCode) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("indicatorIndex", indicatorIndex);
        intent.putExtra("qid", qid);
        EmptyActivityLauncher.startFragmentContextForResult(context, ChooseQuoteFragment.class.getName(), intent, true, requestCode);
    }

    @OnClick({R.id.public_tb_tv_icon1_left, R.id.btn_network_failure})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
            // Same retry rule as the indicator screen: no reload while DeviceGlobals.networkType
            // is -1.
            case R.id.btn_network_failure:
                if (DeviceGlobals.networkType == -1) {
                    AppUtils.showShortToast(context, "网络连接失败");
                    return;
                }
                showLoading();
                loadQuotes();
                break;
        }
    }

    @Override
    public ChooseQuotePresenter createPresenter() {
        return new ChooseQuotePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_quote;
    }

    @Override
    protected void initViews() {
        context = getActivity().getApplicationContext();
        indicatorIndex = getActivity().getIntent().getStringExtra("indicatorIndex");
        quoteId = getActivity().getIntent().getStringExtra("qid");
        loadQuotes();
    }

    private void loadQuotes() {
        presenter.queryQuoteList(indicatorIndex);
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Each call clears fl_quotes and inflates one label per quote, in list order. A label starts
     * selected when its qid equals quoteId; for example, with quoteId "a" and quotes b, a, c,
     * selectedIndex becomes 1.
     */
    @Override
    public void showQuotes(List<ChooseQuoteModel> list) {
        hideLoading();
        if (null == list || list.size() == 0) {
            showEmpty();
        } else {
            fl_quotes.setVisibility(View.VISIBLE);
            fl_quotes.removeAllViews();

            for (int i = 0; i < list.size(); ++i) {
                final ChooseQuoteModel quote = list.get(i);
                View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_choose_quote, null);
                TextView tv_name = (TextView) item.findViewById(R.id.tv_name);
                tv_name.setText(quote.baseName);
                if (TextUtils.equals(quote.qid, quoteId)) {
                    selectedIndex = i;
                    tv_name.setSelected(true);
                } else {
                    tv_name.setSelected(false);
                }

                // Final copy of the loop counter for the click listener.
                final int index = i;
                tv_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // quoteId and the highlight change before the check runs, so a failed
                        // check leaves them at the tapped quote.
                        quoteId = quote.qid;
                        selectedIndex = index;
                        updateSelection();

                        showProgress();
                        presenter.checkUserQid(quoteId, indicatorIndex);
                    }
                });

                fl_quotes.addView(item);
            }
        }
    }

    /**
     * Shows the wifi icon, failure text and retry button over the current layout; fl_quotes
     * visibility is left unchanged.
     */
    @Override
    public void showError(String msg) {
        AppUtils.showShortToast(context, msg);
        hideLoading();
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(getResources().getString(R.string.public_network_fail));
        btnNetWork.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the labels and shows the empty icon and text without a retry button.
     */
    private void showEmpty() {
        fl_quotes.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        tvNetWork.setText(getResources().getString(R.string.tr_network_null));
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        btnNetWork.setVisibility(View.GONE);
    }

    private void showLoading() {
        llyt_loading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
    }

    private void hideLoading() {
        if (llyt_loading.getVisibility() == View.VISIBLE) {
            llyt_loading.setVisibility(View.GONE);
        }
    }

    /**
     * Child i of fl_quotes is the label for quote i, because showQuotes adds them in list order;
     * only the child at selectedIndex ends up selected.
     */
    private void updateSelection() {
        for (int i = 0; i < fl_quotes.getChildCount(); ++i) {
            View v = fl_quotes.getChildAt(i);
            TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
            if (i == selectedIndex) {
                tv_name.setSelected(true);
            } else {
                tv_name.setSelected(false);
            }
        }
    }

    @Override
    public void showOperationError(String msg) {
        hideProgress();
        AppUtils.showShortToast(context, msg);
    }

    /**
     * Closes the progress dialog and hands the checked quoteId back under "qid" with RESULT_OK
     * before finishing.
     */
    @Override
    public void finishLoading() {
        hideProgress();
        Intent i = new Intent();
        i.putExtra("qid", quoteId);
        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
    }

    /**
     * The dialog is created once and reused. It cannot be cancelled by back or an outside tap, so
     * it stays until showOperationError or finishLoading hides it.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = DialogHelper.create2(getContext()).showLoadingDialog();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
