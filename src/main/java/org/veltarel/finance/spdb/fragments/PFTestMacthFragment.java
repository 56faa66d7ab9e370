/*
 * Shows an empty layout holding one large label whose text is one of two fixed strings, chosen by
 * the boolean "isDoEmpty" argument. addDirectionLabel relies on rootView, so onCreateView must
 * inflate the layout before calling it.
 */
package org.veltarel.finance.spdb.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.feng.skin.manager.base.BaseSkinFragment;

import org.veltarel.finance.R;

public class PFTestMacthFragment extends BaseSkinFragment {
  View rootView;

  @Override
  public View onCreateView(
    LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // Inflated with a null parent, so layout params declared on the XML root are not applied; this
    // needs an attached activity.
    rootView = getActivity().getLayoutInflater().inflate(R.layout.tr_activity_empty, null);
    addDirectionLabel();
    return rootView;
  }

  void addDirectionLabel() {
    // Arguments must be set before the view is created; a missing key reads as false and selects
    // the second text.
    boolean isDoEmpty = getArguments().getBoolean("isDoEmpty");
    FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.fl_parent);
    TextView tvEmpty = new TextView(getActivity());
    // The size is in scaled pixels.
    tvEmpty.setTextSize(20);
    if (isDoEmpty)
      tvEmpty.setText("空头");
    else
      tvEmpty.setText("多头");
    FrameLayout.LayoutParams layoutParams =
      new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT);
    tvEmpty.setLayoutParams(layoutParams);
    frameLayout.addView(tvEmpty);
  }
}
