/*
 * The user taps either ID-card image, which asks for camera permission and, once it is granted,
 * opens the scanner activity with a front or back flag. The scanner's result comes back over
 * EventBus as an OptionItem. Its enabled flag picks the side and its label holds the image file
 * path, which is shown with Glide. updateViewState then refreshes the submit button and the
 * overlays. Presenter callbacks are forwarded as Handler messages 200, 201 and 202, which hide the
 * loading dialog and then either open the result screen and finish, or show a toast.
 */
package org.veltarel.finance.spdb.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.welnolin.camera.option.OptionItem;
import com.welnolin.camera.ScanIDCardActivity;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.spdb.callback.ChannelBindView;
import org.veltarel.finance.spdb.presenter.ImageUploadPresenter;
import org.veltarel.permission.PermissionCallback;
import org.veltarel.permission.PermissionRequester;
import org.veltarel.permission.constant.PermissionType;

/**
 * Collects photos of the front and back of an ID card from the scanner screen. Both file paths are
 * then submitted through ImageUploadPresenter.
 */
public class ICBCUploadIDFragment extends BaseFragment implements View.OnClickListener, ChannelBindView {
    @BindView(R.id.public_tb_tv_icon1_left) TextView tb_iv_left;//回退
    @BindView(R.id.iv_front) ImageView iv_front;//身份证正面
    @BindView(R.id.iv_back) ImageView iv_back;//身份证反面
    @BindView(R.id.fl_front_cover) FrameLayout fl_front_cover;//正面蒙层
    @BindView(R.id.fl_back_cover) FrameLayout fl_back_cover;//背面蒙层
    @BindView(R.id.ll_front_desc) LinearLayout ll_front_desc;//正面说明
    @BindView(R.id.ll_back_desc) LinearLayout ll_back_desc;//背面说明
    @BindView(R.id.btn_submit) Button btn_submit;
    @BindView(R.id.iv_front_watermark) ImageView iv_front_watermark;// 正面水印
    @BindView(R.id.iv_back_watermark) ImageView iv_back_watermark;//背面水印
    @BindView(R.id.rl_back_camera) RelativeLayout rl_backCamera;
    @BindView(R.id.rl_front_camera) RelativeLayout rl_frontCamera;
    /**
     * Created in initViews; the presenter callbacks rely on it and would throw if they arrived
     * before then.
     */
    private UploadHandler handler;
    /**
     * An empty string means that side has not been captured yet; submission needs both paths to be
     * non-empty.
     */
    private String frontPath = "";
    private String backPath = "";
    private Context appContext;
    /**
     * Built lazily on the first showLoading call and reused afterwards.
     */
    private AlertDialog loadingDialog;

    @Override
    public Presenter createPresenter() {
        // The onClick handler casts presenter to ImageUploadPresenter, so this must keep returning
        // that type.
        return createIdPresenter();//创建
    }

    public ImageUploadPresenter createIdPresenter() {
        return new ImageUploadPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_icbc_upload_id;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        appContext = getActivity().getApplicationContext();
        // The Handler is created on the thread that runs initViews and delivers its messages on
        // that thread's looper.
        handler = new UploadHandler(this);
        //初始化事件
        tb_iv_left.setOnClickListener(this);
        iv_front.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isRegistered check avoids a duplicate-registration error when the view is recreated;
        // the matching unregister is in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // A scanner result posted while the view is gone is not received by this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                //回退
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
                break;
            case R.id.iv_front:
                openScanner(true);
                break;
            case R.id.iv_back:
                openScanner(false);
                break;
            case R.id.btn_submit:
                // Returns silently if either side is missing, even though the button is normally
                // disabled in that state.
                if (TextUtils.isEmpty(frontPath) || TextUtils.isEmpty(backPath)) {
                    return;
                }
                // The loading dialog stays up until the handler gets message 200, 201 or 202.
                showLoading();
                ((ImageUploadPresenter) presenter).uploadImages(frontPath, backPath);
                break;
        }
    }


    @Override
    public void showBindMessage(String msg) {
        // Message 200 carries the text and leads to the result screen with a false flag and that
        // message.
        Message message = new Message();
        message.what = 200;
        message.obj = msg;
        handler.sendMessage(message);
    }

    @Override
    public void onBindStart() {
        // Message 201 leads to the result screen with a true flag and an empty message.
        handler.sendEmptyMessage(201);
    }

    @Override
    public void onBindEnd() {
        // Message 202 hides the loading dialog and shows an image-format-conversion error toast.
        handler.sendEmptyMessage(202);
    }

    public void showLoading() {
        if (null == loadingDialog) {
            // The helper both builds and returns the dialog; later calls only re-show it when it
            // is hidden.
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips("正在提交...");
            loadingDialog.setCanceledOnTouchOutside(false);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The front flag is passed to the scanner as the "front" extra. When permission is denied, the
     * denied list goes to the router under a fixed route id.
     */
    public void openScanner(final boolean front) {
        PermissionRequester.with(this).request()
                .permission(PermissionType.PermissionConstants.CAMERA)
                .onGranted(new PermissionCallback<List<String>>() {

                    @Override
                    public void onResult(List<String> data) {
                        Intent intent = new Intent(getActivity(), ScanIDCardActivity.class);
                        intent.putExtra("front", front);
                        startActivity(intent);
                    }
                }).onDenied(new PermissionCallback<List<String>>() {
            @Override
            public void onResult(List<String> data) {
                Router.getInstance().navigate(285212674, getActivity(), data);
            }
        }).start();
    }

    /**
     * Delivered on the main thread, so the image views can be updated directly. Items with no
     * label are ignored.
     */
    public void onEventMainThread(OptionItem optionItem) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (optionItem == null || TextUtils.isEmpty(optionItem.label)) {
            return;
        }

        // enabled true means a front image; otherwise the label is taken as the back image path.
        if (optionItem.enabled) {
            this.frontPath = optionItem.label;
            Glide.with(this).
                    load(new File(frontPath)).
                    into(iv_front);
        } else {
            this.backPath = optionItem.label;
            Glide.with(this).
                    load(new File(backPath)).
                    into(iv_back);
        }
        updateViewState();
    }

    /**
     * Submit turns green and becomes enabled only when both paths are set. For each side, an empty
     * path shows the cover and description and hides the watermark and camera block; a set path
     * does the reverse.
     */
    public void updateViewState() {
        //前后都有值
        if (!TextUtils.isEmpty(frontPath) && !TextUtils.isEmpty(backPath)) {
            btn_submit.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
            btn_submit.setEnabled(true);
        } else {
            btn_submit.setBackgroundResource(R.drawable.public_button_bg_gray);
            btn_submit.setEnabled(false);
        }
        //显示隐藏蒙层说明
        if (TextUtils.isEmpty(frontPath)) {
            fl_front_cover.setVisibility(View.VISIBLE);
            ll_front_desc.setVisibility(View.VISIBLE);
            iv_front_watermark.setVisibility(View.GONE);
            rl_frontCamera.setVisibility(View.GONE);
        } else {
            fl_front_cover.setVisibility(View.GONE);
            ll_front_desc.setVisibility(View.GONE);
            iv_front_watermark.setVisibility(View.VISIBLE);
            rl_frontCamera.setVisibility(View.VISIBLE);

        }
        //逻辑同上
        if (TextUtils.isEmpty(backPath)) {
            fl_back_cover.setVisibility(View.VISIBLE);
            ll_back_desc.setVisibility(View.VISIBLE);
            iv_back_watermark.setVisibility(View.GONE);
            rl_backCamera.setVisibility(View.GONE);
        } else {
            fl_back_cover.setVisibility(View.GONE);
            ll_back_desc.setVisibility(View.GONE);
            iv_back_watermark.setVisibility(View.VISIBLE);
            rl_backCamera.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the fragment only weakly, so messages still in the queue do not keep it in memory.
     */
    static class UploadHandler extends Handler {
        WeakReference<ICBCUploadIDFragment> fragmentRef;

        UploadHandler(ICBCUploadIDFragment fragment) {
            fragmentRef = new WeakReference<ICBCUploadIDFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ICBCUploadIDFragment fragment = fragmentRef.get();
            // Messages that arrive after the fragment is detached or its activity is finishing are
            // dropped.
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            if (msg.what == 202) {
                fragment.hideLoading();
                AppUtils.showShortToast(fragment.appContext, "图片格式转换出错");
            } else if (msg.what == 201) {
                fragment.hideLoading();
                ICBCUploadIDResultFragment.start(fragment.getActivity(), true, "");
                fragment.getActivity().finish();
                // Called after finish so that the closing uses these slide animations.
                fragment.getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            } else if (msg.what == 200) {
                fragment.hideLoading();
                String msgss = (String) msg.obj;

                ICBCUploadIDResultFragment.start(fragment.getActivity(), false, msgss);
                fragment.getActivity().finish();
                fragment.getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        }
    }
}
