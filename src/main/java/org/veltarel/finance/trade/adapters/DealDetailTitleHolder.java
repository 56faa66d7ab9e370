/*
 * Renders the header row of the deal list and shows a popup tip when its tips view is tapped. Each
 * tap inflates a new popup, and the popup's up-pointing triangle gets a right margin computed from
 * the tapped view's screen x position plus 11 dp.
 */
package org.veltarel.finance.trade.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.TradeRecordModule;
import org.veltarel.finance.trade.widget.UpTriangleView;
import org.veltarel.finance.util.RequestSigner;
import com.veltarel.device.info.DeviceGlobals;

public class DealDetailTitleHolder implements ItemRenderer<TradeRecordModule> {

    private Context context;

    private PopupWindow tipPopup;

    public DealDetailTitleHolder(Context context) {
        this.context = context;
    }

    @Override
    public void onBind(Object owner, TradeRecordModule module, int position) {
        final HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) owner;
        // The listener is set on every bind, and each tap builds a fresh popup.
        holder.setOnClickListener(R.id.tv_tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTips(holder.findView(R.id.tv_tips));
            }
        });
    }

    private void showTips(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Screen x of the tips view shifted right by 11 dp; this is the point the triangle is
        // positioned against.
        int xPosition = location[0] + RequestSigner.dpToPx(context, 11);

        View rootView = LayoutInflater.from(context).inflate(R.layout.bg_deal_operation_tips, null);

        TextView tv_top = (TextView) rootView.findViewById(R.id.tv_top);
        RelativeLayout rl_vol_tip = (RelativeLayout) rootView.findViewById(R.id.rl_vol_tip);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_vol_tip.getLayoutParams();
        layoutParams.leftMargin = RequestSigner.dpToPx(context, 20);
        rl_vol_tip.setLayoutParams(layoutParams);

        UpTriangleView tri_view = (UpTriangleView) rootView.findViewById(R.id.tri_view);
        LinearLayout.LayoutParams triParams = (LinearLayout.LayoutParams) tri_view.getLayoutParams();

        // The margin is measured from the screen's right edge: with screenWidth 1080 and xPosition
        // 900 it is 180 px.
        triParams.rightMargin = DeviceGlobals.screenWidth - xPosition;

        tri_view.setLayoutParams(triParams);

        // A focusable popup with a background drawable and outside touch enabled is dismissed by a
        // tap outside it.
        tipPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        tipPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        tipPopup.setOutsideTouchable(true);
        tipPopup.setTouchable(true);
        // Shown below the tapped view with a 3 dp gap.
        tipPopup.showAsDropDown(view, 0, RequestSigner.dpToPx(context, 3));
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_deal_detail_title;
    }

    @Override
    public void onViewCreated2(View view) {

    }

    @Override
    public void createPresenter() {

    }
}
