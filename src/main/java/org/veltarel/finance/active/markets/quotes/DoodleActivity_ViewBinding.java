/*
 * Connects a doodle screen's views to fields of a DoodleActivity and sends clicks from ten image
 * buttons to its onClick. The constructor looks up every view in the given root, assigns it to the
 * activity and attaches debounced click listeners. unbind reverses this: it nulls the activity's
 * fields and detaches the listeners. It may be called only once, because a second call throws.
 */
package org.veltarel.finance.active.markets.quotes;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.R;
import org.veltarel.finance.view.CanvasView;

public class DoodleActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is what marks this binding as already cleared.
   */
  private DoodleActivity target;

  /**
   * Raw clickable views are kept so that unbind can detach their listeners after the activity's
   * fields are nulled.
   */
  private View colorFirstView;
  private View colorSecondView;
  private View closeView;
  private View chooseColorView;
  private View cancelView;
  private View chooseShapeView;
  private View textView;
  private View shareView;
  private View shapeFirstView;
  private View shapeSecondView;

  public DoodleActivity_ViewBinding(DoodleActivity target, View view) {
    this.target = target;

    // Each lookup fails with an exception that names the field if the id is missing from the
    // layout or the view has the wrong type, so a layout change shows up as a binding error.
    target.canvasView = Utils.findRequiredViewAsType(view, R.id.canvasView, "field 'canvasView'", CanvasView.class);
    target.ll_colors = Utils.findRequiredViewAsType(view, R.id.ll_colors, "field 'll_colors'", LinearLayout.class);
    target.ll_shapes = Utils.findRequiredViewAsType(view, R.id.ll_shapes, "field 'll_shapes'", LinearLayout.class);
    // The view is looked up and cast in two steps because the uncast View is also kept for
    // listener removal.
    View colorFirst = Utils.findRequiredView(view, R.id.iv_color_first, "field 'iv_color_first' and method 'onClick'");
    target.iv_color_first = Utils.castView(colorFirst, R.id.iv_color_first, "field 'iv_color_first'", ImageView.class);
    colorFirstView = colorFirst;
    // The listener uses the constructor's target parameter rather than the field, so it keeps
    // referring to the activity until unbind removes it.
    colorFirst.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All ten buttons call the same onClick method, which receives the clicked view.
        target.onClick(v);
      }
    });
    View colorSecond = Utils.findRequiredView(view, R.id.iv_color_second, "field 'iv_color_second' and method 'onClick'");
    target.iv_color_second = Utils.castView(colorSecond, R.id.iv_color_second, "field 'iv_color_second'", ImageView.class);
    colorSecondView = colorSecond;
    colorSecond.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View close = Utils.findRequiredView(view, R.id.iv_close, "field 'iv_close' and method 'onClick'");
    target.iv_close = Utils.castView(close, R.id.iv_close, "field 'iv_close'", ImageView.class);
    closeView = close;
    close.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View chooseColor = Utils.findRequiredView(view, R.id.iv_choose_color, "field 'iv_choose_color' and method 'onClick'");
    target.iv_choose_color = Utils.castView(chooseColor, R.id.iv_choose_color, "field 'iv_choose_color'", ImageView.class);
    chooseColorView = chooseColor;
    chooseColor.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View cancel = Utils.findRequiredView(view, R.id.iv_cancel, "field 'iv_cancel' and method 'onClick'");
    target.iv_cancel = Utils.castView(cancel, R.id.iv_cancel, "field 'iv_cancel'", ImageView.class);
    cancelView = cancel;
    cancel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View chooseShape = Utils.findRequiredView(view, R.id.iv_choose_shape, "field 'iv_choose_shape' and method 'onClick'");
    target.iv_choose_shape = Utils.castView(chooseShape, R.id.iv_choose_shape, "field 'iv_choose_shape'", ImageView.class);
    chooseShapeView = chooseShape;
    chooseShape.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View text = Utils.findRequiredView(view, R.id.iv_text, "field 'iv_text' and method 'onClick'");
    target.iv_text = Utils.castView(text, R.id.iv_text, "field 'iv_text'", ImageView.class);
    textView = text;
    text.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View share = Utils.findRequiredView(view, R.id.iv_share, "field 'iv_share' and method 'onClick'");
    target.iv_share = Utils.castView(share, R.id.iv_share, "field 'iv_share'", ImageView.class);
    shareView = share;
    share.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View shapeFirst = Utils.findRequiredView(view, R.id.iv_shape_first, "field 'iv_shape_first' and method 'onClick'");
    target.iv_shape_first = Utils.castView(shapeFirst, R.id.iv_shape_first, "field 'iv_shape_first'", ImageView.class);
    shapeFirstView = shapeFirst;
    shapeFirst.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View shapeSecond = Utils.findRequiredView(view, R.id.iv_shape_second, "field 'iv_shape_second' and method 'onClick'");
    target.iv_shape_second = Utils.castView(shapeSecond, R.id.iv_shape_second, "field 'iv_shape_second'", ImageView.class);
    shapeSecondView = shapeSecond;
    shapeSecond.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These containers are bound without click listeners, so unbind has nothing to detach for
    // them.
    target.ll_close = Utils.findRequiredViewAsType(view, R.id.ll_close, "field 'll_close'", LinearLayout.class);
    target.ll_choose_color = Utils.findRequiredViewAsType(view, R.id.ll_choose_color, "field 'll_choose_color'", LinearLayout.class);
    target.ll_cancel = Utils.findRequiredViewAsType(view, R.id.ll_cancel, "field 'll_cancel'", LinearLayout.class);
    target.ll_choose_shape = Utils.findRequiredViewAsType(view, R.id.ll_choose_shape, "field 'll_choose_shape'", LinearLayout.class);
    target.ll_text = Utils.findRequiredViewAsType(view, R.id.ll_text, "field 'll_text'", LinearLayout.class);
    target.al_text = Utils.findRequiredViewAsType(view, R.id.al_text, "field 'al_text'", RelativeLayout.class);
    target.et_text = Utils.findRequiredViewAsType(view, R.id.et_text, "field 'et_text'", EditText.class);
    target.ll_operate = Utils.findRequiredViewAsType(view, R.id.ll_operate, "field 'll_operate'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DoodleActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first, so a failure further down still leaves the binding marked as
    // cleared.
    this.target = null;

    // Nulling the fields releases the activity's references to the views.
    target.canvasView = null;
    target.ll_colors = null;
    target.ll_shapes = null;
    target.iv_color_first = null;
    target.iv_color_second = null;
    target.iv_close = null;
    target.iv_choose_color = null;
    target.iv_cancel = null;
    target.iv_choose_shape = null;
    target.iv_text = null;
    target.iv_share = null;
    target.iv_shape_first = null;
    target.iv_shape_second = null;
    target.ll_close = null;
    target.ll_choose_color = null;
    target.ll_cancel = null;
    target.ll_choose_shape = null;
    target.ll_text = null;
    target.al_text = null;
    target.et_text = null;
    target.ll_operate = null;

    // Detaching listeners drops the references the views hold to listeners that capture the
    // activity.
    colorFirstView.setOnClickListener(null);
    colorFirstView = null;
    colorSecondView.setOnClickListener(null);
    colorSecondView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    chooseColorView.setOnClickListener(null);
    chooseColorView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    chooseShapeView.setOnClickListener(null);
    chooseShapeView = null;
    textView.setOnClickListener(null);
    textView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    shapeFirstView.setOnClickListener(null);
    shapeFirstView = null;
    shapeSecondView.setOnClickListener(null);
    shapeSecondView = null;
  }
}
