/*
 * Shows a chat row with one button that opens the activity Router.getTargetClass(1) returns, and
 * styles that button from a flag stored on the message. setUpView reads the flag, and
 * applyButtonState switches between a grey, non-clickable done state and a blue, clickable state.
 * updateView and onViewClick do nothing here.
 */
package org.veltarel.finance.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.hyphenate.chat.Message;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.veltarel.easyUI.R;

/**
 * 重置客服UI
 */
public class ChatRowResetService extends ChatRow{

	private Button resetButton;
	
	public ChatRowResetService(Context context, Message message, int position,
			BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	@Override
	protected void inflateView() {
		inflater.inflate(R.layout.m_im_layout_reset_service, this);
	}

	@Override
	protected void bindViews() {
		resetButton = (Button) findViewById(R.id.btn_reset_service);
		resetButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.logDebug(TAG,"这是今日第一次重置客服，需要跳转到重置客服界面");
				Intent intent = new Intent(context, (Class) Router.getInstance().getTargetClass(1));
				intent.putExtra("isFromChat", true);
				intent.putExtra("hasBindKf", true);
				// The result comes back to the hosting activity's onActivityResult under request
				// code 4, and the message id travels with it as the "msgId" extra.
				intent.putExtra("msgId", message.messageId());
				activity.startActivityForResult(intent,4);
			}
		});
	}
	
	@SuppressWarnings("deprecation")
	private void applyButtonState(boolean success){
		if(success){
			resetButton.setText("已更换");
			resetButton.setClickable(false);
			resetButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_im_corner_gray_button));
		}else{
			resetButton.setClickable(true);
			resetButton.setText("更换客服");
			resetButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_im_corner_bg_blue));
		}
	}

	@Override
	protected void setUpView(){
		// A message without this attribute counts as not done, so the button starts blue and
		// clickable.
		boolean status = message.getBooleanAttribute("attr_reset_service_success", false);
		applyButtonState(status);
	}

	@Override
	protected void updateView() {

	}

	@Override
	protected void onViewClick() {
		
	}
	
}
