/*
 * Assembles a dialog body from XML attributes: an optional bold title row, then a middle layout
 * and a bottom layout inflated from resource ids, added to this LinearLayout in that order. The
 * attribute constructor fills the title, layout ids, title height, title color and rounded
 * background before calling init, because init only reads those fields. While attached to a window
 * the view is registered on the default EventBus, and each SkinChangeEvent re-reads the title
 * color and background from SkinManager.
 */
package org.ellalix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.AppUtils;

/**
 * 公用的提示dialogView，可以配有标题，可定制中间的内容部分的view布局，可定制下方button
 * 适用于复杂的提示dialogView
 */
public class PublicDialog extends LinearLayout {
    private Context context;

    /**
     * Stays empty when built without attributes, so the one-argument constructor adds no title
     * row.
     */
    private String title = "";//dialog对话框标题
    private int middleLayoutId;// 中间部分整布局
    private int bottomLayoutId;//下方button部分布局

    private int centerWidth;
    private int titleHeight;

    private int borderWidth;

    private float density;
    private int titleColor;

    public PublicDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PublicDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        density = context.getResources().getDisplayMetrics().densityDpi
                / (float) 160;
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.public_dialog);

        title = ta.getString(R.styleable.public_dialog_dl_title);
        // A missing or empty attribute falls back to a default title; only the literal text "null"
        // switches the title off, since addTitleView then skips it.
        if (TextUtils.isEmpty(title)) {
            title = "示例应用";
        }
        if ("null".equals(title)) {
            title = null;
        }
        // 0 means the attribute was not set, and the matching add method then inflates nothing.
        middleLayoutId = ta.getResourceId(
                R.styleable.public_dialog_dl_middleLayout, 0);
        bottomLayoutId = ta.getResourceId(
                R.styleable.public_dialog_dl_bottomLayout, 0);

        ta.recycle();

        centerWidth = (int) getResources().getDimension(
                R.dimen.public_dialog_center_width);
        titleHeight = (int) getResources().getDimension(
                R.dimen.public_dialog_center_title_height);
        // Read before init so addTitleView can apply it; onEvent refreshes it on skin changes.
        titleColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        borderWidth = AppUtils.dpToPx(context, 2);
        setBackground(SkinManager.getInstance().getDrawable(
                R.drawable.public_dialog_center_corner_bg));
        init();
    }

    private void init() {
        // The ids let onEvent find the title view; the add calls run in this order because the
        // LinearLayout places children in the order added.
        setId(R.id.public_dl_ll_root);
        addTitleView();
        addMiddleLayout();
        addBottomLayout();
    }

    private void addTitleView() {
        if(!TextUtils.isEmpty(title)){
            TextView titleTv = new TextView(context);
            titleTv.getPaint().setFakeBoldText(true);
            titleTv.setId(R.id.public_dl_tv_title);
            titleTv.setText(title);
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            titleTv.setTextColor(titleColor);
            titleTv.setGravity(Gravity.CENTER);
            titleTv.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, titleHeight));
            addView(titleTv);
        }
    }

    private void addMiddleLayout() {
        if(middleLayoutId != 0){
            // Passing this as the root attaches the inflated views directly as children of this
            // layout.
            inflate(context, middleLayoutId, this);
        }
    }

    private void addBottomLayout() {
        if (bottomLayoutId != 0){
            inflate(context, bottomLayoutId, this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check keeps a repeated attach from registering the same view twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops the bus from holding this view and calling onEvent after
        // it leaves the window.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }


    /**订阅皮肤改变事件*/
    public void onEvent(SkinChangeEvent event){
        titleColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        // The title view exists only when a non-empty title was set, so the lookup can return
        // null.
        if(findViewById(R.id.public_dl_tv_title) != null)
            ((TextView) findViewById(R.id.public_dl_tv_title)).setTextColor(titleColor);
        setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.public_dialog_center_corner_bg));
    }

}
