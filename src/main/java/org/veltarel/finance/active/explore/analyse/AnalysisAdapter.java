/*
 * Provides the rows of the indicator list from a TechAnalysisBean. In mode 0 each row is one
 * techIndex.techList entry with a name, a value and an action. In mode 1 each row is one
 * avgIndex.avgList entry with two value/action pairs. The activity changes the bean with setData
 * and the mode with setMode and calls notifyDataSetChanged after either, since getCount, getItem
 * and getItemViewType read those fields at call time. Action text 购买 gets the rise colour, 出售 the
 * fall colour, and any other text the default colour.
 */
package org.veltarel.finance.active.explore.analyse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.TechAnalysisBean;
import org.veltarel.finance.common.SettingData;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * 技术指标适配器
 */
public class AnalysisAdapter extends BaseAdapter {

    /**
     * The holder fields are scratch slots that getView reassigns on each call before using them.
     */
    private LayoutInflater inflater;
    private TechViewHolder techHolder;
    private AvgViewHolder avgHolder;
    // 数据
    private TechAnalysisBean data;

    /**
     * Two view types let ListView recycle tech rows and average rows separately, so a recycled
     * view's tag always belongs to the holder class of its type.
     */
    private final int viewTypeCount = 2;
    private final int techViewType = 0;
    private final int avgViewType = 1;
    /**
     * 0 shows the technical list and 1 the moving-average list; any other value gives an empty
     * list.
     */
    private int mode = 0;
    private int defaultTextColor;
    private int riseColor;
    private int fallColor;

    /**
     * Colours come from the app resources. With isColor() true, rising is red and falling is
     * green; otherwise the two are swapped.
     */
    public AnalysisAdapter(Context context, TechAnalysisBean data, int mode) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.mode = mode;
        defaultTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        if (SettingData.getInstance(context).isColor()) {
            riseColor = context.getResources().getColor(R.color.public_red_color);
            fallColor = context.getResources().getColor(R.color.public_green_color);
        } else {
            riseColor = context.getResources().getColor(R.color.public_green_color);
            fallColor = context.getResources().getColor(R.color.public_red_color);
        }

    }
    public void setData(TechAnalysisBean data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        int size = 0;
        switch (mode) {
            case 0:
                size = data.techIndex.techList.size();
                break;
            case 1:
                size = data.avgIndex.avgList.size();
                break;
            default:
                size = 0;
                break;
        }

        return size;
    }

    @Override
    public Object getItem(int position) {

        return getIndex(position);
    }

    /**
     * Returns null for an unknown mode; position must be below getCount for the current mode, as
     * List.get requires.
     */
    public TechAnalysisBean.Index getIndex(int position) {

        TechAnalysisBean.Index index = null;
        switch (mode) {
            case 0:
                index = data.techIndex.techList.get(position);
                break;
            case 1:
                index = data.avgIndex.avgList.get(position);
                break;
            default:
                break;
        }

        return index;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public int getViewTypeCount() {

        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {

        if (mode == 0) {
            return techViewType;
        } else {
            return avgViewType;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        TechAnalysisBean.Index item = getIndex(position);

        // A new row inflates the layout for its type and stores a holder in the tag; a recycled
        // row reuses the holder found in its tag.
        if (convertView == null) {
            switch (type) {

                case techViewType:
                    techHolder = new TechViewHolder();
                    convertView = inflater.inflate(R.layout.list_item_analysis_tech, null);
                    techHolder.nameView = (TextView) convertView.findViewById(R.id.tv_tech_name);
                    techHolder.valueView = (TextView) convertView.findViewById(R.id.tv_tech_value);
                    techHolder.operationView = (TextView) convertView.findViewById(R.id.tv_tech_operation);
                    convertView.setTag(techHolder);
                    break;
                case avgViewType:
                    avgHolder = new AvgViewHolder();
                    convertView = inflater.inflate(R.layout.list_item_analysis_avg, null);
                    avgHolder.nameView = (TextView) convertView.findViewById(R.id.tv_avg_name);
                    avgHolder.standardNumView = (TextView) convertView.findViewById(R.id.tv_avg_standard_num);
                    avgHolder.standardWayView = (TextView) convertView.findViewById(R.id.tv_avg_standard_way);
                    avgHolder.moveNumView = (TextView) convertView.findViewById(R.id.tv_avg_move_num);
                    avgHolder.moveWayView = (TextView) convertView.findViewById(R.id.tv_avg_move_way);
                    convertView.setTag(avgHolder);
                    break;
                default:
                    break;
            }
        } else {
            switch (type) {
                case techViewType:
                    techHolder = (TechViewHolder) convertView.getTag();
                    break;
                case avgViewType:
                    avgHolder = (AvgViewHolder) convertView.getTag();
                    break;
                default:
                    break;

            }
        }


        switch (type) {
            case techViewType:
                techHolder.nameView.setText(item.name);
                techHolder.valueView.setText(item.price1);
                techHolder.operationView.setText(item.suggest1);
                // Each call sets a colour on every branch, so a recycled row never keeps the
                // colour of an earlier item.
                if ("购买".equals(item.suggest1)) {
                    techHolder.operationView.setTextColor(riseColor);
                } else if ("出售".equals(item.suggest1)) {
                    techHolder.operationView.setTextColor(fallColor);
                } else {
                    techHolder.operationView.setTextColor(defaultTextColor);
                }
                break;
            case avgViewType:
                // price1/suggest1 fill the standard value and action columns, and price2/suggest2
                // fill the moving value and action columns; each action is coloured on its own.
                avgHolder.nameView.setText(item.name);
                avgHolder.standardNumView.setText(item.price1);
                avgHolder.standardWayView.setText(item.suggest1);
                avgHolder.moveNumView.setText(item.price2);
                avgHolder.moveWayView.setText(item.suggest2);
                 if ("购买".equals(item.suggest1)) {
                    avgHolder.standardWayView.setTextColor(riseColor);
                } else if ("出售".equals(item.suggest1)) {
                     avgHolder.standardWayView.setTextColor(fallColor);
                } else {
                     avgHolder.standardWayView.setTextColor(defaultTextColor);
                }
                if ("购买".equals(item.suggest2)) {
                    avgHolder.moveWayView.setTextColor(riseColor);
                } else if ("出售".equals(item.suggest2)) {
                    avgHolder.moveWayView.setTextColor(fallColor);
                } else {
                    avgHolder.moveWayView.setTextColor(defaultTextColor);
                }
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Caches a tech row's text views, found once when the row is inflated.
     */
    private final class TechViewHolder {

        TextView nameView;
        TextView valueView;
        TextView operationView;
    }

    /**
     * Caches an average row's five text views in the same way.
     */
    private final class AvgViewHolder {

        TextView nameView;
        TextView standardNumView;
        TextView standardWayView;
        TextView moveNumView;
        TextView moveWayView;
    }
}
