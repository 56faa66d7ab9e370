/*
 * Hosts the place-picking list: onCreate puts a MapListFragment into the contentView container,
 * and obtainPathResult reads back the JSON string that the fragment stores under MAP_RESULT_KEY in
 * its result Intent.
 */
package com.veltarel.map;

import android.content.Intent;
import android.os.Bundle;

import org.veltarel.finance.common.AbstractActivity;

/**
 * Description: 位置选择列表Activity
 */

public class MapListActivity extends AbstractActivity {

    public static final String MAP_RESULT_KEY = "map_result_key";//接收传递过来的定位信息key

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity_fragment);

        MapListFragment mapListFragment = new MapListFragment();
        // commitAllowingStateLoss lets the replace go through even if the activity state has
        // already been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentView, mapListFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 从Intent中获取选择的位置信息（JSON）
     */
    public static String obtainPathResult(Intent data) {
        // Returns null when the result carries no such extra, as with the toolbar's right-text
        // exit.
        return data.getStringExtra(MAP_RESULT_KEY);
    }
}
