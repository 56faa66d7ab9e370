package org.veltarel.finance.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * Asks for a new nickname and submits it ("user/ChangeInfo", type "nick"). The handler gets 3781
 * when the request starts, 3782 on success and 3783 with the message on failure.
 */
public class ModifyNicknameDialog {
    private static final int MAX_LENGTH = 16;

    private final Context context;
    private final Handler handler;
    private final AlertDialog dialog;
    private final EditText nickEdit;

    public ModifyNicknameDialog(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        nickEdit = new EditText(context);
        nickEdit.setSingleLine(true);
        nickEdit.setHint("请输入新昵称");
        nickEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        nickEdit.setText(UserData.getInstance(context).getUserBean().nick);
        dialog = new AlertDialog.Builder(context)
                .setTitle("修改昵称")
                .setView(nickEdit)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        String nick = nickEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(nick)) {
                            nickEdit.setError("请输入昵称！");
                            return;
                        }
                        dialog.dismiss();
                        submitNickname(nick);
                    }
                });
            }
        });
    }

    public void show() {
        dialog.show();
    }

    private void submitNickname(String nick) {
        RequestParams requestParams = new RequestParams("user/ChangeInfo");
        requestParams.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
        requestParams.put("type", "nick");
        requestParams.put("content", nick);

        handler.obtainMessage(3781).sendToTarget();
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.userWebUrl, RequestSigner.sign(context, requestParams), requestParams, BaseRespModel.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
            }

            @Override
            public void onResponse(Object response) {
                BaseRespModel model = (BaseRespModel) response;
                if (model == null) {
                    handler.obtainMessage(3783, RequestSigner.getDefaultErrorMessage()).sendToTarget();
                } else if (model.status == 1000) {
                    handler.obtainMessage(3782).sendToTarget();
                } else {
                    handler.obtainMessage(3783, model.desc).sendToTarget();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                handler.obtainMessage(3783, RequestSigner.getDefaultErrorMessage()).sendToTarget();
            }
        });
    }
}
