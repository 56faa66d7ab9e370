/*
 * Shows a fixed empty state for the stop-loss screen. onCreateView inflates or reuses one root
 * view and binds the four failure-panel views. onResume makes the panel visible with the stop-loss
 * image and text and hides its button. onDestroyView releases the binding. The bound fields are
 * valid only between onCreateView and onDestroyView.
 */
package org.veltarel.finance.trade.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.feng.skin.manager.base.BaseSkinFragment;

import org.veltarel.finance.R;

public class StopLossNodataFragment extends BaseSkinFragment {
    @BindView(R.id.btn_network_failure)
    Button btn_network_failure;
    /**
     * Replaced on each onCreateView; onDestroyView uses it to null the bound fields.
     */
    Unbinder binding;
    @BindView(R.id.lly_network_failure)
    LinearLayout lly_network_failure;
    /**
     * Unlike the bound fields, this reference survives onDestroyView, which lets onCreateView
     * reuse the tree.
     */
    private View rootView;
    @BindView(R.id.iv_network_failure)
    ImageView ttv_network_failure;
    @BindView(R.id.tv_network_failure)
    TextView tv_network_failure;

    @Override // cn.feng.skin.manager.base.BaseSkinFragment, android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused; detach it from any previous parent
        if (this.rootView == null) {
            // Inflating with a null parent leaves the view unattached, so the fragment manager can
            // add it to its container.
            this.rootView = inflater.inflate(R.layout.tr_fragment_stoploss_nodata, null);
        } else if (this.rootView.getParent() != null) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }
        // Bound on each creation, since onDestroyView unbinds. The Unbinder is kept for
        // onDestroyView.
        this.binding = ButterKnife.bind(this, this.rootView);
        return this.rootView;
    }

    @Override // cn.feng.skin.manager.base.BaseSkinFragment, android.support.v4.app.Fragment
    public void onResume() {
        super.onResume();
        // The state is reapplied on every resume.
        this.lly_network_failure.setVisibility(View.VISIBLE);
        this.ttv_network_failure.setImageResource(R.drawable.public_empty_ic_zyzs);
        this.tv_network_failure.setText(getResources().getString(R.string.tr_zyzs));
        // Only the image and text are shown; the button in the failure panel stays gone.
        this.btn_network_failure.setVisibility(View.GONE);
    }

    @Override // cn.feng.skin.manager.base.BaseSkinFragment, android.support.v4.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers the case where onCreateView never ran and binding was never set.
        if (this.binding != null) {
            this.binding.unbind();
        }
    }
}
