/*
 * Assembles a dialog body from three optional parts, added in order: a bold centered title, then a
 * middle and a bottom layout inflated from resource ids given as attributes. The attribute
 * constructor reads those settings and the sizes and sets a skinned rounded background before init
 * adds the parts.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;
import com.welnolin.middleware.R;
import org.ellalix.utils.AppUtils;

public class PublicDialog extends LinearLayout {
    private Context context;
    private float density;
    private int middleLayoutId;
    private int bottomLayoutId;
    private int centerWidth;
    private int titleHeight;
    private int titleColor;
    private int padding;
    /**
     * Title text; both an empty value and null skip the title view.
     */
    private String title = "";

    /**
     * Here the title stays empty and both layout ids stay 0, so init adds no parts.
     */
    public PublicDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PublicDialog(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().densityDpi / 160.0f;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.public_dialog);
        this.title = obtainStyledAttributes.getString(R.styleable.public_dialog_dl_title);
        // An absent or empty attribute falls back to the default title, so hiding the title takes
        // the explicit value below.
        if (TextUtils.isEmpty(this.title)) {
            this.title = "示例应用";
        }
        // the literal "null" hides the title
        if ("null".equals(this.title)) {
            this.title = null;
        }
        // 0 means no layout, which addMiddleLayout and addBottomLayout test before inflating.
        this.middleLayoutId = obtainStyledAttributes.getResourceId(R.styleable.public_dialog_dl_middleLayout, 0);
        this.bottomLayoutId = obtainStyledAttributes.getResourceId(R.styleable.public_dialog_dl_bottomLayout, 0);
        obtainStyledAttributes.recycle();
        this.centerWidth = (int) getResources().getDimension(R.dimen.public_dialog_center_width);
        this.titleHeight = (int) getResources().getDimension(R.dimen.public_dialog_center_title_height);
        this.titleColor = SkinManager.getInstance().getColor(R.color.public_dialog_center_title_text_color);
        this.padding = AppUtils.dpToPx(context, 2.0f);
        setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.public_dialog_center_corner_bg));
        init();
    }

    private void init() {
        setId(R.id.public_dl_ll_root);
        addTitle();
        addMiddleLayout();
        addBottomLayout();
    }

    private void addTitle() {
        if (!TextUtils.isEmpty(this.title)) {
            TextView textView = new TextView(this.context);
            textView.getPaint().setFakeBoldText(true);
            textView.setId(R.id.public_dl_tv_title);
            textView.setText(this.title);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            textView.setTextColor(this.titleColor);
            textView.setGravity(Gravity.CENTER);
            // The title row is as tall as the dimension resource, independent of the text size.
            textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, this.titleHeight));
            addView(textView);
        }
    }

    private void addMiddleLayout() {
        if (this.middleLayoutId != 0) {
            // Passing this as root attaches the inflated views directly as children after the
            // title, so the call order in init sets the order on screen.
            inflate(this.context, this.middleLayoutId, this);
        }
    }

    private void addBottomLayout() {
        if (this.bottomLayoutId != 0) {
            inflate(this.context, this.bottomLayoutId, this);
        }
    }
}
