/*
 * Builds a vertical ticker of account and profit rows from a JSON string held in CacheData. At
 * construction the string is parsed with the shared Gson into a ProfitListInfo, and one
 * item_slide_show row per entry is added to a ViewFlipper. If the cached string is empty, or the
 * parsed list is null or empty, the whole layout is hidden. Flipping starts on attach and stops on
 * detach, and the data is read only once, in the constructor.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;

import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.trade.modules.ProfitListInfo;
import org.veltarel.finance.trade.modules.ProfitListModule;

/**
 * Description: 滑动播放
 */
public class SlideShowLayout extends RelativeLayout {

    private ViewFlipper flipper;
    private CacheData cacheData;
    private Gson gson = GsonHolder.getGson();

    public SlideShowLayout(Context context) {
        this(context, null);
    }

    public SlideShowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideShowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {

        // Passing this as the root attaches view_slide_show directly to this layout, and the call
        // returns this layout, which is where the flipper is found.
        View view = View.inflate(context, R.layout.view_slide_show, this);
        flipper = (ViewFlipper) view.findViewById(R.id.vf_slide);

        cacheData = CacheData.getInstance(context);
        String loc = cacheData.getSlideShow();
        if (TextUtils.isEmpty(loc)) {
            setVisibility(GONE);
        } else {
            // A null result, a null data list or an empty list each hide the layout, the same as
            // an empty cache.
            ProfitListInfo listInfo = gson.fromJson(loc, ProfitListInfo.class);
            if (null != listInfo && null != listInfo.data && listInfo.data.size() > 0) {
                setVisibility(VISIBLE);
                // Each row stays for 4000 ms, sliding in upward and out downward.
                flipper.setFlipInterval(4000);
                flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_up));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_down));
                for (int i = 0; i < listInfo.data.size(); i++) {
                    ProfitListModule model = listInfo.data.get(i);
                    View view2 = LayoutInflater.from(getContext()).inflate(R.layout.item_slide_show, null);
                    TextView nameText = (TextView) view2.findViewById(R.id.tv_name);
                    TextView numText = (TextView) view2.findViewById(R.id.tv_num);
                    nameText.setText(model.account);// 设置用户
                    // The profit is shown with a leading plus sign, so a profit of 12.5 appears as
                    // "+12.5".
                    numText.setText("+" + model.profit);// 设置金额
                    flipper.addView(view2);
                }
            } else {
                setVisibility(GONE);
            }
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Tying the flipper to attach and detach keeps its timer from running while the view is
        // off the window.
        flipper.startFlipping();// 开始
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        flipper.stopFlipping();
    }
}
