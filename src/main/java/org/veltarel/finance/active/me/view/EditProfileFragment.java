/*
 * Profile editing screen that shows the avatar, nickname and description, and changes the avatar
 * through a pick, crop, compress and upload chain. It seeds the UserData name and description
 * drafts from the launching intent. The nickname and description rows open separate editing
 * screens that write those drafts back, and onResume re-reads them. Request 1000 (camera) or 1001
 * (gallery) leads to startCrop, whose 1002 result goes to handleCropResult, which uploads and
 * reports to ProfileHandler. cropUri carries the crop output between startCrop and
 * handleCropResult, so the crop must start before its result is handled.
 */
package org.veltarel.finance.active.me.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.umeng.qq.tencent.Tencent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.List;

import net.bither.util.NativeUtil;

import org.ellalix.emoji.rich.EmojiManager;
import org.ellalix.img.ImageLoader;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.ModifyInfoActivity;
import org.veltarel.finance.active.me.presenter.ProfileInfoPresenter;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.tools.ImageUploadTask;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.ImageUtils2;
import org.veltarel.finance.util.PermissionUtil;
import org.veltarel.finance.view.PublicForm;
import org.veltarel.permission.PermissionCallback;
import org.veltarel.permission.PermissionRequester;
import org.veltarel.permission.constant.PermissionType;

public class EditProfileFragment extends BaseFragment implements
        ProfileView {

    TitleBar titleBar;
    View helpView;
    ImageView avatarView;
    PublicForm nameForm;
    PublicForm descForm;

    private UserData userData;
    /**
     * One CircleCrop transform is shared by the initial avatar load and the reload after a
     * successful upload.
     */
    private CircleCrop avatarOptions;

    /**
     * Where the crop writes its image. startCrop sets it and handleCropResult reads it back.
     */
    private Uri cropUri;

    /**
     * Kept in a field so the menu's item listener can dismiss the dialog that invoked it.
     */
    private AlertDialog pickerDialog = null;
    /**
     * Created on the first upload-start message and reused for later uploads.
     */
    private AlertDialog progressDialog = null;

    /**
     * Filled from the launching intent's extras, so either may become null when its extra is
     * absent.
     */
    String desc = "";
    String name = "";

    @Override
    public Presenter createPresenter() {
        return createProfilePresenter();
    }

    public ProfileInfoPresenter createProfilePresenter() {
        return new ProfileInfoPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        userData = UserData.getInstance(getContext());
        avatarOptions = new CircleCrop();

        titleBar = (TitleBar) rootView.findViewById(R.id.titleBar);
        helpView = rootView.findViewById(R.id.view_mine_help_item);
        avatarView = (ImageView) rootView.findViewById(R.id.iv_head);
        nameForm = (PublicForm) rootView.findViewById(R.id.form_name);
        descForm = (PublicForm) rootView.findViewById(R.id.form_desc);

        Intent intent = getActivity().getIntent();
        desc = intent.getStringExtra("desc");
        name = intent.getStringExtra("name");

        // A missing name makes the screen ask its activity to finish.
        if (null == name) {
            getActivity().finish();
        }

        // The intent's values become the drafts that the child editing screens prefill from and
        // write to.
        userData.setDescEditName(desc);
        userData.setNameEditName(name);

        // The description row is clipped to one line that ends in an ellipsis.
        descForm.rightTextView.setMaxLines(1);
        descForm.rightTextView.setEllipsize(TextUtils.TruncateAt.END);

        // The stored avatar URL is drawn through the circle transform, with a default picture
        // until it loads.
        ImageLoader.load(getContext(), UserData.getInstance(getContext()).getAvatar(), avatarView, ImageLoader.options()
                .transform(avatarOptions)
                .placeholder(R.drawable.public_deal_img_default_avatar));

        titleBar.setTitle("编辑资料");
        titleBar.findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Menu position 0 is the camera entry and 1 the gallery entry, matching the switch
                // below.
                String[] list = {"相机拍摄", "本地相册"};
                pickerDialog = DialogHelper.create(getActivity()).showCenteredMenuDialog("选择图片", list, true, new DialogHelper.ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog dialog) {
                        // The dialog is closed before acting on the choice.
                        pickerDialog.dismiss();
                        switch (position) {
                            case 0:
                                // The camera is launched only after the CAMERA permission group is
                                // granted. A denial is handed to PermissionUtil with the denied
                                // list.
                                PermissionRequester.with(getActivity())
                                        .runtime().permission(PermissionType.Group.CAMERA)
                                        .onGranted(new PermissionCallback<List<String>>() {
                                            @Override
                                            public void onAction(List<String> list) {
                                                Intent intent = new Intent(
                                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                                // The camera writes its photo to the file at the
                                                // ModifyInfoActivity camera path, passed as a URI
                                                // from PermissionRequester.getUriForFile.
                                                intent.putExtra(
                                                        MediaStore.EXTRA_OUTPUT,
                                                        PermissionRequester.getUriForFile(
                                                                getActivity(),
                                                                new File(ModifyInfoActivity.Companion.getCameraPath())));
                                                // Request code 1000 routes this result to the camera
                                                // branch of onActivityResult.
                                                startActivityForResult(intent, 1000);
                                            }
                                        })
                                        .onDenied(new PermissionCallback<List<String>>() {
                                            @Override
                                            public void onAction(List<String> list) {
                                                PermissionUtil.handlePermissionDenied(getActivity(), list);
                                            }
                                        })
                                        .start();
                                break;
                            case 1:
                                // Asks a content picker for any openable image. Request code 1001
                                // routes the result to the gallery branch.
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("image/*");
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                startActivityForResult(intent, 1001);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });

        nameForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nickname and description are edited in their own fragments, each hosted through
                // EmptyActivityLauncher. Both write the drafts that onResume reads back.
                EmptyActivityLauncher.startEmptyContextActivity(getContext(), EditProfileNameFragment.class.getName());
            }
        });

        descForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmptyActivityLauncher.startEmptyContextActivity(getContext(), EditProfileDescFragment.class.getName());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_layout_edit_profile;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on return from a child editing screen, so each row shows whatever draft that
        // screen saved.
        nameForm.rightTextView.setText(userData.getNameEditName());
        if (userData.getDescEditName().equals("") || userData.getDescEditName() == null) {
            // An empty description shows placeholder text instead.
            descForm.rightTextView.setText("一句话简介");
        } else {
            // Emoji codes in the description are rendered into a SpannableString by EmojiManager.
            SpannableString desc = EmojiManager.getInstance().parseEmoji(getContext(), userData.getDescEditName());
            descForm.rightTextView.setText(desc);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first passed to the Tencent SDK with a null listener, before the avatar
        // request codes are checked.
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
        // Any result other than RESULT_CANCELED is processed, so a cancelled camera, picker or
        // crop leaves the avatar unchanged.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {

                case 1000:
                    try {
                        // Crops camera.jpg from imageCacheDir. Any failure here, such as a missing
                        // file, ends in a toast.
                        startCrop(PermissionRequester.getFragmentUriForFile(this, new File(GloableData.imageCacheDir + "/camera.jpg")));
                    } catch (Exception e) {
                        AppUtils.showShortToast(getContext(), "发生异常");
                    }
                    break;
                case 1001:
                    try {
                        // A null data, or a URI that ImageUtils2 cannot turn into a path, throws
                        // and lands in the catch.
                        Uri selectedImage = data.getData();
                        String selectedImagePath = ImageUtils2.getPathFromUri(getContext(), selectedImage);
                        startCrop(PermissionRequester.getFragmentUriForFile(this, new File(selectedImagePath)));
                    } catch (Exception e) {
                        AppUtils.showShortToast(getContext(), "发生异常");
                    }
                    break;
                case 1002:
                    // The cropped image is later read from cropUri; data is only checked for null
                    // here.
                    if (data != null) {
                        handleCropResult(data);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts the system crop action for a 1:1 crop scaled to 100×100. Any exception is logged
     * and a generic toast is shown.
     */
    private void startCrop(Uri outUri) {
        try {
            // If no app handles the crop action, starting it throws, and the outer catch shows the
            // toast.
            Intent intent = new Intent("com.android.camera.action.CROP");
            // From Android N on, the crop app is granted read and write access to the URIs it
            // receives.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.setDataAndType(outUri, "image/*");
            intent.putExtra("crop", "true");
            // Fixes a square selection and scales the result to 100 by 100 pixels.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 100);
            intent.putExtra("outputY", 100);
            // At level 1 the crop writes over its source URI. Otherwise it writes to a new file
            // in imageCacheDir named by the current milliseconds and ".jpg".
            if (GloableData.refreshIntervalLevel == 1) {
                this.cropUri = outUri;
            } else {
                File file = new File(GloableData.imageCacheDir, System.currentTimeMillis() + ".jpg");
                try {
                    // Removes any file with the same name, creates the cache directory if needed,
                    // and makes an empty file. An IOException is only printed, and cropUri still
                    // points at the file.
                    if (file.exists()) {
                        file.delete();
                    }
                    new File(GloableData.imageCacheDir).mkdirs();
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                this.cropUri = Uri.fromFile(file);
            }
            // The crop writes to cropUri and reports back with request code 1002.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, this.cropUri);
            intent.putExtra("noFaceDetection", true); // no face detection
            startActivityForResult(intent, 1002);

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showShortToast(getContext(), "发生异常");
        }
    }

    /**
     * Decodes the cropped image at cropUri, then calls NativeUtil.compressImage with 512 and
     * cropUri's path. It then saves a copy named by the uid and uploads it. A read or decode
     * failure leaves bm null; then nothing is uploaded and no message is shown.
     */
    private void handleCropResult(Intent data) {
        Bitmap bm = null;
        try {
            InputStream in = getActivity().getContentResolver().openInputStream(cropUri);
            try {
                bm = BitmapFactory.decodeStream(in);
            } finally {
                // Closing in finally keeps the stream from staying open when decoding throws.
                in.close();
            }
            if (bm != null) {
                NativeUtil.compressImage(bm, 512, cropUri.getPath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The upload carries the user id under the key "uid".
        Hashtable<String, String> signature = new Hashtable<String, String>();
        signature.put("uid", UserData.getInstance(getContext()).getUserBean().uid);
        if (bm != null) {
            File file = ImageUtils2.saveBitmapToCache(getContext(), bm, UserData.getInstance(getContext()).getUserBean().uid);
            ImageUploadTask upLoadImg = new ImageUploadTask(getContext(), file, signature);
            // uploadHandler receives the start, success and failure messages for this upload.
            upLoadImg.request(uploadHandler, null);
        }
    }

    /**
     * Receives upload messages from ImageUploadTask: 4001 start, 4002 success with the avatar URL
     * in msg.obj, 4003 failure.
     */
    private ProfileHandler uploadHandler = new ProfileHandler(this);

    /**
     * Static, with a weak reference, so queued messages do not keep the fragment alive after the
     * screen goes away.
     */
    static class ProfileHandler extends Handler {
        WeakReference<EditProfileFragment> fragmentRef;

        ProfileHandler(EditProfileFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            EditProfileFragment fragment = fragmentRef.get();
            // Messages that arrive once the fragment is gone, detached, or its activity is
            // finishing are dropped.
            if (null == fragment || fragment.isDetached() ||
                    null == fragment.getActivity() || fragment.getActivity().isFinishing()) {
                return;
            }

            switch (msg.what) {

                case 4001:
                    //开始上传，显示进度条
                    if (fragment.progressDialog == null) {
                        // The dialog is built once and cannot be dismissed by touching outside it.
                        fragment.progressDialog = DialogHelper.create(fragment.getActivity()).createLoadingDialog("正在上传...");
                        fragment.progressDialog.setCanceledOnTouchOutside(false);
                    }
                    // Showing is skipped when the dialog is already visible, so repeated start
                    // messages do not stack.
                    if ((fragment.progressDialog != null) && (!fragment.progressDialog.isShowing())) {
                        fragment.progressDialog.show();
                    }
                    break;

                case 4002:
                    //上传成功，隐藏进度条，显示新头像
                    if ((fragment.progressDialog != null) && (fragment.progressDialog.isShowing())) {
                        fragment.progressDialog.dismiss();
                    }
                    // Saves the new URL, then broadcasts "org.veltarel.finance.loginlogout" so
                    // receivers of that action can reload the user.
                    fragment.userData.setAvatar((String) msg.obj);
                    Intent intent = new Intent("org.veltarel.finance.loginlogout");
                    fragment.getActivity().sendBroadcast(intent);
                    // The new URL is drawn with the same circle transform and placeholder as the
                    // initial load.
                    ImageLoader.load(fragment.getContext(), (String) msg.obj, fragment.avatarView, ImageLoader.options()
                            .transform(fragment.avatarOptions)
                            .placeholder(R.drawable.public_deal_img_default_avatar));
                    break;

                case 4003:
                    //上传失败，隐藏进度条，提示上传失败
                    if ((fragment.progressDialog != null) && (fragment.progressDialog.isShowing())) {
                        fragment.progressDialog.dismiss();
                    }
                    // Failure keeps the old avatar and only shows a toast.
                    AppUtils.showShortToast(fragment.getContext(), "上传失败！");
                    break;

                default:
                    break;
            }


        }

    }
}
