/*
 * Shows a network-error or empty-data placeholder inside a NestedScrollView, or hides it, based on
 * a status code. The constructor reads attributes for icons, texts and spacing, then initView
 * inflates the layout and sizes the top and bottom spacer views once. setStatus picks what is
 * shown and stores the code, and the retry button's click passes that stored code to the
 * registered NestedFailureClickListener.
 */
package org.ellalix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.NestedScrollView;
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

public class NestedNetworkFailureLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Preset spacer heights in dp, indexed by centerType 1 to 4.
     */
    private static final float[] tailHeights = {44, 95, 80, 14};

    private ImageView iconView;
    private TextView textView;
    private Button retryButton;
    private NestedScrollView scrollView;

    private int errorIconRes;
    private int emptyIconRes;
    private String errorText;
    private String emptyText;

    /**
     * Set only from attributes and read only in initView, so changing it later has no effect.
     */
    private int centerType;
    private float adjustHeightTop;
    private float adjustHeightBottom;

    private NestedFailureClickListener listener;
    /**
     * The last code given to setStatus. It defaults to 0 and is handed unchanged to the listener
     * on retry.
     */
    private int status;

    public NestedNetworkFailureLayout(Context context) {
        this(context, null);
    }

    public NestedNetworkFailureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedNetworkFailureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NestedNetworkFailureLayout);
        centerType = ta.getInteger(R.styleable.NestedNetworkFailureLayout_nested_ceterType, 0);
        adjustHeightTop = ta.getDimension(R.styleable.NestedNetworkFailureLayout_nested_adjustHeightT, 0);
        adjustHeightBottom = ta.getDimension(R.styleable.NestedNetworkFailureLayout_nested_adjustHeightB, 0);
        // Icons fall back to the library drawables when no attribute is given.
        errorIconRes = ta.getResourceId(R.styleable.NestedNetworkFailureLayout_nested_errorSrc, R.drawable.public_empty_ic_wifi);
        errorText = ta.getString(R.styleable.NestedNetworkFailureLayout_nested_errorText);
        emptyIconRes = ta.getResourceId(R.styleable.NestedNetworkFailureLayout_nested_emptySrc, R.drawable.public_empty_ic_empty);
        emptyText = ta.getString(R.styleable.NestedNetworkFailureLayout_nested_emptyText);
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
        View view = LayoutInflater.from(context).inflate(R.layout.public_nested_network_load_failure, this);
        iconView = (ImageView) view.findViewById(R.id.iv_network_failure);
        textView = (TextView) view.findViewById(R.id.tv_network_failure);
        retryButton = (Button) view.findViewById(R.id.btn_network_failure);
        scrollView = (NestedScrollView) view.findViewById(R.id.nested_network_failure);
        retryButton.setOnClickListener(this);

        View vTop = view.findViewById(R.id.v_network_failure_t);
        View vButtom = view.findViewById(R.id.v_network_failure_b);
        ViewGroup.LayoutParams lParamT = vTop.getLayoutParams();
        ViewGroup.LayoutParams lParamB = vButtom.getLayoutParams();

        // Only one spacer is changed per type: types 1 to 3 set the bottom one, type 4 the top
        // one, and 0 or any other value leaves the layout heights alone.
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

    public void setEmptyText(String emptyText) {
        // Only stored, so it shows on the next setStatus(1).
        this.emptyText = emptyText;
    }

    /**
     * Code 0 shows the error icon, text and retry button, and 1 shows the empty icon and text with
     * the button gone. Codes 2 and 3 hide the whole scroll view, and any other code is stored but
     * changes nothing on screen.
     */
    public void setStatus(int code) {
        this.status = code;
        if (code == 0) {
            scrollView.setVisibility(VISIBLE);
            iconView.setImageResource(errorIconRes);
            textView.setText(errorText);
            textView.setVisibility(VISIBLE);
            retryButton.setVisibility(VISIBLE);
        } else if (code == 1) {
            scrollView.setVisibility(VISIBLE);
            iconView.setImageResource(emptyIconRes);
            textView.setText(emptyText);
            textView.setVisibility(VISIBLE);
            retryButton.setVisibility(GONE);
        } else if (code == 2) {
            scrollView.setVisibility(GONE);
        } else if (code == 3) {
            scrollView.setVisibility(GONE);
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
    public void setErrorClick(NestedFailureClickListener lis) {
        this.listener = lis;
    }

    public void setBgColor(int value){
        // Colours the scroll view, so the colour disappears along with it for codes 2 and 3.
        scrollView.setBackgroundColor(value);
    }
    /**
     * click listener for retry action when network failed.
     */
    public interface NestedFailureClickListener {
        /**
         * Receives the status that was current when retry was pressed, so one handler can tell
         * error from empty.
         */
        void onClick(int status);
    }
}
