/*
 * Base for ad loaders bound to an activity. The constructor copies the switches, ad levels, feed
 * positions and exposure limits from the saved ad config, and subclasses implement loading,
 * showing, naming and keying. The abstract methods are package-private, so subclasses must live in
 * this package.
 */
package org.veltarel.module_advertisement;

import android.app.Activity;

import java.util.HashMap;

import org.veltarel.module_advertisement.module.ADConfigModule;

public abstract class BaseAdLoader {
    protected Activity activity;
    protected HashMap<String, String> adSwitch;
    protected String[] adLevels;
    protected int[] feedPositions;
    /**
     * Starts at -1, and nothing in this class changes it.
     */
    protected int currentIndex = -1;
    protected long feedNoneTime;
    protected int contentExposeNum;
    protected long contentNoneTime;

    public BaseAdLoader(Activity activity) {
        this.activity = activity;

        // With no saved config, every copied field keeps its default: null for the map and arrays
        // and 0 for the numbers. Subclasses must check for null before using them.
        ADConfigModule adConfigModule = ADPreferences.getInstance(activity.getApplicationContext()).getAdConfigModule();
        if (adConfigModule != null) {
            adSwitch = adConfigModule.ads_switch;
            adLevels = adConfigModule.ads_level;
            feedPositions = adConfigModule.feed_positions;
            feedNoneTime = adConfigModule.feed_none_time;
            contentExposeNum = adConfigModule.content_expose_num;
            contentNoneTime = adConfigModule.content_none_time;
        }
    }

    abstract void loadAds();

    abstract void showAds();

    abstract String getAdName();

    abstract String getAdKey();
}
