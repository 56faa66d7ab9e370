/*
 * Lets the user supply photos of the front and back of an ID card, by camera or gallery, then
 * combines both into one file, uploads it and submits the returned URL together with the account
 * and exchange codes. Each picked picture is shrunk, saved as a compressed copy in the external
 * cache directory and shown in its ImageView. The field uploadStep is shared by the whole flow: 0
 * or 1 decides which side an incoming picture fills, 2 means the combined file is uploading, and 3
 * means the final submission is pending. showData reads uploadStep to choose the next presenter
 * call, so a full submit gets two presenter responses in order, or one when an uploaded URL is
 * already cached.
 */
package org.veltarel.finance.trade.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.camera.gallery.NewGalleryActivity;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import net.bither.util.NativeUtil;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.trade.modules.UploadIdentityModelInfo;
import org.veltarel.finance.trade.presenter.UploadIdentityPresenter;
import org.veltarel.finance.trade.views.UploadIdentityView;
import org.veltarel.finance.util.ImageUtils2;
import org.veltarel.finance.util.PermissionUtil;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.CircleProgress;
import org.veltarel.permission.PermissionCallback;
import org.veltarel.permission.PermissionRequester;
import org.veltarel.permission.constant.PermissionType;

/**
 * 开户_上传身份证正反面照片
 */

public class AccountIdCardFragment extends BaseFragment implements UploadIdentityView {

    @BindView(R.id.rlyt_idcard_front)
    RelativeLayout rlyFront;
    @BindView(R.id.tv_idcard_front_txt)
    TextView tvFront;
    @BindView(R.id.iv_idcard_front)
    ImageView ivFront;
    @BindView(R.id.cpro_upload_front)
    CircleProgress cproFront;

    @BindView(R.id.rlyt_idcard_opposite)
    RelativeLayout rlyOpposite;
    @BindView(R.id.tv_idcard_opposite_txt)
    TextView tvOpposite;
    @BindView(R.id.iv_idcard_opposite)
    ImageView ivOpposite;
    @BindView(R.id.cpro_upload_opposite)
    CircleProgress cproOpposite;

    @BindView(R.id.btn_commint)
    Button btnCommint;

    /**
     * Target file handed to the camera as EXTRA_OUTPUT; handlePickedImage reads the photo back
     * from this URI rather than from the result Intent.
     */
    private Uri photoUri;

    /**
     * Holds the path of the compressed cache copy, not of the source picture; it stays null until
     * a front picture decodes, and submit refuses to run while it is empty.
     */
    private String frontImagePath;
    private String oppositeImagePath;//反面图片路径

    private AlertDialog loadingDialog;

    /**
     * showData ignores responses while this is 0 or 1, so a response only advances the flow once
     * submit has set it to 2 or 3.
     */
    private int uploadStep = 0;//0:正面图片 1:反面图片 2:合成的新图片上传 3:提交合成图片地址
    /**
     * Both stay empty strings unless onViewCreated finds arguments; they are sent unchanged with
     * the final uploadCard call.
     */
    private String exchangeCode = "";
    private String trAccount = "";
    /**
     * A non-empty value lets submit skip combining and uploading and go straight to the final
     * submission; picking any new picture clears it.
     */
    private String uploadedImageUrl = "";

    /**
     * Output of combining the two sides; a new pick deletes it so the next submit rebuilds it from
     * the current pictures.
     */
    private File compressedFile;

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_identity_cardid;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public UploadIdentityPresenter createPresenter() {
        // Built on the application context rather than on the activity.
        return new UploadIdentityPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are optional; without them the codes keep their empty defaults.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            exchangeCode = bundle.getString("exchangeCode");
            trAccount = bundle.getString("trAccount");
        }
    }

    /**
     * One handler serves all four views; the generated binding class routes each click here.
     */
    @OnClick({R.id.rlyt_idcard_front, R.id.rlyt_idcard_opposite, R.id.btn_commint, R.id.public_tb_tv_icon1_left})
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
            case R.id.rlyt_idcard_front:
                //正面
                showPickerDialog();
                // The picture only arrives later through onActivityResult, so setting the side
                // after opening the dialog still takes effect.
                uploadStep = 0;
                break;
            case R.id.rlyt_idcard_opposite:
                //反面
                uploadStep = 1;
                showPickerDialog();
                break;
            case R.id.btn_commint:
                // Both sides are required; the toast and break end the click without uploading
                // anything.
                if (TextUtils.isEmpty(frontImagePath)) {
                    AppUtils.showShortToast(getActivity(), "请添加身份证正面");
                    break;
                } else if (TextUtils.isEmpty(oppositeImagePath)) {
                    AppUtils.showShortToast(getActivity(), "请添加身份证反面");
                    break;
                }
                // Combining and uploading run only when there is no non-empty combined file or no
                // URL yet; otherwise the cached URL is submitted again, e.g. after the final
                // submission failed but the upload had succeeded.
                if (compressedFile == null || compressedFile.length() <= 0 || TextUtils.isEmpty(uploadedImageUrl)) {
                    loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips("身份证正在上传，请耐心等待");
                    // The image work runs off the UI thread; the loading dialog stays up until
                    // showData or showError dismisses it.
                    new Thread() {
                        @Override
                        public void run() {
                            File imageDir = getActivity().getExternalCacheDir();
                            if (!imageDir.exists()) {
                                imageDir.mkdirs();//可以创建多个文件夹
                            }
                            // The combined name comes from the front path, e.g.
                            // ".../cache/abc.jpg" gives "abc.jpg", so the output is "new_abc.jpg"
                            // in the same cache directory.
                            String name = frontImagePath.substring(frontImagePath.lastIndexOf("/") + 1);
                            //使用目标文件生存一个新文件
                            compressedFile = new File(imageDir, "new_" + name);
                            //合成正反面图片，交由Presenter上传
                            try {
                                long start = System.currentTimeMillis();
                                RequestSigner.compress(frontImagePath, oppositeImagePath, compressedFile.getPath());
                                Logger.logDebug("zhangsan", "-----------time:" + (System.currentTimeMillis() - start));
                                // Set before uploading so that showData reads the response as the
                                // URL of the combined image.
                                uploadStep = 2;
                                ((UploadIdentityPresenter) presenter).uploadImage(compressedFile);
                            } catch (OutOfMemoryError e) {
                                dismissLoadingDialog();
                                AppUtils.showShortToast(getActivity(), "图片太大合成失败");
                                e.printStackTrace();
                            }
                        }
                    }.start();
                } else {
                    loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips("身份证正在上传，请耐心等待");
                    // At step 3 the next showData response ends the flow with a success toast.
                    uploadStep = 3;
                    ((UploadIdentityPresenter) presenter).uploadCard(trAccount, exchangeCode, uploadedImageUrl);
                }
                break;
        }

    }

    private void showPickerDialog() {
        // Index 0 opens the camera and index 1 the gallery; onItemClick branches on that index.
        String[] menu = {"拍照", "从相册中选取"};
        DialogHelper.create2(getActivity()).showCenteredMenuDialog("选择操作", menu, true, new DialogHelper.ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l, AlertDialog dialog) {
                dialog.dismiss();
                if (i == 0) {
                    // The camera opens only once camera permission is granted; a denial is handed
                    // to PermissionUtil with the denied permissions.
                    PermissionRequester.with(getActivity()).build()
                            .permission(PermissionType.PermissionConstants.CAMERA)
                            .onGranted(new PermissionCallback<List<String>>() {

                                @Override
                                public void onResult(List<String> data) {
                                    // 打开照相机
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // The timestamp gives each photo its own file name, so a
                                    // retake does not write over an earlier capture.
                                    String imageName = "/demo_social_camera_" + System.currentTimeMillis() + ".jpg";
                                    photoUri = PermissionRequester.getFileUri(AccountIdCardFragment.this, new File(GloableData.imageCacheDir + imageName));
                                    // MediaStore.EXTRA_OUTPUT参数不设置时,系统会自动生成一个uri,但是只会返回一个缩略图
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                    // Request codes 1000 (camera) and 1001 (gallery) are matched
                                    // in onActivityResult.
                                    startActivityForResult(intent, 1000);
                                }
                            })
                            .onDenied(new PermissionCallback<List<String>>() {
                                @Override
                                public void onResult(List<String> data) {
                                    PermissionUtil.handlePermissionDenied(getActivity(), data);
                                }
                            })
                            .start();
                } else {
                    //选择相册
                    Intent intent = new Intent(getContext(), NewGalleryActivity.class);
                    // The gallery returns the chosen paths as a list; the first is taken.
                    intent.putExtra("maxPicCount", 1);
                    startActivityForResult(intent, 1001);
                }
            }
        });
    }


    /**
     * 处理相机和相册选择的图片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Backing out of the camera or gallery gives RESULT_CANCELED and keeps the previous
        // picture.
        if (resultCode != Activity.RESULT_CANCELED) {
            // Any result other than RESULT_CANCELED is handled, and request codes other than 1000
            // and 1001 are ignored.
            switch (requestCode) {
                case 1000://相机
                    handlePickedImage(data, true);
                    break;
                case 1001://相册
                    handlePickedImage(data, false);
                    break;
            }
        }

    }


    /**
     * 处理来自相机或相册的图片
     */
    private void handlePickedImage(Intent data, boolean isCamera) {

        //清理之前所有的占位
        if (compressedFile != null) {
            // Clearing the combined file and the URL forces the next submit to combine and upload
            // again with the new picture.
            compressedFile.delete();
        }
        uploadedImageUrl = "";
        String imgPath = "";
        Bitmap resizeImage = null;
        if (isCamera) {
            // For the camera, the path and the stream both come from photoUri, so the result
            // Intent is not read.
            imgPath = photoUri.getPath();
            try {
                // If the file cannot be opened, resizeImage stays null and the previous picture
                // for that side is kept.
                resizeImage = ImageUtils2.decodeSampledStream(getActivity().getContentResolver().openInputStream(photoUri), 800);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                AppUtils.showShortToast(getActivity(), "图片读取失败，请重新拍照");
            }
        } else {
            List<String> picked = data.getStringArrayListExtra(NewGalleryActivity.EXTRA_RESULT_SELECTION_PATH);
            // A missing or empty selection falls back to an empty path, and only the first
            // selected path is used.
            imgPath = (picked != null && !picked.isEmpty() ? picked.get(0) : "");
            resizeImage = ImageUtils2.decodeSampledFile(imgPath, 800);
        }

        // Only a decoded bitmap changes anything; otherwise the side's previous path and preview
        // stay as they were.
        if (resizeImage != null) {
            //压缩转换
            String name = imgPath.substring(imgPath.lastIndexOf("/") + 1);
            //压缩转换
            File imageDir = getActivity().getExternalCacheDir();
            if (!imageDir.exists()) {
                imageDir.mkdirs();//可以创建多个文件夹
            }
            //使用目标文件生存一个新文件
            File file = new File(imageDir, name);
            // The compressed file at quality 70 is what gets combined and uploaded, while the
            // ImageView shows the decoded bitmap.
            NativeUtil.compressBitmap(resizeImage, 70, file.getAbsolutePath(), true);
            // If uploadStep is 2 or 3 here, the file is still written but neither side's path or
            // preview changes.
            if (uploadStep == 0) {
                frontImagePath = file.getAbsolutePath();
                ivFront.setImageBitmap(resizeImage);
                ivFront.setVisibility(View.VISIBLE);
            } else if (uploadStep == 1) {
                oppositeImagePath = file.getAbsolutePath();
                ivOpposite.setImageBitmap(resizeImage);
                ivOpposite.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showError(Throwable throwable, boolean nonetwork) {
        // Any presenter error closes the loading dialog and shows the throwable's message;
        // uploadStep keeps its value until the next submit sets it again.
        dismissLoadingDialog();
        AppUtils.showShortToast(getActivity(), throwable.getMessage());
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void setEmpty(boolean b) {

    }

    @Override
    public void setRefreshing(boolean b) {

    }

    /**
     * Receives each presenter result; what it means depends on uploadStep at the time it arrives.
     */
    public void showData(UploadIdentityModelInfo modelInfo) {
        if (uploadStep == 2) {
            // An empty URL list stops the flow with uploadedImageUrl still empty, so the next
            // submit combines and uploads again.
            if (modelInfo == null || modelInfo.urls == null || modelInfo.urls.length <= 0) {
                //图片上传为空
                dismissLoadingDialog();
                return;
            }
            //合成图
            Logger.logDebug("zhangsan", "上传身份证url------------------" + modelInfo.urls[0]);
            // Only the first returned URL is kept and submitted.
            uploadedImageUrl = modelInfo.urls[0];
            //根据返回的图片地址  二次提交
            uploadStep = 3;
            ((UploadIdentityPresenter) presenter).uploadCard(trAccount, exchangeCode, uploadedImageUrl);
        } else if (uploadStep == 3) {
            dismissLoadingDialog();
            AppUtils.showShortToast(getActivity(),"提交成功");
            getActivity().finish();
        }
    }

    /**
     * Nulling the field after dismissing makes repeated calls harmless, because a second call
     * finds nothing to dismiss.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
