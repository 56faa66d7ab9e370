/*
 * Colours a two-step progress header to show which step is current. The constructor inflates the
 * layout and looks up the two step labels, the step-2 icon and the connecting line. setStep then
 * recolours those views from resource colours and drawables.
 */
package org.veltarel.finance.spdb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.veltarel.finance.R;

/**
 * 开户两部曲自定义布局
 */

public class PFTradeOpenAccountStepView extends LinearLayout {
	private View line;
	private TextView step1Text;
	private TextView step2Text;
	private ImageView step2Icon;
	public PFTradeOpenAccountStepView(Context context) {
		this(context, null);
	}

	public PFTradeOpenAccountStepView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PFTradeOpenAccountStepView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context,attrs,defStyleAttr);
	}

	private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
		View view = View.inflate(context, R.layout.pf_layout_open_account_step, this);
		step1Text = (TextView) view.findViewById(R.id.tv_open_account_step1);
		step2Text = (TextView) view.findViewById(R.id.tv_open_account_step2);
		step2Icon = (ImageView) view.findViewById(R.id.iv_open_account_step2);
		line = (View) view.findViewById(R.id.view_open_account_line);
	}

	/**
	 * 设置当前步骤
	 */
	public void setStep(int step){
		// The line always takes the chosen colour, even for step values other than 1 or 2, which
		// change nothing else.
		line.setBackgroundColor(getResources().getColor(R.color.pf_open_account_step_choose));
		if(step==1){
			step1Text.setTextColor(getResources().getColor(R.color.pf_open_account_step_choose));
			step2Text.setTextColor(getResources().getColor(R.color.pf_open_account_step_not_choose));
			// Step 1 greys out the second label and icon; step 2 highlights both labels and uses
			// the coloured icon.
			step2Icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pf_open_account_step2_grey));
		}else if(step==2){
			step1Text.setTextColor(getResources().getColor(R.color.pf_open_account_step_choose));
			step2Text.setTextColor(getResources().getColor(R.color.pf_open_account_step_choose));
			step2Icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pf_open_account_step2));
		}
	}
}
