/*
 * Connects the view fields of CalendarIntroduceFragment to views in the inflated layout and
 * releases them again, following ButterKnife's Unbinder contract. The constructor looks up each
 * bound view by id in source and assigns it straight to the fragment's fields; unbind clears the
 * same fields. A binding serves one bind/unbind cycle: once unbind has run, the stored target is
 * null and any later unbind fails.
 */
package com.veltarel.data.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.data.R;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.TitleBar;

public class CalendarIntroduceFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; kept so unbind can clear them, and set to null to mark the
   * binding as spent.
   */
  private CalendarIntroduceFragment target;

  public CalendarIntroduceFragment_ViewBinding(CalendarIntroduceFragment target, View source) {
    this.target = target;

    // Each lookup is required: if an id is absent from source or the view has another type,
    // ButterKnife's Utils raises an exception whose message includes the quoted field description.
    // The fragment's fields must stay non-private for these direct assignments to compile.
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvInstitutions = Utils.findRequiredViewAsType(source, R.id.tv_published_institutions, "field 'tvInstitutions'", TextView.class);
    target.tvInstitutionsContent = Utils.findRequiredViewAsType(source, R.id.tv_institutions_content, "field 'tvInstitutionsContent'", TextView.class);
    target.tvMethod = Utils.findRequiredViewAsType(source, R.id.tv_method, "field 'tvMethod'", TextView.class);
    target.tvMethodContent = Utils.findRequiredViewAsType(source, R.id.tv_method_content, "field 'tvMethodContent'", TextView.class);
    target.tvParaphrase = Utils.findRequiredViewAsType(source, R.id.tv_paraphrase, "field 'tvParaphrase'", TextView.class);
    target.tvParaphraseContent = Utils.findRequiredViewAsType(source, R.id.tv_paraphrase_content, "field 'tvParaphraseContent'", TextView.class);
    target.tvDataImpact = Utils.findRequiredViewAsType(source, R.id.tv_data_impact, "field 'tvDataImpact'", TextView.class);
    target.tvDataImpactContent = Utils.findRequiredViewAsType(source, R.id.tv_data_impact_content, "field 'tvDataImpactContent'", TextView.class);
    target.tvDataFocus = Utils.findRequiredViewAsType(source, R.id.tv_data_focus, "field 'tvDataFocus'", TextView.class);
    target.tvDataFocusContent = Utils.findRequiredViewAsType(source, R.id.tv_data_focus_content, "field 'tvDataFocusContent'", TextView.class);
    target.tvDataFrequency = Utils.findRequiredViewAsType(source, R.id.tv_data_frequency, "field 'tvDataFrequency'", TextView.class);
    target.tvDataFrequencyContent = Utils.findRequiredViewAsType(source, R.id.tv_data_frequency_content, "field 'tvDataFrequencyContent'", TextView.class);
    target.tvDottedLine1 = Utils.findRequiredViewAsType(source, R.id.tv_dotted_line1, "field 'tvDottedLine1'", TextView.class);
    target.tvDottedLine2 = Utils.findRequiredViewAsType(source, R.id.tv_dotted_line2, "field 'tvDottedLine2'", TextView.class);
    target.tvDottedLine3 = Utils.findRequiredViewAsType(source, R.id.tv_dotted_line3, "field 'tvDottedLine3'", TextView.class);
    target.tvDottedLine4 = Utils.findRequiredViewAsType(source, R.id.tv_dotted_line4, "field 'tvDottedLine4'", TextView.class);
    target.tvDottedLine5 = Utils.findRequiredViewAsType(source, R.id.tv_dotted_line5, "field 'tvDottedLine5'", TextView.class);
    // Resolved as the LoadingLayout type, so this id must point to that widget in the layout.
    target.llYtLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llYtLoading'", LoadingLayout.class);
  }

  @Override
  public void unbind() {
    CalendarIntroduceFragment target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call hits the guard above.
    this.target = null;

    // Nulling each bound field drops the fragment's references to the view tree; fragment code
    // that runs after this, such as a late presenter callback, would find these fields null.
    target.llyNetWork = null;
    target.tvNetWork = null;
    target.ivNetWor = null;
    target.btnNetWork = null;
    target.titleBar = null;
    target.tvInstitutions = null;
    target.tvInstitutionsContent = null;
    target.tvMethod = null;
    target.tvMethodContent = null;
    target.tvParaphrase = null;
    target.tvParaphraseContent = null;
    target.tvDataImpact = null;
    target.tvDataImpactContent = null;
    target.tvDataFocus = null;
    target.tvDataFocusContent = null;
    target.tvDataFrequency = null;
    target.tvDataFrequencyContent = null;
    target.tvDottedLine1 = null;
    target.tvDottedLine2 = null;
    target.tvDottedLine3 = null;
    target.tvDottedLine4 = null;
    target.tvDottedLine5 = null;
    target.llYtLoading = null;
  }
}
