/*
 * A LinearLayout that shows a single "CG指标" toggle chip in a horizontal RecyclerView, next to a
 * link that opens the indicator list page. Every constructor runs initView, which inflates the
 * layout, attaches the adapter, adds the one chip bean and wires the link. setCGChecked sets the
 * chip's state, but forces it off and clears QuotesUtils.enabled when the user lacks a token or a
 * valid type-0 pay order. Taps on the chip are forwarded to the OnCheckChangeListener.
 */
package org.veltarel.finance.active.markets.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.widget.adapter.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.RecyclerViewHolder;
import org.ellalix.widget.drawable.GradientUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.bean.QuoteIndicatorBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.PayOrderUtil;
import org.veltarel.finance.util.RequestSigner;

import cn.feng.skin.manager.loader.SkinManager;

/**
 * 指标标签列表View
 *
 */

public class QuotoIndicatorView extends LinearLayout {

    private RecyclerView recyclerView;
    private Context context;
    private TextView showAllView;

    /**
     * Holds exactly one bean once addCgIndicator has run; setCGChecked addresses it as index 0.
     */
    private List<QuoteIndicatorBean> indicatorBeans = new ArrayList<>();
    private BaseRecyclerAdapter<QuoteIndicatorBean> adapter;

    private OnCheckChangeListener checkChangeListener;


    /**
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public QuotoIndicatorView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public QuotoIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    /**
     * @param context  The Context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle An attribute in the current theme that contains a
     *                 reference to a style resource that supplies default values for
     *                 the view. Can be 0 to not look for defaults.
     */
    public QuotoIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);

    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with attachToRoot true returns this view, so the lookups below search its own
        // children.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_indicator_list, this, true);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_indicator);
        showAllView = (TextView) contentView.findViewById(R.id.iv_show_all);

        initRecyclerView();
        initShowAllListener();
    }

    private void initRecyclerView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));

        adapter = new IndicatorAdapter(context,indicatorBeans,R.layout.item_indicator_quotes);
        recyclerView.setAdapter(adapter);

        // The adapter must exist before the bean is added, because addCgIndicator notifies it.
        addCgIndicator();
    }


    private void initShowAllListener(){
        showAllView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target activity class is resolved through the Router by a numeric key, and
                // the page URL is passed as the "url" extra.
                Intent intent = new Intent(context, (Class)Router.getInstance().getActivityClass(100663297));
                intent.putExtra("url", ServerUrls.cgListUrl);
                context.startActivity(intent);
            }
        });
    }


    private void addCgIndicator(){
        QuoteIndicatorBean bean = new QuoteIndicatorBean();

        // Both gradient ends use the same color, which gives the unchecked chip a flat fill; the
        // checked fill runs from the blue gradient start color to its end color.
        bean.bgImg = GradientUtils.createGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                SkinManager.getInstance().getColor(R.color.qo_chart_time_indicator_normal),
                SkinManager.getInstance().getColor(R.color.qo_chart_time_indicator_normal),
                RequestSigner.dpToPx(context, 2.0f));

        bean.bgImgChoosed = GradientUtils.createGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                SkinManager.getInstance().getColor(R.color.blue_gradient_start), SkinManager.getInstance().getColor(R.color.blue_gradient_end),
                RequestSigner.dpToPx(context, 2.0f));
        bean.text = "CG指标";
        // Clearing first keeps the list at a single chip.
        indicatorBeans.clear();
        indicatorBeans.add(bean);
        adapter.notifyDataSetChanged();
    }

    public void setCGChecked(boolean checked){
        // Without permission the requested value is ignored.
        if(!hasCgPermission()){
            indicatorBeans.get(0).checked = false;
            QuotesUtils.enabled = false;
        }else {
            indicatorBeans.get(0).checked = checked;
        }
        // RecyclerView throws if notified while it computes a layout, so the call is skipped then;
        // the bean is already updated and shows on the next bind.
        if(!recyclerView.isComputingLayout())
            adapter.notifyDataSetChanged();
    }

    //创建指标选中状态的背景
    private Drawable createCheckBackground(Drawable checkedBackground, Drawable normalBackground) {
        // A StateListDrawable uses the first matching state, so the checked entry must come before
        // the empty set, which matches every state.
        StateListDrawable res = new StateListDrawable();
        res.addState(new int[]{android.R.attr.state_checked}, checkedBackground);
        res.addState(new int[]{}, normalBackground);
        return res;
    }


    /**
     * Requires both a non-empty access token and a valid pay order of type 0.
     */
    public boolean hasCgPermission(){
        if(TextUtils.isEmpty(UserData.getInstance(context).getAccessToken())){
            return false;
        }
        if(PayOrderUtil.isOrderValid(PayOrderUtil.getPayOrder(context, 0))){
            return true;
        }else {
            return false;
        }
    }

    public void setOnCheckChange(OnCheckChangeListener listener){
        checkChangeListener = listener;
    }


    public class IndicatorAdapter extends BaseRecyclerAdapter<QuoteIndicatorBean>{

        public IndicatorAdapter(Context context, List<QuoteIndicatorBean> beans, int i) {
            super(context, beans, i);
        }

        @Override
        public void convert(int position, RecyclerViewHolder holder, final QuoteIndicatorBean bean) {
            final CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_logo);
            // A new state background is built on every bind from the bean's two drawables.
            checkBox.setBackground(createCheckBackground(bean.bgImgChoosed,bean.bgImg));
            checkBox.setChecked(bean.checked);
            checkBox.setText(bean.text);
            // White text marks the checked state and blue text the unchecked one, matching the
            // background.
            if(bean.checked){
                checkBox.setTextColor(getResources().getColor(R.color.public_white_color));
            }else {
                checkBox.setTextColor(getResources().getColor(R.color.public_blue_color));
            }

            // Recolors only when a listener is set. bean.checked is not written here, so the next
            // bind shows the value last set through setCGChecked.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(checkChangeListener!=null) {
                        checkChangeListener.onChecked(isChecked);
                        if(isChecked){
                            checkBox.setTextColor(getResources().getColor(R.color.public_white_color));
                        }else {
                            checkBox.setTextColor(getResources().getColor(R.color.public_blue_color));
                        }
                    }
                }
            });
        }
    }



    public interface OnCheckChangeListener{
        /**
         * Receives the checkbox's new checked state.
         */
        void onChecked(boolean isChecked);
    }


}
