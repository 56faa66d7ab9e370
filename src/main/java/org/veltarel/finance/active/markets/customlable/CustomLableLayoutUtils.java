/*
 * Static layout helpers for the label grid. getStatusBarHeight reads the platform's internal
 * status_bar_height dimension id by reflection and resolves it to pixels. setItemLayoutSize sizes
 * a cell to one third of the screen width after six 5dp gaps, with a height of 38dp.
 */
package org.veltarel.finance.active.markets.customlable;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import com.veltarel.device.info.DeviceGlobals;

public class CustomLableLayoutUtils {
    /**
     * 计算状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // 38 is returned as raw pixels, not dp, whenever the reflective lookup or resource
        // resolution throws.
        int result = 38;//默认为38
        int sizeOne = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            // The field holds a resource id, which is converted to an int and then resolved to a
            // pixel size.
            sizeOne = NumberUtils.toInt(clazz.getField("status_bar_height").get(object).toString());

            result = context.getResources().getDimensionPixelSize(sizeOne);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 设置item的尺寸
     */
    public static void setItemLayoutSize(Context context, View rootView,int id) {
        int interval = AppUtils.dpToPx(context,5);
        // E.g. a 1080px screen at density 3 gives (1080 - 6*15) / 3 = 330px; integer division
        // drops any remainder.
        int perWidth = (DeviceGlobals.screenWidth - interval * 3 * 2) / 3;
        int perHeight = AppUtils.dpToPx(context,38); //每个item的高度
        //设置item尺寸
        View moveItem = rootView.findViewById(id);
        // Changes the existing params in place, so the view must be found and must already carry
        // layout params.
        ViewGroup.LayoutParams layoutParams = moveItem.getLayoutParams();
        layoutParams.width = perWidth;
        layoutParams.height = perHeight;
        moveItem.setLayoutParams(layoutParams);
    }

}
