/*
 * Binds a list of bull/bear share rows and two kinds of tip rows. For item_vol_percent, it looks
 * up the module by position in its own reference to the list. It then shows the title, toggles a
 * description line, and passes the bull share of the total to VolPercentView. Both tip layouts
 * load an icon font from assets and set the tip icon string.
 */
package org.veltarel.finance.active.markets;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.VolPercentModule;
import org.veltarel.finance.view.VolPercentView;

public class VolPercentAdapter extends BaseRecyclerAdapter {

    /**
     * Reference to the list passed to the constructor; bindItem indexes it by position.
     */
    private List<VolPercentModule> volPercents;
    private Context context;


    @Override
    public void convert(int id, ViewHolder viewHolder, Object item) {

        bindItem(id, viewHolder, (VolPercentModule) item);
    }

    public VolPercentAdapter(Context context, List list, ItemTypeSupport itemTypeSupport) {
        super(context, list, itemTypeSupport);
        this.context = context;
        this.volPercents = list;
    }

    public void bindItem(int id, ViewHolder viewHolder, VolPercentModule module) {
        switch (viewHolder.layoutId) {
            case R.layout.item_vol_percent:
                // The module is read by position rather than from the argument, so id must be a
                // valid index into volPercents.
                VolPercentModule volPercentModule = volPercents.get(id);

                viewHolder.setText(R.id.tv_title, volPercentModule.name);

                // The isKoudai flag alone decides whether the fixed description line is shown or
                // removed from layout.
                if (volPercentModule.isKoudai) {
                    viewHolder.setVisibility(R.id.tv_desc, View.VISIBLE);
                    viewHolder.setText(R.id.tv_desc, "示例独家数据");
                } else {
                    viewHolder.setVisibility(R.id.tv_desc, View.GONE);
                }

                float bullNum = NumberUtils.toFloat(volPercentModule.bullNum);
                float bearNum = NumberUtils.toFloat(volPercentModule.bearNum);

                float ratio = 0.5f;
                // A total of zero draws an even split instead of dividing by zero. Otherwise, bull
                // 30 and bear 70 give a ratio of 0.3.
                if ((bullNum + bearNum) == 0) {
                    ratio = 0.5f;
                } else {
                    ratio = bullNum / (bullNum + bearNum);
                }

                VolPercentView volPercentView = (VolPercentView) viewHolder.getView(R.id.vol_percent_view);

                volPercentView.setRatio(ratio, true);

                break;
            case R.layout.item_vol_percent_desc:
                // The typeface is created from the asset file each time one of these rows is
                // bound.
                Typeface typeFace2 = Typeface.createFromAsset(context.getAssets(), "welnolin_deal.ttf");

                TextView tvIco1 = (TextView) viewHolder.getView(R.id.tv_ico);
                tvIco1.setTypeface(typeFace2);
                tvIco1.setText(context.getResources().getString(R.string.icon_deal_tips));

                break;
            case R.layout.item_vol_percent_desc_no_bottom:
                Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "welnolin_deal.ttf");

                TextView tvIco = (TextView) viewHolder.getView(R.id.tv_ico);
                tvIco.setTypeface(typeFace);
                tvIco.setText(context.getResources().getString(R.string.icon_deal_tips));
                break;
        }
    }

}
