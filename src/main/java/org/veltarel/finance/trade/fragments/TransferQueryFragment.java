/*
 * Shows a pull-to-refresh list of transfer records from a presenter and offers a button that opens
 * the transfer history screen. The presenter hands a TransferQueryModuleInfo to showData, which
 * appends marker rows to the record list and gives that list to the adapter. Each row's itemType
 * picks its layout: 0 for a record, 1 for the history button and anything else for the empty
 * placeholder. Pulling down loads bank info first if the presenter's model has none, and otherwise
 * queries transfers again. Errors end the refresh, show the message as a toast and reveal the
 * network-failure panel.
 */
package org.veltarel.finance.trade.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.veltarel.finance.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.activities.TransferHistoryQueryActivity;
import org.veltarel.finance.trade.common.MvpLceFragment;
import org.veltarel.finance.trade.modules.TransferQueryModuleInfo;
import org.veltarel.finance.trade.modules.TransferQueryTodayModule;
import org.veltarel.finance.trade.presenter.TransferQueryPresenter;
import org.veltarel.finance.trade.views.TransferQueryView;
import org.veltarel.finance.util.RequestSigner;

public class TransferQueryFragment extends MvpLceFragment implements
    TransferQueryView {

  @BindView(R.id.contentView)
  PullToRefreshListView listView;

  @BindView(R.id.lly_network_failure)
  LinearLayout llyNetWork;

  /**
   * Cleared on each result and each error; setUserVisibleHint acts only while it is false.
   */
  private boolean loaded = false;
  private int listHeight;

  /**
   * Created in initViews with no data; showQueryInfo supplies its list later.
   */
  TransferQueryAdapter adapter;

  class TransferQueryAdapter extends BaseRecyclerAdapter<TransferQueryTodayModule> {

    public TransferQueryAdapter(Context context, List<TransferQueryTodayModule> datum,
        ItemTypeSupport<TransferQueryTodayModule> itemTypeSupport) {
      super(context, datum, itemTypeSupport);
    }

    /**
     * Swaps in the list by reference, without copying it and without notifying; the caller must
     * call notifyDataSetChanged afterwards, as showQueryInfo does.
     */
    public void setData(List<TransferQueryTodayModule> data) {
      this.mDatas = data;
    }

    @Override
    public void convert(int position, ViewHolder vh,
        TransferQueryTodayModule transferQueryTodayModule) {
      // Branches on the layout that getLayoutId in initViews chose, so each layout id checked here
      // must match one returned there.
      if (vh.layoutId == R.layout.tr_listitem_query) {
        vh.setText(R.id.tv_time, transferQueryTodayModule.time);
        vh.setText(R.id.tv_type, getTransferTypeText(transferQueryTodayModule.type));
        // The money value is shown with 2 decimal places.
        vh.setText(R.id.tv_amount,
            RequestSigner.formatDecimal(transferQueryTodayModule.money, 2, true));
        vh.setText(R.id.tv_status, transferQueryTodayModule.state_desc);
      } else {
        if (vh.layoutId == R.layout.tr_listitem_button) {
          Button button = (Button) vh.getView(R.id.bt_exit);
          button.setText("\u67e5\u8be2\u5386\u53f2\u8f6c\u8d26\u8bb0\u5f55");
          // The listener is set again each time the row is bound, because list rows are recycled.
          button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // bankModule, its data list or its first entry may be missing when bank info has not
              // loaded; any exception here shows a short toast instead of opening the screen.
              try {
                Intent intent = new Intent(getActivity(), TransferHistoryQueryActivity.class);
                Bundle bundle = new Bundle();
                // Both the bankNo and bankCode extras come from the first bank entry.
                bundle.putString("bankNo",
                    ((TransferQueryPresenter) presenter).getModel()
                        .bankModule.data.get(0).bank_no);
                bundle.putString("bankCode",
                    ((TransferQueryPresenter) presenter).getModel()
                        .bankModule.data.get(0).bank_code);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
              } catch (Exception e) {
                AppUtils.showShortToast(getActivity(),
                    "\u83b7\u53d6\u8d26\u6237\u4fe1\u606f\u5931\u8d25\uff0c\u4e0b\u62c9\u5237\u65b0");
              }
            }
          });
        } else {
          if (vh.layoutId == R.layout.public_listitem_no_data) {
            FrameLayout noData = (FrameLayout) vh.getView(R.id.no_data);
            noData.setVisibility(View.VISIBLE);

            ImageView icon = (ImageView) vh.getView(R.id.tv_icon);
            vh.setText(R.id.tv_title, "\u6682\u65e0\u6570\u636e");
          }
        }
      }
    }

    /**
     * Maps "1" to the transfer-in string and "0" to the transfer-out string. Null, empty or any
     * other value, such as "2", gives an empty string.
     */
    private String getTransferTypeText(String type) {
      if (TextUtils.isEmpty(type)) {
        return "";
      } else {
        if ("1".equals(type)) {
          return getActivity().getResources().getString(R.string.tr_transfer_in);
        } else {
          if ("0".equals(type)) {
            return getActivity().getResources().getString(R.string.tr_transfer_out);
          }
        }
      }
      return "";
    }
  }

  @Override
  public void showData(Object model) {
    showQueryInfo((TransferQueryModuleInfo) model);
  }

  @Override
  public Presenter createPresenter() {
    return newTransferPresenter();
  }

  public TransferQueryPresenter newTransferPresenter() {
    return new TransferQueryPresenter(getActivity().getApplicationContext());
  }

  @Override
  protected void initViews() {
    adapter = new TransferQueryAdapter(getActivity(), null,
        new ItemTypeSupport<TransferQueryTodayModule>() {
          @Override
          public int getLayoutId(int position, TransferQueryTodayModule obj) {
            // getItemViewType returns itemType unchanged, so itemType must stay within 0 to 2 to
            // fit the view type count of 3.
            if (obj.itemType == 0) {
              return R.layout.tr_listitem_query;
            } else {
              if (obj.itemType == 1) {
                return R.layout.tr_listitem_button;
              } else {
                return R.layout.public_listitem_no_data;
              }
            }
          }

          @Override
          public int getItemViewType(int position, TransferQueryTodayModule obj) {
            return obj.itemType;
          }

          @Override
          public int getViewTypeCount() {
            return 3;
          }
        });
    ((ListView) listView.getRefreshableView()).setAdapter(adapter);
    listView.setOnRefreshListener(
        new PullToRefreshBase.OnRefreshListener<ListView>() {
          @Override
          public void onRefresh(
              PullToRefreshBase<ListView> refreshView) {
            // Without bank info the transfers cannot be queried, so load it first
            if (((TransferQueryPresenter) presenter).getModel()
                .bankModule == null) {
              ((TransferQueryPresenter) presenter).loadBankInfo(true);
            } else {
              ((TransferQueryPresenter) presenter).queryTransfer(true);
            }
          }
        });
    ((ListView) listView.getRefreshableView())
        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          }
        });
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.tr_fragment_transfer_query;
  }

  @Override
  protected BaseView getViewCallback() {
    return this;
  }

  @Override
  public void showError(Throwable e, boolean pullToRefresh) {
    loaded = false;
    // listView is null after the views are unbound, so the refresh spinner is stopped only while
    // it is still bound.
    if (listView != null) {
      listView.onRefreshComplete();
    }
    loaded = false;
    // The toast needs a host activity, so it is skipped when the fragment has none.
    if (getActivity() != null) {
      AppUtils.showShortToast(getActivity(), e.getMessage());
    }
    // Reveals the network-failure panel and hides the loading view inherited from MvpLceFragment.
    llyNetWork.setVisibility(View.VISIBLE);
    loadingView.setVisibility(View.GONE);
  }

  @Override
  public void hideLoading() {
  }

  public void showQueryInfo(TransferQueryModuleInfo model) {
    loaded = false;
    // A result that arrives after the views are unbound is dropped, because unbind nulls listView.
    if (listView == null) {
      return;
    }
    // On the first result the list becomes visible and takes the skin's background colour; later
    // results skip this step.
    if (((ListView) listView.getRefreshableView()).getVisibility() != View.VISIBLE) {
      ((ListView) listView.getRefreshableView()).setVisibility(View.VISIBLE);
      ((ListView) listView.getRefreshableView())
          .setBackgroundColor(
              SkinManager.getInstance().getColor(R.color.sk_bg_color));
    }
    // Any exception while reading the model, such as a null data field, is reported through
    // showError as a server error.
    try {
      // Changes the presenter's list in place. An empty result gets a placeholder row (type 2)
      // followed by the button row (type 1), so 0 records show as 2 rows. n records show as n+1
      // rows, with the button last.
      if (model.data.data.size() == 0) {
        TransferQueryTodayModule transferQueryTodayModule = new TransferQueryTodayModule();
        transferQueryTodayModule.itemType = 2;
        listHeight = (listView.getHeight()) - 2;
        model.data.data.add(transferQueryTodayModule);

        TransferQueryTodayModule transferQueryTodayModule1 = new TransferQueryTodayModule();
        transferQueryTodayModule1.itemType = 1;
        model.data.data.add(transferQueryTodayModule1);
      } else {
        TransferQueryTodayModule transferQueryTodayModule = new TransferQueryTodayModule();
        transferQueryTodayModule.itemType = 1;
        model.data.data.add(transferQueryTodayModule);
      }
      adapter.setData(model.data.data);
      adapter.notifyDataSetChanged();
      listView.onRefreshComplete();
    } catch (Exception e) {
      showError(new Exception(getString(R.string.tr_error_sever)), true);
    }
  }

  @Override
  public void setEmpty(boolean empty) {
    // The presenter may still be null before createPresenter has run, so its outstanding requests
    // are cancelled only once it exists.
    if (presenter != null) {
      ((TransferQueryPresenter) presenter).cancelRequests();
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // On becoming visible while loaded is false, posts setEmpty(false) to run 50 ms later on the
    // current thread's looper.
    if (isVisibleToUser && !loaded) {
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          setEmpty(false);
        }
      }, 50);
    }
  }
}
