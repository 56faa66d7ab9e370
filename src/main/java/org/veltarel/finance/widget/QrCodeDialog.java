/*
 * Builds a dialog that shows the signed-in user's avatar, nickname, ID and QR code, all read from
 * the UserData singleton when the dialog is constructed. The constructor creates the Dialog and
 * loads UserData before calling initView. initView inflates the layout, fills the text fields and
 * starts both image loads, and show only displays the dialog. A loading view covers the QR area
 * until the QR image reaches its target.
 */
package org.veltarel.finance.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welnolin.middleware.R;

import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.img.ImageLoader;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.view.roundedimageview.RoundedImageView;

public class QrCodeDialog {

    private View loadingView;
    private RoundedImageView avatarView;
    private ImageView qrCodeView;
    private TextView nickView;
    private TextView idView;
    private Dialog dialog;
    private Context context;
    private UserData userData;


    /**
     * userData must be assigned before initView, which reads it. The texts are set once here, so
     * later changes to the user's data are not shown unless a new dialog is built.
     */
    public QrCodeDialog(Context context) {
        this.context = context;
        this.dialog = new Dialog(context, R.style.public_dialog_style);
        dialog.setCanceledOnTouchOutside(true);
        userData = UserData.getInstance(context);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_me_qr_code, null);
        dialog.setContentView(view);
        // The listener sits on the whole content view, so a tap anywhere inside the dialog
        // dismisses it, as well as a touch outside.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        loadingView = view.findViewById(R.id.llyt_loading);
        avatarView = (RoundedImageView) view.findViewById(R.id.iv_avatar);
        // The skin colour is read once, at construction, so a later skin change does not update
        // the border.
        avatarView.setBorderColor(SkinManager.getInstance().getColor(R.color.sk_card_line));
        qrCodeView = (ImageView) view.findViewById(R.id.iv_qr_code);
        nickView = (TextView) view.findViewById(R.id.tv_nick);
        idView = (TextView) view.findViewById(R.id.tv_id);
        nickView.setText(userData.getNick());
        idView.setText("ID: " + userData.getUid());

        ImageLoader.loadImage(context, userData.getAvatar(), avatarView,
                ImageLoader.defaultOptions().placeholder(R.drawable.ic_avatar_def));
        // Hide the loading view once the QR code image has arrived
        ImageLoader.loadIntoTarget(context, userData.getQrcode(), new DrawableImageViewTarget(qrCodeView) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // The super call puts the drawable into qrCodeView. Only this success callback
                // changes loadingView's visibility.
                super.onResourceReady(resource, transition);
                loadingView.setVisibility(View.GONE);
            }
        }, ImageLoader.defaultOptions());
    }

    public void show() {
        dialog.show();
    }
}
