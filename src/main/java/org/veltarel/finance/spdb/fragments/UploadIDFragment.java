/*
 * Lets the user capture the front and back of an ID card, previews both images and uploads them
 * through the presenter. Picking a side checks the camera permission, then opens the scanner
 * screen. The captured file paths arrive as OptionItem events and are stored in frontPath and
 * backPath. Those two fields drive both the submit gate and the preview layout. Registering with
 * EventBus in onCreate must be paired with unregistering in onDestroy. Upload results are returned
 * to the host UploadIDActivity: code 201 (with the returned IDs) finishes it, and code 200 leaves
 * it open.
 */
package org.veltarel.finance.spdb.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.welnolin.camera.option.OptionItem;
import com.welnolin.camera.ScanIDCardActivity;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.account.LoginNavigator;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.spdb.activities.UploadIDActivity;
import org.veltarel.finance.spdb.callback.UploadIdView;
import org.veltarel.finance.spdb.models.UploadIDInfo;
import org.veltarel.finance.spdb.presenter.IdUploadPresenter;
import org.veltarel.permission.PermissionCallback;
import org.veltarel.permission.PermissionRequester;
import org.veltarel.permission.constant.PermissionType;

public class UploadIDFragment extends BaseFragment implements View.OnClickListener, UploadIdView {

    @BindView(R.id.public_tb_tv_icon1_left)
    TextView tb_iv_left;
    @BindView(R.id.fl_front_cover)
    FrameLayout fl_front_cover;
    @BindView(R.id.fl_back_cover)
    FrameLayout fl_back_cover;
    @BindView(R.id.ll_front_desc)
    LinearLayout ll_front_desc;
    @BindView(R.id.ll_back_desc)
    LinearLayout ll_back_desc;
    @BindView(R.id.iv_front)
    ImageView iv_front;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.iv_front_watermark)
    ImageView iv_front_watermark;
    @BindView(R.id.iv_back_watermark)
    ImageView iv_back_watermark;
    /**
     * An empty string means that side has not been captured yet; refreshViews and the submit click
     * both check for emptiness, not null.
     */
    private String frontPath = "";
    private String backPath = "";
    /**
     * Created on the first showUploadLoading call and then reused, so repeated uploads do not
     * stack dialogs.
     */
    private AlertDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_upload_id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this registration onEventMainThread is never called, so captured images would
        // never reach the fragment.
        EventBus.getDefault().register(this);
    }

    /**
     * Returns true only when the stored user has a non-empty access token. Otherwise it opens the
     * login screen (with an empty string and -1) and returns false.
     */
    @Override
    public boolean isUploadFinished() {
        UserData userData = UserData.getInstance(getActivity());
        if (TextUtils.isEmpty(userData.getUserBean().accessToken)) {
            LoginNavigator.start(getActivity(), "", -1);
            return false;
        }
        return true;
    }

    public void showAlert(String message) {
        // Null or empty messages are dropped so that no blank dialog appears.
        if (TextUtils.isEmpty(message))
            return;
        DialogHelper.create2(getActivity()).showTitledDialog("提示", message, "我知道了", null);
    }

    @Override
    public void showUploadInfo(UploadIDInfo info) {
        FragmentActivity activity = getActivity();
        if (activity instanceof UploadIDActivity) {
            UploadIDActivity idActivity = (UploadIDActivity) activity;
            Intent intent = new Intent();
            intent.putExtra("front", frontPath);
            intent.putExtra("back", backPath);
            if (info != null && info.data != null) {
                intent.putExtra("identityId", info.data.identityId);
                intent.putExtra("transNo", info.data.transNo);
                intent.putExtra("idNo", info.data.idNo);
            }
            idActivity.setResult(201, intent);
            idActivity.finish();
        }
    }

    @Override
    public void showUploadResult(String message, boolean success) {
        // A success message gets a dialog and a failure gets a short toast. In both cases result
        // 200 is set with the paths, but the host is not finished.
        if (success) {
            showAlert(message);
        } else {
            AppUtils.showShortToast(getActivity(), message);
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof UploadIDActivity) {
            UploadIDActivity idActivity = (UploadIDActivity) activity;
            Intent intent = new Intent();
            intent.putExtra("front", frontPath);
            intent.putExtra("back", backPath);
            idActivity.setResult(200, intent);
        }
    }

    @Override
    public void showUploadLoading() {
        // The first call builds the dialog, which the loading helper shows. Later calls only
        // re-show it if it was dismissed, and an outside touch cannot close it.
        if (progressDialog == null) {
            progressDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips("正在提交...");
            progressDialog.setCanceledOnTouchOutside(false);
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideUploadLoading() {
        // The null check lets a hide arrive before any show without failing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // Only these four views route clicks to onClick, which dispatches by view id.
        tb_iv_left.setOnClickListener(this);
        iv_front.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    public IdUploadPresenter buildPresenter() {
        // The presenter is given the application context, not the activity.
        return new IdUploadPresenter(getActivity().getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left: {
                // Skips finishing when the fragment is detached or the host is already finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
                break;
            }
            case R.id.iv_front: {
                // A separate analytics event is logged per side before the scanner opens.
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_newkh_upload1");
                openScanner(true);
                break;
            }
            case R.id.iv_back: {
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_newkh_upload2");
                openScanner(false);
                break;
            }
            case R.id.btn_submit: {
                // Submit does nothing until both paths are set. refreshViews also keeps the button
                // disabled until then.
                if (TextUtils.isEmpty(frontPath) || TextUtils.isEmpty(backPath)) {
                    return;
                }
                ((IdUploadPresenter) presenter).uploadIdCard(frontPath, backPath);
            }
        }
    }

    /**
     * Requests the camera permission group. When granted, it starts ScanIDCardActivity with a
     * boolean "front" extra telling which side to scan. It uses startActivity, so no activity
     * result comes back here; the paths are taken from OptionItem events in onEventMainThread.
     * When denied, the denied list is passed to the router.
     */
    public void openScanner(final boolean isFront) {
        PermissionRequester.with(this).permissions().group(PermissionType.Group.CAMERA).onGranted(new PermissionCallback<List<String>>() {
            @Override
            public void onAction(List<String> permissionList) {
                Intent intent = new Intent(getActivity(), ScanIDCardActivity.class);
                intent.putExtra("front", isFront);
                startActivity(intent);
            }
        }).onDenied(new PermissionCallback<List<String>>() {
            @Override
            public void onAction(List<String> permissionList) {
                // Hands the denied permissions over to the router.
                Router.getInstance().navigate(285212674, getActivity(), permissionList);
            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * The main-thread delivery lets this handler touch views directly. It ignores events once the
     * host is gone, and events with no label. The enabled flag chooses the side (true is front,
     * false is back) and label holds the file path. Glide loads that file into the side's preview.
     * Example: a front event, then a back event, leaves both paths set, and refreshViews enables
     * submit.
     */
    public void onEventMainThread(OptionItem item) {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (item == null || TextUtils.isEmpty(item.label)) {
            return;
        }
        if (item.enabled) {
            frontPath = item.label;
            Glide.with(this).load(new File(frontPath)).into(iv_front);
        } else {
            backPath = item.label;
            Glide.with(this).load(new File(backPath)).into(iv_back);
        }
        refreshViews();
    }

    /**
     * Derives all visual state from the two paths, so it can be called after any change. Example:
     * front set and back empty gives a gray, disabled button, a hidden front cover and description
     * with the watermark shown, and a visible back cover.
     */
    public void refreshViews() {
        if (!TextUtils.isEmpty(frontPath) && !TextUtils.isEmpty(backPath)) {
            // The green background comes from the skin manager, while the gray one is set directly
            // by resource id.
            btn_submit.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
            btn_submit.setEnabled(true);
        } else {
            btn_submit.setBackgroundResource(R.drawable.public_button_bg_gray);
            btn_submit.setEnabled(false);
        }
        if (TextUtils.isEmpty(frontPath)) {
            fl_front_cover.setVisibility(View.VISIBLE);
            ll_front_desc.setVisibility(View.VISIBLE);
            iv_front_watermark.setVisibility(View.GONE);
        } else {
            fl_front_cover.setVisibility(View.GONE);
            ll_front_desc.setVisibility(View.GONE);
            iv_front_watermark.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(backPath)) {
            fl_back_cover.setVisibility(View.VISIBLE);
            ll_back_desc.setVisibility(View.VISIBLE);
            iv_back_watermark.setVisibility(View.GONE);
        } else {
            fl_back_cover.setVisibility(View.GONE);
            ll_back_desc.setVisibility(View.GONE);
            iv_back_watermark.setVisibility(View.VISIBLE);
        }
    }
}
