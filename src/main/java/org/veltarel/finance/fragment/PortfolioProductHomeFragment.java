/*
 * Shows a two-page screen, with a positions page and a history page, for one portfolio account; a
 * tab bar and a ViewPager are kept in step in both directions. The account id, account name and
 * title come from the hosting activity's intent, which start() fills and launches through
 * EmptyActivityLauncher. The account list presenter reports back through showAccountList,
 * showMessage and hideLoading. hideLoading shows the transfer loading view and, through a weakly
 * held handler, schedules requestData three seconds later. The chosen account is pushed into both
 * child fragments, whether it comes from the list result or from an AccountSelectedEvent that the
 * title popup posts on EventBus and that arrives while the view exists.
 */
package org.veltarel.finance.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.PortfolioPreferences;
import org.veltarel.finance.adapter.AccountSelectItem;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.event.AccountSelectedEvent;
import org.veltarel.finance.module.PortfolioAccountModule;
import org.veltarel.finance.portfolio.R;
import org.veltarel.finance.portfolio.R2;
import org.veltarel.finance.presenter.AccountListPresenter;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.view.PortfolioAccountListView;
import org.veltarel.finance.widget.InvestCombinationPopup;
import org.veltarel.finance.widget.PortfolioTransferLoading;

/**
 * Implements PortfolioAccountListView so the presenter made by createPresenter can report into
 * this fragment; getViewCallback returns this same instance to the base class.
 */
public class PortfolioProductHomeFragment extends BaseFragment implements PortfolioAccountListView {

    /**
     * These view fields are assigned by PortfolioProductHomeFragment_ViewBinding and set back to
     * null by its unbind.
     */
    @BindView(R2.id.public_tb_tv_title)
    TextView tv_title;

    @BindView(R2.id.tv_sub_title)
    TextView tv_subTitle;

    @BindView(R2.id.iv_arrow)
    ImageView iv_arrow;

    @BindView(R2.id.scroll_button)
    GKDTabLayout scrollButton;

    @BindView(R2.id.pager)
    ViewPager pager;

    /**
     * Its visibility doubles as state: hideLoading makes it VISIBLE, and a list result or an error
     * makes it GONE; requestData reads it in its guard.
     */
    @BindView(R2.id.transfer_loading)
    PortfolioTransferLoading transferLoading;

    /**
     * Created once in initViews19 and also held in fragments; the account id and the empty or
     * error states are pushed into these instances directly.
     */
    private PortfolioProductPositionFragment positionFragment;
    private PortfolioProductHistoryFragment historyFragment;
    private FragmentHandler handler;
    /**
     * Order matters: index 0 is the positions page and index 1 the history page, which the
     * adapter, the swipe-back rule and the isHistory jump all depend on.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private int currentPage;

    /**
     * Replaced by the intent extra in initViews, which can be null if the extra is absent; while
     * it is empty the title click does nothing and showAccountList falls back to the first
     * account.
     */
    private String accountId = "";
    private String accountName = "";
    private String qName = "";
    /**
     * Set by requestData and cleared by showAccountList and showMessage.
     */
    private boolean loading;
    /**
     * The create-account dialog; while it is showing, requestData does nothing, and an
     * AccountSelectedEvent dismisses it.
     */
    private AlertDialog dialog;

    private InvestCombinationPopup accountPopup;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_portfolio_product_home;
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Builds the presenter with the application context rather than the activity.
     */
    public AccountListPresenter newPresenter(){
        return new AccountListPresenter(getActivity().getApplicationContext());
    }


    /**
     * Packs the arguments as intent extras for EmptyActivity, which hosts this fragment by class
     * name; initViews reads them back from the activity intent, and isHistory makes setup open the
     * history page.
     */
    public static void start(Context context, String accountId, String accountName,String qName, String qId,boolean isHistory){
        Intent intent = new Intent(context,EmptyActivity.class);
        intent.putExtra("accountId",accountId);
        intent.putExtra("accountName",accountName);
        intent.putExtra("qName",qName);
        intent.putExtra("qId",qId);
        intent.putExtra("isHistory",isHistory);
        EmptyActivityLauncher.startFragmentContext(context,PortfolioProductHomeFragment.class.getName(),intent);
    }

    @Override
    protected void initViews() {
        handler = new FragmentHandler(this);
        accountId = getActivity().getIntent().getStringExtra("accountId");
        accountName = getActivity().getIntent().getStringExtra("accountName");
        qName = getActivity().getIntent().getStringExtra("qName");
        // The title always takes qName, but the subtitle keeps its layout text unless an account
        // name was passed.
        tv_title.setText(qName);
        if(!TextUtils.isEmpty(accountName)){
            tv_subTitle.setText(accountName);
        }
        initViews19();
    }

    private void initViews19(){
        // Text colours come from the skin manager; the arrow uses the white drawable under an
        // external skin and the black one otherwise.
        tv_title.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
        tv_subTitle.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text_80alph));
        if(cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()){
            iv_arrow.setBackground(getResources().getDrawable(R.drawable.portfolio_ic_arrow_white));
        }else{
            iv_arrow.setBackground(getResources().getDrawable(R.drawable.portfolio_ic_arrow_black));
        }
        // Swipe-back on the hosting EmptyActivity is enabled only on page 0 and disabled on any
        // other page; the tab callback below repeats this so a swipe and a tab tap leave the same
        // state.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPage = i;
                // Keeps the tab bar in step when the user swipes the pager.
                scrollButton.selectTab(i);
                if(currentPage ==0){//持仓页
                    if(getActivity() instanceof EmptyActivity){
                        ((EmptyActivity)getActivity()).setSwipeBackEnable(true);
                    }
                }else{//历史页
                    if(getActivity() instanceof EmptyActivity){
                        ((EmptyActivity)getActivity()).setSwipeBackEnable(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        scrollButton.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int position) {
                pager.setCurrentItem(position,true);
                currentPage = position;
                if(currentPage ==0){//持仓页
                    if(getActivity() instanceof EmptyActivity){
                        ((EmptyActivity)getActivity()).setSwipeBackEnable(true);
                    }
                }else{//历史页
                    if(getActivity() instanceof EmptyActivity){
                        ((EmptyActivity)getActivity()).setSwipeBackEnable(false);
                    }
                }
            }
        });
        positionFragment = new PortfolioProductPositionFragment();
        historyFragment = new PortfolioProductHistoryFragment();
        fragments.add(positionFragment);
        fragments.add(historyFragment);
        // Uses the child fragment manager so the two pages belong to this fragment rather than to
        // the activity.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both attached once they have been created.
        pager.setOffscreenPageLimit(2);
        // The tab bar and the pager are each switched to index 1, the history page, 100 ms after
        // setup.
        if(getActivity().getIntent().getBooleanExtra("isHistory",false)){
            //延时0.1s切换到历史页
            pager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollButton.selectTab(1);
                    pager.setCurrentItem(1);
                }
            },100);
        }
    }

    /**
     * Skips the request while a load is pending with the loading view hidden, or while the create
     * dialog is showing. After hideLoading the view is VISIBLE, so the handler's delayed call gets
     * past this guard even though loading is still true.
     */
    public void requestData(){
        if(loading && transferLoading.getVisibility() == View.GONE){
            return;
        }
        if(dialog!=null && dialog.isShowing()) return;
        loading = true;
        ((AccountListPresenter) presenter).loadAccountList();
    }

    /**
     * Kept as a field so the click listener reads the same list the popup was built from.
     */
    List<PortfolioAccountModule> accounts;
    private void showAccountPopup(){
        // Prevents opening a second popup over one already showing.
        if(accountPopup!=null && accountPopup.isShowing()) return;
        accounts = PortfolioPreferences.getInstance(getActivity().getApplicationContext()).getAccounts();
        accountPopup = new InvestCombinationPopup(getContext(),accounts);
        // Stays 0 unless the host is an AbstractActivity. For example, if dpToPx returns 132 and
        // the status bar is 72, the popup is placed 204 px below the top.
        int statusBarHeight = 0;
        if(getActivity() instanceof AbstractActivity){
            statusBarHeight = ((AbstractActivity)getActivity()).getStatusBarHeight(getActivity().getApplicationContext());
        }
        accountPopup.showAtLocation(tv_title, Gravity.TOP|Gravity.CENTER_HORIZONTAL,0,AppUtils.dpToPx(getContext(),44.0F) + statusBarHeight);
        accountPopup.setAccountListener(new AccountSelectItem.AccountClickListener() {
            @Override
            public void onClick(int position) {
                // The choice is posted as an event rather than applied here; it returns through
                // onEvent, which also dismisses the create dialog.
                EventBus.getDefault().post(new AccountSelectedEvent(accounts.get(position).id,accounts.get(position).accountName));
                accountPopup.dismiss();
            }
        });
    }

    /**
     * The annotation uses R2 constants, while the body compares against R ids.
     */
    @OnClick({R2.id.public_tb_tv_icon1_left, R2.id.layout_title})
    public void click(View view){
        int id = view.getId();
        if(id==R.id.public_tb_tv_icon1_left){
            getActivity().finish();
        }else if(id == R.id.layout_title){
            // The account popup opens only once an account id is known.
            if(!TextUtils.isEmpty(accountId)) {
                showAccountPopup();
            }
        }
    }

    /**
     * Picks the account in this order: the entry whose id equals the id argument, otherwise the
     * current accountId, otherwise the first entry. For list [A, B] with id "B", B is chosen; with
     * an empty id and an empty accountId, A is chosen. An unmatched id leaves a non-empty
     * accountId as it was.
     */
    @Override
    public void showAccountList(List<PortfolioAccountModule> list, String id){
        if(transferLoading.getVisibility() == View.VISIBLE){
            transferLoading.setVisibility(View.GONE);
        }
        loading = false;
        // A null or empty list puts both pages into their empty state and asks the user to create
        // an account.
        if(list==null || list.size()==0){
            positionFragment.showEmpty();
            historyFragment.showEmpty();
            showCreateAccountDialog();
        }else{
            if(!TextUtils.isEmpty(id)){
                for(PortfolioAccountModule m:list){
                    if(TextUtils.equals(m.id,id)){
                        accountId = m.id;
                        accountName = m.accountName;
                        break;
                    }
                }
            }
            if(TextUtils.isEmpty(accountId)){
                accountId = list.get(0).id;
                accountName = list.get(0).accountName;
            }

            tv_subTitle.setText(accountName);
            positionFragment.setAccountId(accountId);
            historyFragment.setAccountId(accountId);
        }
    }

    /**
     * Cancel finishes the activity; OK opens the create-account screen but leaves the dialog up
     * until an AccountSelectedEvent dismisses it. The dialog cannot be cancelled by back or by an
     * outside touch.
     */
    private void showCreateAccountDialog(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_portfolio_create,null);
        dialog = new AlertDialog.Builder(getContext(), org.ellalix.widget.R.style.public_dialog_style).create();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();
        }
        view.findViewById(R.id.dl_btn_bottom_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        view.findViewById(R.id.dl_btn_bottom_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmptyActivityLauncher.startEmptyContextActivity(getContext(), PorIPorEditOrCreateInvestAccountFragment.class.getName());
            }
        });
        dialog.setContentView(view);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * An error shows a toast, ends the loading state, hides the positions list and puts the
     * history page into its error state.
     */
    @Override
    public void showMessage(String msg){
        AppUtils.showShortToast(getActivity().getApplicationContext(), msg);
        if(transferLoading.getVisibility() == View.VISIBLE){
            transferLoading.setVisibility(View.GONE);
        }
        loading = false;
        positionFragment.hideList();
        historyFragment.showError();
    }

    /**
     * Schedules refreshWhat for 3000 ms later and makes the loading view visible; that visible
     * state is what lets the delayed requestData pass its guard.
     */
    @Override
    public void hideLoading() {
        handler.sendEmptyMessageDelayed(refreshWhat,3000);
        if(transferLoading.getVisibility() == View.GONE){
            transferLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies an account to the subtitle and to both child pages without reloading the account
     * list.
     */
    private void selectAccount(String id,String name){
        accountId = id;
        accountName = name;
        tv_subTitle.setText(name);
        positionFragment.setAccountId(accountId);
        historyFragment.setAccountId(accountId);
    }

    /**
     * Registration is tied to the view's lifetime; the isRegistered check prevents a second
     * registration when the view is created again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus delivers to a public method named onEvent according to its parameter type.
     */
    @SuppressWarnings("unused")
    public void onEvent(AccountSelectedEvent event){
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
        selectAccount(event.id,event.accountName);
    }

    /**
     * Holds the fragment weakly and drops messages once the fragment is gone or its activity is
     * missing or finishing, so a pending refresh cannot call into a dead screen.
     */
    static class FragmentHandler extends Handler{
        WeakReference<PortfolioProductHomeFragment> fragmentRef;
        FragmentHandler(PortfolioProductHomeFragment fra){
            fragmentRef = new WeakReference<PortfolioProductHomeFragment>(fra);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PortfolioProductHomeFragment fra = fragmentRef.get();
            if(fra == null || fra.getActivity() == null || fra.getActivity().isFinishing()) return;
            if(msg.what==refreshWhat){
                fra.requestData();
            }
        }
    }

    /**
     * An inner class, so it reads the enclosing fragment's fragments list directly.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter{

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // On notifyDataSetChanged every page is treated as removed and is created again.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Returning null keeps the pages' saved fragment states out of the pager's saved
            // state.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    /**
     * The only message code FragmentHandler acts on.
     */
    public static int refreshWhat= 100;

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
