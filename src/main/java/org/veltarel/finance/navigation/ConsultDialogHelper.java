/*
 * Shows a confirm dialog with the server-supplied dialog_text. The consult button opens a web page
 * only when the response's button action is HTML5, and both buttons close the dialog.
 */
package org.veltarel.finance.navigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import org.ellalix.router.Router;
import org.ellalix.widget.DialogHelper;
import org.veltarel.netmodel.BaseResp1014;

/**
 * 联系客服弹窗辅助类
 */

public class ConsultDialogHelper {

    public static void showServiceDialog(final Activity activity, final BaseResp1014 response) {
        DialogHelper.create2(activity).showConfirmDialog(response.dialog_text, "咨询客服", "取消",
                new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        // dialog_button must be non-null by the time the button is tapped, since
                        // btn_action is read from it before any check; any action other than HTML5
                        // just closes the dialog.
                        BaseResp1014.BaseDialogButtonModel dialog_button = response.dialog_button;
                        if (TextUtils.equals("HTML5", dialog_button.btn_action)) {
                            Object o = Router.getInstance().get(100663297);
                            if (o != null) {
                                Intent intent = new Intent(activity, (Class<?>) o);
                                intent.putExtra("url", dialog_button.btn_action_detail);
                                intent.putExtra("title", "");
                                activity.startActivity(intent);
                            }
                        }
                        // Dismiss runs after the page is started or skipped, so the dialog closes
                        // even when Router has no class for the key.
                        dialog.dismiss();
                    }
                }, new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

}
