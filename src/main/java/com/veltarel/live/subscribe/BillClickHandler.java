/*
 * Attaches a click listener to a chat bill view that routes to one of two destinations based on
 * the first bill's type. The Activity given to the constructor is passed to the router as the
 * navigation context.
 */
package com.veltarel.live.subscribe;

import android.app.Activity;
import android.view.View;

import com.veltarel.live.model.LivingContentDetailModule;
import org.ellalix.router.Router;

/**
 * 关于聊天消息中追加的点击操作
 */
public class BillClickHandler {

    private Activity activity;

    public BillClickHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * 给View绑定点击监听
     */
    public void bindBillClick(View view, final LivingContentDetailModule detail){
        // The type is read once at bind time, so bill_list needs at least one entry, and bill_type
        // must be non-null because a Java switch on a null String throws NullPointerException.
        final String billType = detail.bill_list.get(0).bill_type;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (billType) {
                    // Only "建" passes the direction and the first bill's point, which is read at
                    // click time. "补", "平" and "减" use the second route with false, and every
                    // other type uses it with true.
                    case "建":    //建仓
                        Router.getInstance().navigate(301989904,
                                detail.skipType,
                                detail.skipAction,
                                detail.channelId,
                                detail.create_direction,
                                detail.bill_list.get(0).point,
                                activity);
                        break;
                    case "补":  //补仓
                    case "平":   //平仓
                    case "减":  //减仓
                        Router.getInstance().navigate(301989905, detail.skipType, detail.channelId, false, activity);
                        break;
                    default:
                        Router.getInstance().navigate(301989905, detail.skipType, detail.channelId, true, activity);
                        break;
                }
            }
        });


    }

}
