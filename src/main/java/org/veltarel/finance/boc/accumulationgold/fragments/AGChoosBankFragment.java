/*
 * Lists banks loaded by BankListPresenter and returns the chosen bank to the calling activity.
 * initViews wires a retry tap on ll_error, the adapter over bankList, and the item click, then
 * asks the presenter for the list. The presenter answers through the BocBankListView methods:
 * showBankList replaces the list contents, setRefreshing toggles the loading layer, and the two
 * showError overloads show the error layout. The adapter shares the same bankList instance, so the
 * contents are changed in place and then notifyDataSetChanged is called.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.adapter.BocBankListAdapter;
import org.veltarel.finance.boc.accumulationgold.presenter.BankListPresenter;
import org.veltarel.finance.boc.accumulationgold.views.BOCErrorResultLayout;
import org.veltarel.finance.boc.accumulationgold.views.BocBankListView;
import org.veltarel.finance.trade.modules.BocBankBean;

public class AGChoosBankFragment extends BaseFragment implements BocBankListView {

    @BindView(R.id.lv_bank_list)
    ListView lv_bankList;
    @BindView(R.id.llyt_loading)
    LoadingLayout llyt_loading;
    @BindView(R.id.error_layout)
    BOCErrorResultLayout errorLayout;
    /**
     * Not bound by Butter Knife; looked up from rootView in initViews.
     */
    private LinearLayout llError;

    /**
     * The same list object is handed to the adapter, so it must never be reassigned.
     */
    public List<BocBankBean> bankList = new ArrayList<>();
    public BocBankListAdapter bankAdapter;
    public Context appContext;

    @Override
    public Presenter createPresenter() {
        return createPresenter2();
    }
    /**
     * Typed factory, so the fragment can cast presenter to BankListPresenter in initViews.
     */
    public BankListPresenter createPresenter2() {
        return new BankListPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_boc_bank_choose;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // rootView must already be inflated when initViews runs, or this lookup fails.
        llError = (LinearLayout) rootView.findViewById(R.id.ll_error);
        // Retry hides the error layout, shows loading and asks for the list again; it responds
        // only while llError is clickable, which the Throwable error enables and the String error
        // disables.
        llError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorLayout.setVisibility(View.GONE);
                llyt_loading.setVisibility(View.VISIBLE);
                ((BankListPresenter) presenter).getBankList();
            }
        });
        appContext = getActivity().getApplicationContext();
        bankAdapter = new BocBankListAdapter(getContext(), bankList);
        lv_bankList.setAdapter(bankAdapter);
        lv_bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The activity finishes with result code 100 and the chosen bank's name in
                // "bankName".
                Intent intent = new Intent();
                intent.putExtra("bankName",bankList.get(position).bankName);
                intent.putExtra("",bankList.get(position).boc);
                getActivity().setResult(100, intent);
                getActivity().finish();
            }
        });
        ((BankListPresenter) presenter).getBankList();
    }

    @Override
    public void showBankList(List<BocBankBean> bankRemoteList) {
        // Clearing and refilling keeps the adapter's reference valid; an empty remote list empties
        // the display.
        bankList.clear();
        bankList.addAll(bankRemoteList);
        bankAdapter.notifyDataSetChanged();
    }

    @Override
    @OnClick({R.id.public_tb_tv_icon1_left})
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        }
    }

    public void showData(BaseRespModel data) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Null after unbind, so a late presenter call only returns.
        if (llyt_loading == null) {
            return;
        }

        if (refreshing) {
            llyt_loading.setVisibility(View.VISIBLE);
        } else {
            llyt_loading.setVisibility(View.GONE);
        }
    }


    @Override
    public void setEmpty(boolean isEmpty) {

    }


    @Override
    public void showError(Throwable t, boolean showErrorView) {
        // The Throwable variant shows the wifi image with no text and turns retry on.
        AppUtils.showShortToast(appContext, t.getMessage());
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
            errorLayout.setText("");
            llError.setClickable(true);
            errorLayout.setImage(R.drawable.public_boc_empty_ic_wifi);
        }
    }

    @Override
    public void showError(String errorMsg) {
        // The String variant shows the clearing notice with the event image and turns retry off,
        // so the user cannot re-request until the screen is reopened.
        AppUtils.showShortToast(appContext, errorMsg);
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
            errorLayout.setText("系统清算中，暂时获取不到数据");
            llError.setClickable(false);
            errorLayout.setImage(R.drawable.public_empty_ic_event);
        }
    }
}
