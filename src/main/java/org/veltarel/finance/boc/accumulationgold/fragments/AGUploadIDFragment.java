/*
 * Lets the user capture the front and back of an ID card and submit both images. Tapping either
 * image requests camera permission and opens the scanner activity with a "front" flag. The
 * captured image path comes back as an EventBus OptionItem handled on the main thread, is stored
 * in frontUrl or backUrl, and is shown with Glide. refreshSubmitState enables submit only when
 * both paths are set and switches the placeholders. On success, showUploadResult returns the
 * recognized fields and both paths to the calling activity and finishes it. Registration in
 * onCreate is paired with unregistration in onDestroy.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.presenter.BocIdCardPresenter;
import org.veltarel.finance.boc.accumulationgold.views.BocUploadView;
import org.veltarel.finance.trade.modules.BocUploadModelBean;
import org.veltarel.permission.PermissionCallback;
import org.veltarel.permission.PermissionRequester;
import org.veltarel.permission.constant.PermissionType;

/**
 * Description：上传身份证的fragment
 */

public class AGUploadIDFragment  extends BaseFragment implements View.OnClickListener,BocUploadView{

    @BindView(R.id.fl_back_cover)
    FrameLayout fl_back_cover;
    @BindView(R.id.fl_front_cover)
    FrameLayout fl_front_cover;
    @BindView(R.id.rl_front_camera)
    RelativeLayout rl_frontCamera;
    @BindView(R.id.rl_back_camera)
    RelativeLayout rl_backCamera;
    @BindView(R.id.ll_front_desc)
    LinearLayout ll_front_desc;
    @BindView(R.id.ll_back_desc)
    LinearLayout ll_back_desc;
    @BindView(R.id.public_tb_tv_icon1_left)
    TextView tb_iv_left;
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
     * Local image file paths for each side. They are prefilled from the "frontUrl" and "backUrl"
     * arguments and replaced by scanner events; submit needs both to be non-empty.
     */
    private  String frontUrl = "";
    private  String backUrl = "";
    private  String frontCachePath = "";
    private  String backCachePath = "";
    private Context appContext;

    private AlertDialog loadingDialog;  //请求过程加载的loading
    @Override
    public Presenter createPresenter() {
        return createUploadPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for onEventMainThread to receive the scanner's captured images.
        EventBus.getDefault().register(this);
    }

    @Override
    public void showError(Throwable e, boolean updateView) {
        AppUtils.showShortToast(appContext,e.getMessage());
    }

    @Override
    public void showUploadResult(BocUploadModelBean bocUploadModelBean) {
        Intent intent = new Intent();
        intent.putExtra("surName",bocUploadModelBean.surName);    //姓
        intent.putExtra("name",bocUploadModelBean.name);          //姓名
        intent.putExtra("idCard",bocUploadModelBean.idCard);      //身份证号码
        intent.putExtra("certValidDateFrom",bocUploadModelBean.certValidDateFrom); //开始日期
        intent.putExtra("certValidDateTo",bocUploadModelBean.certValidDateTo);   //结束日期
        intent.putExtra("nation",bocUploadModelBean.nation);  //民族
        intent.putExtra("address",bocUploadModelBean.address); //通信地址
        intent.putExtra("frontUrl",frontUrl); //身份证正页图片url
        intent.putExtra("backUrl",backUrl);  //身份证副页图片url
        // The calling activity reads the recognized identity fields and both image paths from this
        // result intent.
        getActivity().setResult(100,intent);  //上传成功
        getActivity().finish();

    }


    @Override
    public void showUploadLoading() {
        // The dialog is built on the first upload and reused afterwards; later calls only show it
        // again if it is hidden.
        if (loadingDialog == null){
            loadingDialog = DialogHelper.create(getActivity()).showLoadingDialogWithTips("正在提交...");
            loadingDialog.setCanceledOnTouchOutside(false);
        }else if (!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    @Override
    public void hideUploadLoading() {
        // Dismisses only when the dialog exists and is showing, so the call is harmless before any
        // upload.
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ag_upload_id;
    }


    public BocIdCardPresenter createUploadPresenter(){
        return new BocIdCardPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }



    @Override
    protected void initViews() {
        appContext = getActivity().getApplicationContext();
        tb_iv_left.setOnClickListener(this);
        iv_front.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        // Restores photos taken earlier from the paths passed in, loading each as a local file and
        // hiding that side's placeholder.
        if (getArguments() != null){
            frontUrl = getArguments().getString("frontUrl");
            backUrl = getArguments().getString("backUrl");

            if (!TextUtils.isEmpty(frontUrl)) {
                Glide.with(this).load(new File(frontUrl)).into(iv_front);
                fl_front_cover.setVisibility(View.GONE);
                ll_front_desc.setVisibility(View.GONE);
                iv_front_watermark.setVisibility(View.VISIBLE);
                rl_frontCamera.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(backUrl)) {
                Glide.with(this).load(new File(backUrl)).into(iv_back);
                fl_back_cover.setVisibility(View.GONE);
                ll_back_desc.setVisibility(View.GONE);
                iv_back_watermark.setVisibility(View.VISIBLE);
                rl_backCamera.setVisibility(View.VISIBLE);
            }

            // Also sets the submit button state to match whichever paths were restored.
            refreshSubmitState();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.public_tb_tv_icon1_left:
                // Back is ignored if the activity is already gone or closing.
                if(getActivity()==null || getActivity().isFinishing()){
                    return;
                }
                getActivity().finish();
                break;
            case R.id.iv_front:
                MobclickAgent.onEvent(getActivity().getApplicationContext(),"click_newkh_upload1");
                openScanner(true);
                break;
            case R.id.iv_back:
                MobclickAgent.onEvent(getActivity().getApplicationContext(),"click_newkh_upload2");
                openScanner(false);
                break;
            case R.id.btn_submit:
                // Does nothing unless both sides have an image, in addition to the button being
                // disabled.
                if (TextUtils.isEmpty(frontUrl) || TextUtils.isEmpty(backUrl)){
                    return;
                }
                ((BocIdCardPresenter)presenter).uploadIdCard(frontUrl,backUrl);
                break;
        }
    }



    //打开扫描
    public void openScanner(final boolean front) {
        // The scanner opens only after camera permission is granted; on denial, the denied
        // permissions are handed to the router under a fixed route id.
        PermissionRequester.with(this)
                .runtime()
                .permission(PermissionType.Group.CAMERA)
                .onGranted(new PermissionCallback<List<String>>() {
                    @Override
                    public void onAction(List<String> list) {
                        Intent intent = new Intent(getActivity(), ScanIDCardActivity.class);
                        // Tells the scanner which side of the card to capture.
                        intent.putExtra("front", front);
                        startActivity(intent);
                    }
                })
                .onDenied(new PermissionCallback<List<String>>() {
                    @Override
                    public void onAction(List<String> list) {
                        Router.getInstance().route(285212674, getActivity(), list);
                    }
                })
                .start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    //拍摄完成添加图片
    public void onEventMainThread(OptionItem optionItem){
        // The event may arrive after the activity has started finishing, so it is dropped then.
        if (getActivity() == null || getActivity().isFinishing()){
            return;
        }
        // The label is used as the image file path, and enabled selects the side: true for the
        // front, false for the back. Events with an empty label are ignored.
        if (optionItem != null && !TextUtils.isEmpty(optionItem.label)){
            if (optionItem.enabled){
                frontUrl = optionItem.label;
                Glide.with(this).load(new File(frontUrl)).into(iv_front);
            }else {
                backUrl = optionItem.label;
                Glide.with(this).load(new File(backUrl)).into(iv_back);
            }
            refreshSubmitState();
        }
    }

    public void refreshSubmitState(){

        if(!TextUtils.isEmpty(frontUrl) && !TextUtils.isEmpty(backUrl)){
            // Both paths present: green skinned background and enabled; otherwise a gray
            // background and disabled.
            btn_submit.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
            btn_submit.setEnabled(true);
        }else{
            btn_submit.setBackgroundResource(R.drawable.public_button_bg_gray);
            btn_submit.setEnabled(false);
        }

        // For each side, the cover and description are shown while there is no image, and the
        // watermark and camera icon are shown once there is one.
        if (TextUtils.isEmpty(frontUrl)){
            fl_front_cover.setVisibility(View.VISIBLE);
            ll_front_desc.setVisibility(View.VISIBLE);
            iv_front_watermark.setVisibility(View.GONE);
            rl_frontCamera.setVisibility(View.GONE);
        }else {
            fl_front_cover.setVisibility(View.GONE);
            ll_front_desc.setVisibility(View.GONE);
            iv_front_watermark.setVisibility(View.VISIBLE);
            rl_frontCamera.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(backUrl)){
            fl_back_cover.setVisibility(View.VISIBLE);
            ll_back_desc.setVisibility(View.VISIBLE);
            iv_back_watermark.setVisibility(View.GONE);
            rl_backCamera.setVisibility(View.GONE);
        }else {
            fl_back_cover.setVisibility(View.GONE);
            ll_back_desc.setVisibility(View.GONE);
            iv_back_watermark.setVisibility(View.VISIBLE);
            rl_backCamera.setVisibility(View.VISIBLE);
        }
    }

    public void showData(BaseRespModel result) {

    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void setEmpty(boolean empty) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
