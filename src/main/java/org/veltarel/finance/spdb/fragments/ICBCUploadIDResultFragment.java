/*
 * Shows the outcome of an ID upload on a page hosted by EmptyActivity, reading the outcome and the
 * error text from the intent extras that start puts on the host. The layout shows the success
 * state by default, and initViews rewrites it only for a failure. The retry button reopens
 * ICBCUploadIDFragment, and the toolbar back icon closes the page.
 */
package org.veltarel.finance.spdb.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import org.ellalix.widget.CustomButton;
import org.veltarel.finance.R;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.util.EmptyActivityLauncher;

public class ICBCUploadIDResultFragment extends BaseFragment implements BaseView {

    @BindView(R.id.iv_result)
    ImageView iv_result;

    @BindView(R.id.tv_result)
    TextView tv_result;

    @BindView(R.id.tv_error_reason)
    TextView tv_errorReason;

    @BindView(R.id.button_retry)
    CustomButton button_retry;

    /**
     * The result goes under "isSuccess" and the message under "errorMsg". initViews reads these
     * same keys, so the two methods must change together.
     */
    public static void start(Activity activity, boolean result, String errorMsg) {
        Intent intent = new Intent(activity, EmptyActivity.class);
        intent.putExtra("isSuccess", result);
        intent.putExtra("errorMsg", errorMsg);
        EmptyActivityLauncher.startFragmentActivity(activity, ICBCUploadIDResultFragment.class.getName(), intent);
    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {

        // A missing extra defaults to true, so only an explicit false switches the page to the
        // failure state. That state changes the title and icon, prefixes the message with a reason
        // label and reveals the retry button.
        if (!getActivity().getIntent().getBooleanExtra("isSuccess", true)) {

            String errorMsg = getActivity().getIntent().getStringExtra("errorMsg");
            tv_result.setText("上传失败");
            iv_result.setImageResource(R.drawable.icbc_ic_upload_id_error);
            tv_errorReason.setText("原因：" + errorMsg);
            button_retry.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_icbc_upload_id_result;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    @OnClick({R.id.button_retry, R.id.public_tb_tv_icon1_left})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.button_retry:
                // The upload page starts before this one finishes, so the user lands on a fresh
                // upload screen. The transition override after finish sets the slide animation for
                // this swap.
                EmptyActivityLauncher.startEmptyActivity(getActivity(), ICBCUploadIDFragment.class.getName());
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                break;
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;

            default:
                break;
        }
    }
}
