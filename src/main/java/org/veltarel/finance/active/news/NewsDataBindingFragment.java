/*
 * Shows news categories as pages of a ViewPager driven by a tab strip, and shows or hides a live
 * marker on the first tab. The page order comes from newsTypes. Each page fragment is looked up in
 * fragmentMap by its category name, so the two collections must agree by name. onCreate registers
 * the broadcast receiver, subscribes to EventBus and creates the presenter; onCreateView then
 * builds the binding once and reuses it on later calls. Broadcasts, EventBus events and onResume
 * all lead to updateLiveTabVisibility, which reads the new-lives count from Preferences, and
 * onDestroy undoes both registrations.
 */
package org.veltarel.finance.active.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.active.news.lives.LivesFragment;
import org.veltarel.finance.databinding.NewsFragmentBinding;
import org.veltarel.finance.bean.NewsTypeBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.events.LiveRefreshEvent;
import org.veltarel.finance.events.LiveVisibilityEvent;
import org.ellalix.router.event.SkinChangeEvent;
import org.veltarel.finance.presenter.NewsPresenter;
import org.veltarel.finance.trade.fragments.NQFragment;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.view.TabScrollButton;
import org.veltarel.finance.view.subscribe.base.app.OnTabClickListener;

/**
 * 资讯
 */

public class NewsDataBindingFragment extends BaseFragment implements View.OnClickListener, BaseView, NewsPresenter.NewsView, OnTabClickListener {

    /**
     * Application context taken in onCreate; the receiver is registered and later unregistered on
     * this same context, which unregisterReceiver requires.
     */
    private Context context;
    MainActivity activity;
    private NewsPagerAdapter pagerAdapter;
    private NewsLiveReceiver liveReceiver;

    private IntentFilter liveFilter;
    private Preferences preferences;

    private NewsFragmentBinding binding;

    /**
     * Page fragments keyed by category name; the adapter's getItem and the live refresh handler
     * both look entries up here by NewsTypeBean name.
     */
    private LinkedHashMap<String, BaseFragment> fragmentMap = new LinkedHashMap<>();
    private ArrayList<NewsTypeBean> newsTypes = new ArrayList<>();

    public NewsPresenter presenter;
    /**
     * Index of the page last selected by a swipe or a tab tap; onEvent(LiveRefreshEvent) uses it
     * to index newsTypes, so it must stay below newsTypes.size().
     */
    private int currentPosition;

    private ArrayList<TextRange> tabs;

    /**
     * If set before the view is created, onViewCreated clears it and scrolls to page 0 after the
     * next layout pass.
     */
    public boolean pendingReset;


    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected BaseView getBaseView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onTabClick(int index, View newView, View lastView) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity().getApplicationContext();
        liveReceiver = new NewsLiveReceiver();
        liveFilter = new IntentFilter();
        // Both actions go to NewsLiveReceiver: refreshLive recomputes the marker from Preferences,
        // and disappearLive hides it.
        liveFilter.addAction("org.veltarel.finance.disappearLive");
        liveFilter.addAction("org.veltarel.finance.refreshLive");
        context.registerReceiver(liveReceiver, liveFilter);
        preferences = Preferences.getInstance(context);

        // Subscribes the onEvent methods below; the matching unregister happens in onDestroy.
        EventBus.getDefault().register(this);

        presenter = new NewsPresenter(getActivity(), this);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is built only on the first call; later calls reuse it, so the pager, adapter
        // and listeners keep their state when the view is recreated.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_news_databinding, container, false);
            binding.setPresenter(presenter);
            pagerAdapter = new NewsPagerAdapter(getChildFragmentManager());
            activity = (MainActivity) getActivity();
            binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    currentPosition = position;

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            binding.viewPager.setAdapter(pagerAdapter);
            // Keeps two pages on each side of the current one alive, so nearby tabs are not
            // rebuilt while swiping.
            binding.viewPager.setOffscreenPageLimit(2);

            binding.tabScrollButton.setContentArray(tabs);
            binding.tabScrollButton.applySkin();
            // Links the tab strip to the pager so swipes move the selected tab; the checked
            // listener below handles the other direction, tap to page.
            binding.tabScrollButton.setViewPager(binding.viewPager);


            //默认隐藏
            getLiveTabView().setVisibility(View.GONE);


            binding.tabScrollButton.setOnCheckedChangeListener(new TabScrollButton.OnItemCheckedListener() {
                @Override
                public void onChecked(int index, TextRange item) {

                    binding.viewPager.setCurrentItem(index, true);
                    currentPosition = index;

                }
            });
        } else {
            // A reused root can still be attached to its previous container, and adding a view
            // that already has a parent throws, so it is detached first.
            if (binding.getRoot().getParent() != null) {
                ((ViewGroup) binding.getRoot().getParent()).removeView(binding.getRoot());
            }
        }
        // Runs after the next layout pass to restyle the activity's shared top bar for this screen
        // with skin colors, then removes itself so it fires once per onCreateView.
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                activity.updateTopColor(SkinManager.getInstance().getColor(R.color.sk_main_text_25alph));
                activity.topBar.setBackgroundColor(SkinManager.getInstance().getColor(R.color.public_title_bg_color));
                activity.tvTitle.setTextColor(SkinManager.getInstance().getColor(R.color.public_title_oneline));
                // The customer-service icon is swapped only when user data exists and
                // has_secretary is 0.
                if (activity.userData != null && activity.userData.getUserBean().has_secretary == 0) {
                    activity.ivCustomerService.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.public_topbar_ic_kefu));
                }
                getActivity().findViewById(R.id.tctv_tab).setVisibility(View.GONE);
                getActivity().findViewById(R.id.iv_main_logo).setVisibility(View.GONE);
                activity.tvCenterTitle.setVisibility(View.VISIBLE);
                activity.tvCenterTitle.setTextColor(SkinManager.getInstance().getColor(R.color.public_title_oneline));
                activity.tvCenterTitle.setText("资讯");
                binding.getRoot().getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pendingReset) {
            pendingReset = false;
            if (binding.viewPager != null) {
                // The reset waits for the next layout pass, and the listener removes itself, so
                // each pendingReset causes exactly one jump to page 0.
                binding.viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (binding.viewPager != null) {
                            binding.viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            resetToFirstPage();
                        }
                    }
                });
            }
        }
    }

    public void onEvent(LiveRefreshEvent event) {
        // The parent fragment must be an NQFragment, and a refresh happens only while its current
        // index is 1. The current tab's name selects the fragment; only NewsContentFragment and
        // LivesFragment entries are refreshed, and any other type is ignored.
        if (((NQFragment) getParentFragment()).getCurrentIndex() == 1) {
            String currentTitle = newsTypes.get(currentPosition)
                    .getName();
            if (fragmentMap.get(currentTitle) instanceof NewsContentFragment) {
                ((NewsContentFragment) fragmentMap.get(currentTitle)).refresh();
            } else if (fragmentMap.get(currentTitle) instanceof LivesFragment) {
                ((LivesFragment) fragmentMap.get(currentTitle)).refresh();
            }
        }

    }

    public void onEvent(SkinChangeEvent event) {
        binding.tabScrollButton.applySkin();
        activity.updateTopColor(SkinManager.getInstance().getColor(R.color.sk_main_text_25alph));
    }

    public void resetToFirstPage() {
        if (binding.viewPager != null) {
            binding.viewPager.setCurrentItem(0, true);
        }
    }


    /**
     * Pages are not created here but taken from fragmentMap, so getItem returns null for a
     * category name that has no entry.
     */
    class NewsPagerAdapter extends FragmentStatePagerAdapter {

        public NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Parcelable saveState() {
            // Returning null means the adapter stores no fragment state for the pager to restore.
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

        @Override
        public Fragment getItem(int position) {
            return fragmentMap.get(getPageTitle(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return newsTypes.get(position).getName();
        }

        @Override
        public int getCount() {
            return newsTypes.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and re-request every page, so
            // setNewsTypes rebuilds all pages from the new list.
            return POSITION_NONE;
        }
    }


    // 第一个标签里的直播标记视图
    private View getLiveTabView() {
        // Every call also sets tab 0's state to 1 and reapplies the skin. The returned view is the
        // second child of tab 0, which must be a RelativeLayout.
        binding.tabScrollButton.setItemState(0, 1);
        binding.tabScrollButton.applySkin();
        return ((RelativeLayout) binding.tabScrollButton.getTabView(0)).getChildAt(1);
    }


    @Override
    public void onTabsLoaded(ArrayList<TextRange> tabItems, LinkedHashMap<String, BaseFragment> fragmentHashMap) {


    }


    @Override
    public void onResume() {
        super.onResume();

        // On page 0, resuming asks for live data and sends refreshLive, which this fragment's own
        // receiver also handles by recomputing the marker.
        if (binding.viewPager != null && binding.viewPager.getCurrentItem() == 0) {
            context.sendBroadcast(new Intent("org.veltarel.finance.getlive"));
            context.sendBroadcast(new Intent("org.veltarel.finance.refreshLive"));
        }

        updateLiveTabVisibility();

        // The page stored under this name gets onResume called directly from here; nothing happens
        // if the map has no such entry.
        if (fragmentMap != null && fragmentMap.get("实时资讯") != null) {
            fragmentMap.get("实时资讯").onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        // Undoes both registrations made in onCreate; the receiver is removed from the same
        // application context it was registered on.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (liveReceiver != null) {
            context.unregisterReceiver(liveReceiver);
        }
    }

    @Override
    public void setNewsTypes(ArrayList<NewsTypeBean> k) {
        // Replaces the list reference. The adapter reads newsTypes directly and is told of the
        // change, so the pager shows the new list.
        this.newsTypes = k;
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }


    private class NewsLiveReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts that arrive after the activity is gone or finishing are dropped before
            // any view is touched.
            if (intent == null || getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            String action = intent.getAction();

            if (action != null) {

                if (action.equals("org.veltarel.finance.refreshLive")) {
                    updateLiveTabVisibility();
                }

                if (action.equals("org.veltarel.finance.disappearLive")) {
                    if (binding.tabScrollButton != null) {
                        if (getLiveTabView() != null)
                            getLiveTabView().setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void updateLiveTabVisibility() {
        if (binding.tabScrollButton != null) {
            // A count of 0 or less hides the marker; for example, a stored count of 3 makes it
            // visible.
            if (preferences.getNewLivesCount() <= 0) {
                if (getLiveTabView() != null)
                    getLiveTabView().setVisibility(View.GONE);

            } else {
                if (getLiveTabView() != null)
                    getLiveTabView().setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Lets EventBus posters trigger the same marker update that the broadcasts and onResume use.
     */
    public void onEvent(LiveVisibilityEvent event) {
        updateLiveTabVisibility();
    }
}
