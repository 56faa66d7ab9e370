/*
 * Assigns TestFragment's button from the inflated view and clears it again. unbind works once,
 * since it nulls the target and a second call throws IllegalStateException.
 */
package org.veltarel.finance.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.easyUI.R;

public class TestFragment_ViewBinding implements Unbinder {
  private TestFragment target;

  public TestFragment_ViewBinding(TestFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if btn_test is absent or is not a Button, and names the field
    // in the error.
    target.test = Utils.findRequiredViewAsType(source, R.id.btn_test, "field 'test'", Button.class);
  }

  @Override
  public void unbind() {
    TestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.test = null;
  }
}
