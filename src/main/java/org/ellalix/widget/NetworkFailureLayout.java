/*
 * Shows a network-error or empty-data placeholder in an inner LinearLayout, or hides it, based on
 * a status code. The constructor reads attributes for icons, texts and spacing, then initView
 * inflates the layout and sizes the top and bottom spacer views once. setStatus and showEmpty
 * choose the icon, text and button state and record the status. The retry button passes the
 * recorded status to the registered FailureClickListener, so one callback can handle both retry
 * and empty-state actions.
 */
package org.ellalix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ellalix.utils.AppUtils;

public class NetworkFailureLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Preset spacer heights in dp, indexed by centerType 1 to 4.
     */
    private static final float[] tailHeights = {44, 95, 80, 14};

    private ImageView iconView;
    private TextView textView;
    private Button retryButton;
    private LinearLayout container;

    private int errorIconRes;
    private int emptyIconRes;
    private String errorText;
    private String emptyText;

    private int centerType;
    private float adjustHeightTop;
    private float adjustHeightBottom;

    private FailureClickListener listener;
    /**
     * Set by setStatus or showEmpty and passed to the listener on click. It starts at 0.
     */
    private int status;

    public NetworkFailureLayout(Context context) {
        this(context, null);
    }

    public NetworkFailureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkFailureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NetworkFailureLayout);
        centerType = ta.getInteger(R.styleable.NetworkFailureLayout_ceterType, 0);
        adjustHeightTop = ta.getDimension(R.styleable.NetworkFailureLayout_adjustHeightT, 0);
        adjustHeightBottom = ta.getDimension(R.styleable.NetworkFailureLayout_adjustHeightB, 0);
        // Icons fall back to the library drawables when no attribute is given.
        errorIconRes = ta.getResourceId(R.styleable.NetworkFailureLayout_errorSrc, R.drawable.public_empty_ic_wifi);
        errorText = ta.getString(R.styleable.NetworkFailureLayout_errorText);
        emptyIconRes = ta.getResourceId(R.styleable.NetworkFailureLayout_emptySrc, R.drawable.public_empty_ic_empty);
        emptyText = ta.getString(R.styleable.NetworkFailureLayout_emptyText);
        // Empty or missing attribute texts are replaced: the error text by a string resource, the
        // empty text by a fixed literal.
        if (TextUtils.isEmpty(errorText)) {
            errorText = context.getResources().getString(R.string.public_network_fail);
        }
        if (TextUtils.isEmpty(emptyText)) {
            emptyText = "暂无数据";
        }
        ta.recycle();
        initView(context);
    }

    protected void initView(Context context) {
        // Inflating with this as root attaches the layout, so the lookups below search this view's
        // own subtree.
        View view = LayoutInflater.from(context).inflate(R.layout.public_network_load_failure, this);
        iconView = (ImageView) view.findViewById(R.id.iv_network_failure);
        textView = (TextView) view.findViewById(R.id.tv_network_failure);
        retryButton = (Button) view.findViewById(R.id.btn_network_failure);
        container = (LinearLayout) view.findViewById(R.id.lly_network_failure);
        retryButton.setOnClickListener(this);

        View vTop = view.findViewById(R.id.v_network_failure_t);
        View vButtom = view.findViewById(R.id.v_network_failure_b);
        ViewGroup.LayoutParams lParamT = vTop.getLayoutParams();
        ViewGroup.LayoutParams lParamB = vButtom.getLayoutParams();

        // Types 1 to 3 set the bottom spacer, type 4 the top one, and 0 or any other value keeps
        // the heights from the layout.
        switch (centerType) {
            case 1: // to buttom
                lParamB.height = AppUtils.dpToPx(context, tailHeights[0]);
                break;
            case 2:
                lParamB.height = AppUtils.dpToPx(context, tailHeights[1]);
                break;
            case 3: // to top
                lParamB.height = AppUtils.dpToPx(context, tailHeights[2]);
                break;
            case 4: // top
                lParamT.height = AppUtils.dpToPx(context, tailHeights[3]);
                break;
            case 0:
                break;
            default:
                break;
        }
        // 顶部、底部高度优先
        if (adjustHeightTop != 0 || adjustHeightBottom != 0) {
            lParamT.height = (int) adjustHeightTop;
            lParamB.height = (int) adjustHeightBottom;
        }

        vTop.setLayoutParams(lParamT);
        vButtom.setLayoutParams(lParamB);
    }

    public void setEmtpyText(String emptyText) {
        // Only stored, so it shows on the next setStatus(1). showEmpty ignores it.
        this.emptyText = emptyText;
    }

    public void setEmptySrc(int src){
        // Read by setStatus(1) and showEmpty, so the new icon shows on their next call.
        this.emptyIconRes = src;
    }

    /**
     * Code 0 shows the error state and resets the button label, which showEmpty may have changed.
     * Code 1 shows the empty state with no button, codes 2 and 3 hide the container, and other
     * codes are only stored.
     */
    public void setStatus(int code) {
        this.status = code;
        if (code == 0) {
            container.setVisibility(VISIBLE);
            iconView.setImageResource(errorIconRes);
            textView.setText(errorText);
            textView.setVisibility(VISIBLE);
            retryButton.setVisibility(VISIBLE);
            retryButton.setText("重试");
        } else if (code == 1) {
            container.setVisibility(VISIBLE);
            iconView.setImageResource(emptyIconRes);
            textView.setText(emptyText);
            textView.setVisibility(VISIBLE);
            retryButton.setVisibility(GONE);
        } else if (code == 2) {
            container.setVisibility(GONE);
        } else if (code == 3) {
            container.setVisibility(GONE);
        }
    }

    /**
     * A lighter empty state: an empty msg keeps whatever text is already shown, and an empty
     * btnText leaves the button as it was. With "Refresh" as btnText the button is shown, and
     * tapping it reports status 1.
     */
    public void showEmpty(String msg,String btnText){
        status = 1;
        container.setVisibility(VISIBLE);
        iconView.setImageResource(emptyIconRes);
        if(!TextUtils.isEmpty(msg)){
            textView.setText(msg);
        }
        if(!TextUtils.isEmpty(btnText)){
            retryButton.setVisibility(VISIBLE);
            retryButton.setText(btnText);
        }
    }
    @Override
    public void onClick(View v) {
        // Only the retry button is registered with this listener. The id check keeps other views
        // from triggering it.
        if (v.getId() == R.id.btn_network_failure) {
            if (listener != null) {
                listener.onClick(status);
            }
        }
    }

    /**
     * Passing null turns retry clicks into no-ops.
     */
    public void setErrorClick(FailureClickListener lis) {
        this.listener = lis;
    }

    /**
     * click listener for retry action when network failed.
     */
    public interface FailureClickListener {
        /**
         * The status tells the handler whether the error or the empty state was showing.
         */
        void onClick(int status);
    }

    /**
     * {@link FailureClickListener} under the name some users give it.
     */
    public interface OnErrorClickListener extends FailureClickListener {
    }
}
