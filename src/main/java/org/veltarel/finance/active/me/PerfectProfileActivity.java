/*
 * Lets a user finish their profile by choosing a nickname and, optionally, a new avatar before
 * leaving. An avatar comes from the camera or the gallery and goes through an external crop
 * screen. The crop result is decoded into avatarBitmap and previewed, but nothing is uploaded
 * until the done button is pressed. Pressing done validates the nickname, starts the avatar upload
 * if a bitmap is held, and asks the presenter to update the nickname; the NickNameView callbacks
 * here handle the outcome, and success saves the nick and closes the screen. Upload progress
 * arrives as messages on UploadHandler, which shares uploadDialog with the activity.
 */
package org.veltarel.finance.active.me;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Pattern;

import net.bither.util.NativeUtil;

import org.ellalix.img.ImageLoader;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.tools.ImageUploadTask;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.trade.presenter.NicknamePresenter;
import org.veltarel.finance.trade.views.NickNameView;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.ImageUtils2;
import org.veltarel.finance.util.PermissionUtil;
import org.veltarel.permission.PermissionCallback;
import org.veltarel.permission.PermissionRequester;
import org.veltarel.permission.constant.PermissionType;

public class PerfectProfileActivity extends AbstractActivity implements NickNameView {

    /**
     * Distinct request codes let onActivityResult tell which launched screen returned: camera,
     * gallery or crop.
     */
    private static final int REQUEST_CAPTURE = 1000;
    private static final int REQUEST_PICK = 1001;
    private static final int REQUEST_CROP = 1002;


    @BindView(R.id.public_tb_tv_icon1_left)
    TextView tb_iv_left;

    @BindView(R.id.btn_done)
    Button btn_done;

    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;

    private AlertDialog nickDialog;
    private NicknamePresenter presenter;
    private EditText nickEdit;
    private AlertDialog pickDialog;
    private AlertDialog loadingDialog6;
    /**
     * Set by cropImage to the same URI the crop writes its output to, and read back when the crop
     * result arrives.
     */
    private Uri cropUri;
    CircleCrop avatarOptions;
    private UploadHandler uploadHandler;
    /**
     * Latest cropped avatar; it is null until a crop decodes successfully and is uploaded only
     * when done is pressed.
     */
    private Bitmap avatarBitmap;
    /**
     * Created lazily by UploadHandler on its first upload-start message and reused afterwards.
     */
    private AlertDialog uploadDialog = null;
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_profile);
        setSwipeBackEnable(false);
        unbinder = ButterKnife.bind(this);
        // The nickname field sits inside the included pt_user_nick layout, so it is looked up
        // after setContentView. initListeners needs both it and the bound views, hence this order.
        nickEdit = (EditText) findViewById(R.id.pt_user_nick).findViewById(R.id.popEdit);
        initListeners();
        presenter = new NicknamePresenter(getApplicationContext(), this);
        avatarOptions = new CircleCrop();
        uploadHandler = new UploadHandler(this);

        // Must come after initListeners: setting a click listener makes a view clickable. The done
        // button therefore stays disabled only because this line runs afterwards, and it remains
        // so until text is typed.
        btn_done.setClickable(false);

        UserBean userBean = UserData.getInstance(getApplicationContext()).getUserBean();
        // An empty avatar or the fixed default address both show the local placeholder. Any other
        // value is loaded with a circle crop, with the placeholder shown while it loads.
        if (!TextUtils.isEmpty(userBean.avatar)) {
            if (TextUtils.equals(userBean.avatar, "http://avatars.example/face/default_avatar.png")) {
                iv_avatar.setImageResource(R.drawable.ic_update_avatar);
            } else {
                ImageLoader.loadUrl(getApplicationContext(), userBean.avatar, iv_avatar,
                        ImageLoader.options().transform(avatarOptions).placeholder(R.drawable.ic_update_avatar));
            }
        } else {
            iv_avatar.setImageResource(R.drawable.ic_update_avatar);
        }

    }

    /**
     * The first call creates the loading dialog through the helper and keeps it. Later calls only
     * reshow it when hidden, so repeated calls never stack dialogs.
     */
    private void showLoading() {
        if (loadingDialog6 == null) {
            loadingDialog6 = DialogHelper.create2(this).showLoadingDialog();
            loadingDialog6.setCanceledOnTouchOutside(false);
        } else {
            if (!loadingDialog6.isShowing()) {
                loadingDialog6.show();
            }
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    private void hideLoading() {
        if (loadingDialog6 != null && loadingDialog6.isShowing()) {
            loadingDialog6.dismiss();
        }
    }


    private void initListeners() {
        tb_iv_left.setOnClickListener(this);
        iv_avatar.setOnClickListener(this);
        btn_done.setOnClickListener(this);

        nickEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only the raw text is checked here, so whitespace-only input enables the button;
                // the trimmed check in onClick then rejects it.
                if (TextUtils.isEmpty(charSequence)) {
                    btn_done.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_button_bg_gray));
                    btn_done.setClickable(false);
                } else {
                    btn_done.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                    btn_done.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Back and the toolbar's left item both route here, so leaving by either asks first. The
     * confirm button dismisses the dialog and finishes, and the other button has no listener. The
     * dialog is built once and reshown later.
     */
    public void showAlertNickDialog() {
        if (nickDialog == null) {
            nickDialog = DialogHelper.create2(this).showTwoButtonDialog("提示", "完善资料有利于一起构建更好的交流环境，是否放弃?", "放弃", "取消",
                    new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View v, AlertDialog alertDialog) {
                            nickDialog.dismiss();
                            finish();
                        }
                    }, null);

        } else if (!nickDialog.isShowing()) {
            nickDialog.show();
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.public_tb_tv_icon1_left:
                showAlertNickDialog();
                break;

            case R.id.btn_done:
                // Checks run in order on the trimmed text: not empty, at most 12 characters, then
                // only CJK ideographs, ASCII letters and digits. For example, '  Tom  ' trims to
                // 'Tom' and passes, while 'Tom 2' fails the pattern because of the inner space.
                // Each failure sets an error on the field, focuses it and stops.
                String nick = nickEdit.getText().toString().trim();
                if (TextUtils.isEmpty(nick)) {
                    nickEdit.setError("请输入新昵称！");
                    nickEdit.requestFocus();
                    return;
                }

                if (nick.length() > 12) {
                    nickEdit.setError("长度为1~12个字符");
                    nickEdit.requestFocus();
                    return;
                }

                boolean result = Pattern.matches("^[\\u4e00-\\u9fa5a-zA-Z0-9]+$", nick);
                if (!result) {
                    nickEdit.setError("昵称仅支持中英文及数字");
                    nickEdit.requestFocus();
                    return;
                }
                // The upload and the nickname update start together and neither waits for the
                // other. If the nickname succeeds first the activity finishes, and UploadHandler's
                // finishing branch still stores the uploaded avatar.
                if (avatarBitmap != null) {
                    uploadAvatar(avatarBitmap);
                }
                presenter.updateNickname(nick);
                break;

            case R.id.iv_avatar:
                // The chooser is built once. Its item listener dismisses it and branches on the
                // position in items: 0 is the camera, 1 the gallery.
                if (pickDialog == null) {
                    final String[] items = {"相机拍摄", "本地相册"};
                    // pop dlg
                    pickDialog = DialogHelper.create2(this).showCenteredMenuDialog("选择图片", items, true, new DialogHelper.ItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l, AlertDialog dialog) {

                            pickDialog.dismiss();

                            switch (i) {
                                case 0: {

                                    // The camera is launched only after the camera permission
                                    // group is granted; a denial is handed to PermissionUtil with
                                    // the denied list.
                                    PermissionRequester.with(PerfectProfileActivity.this).runtime().permission(PermissionType.Group.CAMERA)
                                            .onGranted(new PermissionCallback<List<String>>() {
                                                @Override
                                                public void onResult(List<String> data) {

                                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                    // The camera writes the full image to the file at
                                                    // getCameraPath, shared through a content URI,
                                                    // rather than returning it in the result intent.
                                                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                            PermissionRequester.getUriForFile(PerfectProfileActivity.this, new File(ModifyInfoActivity.Companion.getCameraPath())));

                                                    startActivityForResult(intent, REQUEST_CAPTURE);
                                                }
                                            })
                                            .onDenied(new PermissionCallback<List<String>>() {
                                                @Override
                                                public void onResult(List<String> data) {
                                                    PermissionUtil.handlePermissionDenied(PerfectProfileActivity.this, data);
                                                }
                                            })
                                            .start();

                                    break;
                                }
                                case 1: {
                                    // Any openable image content can be chosen; the result's data
                                    // URI is read in onActivityResult.
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType("image/*");
                                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                                    startActivityForResult(intent, REQUEST_PICK);
                                    break;
                                }
                                default:
                                    break;

                            }
                        }
                    });
                } else {
                    pickDialog.show();
                }
                break;

            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results of all three requests are ignored, leaving avatarBitmap and the
        // preview as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAPTURE: {
                // The crop input is the camera.jpg file in the image cache directory, wrapped as a
                // content URI.
                cropImage(PermissionRequester.getUriForFile(this, new File(GloableData.imageCacheDir + "/" + "camera.jpg")));
            }
            break;
            case REQUEST_PICK: {
                // A gallery result without an intent has no URI to crop.
                if (data == null) {
                    return;
                }
                // The picked URI is turned into a file path and wrapped again through the same
                // helper, so the crop receives the same kind of URI as in the camera case.
                cropImage(PermissionRequester.getUriForFile(this, new File(ImageUtils2.getPathFromUri(this, data.getData()))));
            }
            break;
            case REQUEST_CROP: {
                if (data != null) {
                    try {
                        // The crop wrote its output to cropUri, so the bitmap is decoded from
                        // there rather than from the returned intent.
                        InputStream in = this.getContentResolver().openInputStream(cropUri);
                        try {
                            avatarBitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            // The finally block closes the stream even when decoding throws.
                            // decodeStream returns null for undecodable data, which skips both the
                            // compression and the preview.
                            in.close();
                        }
                        if (avatarBitmap != null) {
                            // Writes a compressed copy of the bitmap to the file at cropUri's
                            // path.
                            NativeUtil.compressImage(avatarBitmap, 512, cropUri.getPath());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (avatarBitmap != null) {
                        // PNG is lossless, so the quality value of 100 has no effect. The bytes go
                        // to the image loader so the preview gets the same circle crop as a
                        // network avatar.
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        avatarBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        byte[] buffer = outputStream.toByteArray();
                        ImageLoader.loadBytes(getApplicationContext(), buffer, iv_avatar,
                                ImageLoader.options().placeholder(R.drawable.ic_update_avatar).transform(avatarOptions));
                    }

                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Returns at once for null. Otherwise it saves the bitmap to a cache file keyed by the user's
     * uid, sends that uid as a header, and leaves progress and result to arrive as messages on
     * uploadHandler.
     */
    private void uploadAvatar(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("uid", UserData.getInstance(getApplicationContext()).getUserBean().uid);
        File file = ImageUtils2.saveBitmapToCache(this, bitmap, UserData.getInstance(getApplicationContext()).getUserBean().uid);
        ImageUploadTask uploadTask = new ImageUploadTask(this, file, headers);
        uploadTask.request(uploadHandler, null);
    }


    /**
     * Asks an external crop screen for a square 100x100 crop written back to the same URI, and
     * records that URI in cropUri for the result handler. On N and above, the read and write
     * grants let the crop app open the content URI. Any exception, such as no app handling the
     * crop action, is logged and shown as a toast instead of crashing.
     */
    private void cropImage(Uri uri) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            cropUri = uri;
            intent.putExtra("outputX", 100);
            intent.putExtra("outputY", 100);
            intent.putExtra("return-data", true);
            intent.putExtra("output", uri);
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, REQUEST_CROP);
        } catch (Exception e) {
            e.printStackTrace();
            org.ellalix.utils.AppUtils.showShortToast(this, "发生异常");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the three bound view fields, so nothing may touch them after this point.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Static with a weak reference so pending upload messages do not keep a finished activity
     * alive. Messages that arrive after finishing are dropped, except that an upload success is
     * still stored and broadcast.
     */
    static class UploadHandler extends Handler {
        WeakReference<PerfectProfileActivity> activityRef;
        /**
         * The application context outlives the activity, so a late upload success can still be
         * saved and broadcast after the weak reference clears.
         */
        final Context appContext;

        UploadHandler(PerfectProfileActivity activity) {
            activityRef = new WeakReference<PerfectProfileActivity>(activity);
            appContext = activity.getApplicationContext();
        }

        @Override
        public void handleMessage(Message msg) {
            PerfectProfileActivity fragment = activityRef.get();
            if (fragment == null || fragment.isFinishing()) {
                if (msg.what == 4002) {
                    UserData.getInstance(appContext).setAvatar((String) msg.obj);
                    appContext.sendBroadcast(new Intent("org.veltarel.finance.loginlogout"));
                }
                return;
            }

            switch (msg.what) {
                // Upload start: creates the upload dialog once, then shows it if hidden.
                case 4001:
                    if (!fragment.isFinishing()) {
                        if (fragment.uploadDialog == null) {
                            fragment.uploadDialog = DialogHelper.create2(fragment).showLoadingDialogWithTips("正在上传...");
                            fragment.uploadDialog.setCanceledOnTouchOutside(false);
                        }

                        if (fragment.uploadDialog != null) {
                            if (!fragment.uploadDialog.isShowing()) {
                                fragment.uploadDialog.show();
                            }
                        }
                    }

                    break;
                // Dismisses the upload dialog and stores msg.obj as the user's new avatar string.
                case 4002:
                    if (!fragment.isFinishing()) {
                        if (fragment.uploadDialog != null && fragment.uploadDialog.isShowing()) {
                            fragment.uploadDialog.dismiss();
                        }
                        UserData.getInstance(fragment).setAvatar((String) msg.obj);

                        //修改成功后广播通知更新UI
                        fragment.sendBroadcast(new Intent("org.veltarel.finance.loginlogout"));
                    }
                    break;
                // Only dismisses the upload dialog; the stored avatar and avatarBitmap are left
                // unchanged.
                case 4003:
                    if (!fragment.isFinishing()) {
                        if (fragment.uploadDialog != null && fragment.uploadDialog.isShowing()) {
                            fragment.uploadDialog.dismiss();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void updateNickError(String errMsg) {
        org.ellalix.utils.AppUtils.showShortToast(this, errMsg);
        hideLoading();
    }

    @Override
    public void updateNickSuccess(String nick) {
        UserBean bean = UserData.getInstance(getApplicationContext()).getUserBean();
        bean.nick = nick;
        UserData.getInstance(getApplicationContext()).setUserBean(bean);
        AppUtils.saveUserToAccount(bean);
        hideLoading();
        finish();
    }

    @Override
    public void setLoading() {
        showLoading();
    }

    @Override
    public void onBackPressed() {
        showAlertNickDialog();
    }
}
