/*
 * Shows a two-button prompt offering a paid subscription for a live room. The positive button
 * closes the prompt, posts a ChannelRefreshEvent on the default EventBus, and opens the
 * router-mapped activity with a room-info url. That url is built from the room uid and the stored
 * user's access token.
 */
package com.veltarel.live.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltarel.live.R;
import com.veltarel.live.event.ChannelRefreshEvent;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.common.LiveRoomUrls;
import org.veltarel.finance.common.data.UserData;

public class SubscribeDialog
{
    private AlertDialog dialog;

    public SubscribeDialog()
    {

    }


    public void show(final Activity activity, String contentStr, final String liveRoomUid)
    {
        Logger.logVerbose("TestSubscribe", "====" + activity.isFinishing() + "====" + activity);
        // A null or empty content string falls back to the string resource text.
        if (TextUtils.isEmpty(contentStr))
        {
            contentStr = activity.getResources().getString(R.string.tr_live_changTab_dialog);
        }

        dialog = DialogHelper.create2(activity).showTwoButtonDialog("提示", contentStr, "付费订阅", "下次吧",
                new DialogHelper.DialogClickListener()
                {
                    @Override
                    public void onClick(View view, AlertDialog dialog)
                    {
                        // The field is used instead of the callback's dialog parameter, so the
                        // dialog built by the latest show call is the one dismissed.
                        if (SubscribeDialog.this.dialog != null)
                        {
                            SubscribeDialog.this.dialog.dismiss();
                        }

                        EventBus.getDefault().post(new ChannelRefreshEvent());

                        // Both values are appended as they are, with no encoding, so a uid of abc
                        // gives roomInfoUrl + "room_uid=abc&accessToken=" followed by the token.
                        String url = LiveRoomUrls.roomInfoUrl + "room_uid=" + liveRoomUid + "&accessToken=" + UserData.getInstance(activity).getUserBean().accessToken;
                        Intent intent = new Intent(activity, (Class) Router.getInstance().getActivityClass(100663297));
                        intent.putExtra("url", url);
                        activity.startActivity(intent);
                    }
                }, null
        );
        // The content is also written directly into the layout's content TextView before the
        // dialog is shown.
        TextView tv = (TextView) dialog.findViewById(R.id.dl_tv_content);
        tv.setText(contentStr);
        dialog.show();
    }
}
