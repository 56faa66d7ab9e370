/*
 * Shows several amplitude tables in one list item as pages of a height-wrapping pager, with a
 * scrolling tab strip of their topics above. initViews links the two, so checking a tab moves the
 * pager and scrolling the pager moves the tab. bindData converts the item's option data into table
 * models, builds one table view per model keyed by index, and hands the map to both the pager and
 * its adapter.
 */
package org.veltarel.finance.active.data.adapter.item;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.R;
import org.veltarel.finance.active.data.models.AmplitudeDataModel;
import org.veltarel.finance.active.data.models.InfrastructureItem;
import org.veltarel.finance.active.data.widget.AmplitudeTableView;
import org.veltarel.finance.view.WrapHeightViewPager;

public class MarketAmplitudeItem extends BaseDataItem {

    /**
     * Keyed by page index 0 to n-1 in insertion order; the adapter and the pager both get this
     * same map, so each bind clears and refills it in place.
     */
    private HashMap<Integer,View> views = new LinkedHashMap<>();
    private TabScrollButton tabButton;
    private List<String>  titles = new ArrayList<>();
    private WrapHeightViewPager viewPager;
    public MarketAmplitudeItem(Context context, int type) {
        super(context, type);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_new_data_amplitude_layout;
    }

    @Override
    public void initViews(View itemView) {
        super.initViews(itemView);
        tabButton = (TabScrollButton) itemView.findViewById(R.id.tsb_amplitude);
        // The listener reads viewPager, which is only assigned below; this works because the
        // listener runs later, when a tab is checked.
        tabButton.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, TextRange item) {
                Logger.log("TestCheck","======"+position);
                viewPager.setCurrentItem(position);
            }
        });

        viewPager = (WrapHeightViewPager) itemView.findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the tab highlight to the left-most visible page while the pages scroll.
                tabButton.setPosition(position);
            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onRecycle() {

    }

    @Override
    public void bindData(Object data, final InfrastructureItem itemData, int type) {
        super.bindData(data, itemData, type);
        try {
            List<Object> option = itemData.getOptionData();
            Gson gson = GsonHolder.getGson();
            // Serialises the untyped option list to JSON and parses it back with a TypeToken,
            // turning its entries into AmplitudeDataModel objects.
            List<AmplitudeDataModel> tables = gson.fromJson(gson.toJson(option), new TypeToken<List<AmplitudeDataModel>>() {
            }.getType());
            // A null or empty result leaves the previous titles, views and pages in place.
            if (null != tables && tables.size() != 0) {
                titles.clear();
                views.clear();
                for (int i = 0; i < tables.size(); i++) {
                    AmplitudeDataModel dataModel = tables.get(i);
                    titles.add(dataModel.topic);
                    AmplitudeTableView amplitudeTableView = new AmplitudeTableView(context);
                    amplitudeTableView.setListFromRecyclerItem(dataModel.data);
                    // Entry i gives page i and title i, so tab positions match page positions;
                    // three entries give tabs 0 to 2 and pages 0 to 2.
                    views.put(i,amplitudeTableView);
                }
                tabButton.setContentStr(titles);
                tabButton.refresh();

                // A new adapter on each bind makes the pager rebuild its pages from the refilled
                // map; the pager is then tied to the tab strip and set back to the first page.
                ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(views);
                viewPager.setViewForPosition(views);
                viewPager.setAdapter(pagerAdapter);
                tabButton.setViewPager(viewPager);
                viewPager.setCurrentPosition(0);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public class ViewPagerAdapter extends PagerAdapter{

        //界面列表
        private HashMap<Integer,View> views;

        public ViewPagerAdapter (HashMap<Integer,View> views){
            this.views = views;
        }

        //获得size
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are the views themselves, because instantiateItem returns the view it added.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        //销毁Item
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        //实例化Item
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt view for this index instead of inflating one; destroyItem removes
            // it again, so the same view object can be re-added later.
            container.addView(views.get(position));
            return views.get(position);
        }
    }
}
