/*
 * Compound view that shows one of three page states: an empty-data message with its icon, an error
 * message with its icon, or a loading animation. The constructor reads the icons and texts from
 * XML attributes, falling back to defaults, then inflates the child layout into itself. setStatus
 * decides which children are visible. A tap on the status text goes to the ErrorClickListener
 * along with the last status that was set.
 */
package org.veltarel.finance.person.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.widget.LoadingView;
import org.veltarel.finance.moduletrade.R;

/**
 * 页面状态， 正常，无网络，无数据
 */

public class PageStatusLayout extends RelativeLayout implements View.OnClickListener {
    private ConstraintLayout parentLayout;
    private ImageView statusImage;
    private TextView statusText;
    private LoadingView loadingView;

    /**
     * 无网络，加载失败的图标
     */
    private int errorSrc;
    /**
     * 空数据时候的图标
     */
    private int emptySrc;
    /**
     * 加载失败提示的文本
     */
    private String errorText;
    /**
     * 无数据时候的提示内容
     */
    private String emptyText;

    public PageStatusLayout(Context context) {
        this(context, null);
    }

    /**
     * Last value passed to setStatus. It is zero until setStatus is first called, and it is the
     * value reported to the listener on a click.
     */
    private int status;
    public PageStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the one-argument constructor attrs is null, so every attribute here takes its
        // default.
        TypedArray typedarry = context.obtainStyledAttributes(attrs, R.styleable.PageStatusLayout);
        this.errorSrc = typedarry.getResourceId(R.styleable.PageStatusLayout_errorSrc, R.drawable.public_empty_ic_wifi);
        this.emptySrc = typedarry.getResourceId(R.styleable.PageStatusLayout_emptySrc, R.drawable.public_empty_ic_empty);
        this.errorText = typedarry.getString(R.styleable.PageStatusLayout_errorText);
        this.emptyText = typedarry.getString(R.styleable.PageStatusLayout_emptyText);
        this.emptyText = typedarry.getString(R.styleable.PageStatusLayout_emptyText);
        typedarry.recycle();

        // A missing or empty attribute falls back to a string resource for the error text and to a
        // fixed Chinese string for the empty text.
        if (TextUtils.isEmpty(this.errorText)) {
            this.errorText = getResources().getString(R.string.public_network_time_fail);
        }
        if (TextUtils.isEmpty(this.emptyText)) {
            this.emptyText = "暂无数据";
        }

        initView(context);

    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Attaches the inflated layout to this view, so the lookups below search this layout's own
        // children.
        View contentView = layoutInflater.inflate(R.layout.tr_item_paget_status, this, true);
        parentLayout = contentView.findViewById(R.id.rl_parent);
        statusImage = contentView.findViewById(R.id.iv_status);
        statusText = contentView.findViewById(R.id.tv_status);
        statusText.setOnClickListener(this);
        loadingView = contentView.findViewById(R.id.loading);
    }

    /**
     * @param status 1:加载失败， 没网; 2, 没有数据; 4:加载中.
     */
    public void setStatus(int status) {
        // A value other than 1, 2 or 4 only stores the status and resets the text colour, leaving
        // the children as they were. Status 4 does not touch the parent's clickable flag, so it
        // keeps whatever status 1 or 2 last set.
        this.status = status;
        statusText.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text_30alph));
        // 没有数据
        if (status == 2) {
            parentLayout.setClickable(false);
            statusText.setText(emptyText);
            statusText.setVisibility(VISIBLE);
            statusImage.setVisibility(VISIBLE);
            statusImage.setImageResource(emptySrc);
            loadingView.setVisibility(GONE);
        } else if (status == 1) { //加载失败的时候
            parentLayout.setClickable(true);
            statusText.setText(errorText);
            statusText.setVisibility(VISIBLE);
            statusImage.setVisibility(VISIBLE);
            statusImage.setImageResource(errorSrc);
            loadingView.setVisibility(GONE);
        }
        if (status == 4) {//这个是加载动画
            statusText.setVisibility(GONE);
            statusImage.setVisibility(GONE);
            loadingView.setVisibility(VISIBLE);
        }
    }

    /**
     * Changes only the displayed text, not the stored emptyText, so the next setStatus(2) shows
     * the stored text again.
     */
    public void setEmptyText(String emptyText) {
        this.statusText.setText(emptyText);
    }

    public void setErrorText(String errorText) {
        this.statusText.setText(errorText);
    }

    public void setErrorClickListen(ErrorClickListener errorClickListen) {
        this.errorClickListener = errorClickListen;
    }

    private ErrorClickListener errorClickListener;

    public interface ErrorClickListener {
        void onClick(int status);
    }


    @Override
    public void onClick(View view) {
        // Only clicks on the status text are forwarded. When no listener is set, the click is
        // ignored.
        if (view.getId() == R.id.tv_status && errorClickListener != null) {
            errorClickListener.onClick(status);
        }
    }
}
