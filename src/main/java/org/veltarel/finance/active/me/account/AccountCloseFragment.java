/*
 * Shows a list of IncomeBean rows through a CloseAdapter and switches between that list and an
 * empty placeholder. The host must be an AccountingDetailActivity, because initViews casts to it.
 * The host passes data through setIncomes. If that call comes before initViews, only the field is
 * stored, and initViews later builds the adapter from it. Each later setIncomes installs a fresh
 * adapter, and both paths end in refreshEmptyState so the placeholder matches the current list.
 */
package org.veltarel.finance.active.me.account;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.IncomeBean;

/**
 * 平仓明细
 */
public class AccountCloseFragment extends BaseFragment implements BaseView {
    public String title = null;
    public ArrayList<IncomeBean> incomes = new ArrayList<IncomeBean>();

    private FrameLayout frameLayout;
    private RelativeLayout emptyLayout;
    private AccountingDetailActivity activity;

    @Override
    public Presenter createPresenter() {
        return new BasePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        frameLayout = (FrameLayout) rootView.findViewById(R.id.frameLayout1);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
        // Any other host makes this cast throw ClassCastException; the adapter is built with this
        // activity.
        activity = (AccountingDetailActivity)getActivity();
        ListView listView = (ListView) rootView.findViewById(R.id.account_close_listview);
        // The adapter keeps the list held at this moment. A later setIncomes gives the list a new
        // adapter and updates the empty state.
        CloseAdapter adapter = new CloseAdapter(activity, incomes);
        listView.setAdapter(adapter);
        rootView.findViewById(R.id.account_close_loading).setVisibility(View.GONE);
        refreshEmptyState();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_close_detail;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    public void setIncomes(ArrayList<IncomeBean> incomes) {
        this.incomes = incomes;
        // emptyLayout is set only in initViews, so a null value means the views do not exist yet
        // and rootView cannot be searched. The stored list is picked up by initViews instead.
        if (emptyLayout != null) {
            ListView listView = (ListView) rootView.findViewById(R.id.account_close_listview);
            listView.setAdapter(new CloseAdapter(activity, incomes));
        }
        refreshEmptyState();
    }

    /**
     * 根据数据是否为空切换空页面
     */
    public void refreshEmptyState() {
        if(emptyLayout != null){
            // A null list counts as empty, so setIncomes(null) shows the placeholder rather than
            // throwing.
            if (incomes == null ||incomes.size()==0 ){
                emptyLayout.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.GONE);
            }else{
                emptyLayout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
