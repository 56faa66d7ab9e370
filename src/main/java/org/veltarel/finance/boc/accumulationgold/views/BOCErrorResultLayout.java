/*
 * Shows an error result as an image and a line of tip text, inflated from its own layout into this
 * LinearLayout. setImage sets the image view's background resource and setText sets the tip.
 * canClick starts true and is only stored for callers to read back.
 */
package org.veltarel.finance.boc.accumulationgold.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.veltarel.finance.R;

public class BOCErrorResultLayout extends LinearLayout {
  private ImageView bgView;
  
  private boolean canClick = true;
  
  private TextView tipsView;
  
  /**
   * Only the attribute constructor exists, so the view can be created from XML inflation.
   */
  public BOCErrorResultLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.boc_error_result_layout, this);
    this.tipsView = (TextView)findViewById(R.id.tv_tips);
    this.bgView = (ImageView)findViewById(R.id.iv_bg);
  }
  
  public boolean isCanClick() {
    return this.canClick;
  }
  
  public void setCanClick(boolean canClick) {
    this.canClick = canClick;
  }
  
  public void setImage(int resId) {
    this.bgView.setBackgroundResource(resId);
  }
  
  public void setText(String text) {
    this.tipsView.setText(text);
  }
}
