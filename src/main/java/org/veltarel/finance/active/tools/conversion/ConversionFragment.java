/*
 * Shared base for each conversion page. It binds the price and input views and picks the rise and
 * fall colours, while subclasses supply the quote ids, the input watchers and the quote layout. A
 * load starts when the page becomes visible to the user, through the visibility hint or resume; it
 * shows the activity spinner and cancels pending presenter requests. When the presenter reports a
 * rate, showRate stores it, pushes it to the activity label and requests quotes for getQuoteIds().
 * showQuotes then hides the spinner and passes the list to updateQuotes, while errors hide the
 * spinner and show a toast.
 */
package org.veltarel.finance.active.tools.conversion;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;

import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.util.RequestSigner;

public abstract class ConversionFragment extends BaseFragment implements ConversionView {

    // default USD/RMB rate until the live rate arrives
    double exchangeRate = 6.11;
    /**
     * Grams in one troy ounce, used to turn per-ounce prices into per-gram prices.
     */
    double gramsPerOunce = 31.1034768;
    Context context;
    int riseColor;
    int fallColor;
    int flatColor;
    /**
     * Product price minus the base quote converted to RMB. updateQuotes writes these, and the
     * watchers add them to the converted input. Both stay 0 until the first quotes arrive.
     */
    double premium1;
    double premium2;
    /**
     * Last visibility hint; onResume reloads only when this is true, so pages the user can't see
     * don't load on resume.
     */
    private boolean visibleToUser;
    @BindView(R.id.ll_product1)
    LinearLayout ll_product1;
    @BindView(R.id.ll_product2)
    LinearLayout ll_product2;
    @BindView(R.id.tv_product1_name)
    TextView tv_product1Name;
    @BindView(R.id.tv_product2_name)
    TextView tv_product2Name;
    @BindView(R.id.tv_product1_premium)
    TextView tv_product1Premium;
    @BindView(R.id.tv_product2_premium)
    TextView tv_product2Premium;
    @BindView(R.id.tv_product1_price)
    TextView tv_product1Price;
    @BindView(R.id.tv_product2_price)
    TextView tv_product2Price;
    @BindView(R.id.et_Usd)
    EditText etUsd;
    @BindView(R.id.et_Rmb)
    EditText etRmb;
    @BindView(R.id.tv_rmb_unit)
    TextView tv_rmbUnit;
    @BindView(R.id.tv_usd_unit)
    TextView tv_usdUnit;


    @Override
    public Presenter createPresenter() {
        return createConversionPresenter();
    }

    /**
     * Builds the presenter with the application context rather than the activity.
     */
    public ConversionPresenter createConversionPresenter() {
        return new ConversionPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        context = getContext();
        initInputs();
        initColors();
    }

    private void initColors() {
        // When isColor() is true, rises are red and falls are green; otherwise the two are
        // swapped. Unchanged prices use gray either way.
        if (SettingData.getInstance(context.getApplicationContext()).isColor()) {
            riseColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
            fallColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
        } else {
            fallColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
            riseColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
        }
        flatColor = SkinManager.getInstance().getColor(R.color.tr_main_color_gray);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (visibleToUser) {
            reload();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // The hint can arrive before the fragment is attached; isAdded() leaves that case to
        // onResume, which checks visibleToUser.
        if (visibleToUser && isAdded()) {
            reload();
        }
    }

    private void reload() {
        loadData();
    }

    public void loadData() {
        // Shows the spinner and cancels any requests still pending on the presenter before a new
        // cycle.
        showLoading();
        ((ConversionPresenter) presenter).cancelRequests();
    }

    private void showLoading() {
        // The instanceof check, which is also false for null, makes this do nothing when the
        // fragment is detached or hosted by another activity.
        if (getActivity() != null && getActivity() instanceof ConversionActivity) {
            ((ConversionActivity) getActivity()).showRightLoading();
        }
    }

    private void hideLoading() {
        if (getActivity() != null && getActivity() instanceof ConversionActivity) {
            ((ConversionActivity) getActivity()).disMissRightLoading();
        }
    }


    /**
     * Hides the spinner and shows a load-failure toast; result itself is not used.
     */
    @Override
    public void showConvertResult(String result) {
        hideLoading();
        AppUtils.showShortToast(context.getApplicationContext(), "加载数据失败，请重试");
    }

    @Override
    public void showRate(double rate) {
        // Quotes are requested before exchangeRate is updated; updateQuotes converts with whatever
        // exchangeRate holds when the quotes are delivered.
        requestQuotes();
        exchangeRate = rate;
        String rateString = RequestSigner.format(rate, 4, false);
        if (getActivity() != null && getActivity() instanceof ConversionActivity) {
            ((ConversionActivity) getActivity()).setCurrentRate(rateString);
        }
    }

    @Override
    public void showError(String errorMessage) {
        hideLoading();
        AppUtils.showShortToast(context.getApplicationContext(), "获取数据失败，请重试");
    }

    @Override
    public void showQuotes(ArrayList<QuotesBean> data) {
        hideLoading();
        updateQuotes(data);
    }

    /**
     * Subclasses read index 0 as the base quote and the later indexes as the products, in the
     * order of getQuoteIds().
     */
    abstract void updateQuotes(ArrayList<QuotesBean> data);

    abstract void initInputs();

    private void requestQuotes() {
        // Clearing focus makes the subclass watchers ignore the setText calls that updateQuotes
        // makes, since they return early when their field has no focus.
        etRmb.clearFocus();
        etUsd.clearFocus();
        ((ConversionPresenter) presenter).loadQuotes(getQuoteIds());
    }

    abstract String getQuoteIds();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_conversation;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

}
