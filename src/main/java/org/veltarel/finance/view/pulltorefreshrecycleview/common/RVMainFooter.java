/*
 * A footer view with two contact actions: dialing the support phone stored in Preferences, and
 * opening a customer-service chat chosen from the current user's data. initView inflates the
 * layout, reads both contacts, hides the phone row when no number is stored, and makes this view
 * the click handler for the row and the toggle. onClick then acts according to which view was
 * tapped.
 */
package org.veltarel.finance.view.pulltorefreshrecycleview.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.ellalix.router.Router;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.KfBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.AppUtils;

public class RVMainFooter extends FrameLayout implements View.OnClickListener {
    private LinearLayout phoneLayout;
    private TextView phoneText;
    private ToggleButton kefuToggle;


    private String kefuId;
    private String servicePhone;
    private Context context;

    /**
     * Only the constructor that takes attributes calls initView, so only it inflates the layout
     * and sets the listeners.
     */
    public RVMainFooter(Context context) {
        super(context);
    }

    public RVMainFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(Context context) {
        this.context = context;
        View footerView = LayoutInflater.from(context).inflate(R.layout.rv_main_footer, this);
        phoneLayout = (LinearLayout) footerView.findViewById(R.id.ll_phone);
        phoneText = (TextView) footerView.findViewById(R.id.tv_phone);
        kefuToggle = (ToggleButton) footerView.findViewById(R.id.tb_kefu);

        // Both contacts are read once, at inflation; later changes in Preferences show up only in
        // a newly built footer.
        kefuId = Preferences.getInstance(context.getApplicationContext()).getSupportQq();
        servicePhone = Preferences.getInstance(context.getApplicationContext()).getSupportPhone();


        phoneLayout.setOnClickListener(this);
        kefuToggle.setOnClickListener(this);

        if (TextUtils.isEmpty(servicePhone)) {
            phoneLayout.setVisibility(GONE);
        } else {
            phoneLayout.setVisibility(VISIBLE);
            phoneText.setText(servicePhone);
        }
    }


    @Override
    public void onClick(View v) {
        if (v == phoneLayout) {
            // ACTION_DIAL opens the dialer with the number filled in and places no call. NEW_TASK
            // lets the intent start from a context that may not be an activity.
            Uri uri = Uri.parse("tel:" + servicePhone);
            Intent call = new Intent(Intent.ACTION_DIAL, uri);
            call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(call);
        } else if (v == kefuToggle) {
            UserData userData = UserData.getInstance(context.getApplicationContext());
            // A nonzero has_secretary sends the tap to the secretary's channel: the first
            // interaction value opens a Router-resolved screen with url and title extras, and the
            // second opens the AppUtils chat. Any other value does nothing. Without a secretary,
            // the Preferences contact id is used.
            if (userData.getUserBean().has_secretary != 0) {
                KfBean kfBean = userData.getUserBean().secretary_info;
                String interact = kfBean.interaction;
                if ("easemob".equals(interact)) {
                    Class clazz = (Class) Router.getInstance().query(100663297);
                    Intent intent = new Intent(context, clazz);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", kfBean.easemob);
                    intent.putExtra("title","咨询");
                    context.startActivity(intent);
                } else if ("tencent".equals(interact)) {
                    AppUtils.openQqChat(context,kfBean.tencent);
                }
            }else{
                AppUtils.openQqChat(context,kefuId);
            }
        }
    }
}
