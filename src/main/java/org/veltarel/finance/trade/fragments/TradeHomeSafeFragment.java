/*
 * Shows the trading security menu as a ListView of labelled rows with blank spacers, and acts on a
 * click by comparing the row's label text, not its position. The password rows open the
 * modify-password screen for the current exchange account. The pattern row either sets a new
 * gesture pattern or, to change one, first asks PatternLockActivity to confirm the old pattern. It
 * then waits for a TradeIntState event with index 2 before opening the set screen. The logout row
 * shows a loading dialog and calls the logout presenter, which answers through showData or
 * showError.
 */
package org.veltarel.finance.trade.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.trade.activities.PatternLockActivity;
import org.veltarel.finance.trade.activities.TradeModifyPasswordActivity;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.event.TradeIntState;
import org.veltarel.finance.trade.modules.TradeExchangeModel;
import org.veltarel.finance.trade.modules.TradeLoginExchangeModel;
import org.veltarel.finance.trade.presenter.ExchangeLogoutPresenter;
import org.veltarel.finance.trade.views.ThrowableView;
import org.veltarel.finance.trade.widget.patternlock.PatternStorage;

public class TradeHomeSafeFragment extends BaseFragment implements ThrowableView {

    @BindView(R.id.lv_more)
    ListView listView;
    @BindView(R.id.tb_tv_content)
    TextView tvTitle;
    @BindView(R.id.public_tb_tv_title)
    TextView tb_tv_title;

    /**
     * Set by the logout button, then dismissed and cleared by whichever of showData or showError
     * the presenter calls.
     */
    private AlertDialog loadingDialog;

    /**
     * True only between a change-pattern click and the event that reports the old pattern
     * confirmed.
     */
    private boolean pendingPatternReset = false;

    @Override
    public Presenter createPresenter() {
        // The logout button casts presenter to ExchangeLogoutPresenter, so this must keep
        // returning that type.
        return createLogoutPresenter();
    }

    @OnClick(R.id.public_tb_tv_icon1_left)
    public void click(View view) {
        // Only the back icon is bound; it finishes the host activity.
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public ExchangeLogoutPresenter createLogoutPresenter() {
        return new ExchangeLogoutPresenter(getActivity().getApplicationContext());
    }


    /**
     * Row labels by position: 0 and 3 are blank spacers, 4 is the pattern row that onResume
     * rewrites, and 5 is logout. The adapter holds this same array, so writes into it show up
     * after notifyDataSetChanged.
     */
    String[] menuItems;

    @Override
    protected void initViews() {
        // Each view build starts with no change-pattern step pending.
        pendingPatternReset = false;
        tb_tv_title.setText(getResources().getText(R.string.tr_safe));
        // The label depends on storage: with no saved pattern the row offers to set one, with a
        // saved pattern it offers to change it.
        String resetPatternOp = "设置手势密码";
        if (PatternStorage.hasSavedPattern(getActivity().getApplicationContext())) {
            resetPatternOp = "修改手势密码";
        }
        // The array is built only once; onResume refreshes the pattern row's label.
        if (menuItems == null) {
            menuItems = new String[]{"", "重置交易密码", "重置资金密码",  "",  resetPatternOp, "注销登录"};
        }
        MoreItemAdapter menuAdapter = new MoreItemAdapter(getActivity(), menuItems);
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Dispatch compares labels, so a click on a blank spacer matches no branch and
                // does nothing.
                String menuItem = menuItems[i];
                if ("重置交易密码".equals(menuItem)) {
                    // With no current exchange account nothing opens. Otherwise the screen gets
                    // the exchange code, the trade account and isMoney false; the fund-password
                    // branch below passes true.
                    TradeExchangeModel currentLogin = TradeData.getInstance(getActivity()).getCurrentExchangeAccount();
                    if(currentLogin!=null) {
                        Intent changePasswordIntent = new Intent(getActivity().getApplicationContext(), TradeModifyPasswordActivity.class);
                        changePasswordIntent.putExtra("isMoney", false);
                        changePasswordIntent.putExtra("exchangeCode", currentLogin.exchange_code);
                        changePasswordIntent.putExtra("tradeAccount", currentLogin.tradeAccount);
                        getActivity().startActivity(changePasswordIntent);
                    }
                } else if ("重置资金密码".equals(menuItem)) {
                    TradeExchangeModel currentLogin = TradeData.getInstance(getActivity()).getCurrentExchangeAccount();
                    if(currentLogin!=null) {
                        Intent changePasswordIntent = new Intent(getActivity().getApplicationContext(), TradeModifyPasswordActivity.class);
                        changePasswordIntent.putExtra("isMoney", true);
                        changePasswordIntent.putExtra("exchangeCode", currentLogin.exchange_code);
                        changePasswordIntent.putExtra("tradeAccount", currentLogin.tradeAccount);
                        getActivity().startActivity(changePasswordIntent);
                    }
                } else if ("找回资金密码".equals(menuItem)) {
                    TradeExchangeModel currentLogin = TradeData.getInstance(getActivity()).getCurrentExchangeAccount();
                    if(currentLogin!=null) {
                        // route id of the web page screen
                        Intent findMoneyPsd = new Intent(getActivity(), (Class<? extends Activity>)
                                Router.getInstance().getTarget(100663297));
                        findMoneyPsd.putExtra("url", "http://my.example/FindExchangePass?accessToken=" + UserData.getInstance(getActivity()).getAccessToken() + "&account=" + currentLogin.tradeAccount);
                        findMoneyPsd.putExtra("title", "找回资金密码");
                        getActivity().startActivity(findMoneyPsd);
                    }
                } else if ("设置手势密码".equals(menuItem)) {
                    // Setting a first pattern needs no confirmation of an old one.
                    PatternLockActivity.openActivity(getActivity(), "setPattern", "", false, true);
                } else if ("修改手势密码".equals(menuItem)) {
                    // Storage is checked again because the label may be out of date. The flag is
                    // raised and the old pattern asked for only when a pattern is saved.
                    if (PatternStorage.hasSavedPattern(getActivity())) {
                        pendingPatternReset = true;
                        PatternLockActivity.openActivity(getActivity(), "confirmPattern",
                                "请输入您的原密码", false, false);
                    }
                }
            }
        });
        // With no current login exchange the title falls back to the no-exchange string.
        TradeLoginExchangeModel currentLogin = TradeData.getInstance(getActivity()).getCurrentLoginExchange();
        if (currentLogin != null) {
            tvTitle.setText(""+currentLogin.name);
        }else{
            tvTitle.setText(R.string.tr_no_exchange);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // A pattern set or cleared on another screen changes the pattern row's label.
        if (menuItems != null) {
            // This write relies on the pattern row staying at index 4, and the guard skips it
            // until initViews has built the array.
            menuItems[4] = PatternStorage.hasSavedPattern(getActivity()) ? "修改手势密码" : "设置手势密码";
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void setEmpty(boolean empty) {

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceSate) {
        super.onViewCreated(view, savedInstanceSate);
        // Paired with the unregister(this) call in onDestroyView, so events are handled only while
        // the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers TradeIntState posts here while the view is registered. Index 1 finishes
     * the host activity. Index 2 opens the set-pattern screen only when a change is pending, and
     * clears the flag first so a repeated event does nothing.
     */
    public void onEvent(TradeIntState state) {
        if (state != null && state.index == 1) {
            getActivity().finish();
        } else if (state.index == 2) {
            if (pendingPatternReset) {
                pendingPatternReset = false;
                PatternLockActivity.openActivity(getActivity(), "setPattern", "", false, true);
            }
        }
    }

    @Override
    public void showError(Throwable throwable, boolean b) {
        // A failed logout only closes the loading dialog; the screen stays open.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showData(Object o) {
        // Logout succeeded: close the dialog, show a toast and close the host activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        AppUtils.showShortToast(getActivity(), "注销成功");
        getActivity().finish();
    }

    @Override
    public void showErrorMessage(Throwable throwable) {
        // The toast is skipped once the fragment has no activity to show it in.
        if (getActivity() != null) {
            AppUtils.showShortToast(getActivity(),throwable.getMessage());
        }
    }

    /**
     * exitButton is filled only for the logout row and nameView only for label rows; spacer
     * holders leave both null.
     */
    final class ViewHolder {
        TextView nameView;
        Button exitButton;
    }

    /**
     * Renders menuItems in four layouts chosen by label and position. It reads the shared array on
     * every bind, so in-place label changes appear after a refresh.
     */
    class MoreItemAdapter extends BaseAdapter {

        private Context context;
        private String[] items;
        private LayoutInflater inflater;

        public MoreItemAdapter(Context context, String[] items) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getViewTypeCount() {
            // Matches the four values getItemViewType returns, 0 to 3, so the ListView recycles a
            // row only into the same layout.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // With the current labels, positions 0 to 5 give types 0, 2, 2, 3, 2, 1. Position 0 is
            // the top spacer whatever its label.
            if (position == 0) {
                return 0;
            }
            return "注销登录".equals(items[position]) ?
                    1 : "".equals(items[position]) ?
                    3 : 2;
        }
        /**
         * One reference shared by every getView call; each call reassigns it before use.
         */
        private ViewHolder holder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            // A recycled convertView comes from a row of the same type, so its tag holder has the
            // fields this type needs.
            if (convertView == null) {
                if (type == 0) {
                    convertView = inflater.inflate(R.layout.tr_listitem_empty_top, null);
                    holder = new ViewHolder();
                } else if (type == 1) {
                    convertView = inflater.inflate(R.layout.tr_listitem_button, null);
                    holder = new ViewHolder();
                    holder.exitButton = (Button) convertView.findViewById(R.id.bt_exit);
                } else if (type == 2) {
                    convertView = inflater.inflate(R.layout.tr_listitem_more, null);
                    holder = new ViewHolder();
                    holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                } else {
                    convertView = inflater.inflate(R.layout.tr_listitem_empty, null);
                    holder = new ViewHolder();
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The listener is set on every bind, so a recycled logout row always has one.
            if ("注销登录".equals(items[position])) {
                holder.exitButton.setText("注销登录");
                holder.exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is kept so that showError or showData can dismiss it.
                        loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips("正在注销登录");
                        ((ExchangeLogoutPresenter) presenter).logout();
                    }
                });
            } else {
                // The blank check keeps spacer rows, whose holder has no nameView, away from
                // setText.
                if(!"".equals(items[position])){
                    holder.nameView.setText(items[position]);
                }
            }
            return convertView;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_tradehome_more;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

}
