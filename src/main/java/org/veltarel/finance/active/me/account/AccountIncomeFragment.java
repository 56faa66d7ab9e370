/*
 * Lists IncomeBean rows through an IncomeAdapter and switches to an empty placeholder when there
 * are none, following the same flow as the close-detail fragment. setIncomes before initViews only
 * stores the list, initViews builds the adapter from it, and later setIncomes calls replace the
 * adapter. The host activity and its application context are captured in onCreate.
 */
package org.veltarel.finance.active.me.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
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
 * 收益明细
 */
public class AccountIncomeFragment extends BaseFragment implements BaseView {
	private ArrayList<IncomeBean> incomes = new ArrayList<IncomeBean>();
	private RelativeLayout frameLayout ;
	private RelativeLayout emptyLayout;

	private Activity activity;

	private Context context ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// activity feeds the adapter in initViews and setIncomes. A setIncomes call before
		// onCreate does not reach it, because emptyLayout is still null then and the adapter
		// branch is skipped.
		activity = getActivity();
		context = activity.getApplicationContext();
		super.onCreate(savedInstanceState);
	}

	@Override
	public Presenter createPresenter() {
		return new BasePresenter(getActivity().getApplicationContext());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.account_income_detail;
	}

	@Override
	protected BaseView getViewCallback() {
		return this;
	}

	@Override
	protected void initViews() {
		frameLayout = (RelativeLayout)rootView.findViewById(R.id.frameLayout1);
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
		ListView listView = (ListView) rootView
				.findViewById(R.id.account_income_listview);
		// The adapter keeps this list. A later setIncomes gives the list a new adapter and
		// refreshes the empty state.
		IncomeAdapter adapter = new IncomeAdapter(activity, incomes);
		listView.setAdapter(adapter);
		rootView.findViewById(R.id.account_income_loading).setVisibility(
				View.GONE);
		refreshEmptyState();
	}

	public void setIncomes(ArrayList<IncomeBean> incomes) {
		this.incomes = incomes;
		// A non-null emptyLayout shows that initViews has run and rootView holds the list view.
		if (emptyLayout != null) {
			ListView listView = (ListView) rootView.findViewById(R.id.account_income_listview);
			listView.setAdapter(new IncomeAdapter(activity, incomes));
		}
		refreshEmptyState();

	}

	/**
	 * 根据数据是否为空切换空页面
	 */
	public void refreshEmptyState(){
		if(emptyLayout != null){
			// Null or zero rows show rl_empty and hide frameLayout1; any row reverses them.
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
