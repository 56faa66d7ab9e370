/*
 * Shows one tab per data group, each with its own AmplitudeTableView page. onViewCreated links the
 * tab layout and the pager, so that tapping a tab moves the pager and swiping a page selects the
 * tab. bindData converts the option data into models and rebuilds the tab titles and the
 * position-to-view map. It then hands that map to a new ViewPagerAdapter and to the pager. The map
 * and title list are shared by reference with the adapter and the pager, so clearing them on a
 * later bind changes what those objects hold.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltarel.data.R;
import com.veltarel.data.model.AmplitudeDataModel;
import com.veltarel.data.model.InfrastructureItem;
import com.veltarel.data.widget.AmplitudeTableView;
import com.veltarel.data.widget.WrapHeightViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.ellalix.widget.GKDTabLayout;

public class MarketAmplitudeItem extends DataItemHolder {

    /**
     * Keyed 0..n-1 by list index in data order; the adapter calls views.get(position), so the keys
     * must match page positions.
     */
    private HashMap<Integer, View> viewMap = new LinkedHashMap<>();
    private GKDTabLayout tabLayout;
    private WrapHeightViewPager viewPager;
    /**
     * Tab titles, kept in the same order as the views in viewMap.
     */
    private List<String> topics = new ArrayList<>();

    public MarketAmplitudeItem(Context mContext, int layoutId) {
        super(mContext, layoutId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_new_data_amplitude_layout;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        tabLayout = view.findViewById(R.id.tab_amplitude);
        // viewPager is assigned a few lines below, but this callback only runs after onViewCreated
        // returns, so the field is set by then.
        tabLayout.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int i) {
                Logger.logVerbose("TestCheck","===onTabSelected==="+i);
                viewPager.setCurrentItem(i);
            }
        });

        viewPager = view.findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Logger.logVerbose("TestCheck","===onPageScrolled==="+i);
            }

            @Override
            public void onPageSelected(int i) {
                // A swipe selects the matching tab and passes the index to the pager's
                // setCurrentPosition.
                Logger.logVerbose("TestCheck","===onPageSelected==="+i);
                tabLayout.selectTab(i);
                viewPager.setCurrentPosition(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void bindData(Object viewHolder, InfrastructureItem model, int position) {
        super.bindData(viewHolder, model, position);
        try {
            List<Object> list = model.getOptionData();
            Gson gson = GsonHolder.getGson();
            // Round-tripping through JSON turns the generic option objects into typed
            // AmplitudeDataModel entries.
            String dataStr = gson.toJson(list);
            List<AmplitudeDataModel> dataModel = gson.fromJson(dataStr,new TypeToken<List<AmplitudeDataModel>>(){}.getType());

            // Null or empty data hides the tabs and pages from the previous bind before returning.
            if(dataModel == null || dataModel.size() == 0){
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                return;
            }
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            // Cleared before rebuilding so a recycled row does not keep an earlier bind's tabs or
            // pages.
            topics.clear();
            viewMap.clear();
            for (int i = 0; i < dataModel.size(); i++) {
                AmplitudeDataModel obj = dataModel.get(i);
                topics.add(obj.topic);
                // A new table view is built for each group on every bind.
                AmplitudeTableView amplitudeTableView = new AmplitudeTableView(context);
                amplitudeTableView.setListFromRecyclerItem(obj.data);
                viewMap.put(i, amplitudeTableView);
            }
            tabLayout.setContents(topics);
            // A new adapter is created on every bind instead of notifying the old one;
            // getItemPosition keeps the default, which reports pages as unchanged.
            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(viewMap);
            viewPager.setViewForPosition(viewMap);
            viewPager.setAdapter(viewPagerAdapter);
            tabLayout.setViewPager(viewPager);
            viewPager.setCurrentPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void createPresenter() {

    }

    /**
     * The adapter's page count is the size of the map. instantiateItem adds the mapped view and
     * returns that same view as the page key, so isViewFromObject compares by identity and
     * destroyItem removes the view it was handed.
     */
    public class ViewPagerAdapter extends PagerAdapter {


        private HashMap<Integer, View> views;

        public ViewPagerAdapter(HashMap<Integer, View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }
    }
}
