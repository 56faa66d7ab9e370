/*
 * Runs an aggregated search screen that ties a search bar, history and hot-word lists and a
 * four-page ViewPager to a ClusteringSearchViewModel. initData takes the views from the binding,
 * plays the bar's entrance animation, sets up the input, builds the pages, attaches the pager and
 * tab strip, subscribes to view-model changes and then fills the word lists. Word clicks and the
 * input's empty callback send visibility changes to the view model. Property id 58 returns the
 * pager to page 0, redraws that page and marks the other three stale. The shared static
 * ClusteringSearchViewModel.searchKey is read both for searching and for deciding whether the word
 * lists reappear.
 */
package org.veltarel.finance.trade.clusteringsearch;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.databinding.Observable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolin.finance.mvvm.MvvmBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.binding.ClusteringSearchBinding;
import org.ellalix.log.Logger;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.trade.clusteringsearch.clusteringsearchuser.ClusteringSearchUserFragment;
import org.veltarel.finance.trade.fragments.ClusteringSearchMetalFragment;
import org.veltarel.finance.view.ClusteringSearchRecordView;
import org.veltarel.finance.view.SearchEditText;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.view.TabScrollButton;

/**
 * 聚合搜索页面
 */
public class ClusteringSearchMvvmFragment extends MvvmBaseFragment<ClusteringSearchViewModel, ClusteringSearchModel>
        implements ClusteringSearchContact.ClusteringSearchView {
    //搜索条
    private RelativeLayout searchBarLayout;
    //搜索输入框
    private SearchEditText searchEditText;
    //搜索按钮
    private ImageView searchIcon;
    //搜索取消
    private TextView cancelTextView;
    //历史搜索记录
    private ClusteringSearchRecordView historyRecordView;
    //热门搜索记录
    private ClusteringSearchRecordView hotRecordView;
    //分类Tab的ViewPager
    private ViewPager viewPager;
    //Tab滚动选择按钮
    private TabScrollButton tabScrollButton;
    //Tab对应的pagerAdapter
    private ClusteringSearchPagerAdapter pagerAdapter;
    //Tabpage的页面集合
    private List<Fragment> fragments;
    //综合搜索页面
    private ClusteringSearchSynthesizeFragment synthesizeFragment;
    //品种搜索页面
    private ClusteringSearchMetalFragment metalFragment;
    //用户搜索页面
    private ClusteringSearchUserFragment userFragment;
    //文章搜索页面
    private ClusteringSearchArticleFragment articleFragment;
    //输入框键盘的管理类
    private InputMethodManager inputMethodManager;

    @Override
    public int getLayoutId() {
        return R.layout.rl;
    }

    @Override
    public int getVariableId() {
        return 10;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initData builds the pages anew, so the child manager must not restore the old ones,
        // which the pager would show instead.
        super.onCreate(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the view model each time the page resumes, including the first time, which follows
        // initData.
        getViewModel().onPageResume();
    }

    @Override
    public void initData() {
        //------------初始化”控件“start------------------------------
        searchBarLayout = ((ClusteringSearchBinding) binding).rootLayout;
        // Each view comes from the same ClusteringSearchBinding cast. context must be set before
        // playEntranceAnimation, which converts dp with it, and inputMethodManager is set in
        // initSearchInput before any tab listener can use it.
        searchEditText = ((ClusteringSearchBinding) binding).searchEditText;
        historyRecordView = ((ClusteringSearchBinding) binding).recordView;
        hotRecordView = ((ClusteringSearchBinding) binding).recordViewTwo;
        viewPager = ((ClusteringSearchBinding) binding).viewPager;
        tabScrollButton = ((ClusteringSearchBinding) binding).tabScrollButton;
        // The search icon and cancel text are not binding fields, so they are found by id inside
        // the search bar layout.
        searchIcon =  (ImageView) ((ClusteringSearchBinding) binding).rootLayout.findViewById(R.id.anf);
        cancelTextView = (TextView) ((ClusteringSearchBinding) binding).rootLayout.findViewById(R.id.ait);

        //初始化Context
        context = getActivity().getApplicationContext();
        //初始化”控件“end------------------------------------

        //播放进入动画
        playEntranceAnimation();
        //初始化搜索输入框
        initSearchInput();
        //初始化页面
        initFragments();
        //初始化ViewPager
        initViewPager();
        //监听ViewModel数据变化
        observeViewModel();
        //初始化搜索记录
        initSearchRecords();
    }

    /**
     * 初始化页面
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        // Only the synthesize page gets this fragment. The add order below fixes tab positions 0
        // to 3, which setCurrentTab's range check and the jump to page 0 on a new result rely on.
        synthesizeFragment = new ClusteringSearchSynthesizeFragment(this);
        metalFragment =new ClusteringSearchMetalFragment();
        userFragment = new ClusteringSearchUserFragment();
        articleFragment = new ClusteringSearchArticleFragment();
        fragments.clear();
        fragments.add(synthesizeFragment);
        fragments.add(metalFragment);
        fragments.add(userFragment);
        fragments.add(articleFragment);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // initFragments must already have run: the page limit reads fragments.size(), and the
        // adapter serves pages from the same list.
        pagerAdapter=new ClusteringSearchPagerAdapter(getChildFragmentManager());
        // With four pages, a limit of four keeps every page alive on either side of the current
        // one. A page flagged by setNeedRefresh is then kept rather than rebuilt when the user
        // swipes away.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        // The tab strip is bound to the pager before its skin is applied and its listener is set.
        tabScrollButton.setViewPager(viewPager);
        tabScrollButton.applySkin();
        tabScrollButton.setOnCheckedChangeListener(new TabScrollButton.OnItemCheckedListener() {
            @Override
            public void onChecked(int position, TextRange tabItem) {
                //隐藏键盘
                inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

                viewPager.setCurrentItem(position, true);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Both scroll and selection callbacks only log the position. Page refresh is
                // driven from observeViewModel, not from here.
                Logger.log("addOnPageChangeListener---->position:\t" + position);
            }

            @Override
            public void onPageSelected(int position) {
                Logger.log("addOnPageChangeListener---->position:\t" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    /**
     * 初始化搜索记录
     */
    private void initSearchRecords() {
        //初始化历史搜索记录
        historyRecordView.setTitle("历史搜索");
        historyRecordView.setHistory(true);
        historyRecordView.setWords(getViewModel().searchHistory);
        historyRecordView.setOnSearchWordClickListener(new ClusteringSearchRecordView.OnSearchWordClickListener() {
            @Override
            public void onClearClick() {
                //清空历史搜索记录
                getViewModel().setHistoryVisibility(View.GONE);
                getViewModel().clearHistory();
            }

            @Override
            public void onWordClick(String searchWord) {
                //普通搜索操作
                getViewModel().search(searchWord);
                getViewModel().setHotWordsVisibility(View.GONE);
                getViewModel().setHistoryVisibility(View.GONE);
                searchEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchEditText.setSelection(searchEditText.getText().length());
                    }
                }, 100);
            }
        });

        //初始化热门搜索记录
        hotRecordView.setTitle("热门搜索");
        hotRecordView.setHistory(false);
        hotRecordView.setWords(getViewModel().hotWords);
        hotRecordView.setOnSearchWordClickListener(new ClusteringSearchRecordView.OnSearchWordClickListener() {
            @Override
            public void onClearClick() { }

            @Override
            public void onWordClick(String searchWord) {
                //普通搜索操作
                getViewModel().search(searchWord);
                //隐藏搜索记录的界面
                getViewModel().setHistoryVisibility(View.GONE);
                //隐藏热门搜索的界面
                getViewModel().setHotWordsVisibility(View.GONE);
                searchEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchEditText.setSelection(searchEditText.getText().length());
                    }
                }, 100);
            }
        });
    }

    /**
     * 执行搜索操作
     */
    public void search(){
        // Searches with the static key kept on ClusteringSearchViewModel, not with text read from
        // the input here.
        getViewModel().search(ClusteringSearchViewModel.searchKey);
    }

    /**
     * 播放进入动画
     */
    private void playEntranceAnimation() {
        // Moves the bar up by 36 dp from its laid-out position while stretching its height from
        // 60% to full. Both animators run together for 200 ms.
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(searchBarLayout, "translationY",
                0f, -RequestSigner.dip2px(context, 36f));
        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(searchBarLayout, "scaleY", 0.6f, 1.0f);

        AnimatorSet entranceAnim = new AnimatorSet();
        entranceAnim.playTogether(translateAnimator, scaleAnimator);
        entranceAnim.setDuration(200);
        entranceAnim.start();
    }

    /**
     * 初始化搜索输入框
     */
    private void initSearchInput() {
        //请求聚焦
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        // The input is made focusable in touch mode and takes focus, so the keyboard shown below
        // attaches to it.
        searchEditText.requestFocus();

        //获取输入法管理者
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        //搜索输入框内容清空的监听事件
        searchEditText.setOnTextEmptyListener(new SearchEditText.OnTextEmptyListener() {
            @Override
            public void onTextEmpty() {
                // Record sections come back only once a search has been made. Each section also
                // needs a non-null, non-empty word list, so a cleared history stays hidden. The
                // result panel is hidden in every case.
                if (!TextUtils.isEmpty(ClusteringSearchViewModel.searchKey)) {
                    if (getViewModel().searchHistory != null && getViewModel().searchHistory.size() > 0) {
                        historyRecordView.setWords(getViewModel().searchHistory);
                        getViewModel().setHistoryVisibility(View.VISIBLE);
                    }
                    if (getViewModel().hotWords != null && getViewModel().hotWords.size() > 0) {
                        getViewModel().setHotWordsVisibility(View.VISIBLE);
                    }
                }
                getViewModel().setSuggestVisibility(View.GONE);
            }
        });

        //显示输入法
        searchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The keyboard is shown after a 100 ms delay. If the fragment was detached or its
                // activity is finishing in the meantime, the call is skipped.
                if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                    return;
                }
                inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
            }
        }, 100);
    }


    /**
     * 监听ViewModel中数据改变
     */
    private void observeViewModel() {
        getViewModel().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                switch (i) {
                    case 58:
                        // Only property id 58, a new search result, is handled. Any other id does
                        // nothing here.
                        {
                            if (synthesizeFragment != null && viewPager != null) {
                                // Jumps to the synthesize page without animation. Only that page
                                // takes the result and redraws now. The other pages are just
                                // marked with setNeedRefresh(true).
                                viewPager.setCurrentItem(0, false);
                                synthesizeFragment.refreshData();
                            }
                            if (metalFragment != null) {
                                metalFragment.setNeedRefresh(true);
                            }
                            if (articleFragment != null) {
                                articleFragment.setNeedRefresh(true);
                            }
                            if (userFragment != null) {
                                userFragment.setNeedRefresh(true);
                            }
                            if (null != inputMethodManager) {
                                //隐藏键盘
                                inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * 设置当前页面
     */
    public void setCurrentTab(int index){
        // Only indices 0 to 3, one per page, are accepted. For example, setCurrentTab(4) or a call
        // before initData has set viewPager does nothing.
        if(viewPager != null && index >= 0 && index <= 3){
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * 搜索界面的适配器
     */
    private class ClusteringSearchPagerAdapter extends FragmentPagerAdapter{
        /**
         * Pages come from the prebuilt list, so getItem returns the same instances that
         * observeViewModel refreshes and flags.
         */
        public ClusteringSearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance for the position rather than creating a new page.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
