/*
 * Shows one portfolio account's header (total assets, today's profit and position profit, each
 * with a percentage) above a two-page pager holding position and history child fragments, and lets
 * the user switch accounts. initViews reads the account from the launching intent, loads typefaces
 * and resource ids, builds the pager, and ties app-bar scrolling to the child pages' refresh
 * switches and to sliding the new-record button away. updateMoneyInfo fills in the figures,
 * shrinking font sizes so each pair fits, then recolors the header by the sign of the position
 * profit. switchAccount, reached from the popup or an EventBus event, blanks the figures and hands
 * the new account to both child pages.
 */
package org.veltarel.finance.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import com.veltarel.device.info.DeviceGlobals;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.PortfolioPreferences;
import org.veltarel.finance.adapter.AccountSelectItem;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.event.AccountSelectedEvent;
import org.veltarel.finance.event.ListStateEvent;
import org.veltarel.finance.module.PortfolioAccountModule;
import org.veltarel.finance.module.PortfolioMoneyInfo;
import org.veltarel.finance.portfolio.R;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.widget.InvestCombinationPopup;

/**
 * 投资组合- 主页（盈亏、资产值、持仓、历史）
 */
public class PortfolioAccountHomeFragment extends BaseFragment implements BaseView {
    @BindView(org.veltarel.finance.R.color.material_grey_850)
    TextView tv_assets;
    @BindView(org.veltarel.finance.R.color.sk_main_text)
    ImageView iv_arrow;
    @BindView(org.veltarel.finance.R.color.divider_color)
    TextView tv_todayProfit;
    @BindView(org.veltarel.finance.R.color.emoji_send_btn_disable_bg_color)
    TextView tv_todayProfitPercent;
    @BindView(org.veltarel.finance.R.color.pf_open_account_identity_mark)
    TextView tv_positionProfit;
    @BindView(org.veltarel.finance.R.color.pf_open_account_step_choose)
    TextView tv_positionProfitPercent;
    @BindView(org.veltarel.finance.R.color.sk_title_bar)
    ImageView iv_newRecord;
    @BindView(org.veltarel.finance.R.color.color_editword_normal)
    AppBarLayout appBarLayout;
    @BindView(org.veltarel.finance.R.color.btn_blue_pressed)
    TextView tv_subTitle;
    @BindView(org.veltarel.finance.R.color.public_dialog_center_bottom_cancel_text_color)
    GKDTabLayout scrollButton;
    @BindView(org.veltarel.finance.R.color.title_bg_color)
    ViewPager viewPager;
    @BindView(org.veltarel.finance.R.color.sk_card_line_20)
    View view_headBg;
    @BindView(org.veltarel.finance.R.color.new_leave_text_color)
    View v_status;
    @BindView(org.veltarel.finance.R.color.abc_primary_text_disable_only_material_light)
    View v_line;
    @BindView(org.veltarel.finance.R.color.sk_pop_outside_bg)
    ImageView iv_headIcon;
    @BindView(org.veltarel.finance.R.color.umeng_socialize_text_title)
    TextView tv_title;

    //当天盈亏
    private double todayProfit = 0;
    //持仓盈亏
    private double totalProfit = 0;

    /**
     * Replaced in instantiateItem by whatever instance the pager actually shows, so switchAccount
     * and the offset listener reach the live pages even after state restore.
     */
    private PortfolioAccountPositionFragment positionFragment;
    private PortfolioAccountHistoryFragment historyFragment;
    /**
     * Index 0 is the position page and index 1 the history page; instantiateItem relies on this
     * order when casting.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Pixel distance (150dp) the new-record button slides down to hide. It is set in initViews
     * and, being static, shared by every instance of this fragment.
     */
    private static int newRecordHideOffset;
    /**
     * 0 means the new-record button sits in place and 1 means it is translated off by
     * newRecordHideOffset. This is separate from its View visibility, which tab changes and
     * ListStateEvent states 2 and 3 control.
     */
    private int newRecordState;
    /**
     * Drawable resource ids, filled by initResources and read by updateHeadColors.
     */
    int headBgRed, headBgGreen, headBgBlue, headBgNight;

    /**
     * Color resource ids for the bottom line under the header, resolved through getResources in
     * updateHeadColors.
     */
    int lineBlue, lineRed, lineGreen, lineNight;
    /**
     * Already-resolved color values from SkinManager, not resource ids, so they are passed
     * straight to setTextColor.
     */
    int quoteRedColor, quoteGreenColor;

    /**
     * Milliseconds for every slide animation of the new-record button.
     */
    int animDuration = 200;

    /**
     * These defaults are overwritten by intent extras in initViews. A missing extra gives null,
     * and a null currency falls through to the last icon branch.
     */
    private String accountId = "";
    private String accountName = "";
    private String currency = "1";

    /**
     * Header icon drawables for the currency chosen in initViews; updateHeadColors picks one by
     * skin and profit sign.
     */
    private int iconRedRes, iconGreenRes, iconBlueRes, iconNightRes;

    private InvestCombinationPopup accountPopup;
    /**
     * Account list captured when the popup opens; the popup's click index points into this list.
     */
    List<PortfolioAccountModule> accounts;

    //金额使用的 typeface
    private Typeface blackTypeface, boldTypeface;

    @Override
    public Presenter createPresenter() {
        // Uses the application context so the presenter does not hold the activity.
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_portfolio_account_home;
    }

    @Override
    protected void initViews() {
        // Sizes the spacer view to the status bar height so header content starts below it.
        ViewGroup.LayoutParams layoutParams = v_status.getLayoutParams();
        layoutParams.height = ((AbstractActivity) getActivity()).getStatusBarHeight(getActivity());
        v_status.setLayoutParams(layoutParams);

        TextView tv_back = (TextView) rootView.findViewById(R.id.public_tb_tv_icon1_left);
        tv_back.setTextColor(getResources().getColor(R.color.public_white_color));
        tv_title.setText("投资组合");

        // Intent extras replace the field defaults before any view or child page uses them.
        accountName = getActivity().getIntent().getStringExtra("accountName");
        accountId = getActivity().getIntent().getStringExtra("accountId");
        currency = getActivity().getIntent().getStringExtra("currency");
        // Currency "2" picks the portfolio_icon_zh_usd_* set, "3" picks the
        // portfolio_icon_zh_other_* set, and any other value, null included, picks the
        // portfolio_icon_zh_cny_* set.
        if (TextUtils.equals(currency, "2")) {
            iconRedRes = R.drawable.portfolio_icon_zh_usd_red;
            iconGreenRes = R.drawable.portfolio_icon_zh_usd_green;
            iconBlueRes = R.drawable.portfolio_icon_zh_usd_blue;
            iconNightRes = R.drawable.portfolio_icon_zh_usd_night;
        } else if (TextUtils.equals(currency, "3")) {
            iconRedRes = R.drawable.portfolio_icon_zh_other_red;
            iconGreenRes = R.drawable.portfolio_icon_zh_other_green;
            iconBlueRes = R.drawable.portfolio_icon_zh_other_blue;
            iconNightRes = R.drawable.portfolio_icon_zh_other_night;
        } else {
            iconRedRes = R.drawable.portfolio_icon_zh_cny_red;
            iconGreenRes = R.drawable.portfolio_icon_zh_cny_green;
            iconBlueRes = R.drawable.portfolio_icon_zh_cny_blue;
            iconNightRes = R.drawable.portfolio_icon_zh_cny_night;
        }
        tv_subTitle.setText(accountName);

        // Typefaces must be loaded before initResources and the text-fitting methods read them, or
        // those would apply null typefaces.
        blackTypeface = Typeface.createFromAsset(getContext().getAssets(), "koudai_mid_black.ttf");
        boldTypeface = Typeface.createFromAsset(getContext().getAssets(), "koudai_mid_bold.ttf");

        // Order matters here: initResources fills the id fields that updateHeadColors reads, and
        // initViewPager creates the child fragments the offset listener below calls into.
        initResources();
        initViewPager();
        fixAppBarBehavior();

        updateHeadColors();

        newRecordHideOffset = RequestSigner.dpToPx(getContext(), 150.0F);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Absolute offset at which the button last toggled or was re-anchored. It gives 20px
            // of hysteresis so small jitters do nothing.
            int previousOffset;

            // 展开时才允许下拉刷新；滚动超过 20px 时隐藏或显示新增记录按钮
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                Logger.d("onRecyclerViewScrollChange:" + offset);
                // Offset 0 means the app bar is fully expanded; only then may the child lists pull
                // to refresh.
                if (offset == 0) {
                    positionFragment.setRefreshEnabled(true);
                    historyFragment.setRefreshEnabled(true);
                } else {
                    positionFragment.setRefreshEnabled(false);
                    historyFragment.setRefreshEnabled(false);
                }

                // Example: previousOffset 0 and offset -30 gives 30 > 20, so the button hides and
                // previousOffset becomes 30. At -45 the gap is 15, so nothing happens. At -5 the
                // gap is 30 - 5 = 25, so the button slides back and previousOffset becomes 5.
                if (Math.abs(offset) - previousOffset > 20) {
                    if (newRecordState == 0) {
                        iv_newRecord.animate().translationY(newRecordHideOffset).setDuration(animDuration).start();
                        newRecordState = 1;
                    }

                    previousOffset = Math.abs(offset);
                } else if (previousOffset - Math.abs(offset) > 20) {
                    if (newRecordState == 1) {
                        iv_newRecord.animate().translationY(0).setDuration(animDuration).start();
                        newRecordState = 0;
                    }
                    previousOffset = Math.abs(offset);
                }
            }
        });

    }

    private void initResources() {
        iv_arrow.setBackground(getResources().getDrawable(R.drawable.portfolio_ic_arrow_white));
        tv_positionProfit.setTypeface(boldTypeface);
        tv_positionProfitPercent.setTypeface(blackTypeface);
        tv_todayProfit.setTypeface(boldTypeface);
        tv_assets.setTypeface(blackTypeface);
        tv_todayProfitPercent.setTypeface(blackTypeface);

        headBgRed = R.drawable.bg_portfolio_head_red;
        headBgGreen = R.drawable.bg_portfolio_head_green;
        headBgBlue = R.drawable.bg_portfolio_head_blue;
        headBgNight = R.drawable.bg_portfolio_head_night;

        lineRed = R.color.line_portfolio_bottom_red;
        lineGreen = R.color.line_portfolio_bottom_green;
        lineBlue = R.color.line_portfolio_bottom_blue;
        lineNight = R.color.line_portfolio_bottom_night;

        //白天-黑夜颜色
        quoteRedColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
        quoteGreenColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
    }

    private void initViewPager() {
        // Both pages get the same argument bundle with the account id and name read from the
        // intent.
        positionFragment = new PortfolioAccountPositionFragment();
        historyFragment = new PortfolioAccountHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("accountId", accountId);
        bundle.putString("accountName", accountName);
        positionFragment.setArguments(bundle);
        historyFragment.setArguments(bundle);

        fragments.add(positionFragment);
        fragments.add(historyFragment);

        HomePagerAdapter adapter = new HomePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // With two pages, this keeps both alive, so switching tabs never destroys one and the
        // fields stay valid.
        viewPager.setOffscreenPageLimit(2);

        scrollButton.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {

            @Override
            public void onPositionSelected(int position) {
                // Jumps without smooth scrolling. The history page (position 1) has no use for the
                // new-record button, so it is hidden there.
                viewPager.setCurrentItem(position, false);
                if (position == 1) {
                    iv_newRecord.setVisibility(View.GONE);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step when the user swipes instead of tapping a tab.
                scrollButton.selectTab(position);
                if (position == 1) {
                    iv_newRecord.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    class HomePagerAdapter extends FragmentStatePagerAdapter {

        HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The adapter hands out the instances built in initViewPager rather than creating new
            // ones. Restored pages replace them in instantiateItem, so the fields point at the
            // pages shown.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment restored from saved state rather than calling
            // getItem. The list and typed fields are overwritten with it so later calls hit the
            // displayed page.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            if (position == 0) {
                positionFragment = (PortfolioAccountPositionFragment) fragment;
            } else {
                historyFragment = (PortfolioAccountHistoryFragment) fragment;
            }
            return fragment;
        }
    }

    public void fixAppBarBehavior() {
        // Posted so it runs after layout, when the view has its CoordinatorLayout params and
        // behavior. If the view is gone or no behavior exists yet, it silently does nothing.
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                if (appBarLayout == null) return;
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
                if (behavior == null) return;
                // Returning true from canDrag lets the user drag the app bar directly, not only by
                // scrolling the lists.
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(AppBarLayout appBarLayout) {
                        return true;
                    }
                });
            }
        });
    }

    /**
     * 设置头部， 底线的颜色
     */
    private void updateHeadColors() {
        //夜间模式
        if (SkinManager.getInstance().isExternalSkin()) {
            // Night skin uses fixed night header, line and icon, and shows profit sign only
            // through the position text color: red above 0, green below 0, the main text color at
            // exactly 0.
            view_headBg.setBackground(getResources().getDrawable(headBgNight));
            v_line.setBackgroundColor(getResources().getColor(lineNight));

            if (totalProfit == 0) {
                tv_positionProfit.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
                tv_positionProfitPercent.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            } else if (totalProfit > 0) {
                tv_positionProfit.setTextColor(quoteRedColor);
                tv_positionProfitPercent.setTextColor(quoteRedColor);
            } else {
                tv_positionProfit.setTextColor(quoteGreenColor);
                tv_positionProfitPercent.setTextColor(quoteGreenColor);
            }

            iv_headIcon.setBackground(getResources().getDrawable(iconNightRes));
        } else {
            //白天，当天盈亏字体是白色
            tv_todayProfit.setTextColor(getResources().getColor(R.color.public_white_color));
            tv_todayProfitPercent.setTextColor(getResources().getColor(R.color.public_white_color));

            //白天的颜色随总盈利变化
            if (totalProfit == 0) {
                view_headBg.setBackground(getResources().getDrawable(headBgBlue));
                v_line.setBackgroundColor(getResources().getColor(lineBlue));

                iv_headIcon.setBackground(getResources().getDrawable(iconBlueRes));
            } else if (totalProfit > 0) {
                view_headBg.setBackground(getResources().getDrawable(headBgRed));
                v_line.setBackgroundColor(getResources().getColor(lineRed));

                iv_headIcon.setBackground(getResources().getDrawable(iconRedRes));
            } else {
                view_headBg.setBackground(getResources().getDrawable(headBgGreen));
                v_line.setBackgroundColor(getResources().getColor(lineGreen));

                iv_headIcon.setBackground(getResources().getDrawable(iconGreenRes));
            }
        }
    }

    private void showAccountPopup() {
        // An already visible popup is left as is instead of stacking a second one.
        if (accountPopup != null && accountPopup.isShowing()) {
            return;
        }
        // Accounts are re-read from preferences on every open, so the list reflects the latest
        // saved accounts.
        accounts = PortfolioPreferences.getInstance(getActivity().getApplicationContext()).getAccounts();

        accountPopup = new InvestCombinationPopup(getContext(), accounts);
        int statusBarHeight = 0;
        if (getActivity() instanceof AbstractActivity) {
            // Falls back to 0 when the host is not an AbstractActivity. The popup then sits 44dp
            // (the title bar) plus the status bar below the top of the screen.
            statusBarHeight = ((AbstractActivity) getActivity()).getStatusBarHeight(getActivity().getApplicationContext());
        }
        accountPopup.showAtLocation(tv_title, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                AppUtils.dpToPx(getContext(), 44.0F) + statusBarHeight);
        accountPopup.setAccountListener(new AccountSelectItem.AccountClickListener() {
            @Override
            public void onClick(int index) {
                // The index refers to the accounts list captured above.
                switchAccount(accounts.get(index).id, accounts.get(index).accountName);
                accountPopup.dismiss();
            }
        });
    }

    @OnClick({2131493288, 2131493291, 2131493171, 2131493162})
    @Override
    public void onClick(View view) {
        // Dispatches on view id: back finishes the activity, the right title button opens
        // PorAnlyseFragment in EmptyActivity with the account id, the title opens the account
        // popup, and the new-record button routes with the account id.
        if (view.getId() == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        } else if (view.getId() == R.id.public_tb_tv_right) {
            Intent intent = new Intent(getContext(), EmptyActivity.class);
            intent.putExtra("accountId", accountId);
            EmptyActivityLauncher.startFragmentActivity(getActivity(), PorAnlyseFragment.class.getName(), intent);
        } else if (view.getId() == R.id.layout_title) {
            showAccountPopup();
        } else if (view.getId() == R.id.iv_new_record) {
            Router.getInstance().route(301989909, getActivity(), accountId);
        }
    }

    private void setTodayProfitText(String left, String right) {
        // Starting sizes are 18dp for the amount and 14dp for the percentage, in pixels.
        int leftTextSize = AppUtils.dpToPx(getActivity().getApplicationContext(), 18.0F);
        int rightTextSize = AppUtils.dpToPx(getActivity().getApplicationContext(), 14.0F);
        //两个TextView 的宽度
        int maxWidth = (DeviceGlobals.screenWidth - AppUtils.dpToPx(getActivity().getApplicationContext(), 24.0F)) / 2;
        //两个 TextView 之间还有个间距
        maxWidth -= AppUtils.dpToPx(getActivity().getApplicationContext(), 16.0F);
        // 调整字体大小：左边字号缩小到右边字号以下时，右边随之一起缩小
        Paint leftPaint = new Paint();
        Paint rightPaint = new Paint();
        float left1 = (float) leftTextSize;
        leftPaint.setTextSize(left1);
        //设置左边金额的字体
        leftPaint.setTypeface(boldTypeface);
        float right1 = (float) rightTextSize;
        rightPaint.setTextSize(right1);
        //设置右边金额的字体
        rightPaint.setTypeface(blackTypeface);
        if (maxWidth > 0) {
            float actualLength = leftPaint.measureText(left) + rightPaint.measureText(right);
            // Shrinks the amount 1px per pass. Once it would drop below the percentage size, the
            // percentage follows it down so the amount is never smaller. After the first pass, 2px
            // of slack is added to the measured width.
            while (actualLength > maxWidth) {
                left1 -= 1;
                leftPaint.setTextSize(left1);
                if (left1 < right1) {
                    rightPaint.setTextSize(left1);
                    right1 = left1;
                }
                actualLength = leftPaint.measureText(left) + rightPaint.measureText(right) + 2;
            }
            // Sizes are applied in raw pixels because they were measured in pixels. When maxWidth
            // is not positive, the views keep their current sizes and only the text changes.
            tv_todayProfit.setTextSize(TypedValue.COMPLEX_UNIT_PX, left1);
            tv_todayProfitPercent.setTextSize(TypedValue.COMPLEX_UNIT_PX, right1);
        }
        tv_todayProfit.setText(left);
        tv_todayProfitPercent.setText(right);
    }

    private void setPositionProfitText(String left, String right) {
        // Same fitting as setTodayProfitText, but the amount starts at 30dp and the pair gets the
        // full width minus 56dp instead of half a row.
        int leftTextSize = AppUtils.dpToPx(getActivity().getApplicationContext(), 30.0F);
        int rightTextSize = AppUtils.dpToPx(getActivity().getApplicationContext(), 14.0F);
        //两个TextView 的宽度, 不需要划分中间
        int maxWidth = DeviceGlobals.screenWidth - AppUtils.dpToPx(getActivity().getApplicationContext(), 56.0F);
        // 调整字体大小：左边字号缩小到右边字号以下时，右边随之一起缩小
        Paint leftPaint = new Paint();
        Paint rightPaint = new Paint();
        float left1 = (float) leftTextSize;
        leftPaint.setTextSize(left1);
        //设置左边金额的字体
        leftPaint.setTypeface(boldTypeface);
        float right1 = (float) rightTextSize;
        rightPaint.setTextSize(right1);
        //设置右边金额的字体
        rightPaint.setTypeface(blackTypeface);
        if (maxWidth > 0) {
            float actualLength = leftPaint.measureText(left) + rightPaint.measureText(right);
            while (actualLength > maxWidth) {
                left1 -= 1;
                leftPaint.setTextSize(left1);
                if (left1 < right1) {
                    rightPaint.setTextSize(left1);
                    right1 = left1;
                }
                actualLength = leftPaint.measureText(left) + rightPaint.measureText(right) + 2;
            }
            tv_positionProfit.setTextSize(TypedValue.COMPLEX_UNIT_PX, left1);
            tv_positionProfitPercent.setTextSize(TypedValue.COMPLEX_UNIT_PX, right1);
        }
        tv_positionProfit.setText(left);
        tv_positionProfitPercent.setText(right);
    }

    public void updateMoneyInfo(PortfolioMoneyInfo moneyInfo) {
        // A null info blanks the figures and resets the colors rather than keeping the old
        // account's numbers.
        if (moneyInfo == null) {
            resetProfitViews();
            return;
        }
        //更新统计数据
        todayProfit = NumberUtils.toDouble(moneyInfo.todayFloatProfitLoss);
        totalProfit = NumberUtils.toDouble(moneyInfo.totalFloatProfitLoss);
        // The percentages arrive as fractions: for example, 0.0123 becomes 1.23 and is formatted
        // to two decimals as "1.23".
        String todayProfitPercent = NumberFormatter.format(NumberUtils.toDouble(moneyInfo.todayFloatPercentage) * 100, 2, false);
        String totalProfitPercent = NumberFormatter.format(NumberUtils.toDouble(moneyInfo.totalFloatPercentage) * 100, 2, false);

        //当天盈亏
        String todayMoneyString = NumberFormatter.formatMoney(moneyInfo.todayFloatProfitLoss);

        // A "+" goes on both amount and percentage only when the value is strictly positive; zero
        // gets no sign.
        if (todayProfit > 0) {
            setTodayProfitText("+" + todayMoneyString, "（+" + todayProfitPercent + "%）");
        } else {
            setTodayProfitText(todayMoneyString, "（" + todayProfitPercent + "%）");
        }

        String positionMoneyString = NumberFormatter.formatMoney(moneyInfo.totalFloatProfitLoss);
        if (NumberUtils.toDouble(moneyInfo.totalFloatProfitLoss) > 0) {
            setPositionProfitText("+" + positionMoneyString, "（+" + totalProfitPercent + "%）");
        } else {
            setPositionProfitText(positionMoneyString, "（" + totalProfitPercent + "%）");
        }

        tv_assets.setText(NumberFormatter.formatMoney(moneyInfo.referenceValue));

        // Runs last so header colors use the totalProfit just parsed.
        updateHeadColors();
    }

    private void resetProfitViews() {
        setTodayProfitText("--", "（--）");
        setPositionProfitText("--", "（--）");
        tv_assets.setText("--");

        // Zeroing totalProfit makes updateHeadColors choose the neutral blue (day) or main-text
        // (night) look.
        totalProfit = 0;

        updateHeadColors();
    }

    private void switchAccount(String aId, String aName) {
        // The old account's figures are blanked before the child pages start loading the new one,
        // so stale numbers never sit under the new title.
        resetProfitViews();
        accountId = aId;
        accountName = aName;
        tv_subTitle.setText(accountName);

        positionFragment.updateAccount(accountId, accountName);
        historyFragment.setAccount(accountId, accountName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard stops a second registration if onCreateView runs again; unregistering in
        // onDestroyView keeps events away from a fragment without views.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * greenrobot EventBus delivers to methods named onEvent by parameter type. State 0 slides the
     * button back, 1 slides it away, 2 shows it, 3 removes it, and any other state is ignored.
     */
    public void onEvent(ListStateEvent event) {
        // Skips events that arrive while the host activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (event == null) return;

        if (event.state == 0) {
            if (newRecordState == 1) {
                iv_newRecord.animate().translationY(0).setDuration(animDuration).start();
                newRecordState = 0;
            }
        } else if (event.state == 1) {
            if (newRecordState == 0) {
                iv_newRecord.animate().translationY(newRecordHideOffset).setDuration(animDuration).start();
                newRecordState = 1;
            }
        }else if (event.state == 3) {
            iv_newRecord.setVisibility(View.GONE);
        }else if (event.state == 2) {
            iv_newRecord.setVisibility(View.VISIBLE);
        }
    }

    public void onEvent(AccountSelectedEvent event) {
        // Takes the same path as a popup selection.
        switchAccount(event.id, event.accountName);
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
