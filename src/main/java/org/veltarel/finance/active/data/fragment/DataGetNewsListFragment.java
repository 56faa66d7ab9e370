/*
 * Shows news grouped by tag. initViews reads title and codeId from the host intent and asks
 * ListByTypeIdPresenter for the list, which answers through showList or showError. showList builds
 * one DataNewsContentFragment per tag, keeping codes in tagCodes and fragments in tagFragments,
 * and NewsPagerAdapter pages them in a ViewPager tied to a TabScrollButton. With more than one
 * tag, paging and tab clicks enable swipe-back on the host only on the first page. The
 * network-failure button retries the load, and the title-bar left icon finishes the activity.
 */
package org.veltarel.finance.active.data.fragment;

import android.os.Parcelable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.data.model.GetListByTypeIdModel;
import com.veltarel.data.presenter.ListByTypeIdPresenter;
import com.veltarel.data.view.ListByTypeView;
import com.veltarel.device.info.DeviceGlobals;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import org.veltarel.finance.common.EmptyActivity;

public class DataGetNewsListFragment extends BaseFragment implements ListByTypeView {


    @BindView(R.color.primary_material_light)
    TitleBar titleBar;
    @BindView(R.color.tr_live_gift_70yuanbao)
    TabScrollButton segment_button;
    @BindView(R.color.tr_live_player_bg_down)
    ViewPager pager;
    @BindView(R.color.known_green)
    ConstraintLayout cl_content;
    @BindView(R.color.tr_word_type_context)
    LoadingLayout llyt_loading;
    @BindView(R.color.tr_tactic_order)
    LinearLayout llyNetWork;
    @BindView(R.color.boc_entrance_tips_text)
    TextView tvNetWork;
    @BindView(R.color.tr_bg_yellow)
    ImageView ivNetWor;
    @BindView(R.color.downLoadTextPressed)
    Button btnNetWork;
    @BindView(R.color.public_dialog_center_choose_text_color)
    TextView tv_title;
    /**
     * Tag codes in page order. The adapter uses each code both as the page title and as the key
     * into tagFragments, so the two collections must stay in step.
     */
    private List<String> tagCodes = new ArrayList<>();
    /**
     * Insertion-ordered map from tag code to page fragment, and its size is the adapter's page
     * count. A duplicate code replaces the earlier entry.
     */
    private LinkedHashMap<String, Fragment> tagFragments = new LinkedHashMap<>();
    /**
     * Read from the host intent. It also serves as the only page key when the response has no
     * tags.
     */
    private String title;
    /**
     * Type id sent to the presenter, and the page's type id when no tags come back.
     */
    private String codeId;

    @Override
    public Presenter createPresenter() {
        // loadNewsList casts the presenter field to ListByTypeIdPresenter, so this must return
        // that type.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {

        return com.veltarel.data.R.layout.fragment_data_get_news_list;
    }

    public ListByTypeIdPresenter newPresenter() {
        // The presenter is given the application context rather than the activity.
        return new ListByTypeIdPresenter(getContext().getApplicationContext());
    }

    @OnClick({com.veltarel.data.R.id.public_tb_tv_icon1_left, com.veltarel.data.R.id.btn_network_failure})
    public void click(View view) {
        // The same handler serves the title-bar left icon, which closes the screen, and the retry
        // button.
        int i = view.getId();
        if (i == com.veltarel.data.R.id.public_tb_tv_icon1_left) {
            getActivity().finish();

        }

        else if (view.getId() == com.veltarel.data.R.id.btn_network_failure) {

            // When networkType is -1, the retry is refused with a toast. Otherwise the loading
            // view replaces the failure panel and the same request is sent again.
            if (DeviceGlobals.networkType == -1) {

                AppUtils.showShortToast(getContext().getApplicationContext(), "网络连接失败");
                return;
            } else {
                showLoading();
                loadNewsList();

            }

        }

    }

    @Override
    protected void initViews() {
        // A missing extra leaves title or codeId null.
        title = getActivity().getIntent().getStringExtra("title");
        tv_title.setText(title);
        codeId = getActivity().getIntent().getStringExtra("codeId");
        loadNewsList();
    }

    /**
     * Always sends the same empty string and 10 together with codeId, so a retry repeats the first
     * request exactly.
     */
    private void loadNewsList(){

        ((ListByTypeIdPresenter) presenter).loadListByTypeId("", 10, codeId);

    }

    @Override
    public void showList(GetListByTypeIdModel responseModel) {

        // Hidden before any branch runs, so every successful response clears the loading view.
        hideLoading();

        // Three cases. Several tags get a tab strip and one page per tag. A single tag gets one
        // page and no tabs. Null or empty tags get one page keyed by title that uses codeId as its
        // type id.
        if (responseModel.tags != null && responseModel.tags.size() != 0) {
            cl_content.setVisibility(View.VISIBLE);
            if (responseModel.tags.size() > 1) {
                // For tags A, B and C this yields three codes and three fragments. Only page 0
                // receives this response as its pending model; the others get just their type id.
                for (int i = 0; i < responseModel.tags.size(); i++) {
                    tagCodes.add(responseModel.tags.get(i).code);

                    DataNewsContentFragment fragment = new DataNewsContentFragment();
                    fragment.setTypeId(String.valueOf(responseModel.tags.get(i).id));
                    if (i == 0) {
                        fragment.setPendingModel(responseModel);
                    }
                    tagFragments.put(responseModel.tags.get(i).code, fragment);
                }
                // Tab labels come from tagCodes, the same list that supplies page titles, so tab i
                // and page i refer to the same tag.
                segment_button.setContentStr(tagCodes);
                segment_button.initTabs();
                NewsPagerAdapter adapter = new NewsPagerAdapter(getChildFragmentManager());
                pager.setAdapter(adapter);
                segment_button.setViewPager(pager);
                // Keeps every page alive. With 3 tags, 3 off-screen pages are retained, so
                // switching tabs never recreates a fragment.
                pager.setOffscreenPageLimit(responseModel.tags.size());
                // Swipe-back is on only at page 0, so on later pages a sideways drag moves the
                // pager instead of closing the activity. Hosts other than EmptyActivity are left
                // alone.
                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {


                        //解决左滑返回和viewpager的滑动冲突（左滑返回失效）
                        if (position == 0) {
                            if (getActivity() instanceof EmptyActivity) {
                                ((EmptyActivity) getActivity()).setSwipeBackEnable(true);
                            }
                        } else {
                            if (getActivity() instanceof EmptyActivity) {
                                ((EmptyActivity) getActivity()).setSwipeBackEnable(false);
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                segment_button.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(int selectedIndex, TextRange range) {


                        // Tab clicks drive the pager with animation and apply the same swipe-back
                        // rule as onPageSelected.
                        pager.setCurrentItem(selectedIndex, true);
                        //解决左滑返回和viewpager的滑动冲突（左滑返回失效）
                        if (selectedIndex == 0) {
                            if (getActivity() instanceof EmptyActivity) {
                                ((EmptyActivity) getActivity()).setSwipeBackEnable(true);

                            }
                        } else {
                            if (getActivity() instanceof EmptyActivity) {
                                ((EmptyActivity) getActivity()).setSwipeBackEnable(false);

                            }
                        }


                    }


                });


            } else {
                //隐藏分段按钮控件
                segment_button.setVisibility(View.GONE);
                DataNewsContentFragment fragment = new DataNewsContentFragment();
                // Concatenating with an empty string gives the same text as the String.valueOf
                // call in the multi-tag branch.
                fragment.setTypeId(responseModel.tags.get(0).id+"");
                fragment.setPendingModel(responseModel);
                tagCodes.add(responseModel.tags.get(0).code);
                tagFragments.put(responseModel.tags.get(0).code,fragment);
                NewsPagerAdapter adapter = new NewsPagerAdapter(getChildFragmentManager());
                pager.setAdapter(adapter);


            }

        } else {
            cl_content.setVisibility(View.VISIBLE);
            //隐藏分段按钮控件
            segment_button.setVisibility(View.GONE);
            DataNewsContentFragment fragment = new DataNewsContentFragment();
            // With no tags a null title becomes a null key, which LinkedHashMap accepts.
            fragment.setTypeId(codeId);
            fragment.setPendingModel(responseModel);
            tagCodes.add(title);
            tagFragments.put(title, fragment);
            NewsPagerAdapter adapter = new NewsPagerAdapter(getChildFragmentManager());
            pager.setAdapter(adapter);

        }
    }

    @Override
    public void showError(String error) {
        // Shows the error text, hides loading and reveals the failure panel, whose button sends
        // click to retry.
        AppUtils.showShortToast(getContext().getApplicationContext(), error);
        hideLoading();
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(com.veltarel.data.R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(getResources().getString(com.veltarel.data.R.string.public_network_fail));
        btnNetWork.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the failure panel while loading, so a retry replaces the error state.
     */
    private void showLoading() {
        llyt_loading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);

    }

    private void hideLoading() {
        if (llyt_loading.getVisibility() == View.VISIBLE) {
            llyt_loading.setVisibility(View.GONE);
        }
    }


    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Serves pages from tagFragments using the code at each position in tagCodes. saveState
     * returns null, so no page state is kept, and POSITION_NONE makes the pager rebuild every page
     * whenever the data set is reported changed.
     */
    class NewsPagerAdapter extends FragmentStatePagerAdapter {
        public NewsPagerAdapter(FragmentManager fm) {
            super(fm);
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
            // getPageTitle is tagCodes.get(position), so this returns the fragment stored under
            // that position's code.
            return tagFragments.get(getPageTitle(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tagCodes.get(position);
        }

        @Override
        public int getCount() {
            return tagFragments.size();
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

    }

}
