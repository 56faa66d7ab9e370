/*
 * A notice row that inflates its layout into itself, opens the stored link when tapped, and on a
 * long press shows a one-item menu whose only choice hides the row. Tap and long-press handling
 * are both registered on the row itself in init, and the two handlers share the title, url and
 * dialog fields.
 */
package org.veltarel.finance.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.util.AppUtils;

/**
 * 系统通知
 */
public class HeaderNoticeView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
    private Context context;
    private Preferences preferences;
    private ImageView iconView;
    private TextView titleView, contentView;
    private String url;
    private String title;

    private com.bumptech.glide.load.resource.bitmap.CircleCrop noticeImageLoader;

    private AlertDialog dialog;

    public HeaderNoticeView(Context context) {
        this(context, null);
    }

    public HeaderNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout is inflated with attachToRoot true, so the icon and text views are children of
     * this layout and can be found on it directly.
     */
    private void init(Context context) {
        this.context = context;
        preferences = Preferences.getInstance(context.getApplicationContext());
        LayoutInflater.from(context).inflate(R.layout.view_header_notice, this, true);
        View view = this;
        iconView = (ImageView) view.findViewById(R.id.iv_i_notice);
        titleView = (TextView) view.findViewById(R.id.tv_i_notice);
        contentView = (TextView) view.findViewById(R.id.tv_i_notice_content);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        noticeImageLoader = new com.bumptech.glide.load.resource.bitmap.CircleCrop();

    }

    public void onClick(View v) {
        // Nothing is opened while url is null or empty; the link is opened with the application
        // context rather than the view's own context.
        if (!TextUtils.isEmpty(url)) {
            AppUtils.openLink(context.getApplicationContext(), title, url, null);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A new menu dialog is built on each long press and replaces the field, so the item
        // callback always dismisses the dialog from the latest press.
        dialog = DialogHelper.create2(context)
                .showCenteredMenuDialog("选择操作", new String[]{"删除"}, true, new DialogHelper.ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog dialog) {
                        // Choosing the single delete item only sets this row to GONE in the shown
                        // code; no preference or other state is written.
                        hide();
                        HeaderNoticeView.this.dialog.dismiss();
                    }
                });
        dialog.setCanceledOnTouchOutside(true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // Returning false reports the long press to the framework as not consumed.
        return false;
    }

    public void hide() {
        setVisibility(GONE);
    }



}
