/*
 * Shows the front and back slots for an identity-card upload, each made of a card image, a status
 * icon and a mark icon. initView inflates the layout into this view, looks up the six image views
 * and loads placeholder drawables into both card images. setFaceStatus and setReverseStatus map a
 * status code (1 not uploaded, 2 recognition failed, 3 recognised) to a status icon, show the mark
 * only on failure, and record the code for the getters. setFaceDrawable and setReverseDrawable
 * replace the card image with one loaded from a URL.
 */
package org.veltarel.finance.spdb.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.ellalix.img.ImageLoader;
import org.veltarel.finance.R;

/**
 * 上传身份证自定义View
 */

public class PFTradeOpenAccountIdentityView extends RelativeLayout {
	private ImageView faceStatusView;
	private ImageView reverseStatusView;
	private ImageView faceMarkView;
	private ImageView reverseMarkView;
	private ImageView faceImageView;
	private ImageView reverseImageView;
	/**
	 * Both codes start at 1 without touching the icons, so the initial icon is whatever the
	 * inflated layout declares.
	 */
	private int faceStatus=1;//正面身份证状态
	private int reverseStatus=1;//反面身份证状态
	public PFTradeOpenAccountIdentityView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context,attrs,defStyleAttr);
	}

	public PFTradeOpenAccountIdentityView(Context context) {
		this(context, null);
	}

	public PFTradeOpenAccountIdentityView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initView(Context context, AttributeSet attributeSet, int defStyleAttr) {
		// The layout is inflated with this view as the parent, so its views become children here.
		View parent = View.inflate(context, R.layout.pf_layout_open_account_identity,this);
		faceStatusView = (ImageView) parent.findViewById(R.id.iv_open_account_face_status);
		reverseStatusView = (ImageView) parent.findViewById(R.id.iv_open_account_reverse_status);
		faceMarkView = (ImageView) parent.findViewById(R.id.iv_open_account_face_mark);
		reverseMarkView = (ImageView) parent.findViewById(R.id.iv_open_account_reverse_mark);
		faceImageView = (ImageView) parent.findViewById(R.id.iv_identity_face);
		reverseImageView = (ImageView) parent.findViewById(R.id.iv_identity_reverse);
		//默认图片
		ImageLoader.load(context, R.drawable.pf_open_account_face,faceImageView,ImageLoader.getInstance().getDefaultOptions());
		ImageLoader.load(context, R.drawable.pf_open_account_reverse,reverseImageView,ImageLoader.getInstance().getDefaultOptions());
	}

	/**
	 * 设置正面身份证的状态
	 * @param i 状态（1/未上传，2/识别失败，3/识别成功）
	 */
	public void setFaceStatus(int i){
		// Returning here leaves faceStatus unchanged, so getFaceStatus keeps reporting the earlier
		// code.
		if(faceStatusView==null||faceMarkView==null){
			return;
		}
		// The code is stored before the switch, so a code other than 1 to 3 is recorded while the
		// icons stay as they were.
		faceStatus=i;
		switch (i){
			case 1:
				faceStatusView.setBackgroundDrawable(getResources().getDrawable(R.drawable.pf_open_account_identity_add));
				faceMarkView.setVisibility(GONE);
				break;
			case 2:
				faceStatusView.setBackgroundDrawable(getResources().getDrawable(R.drawable.pf_open_account_identity_failed));
				// The mark is visible only for code 2; codes 1 and 3 hide it.
				faceMarkView.setVisibility(VISIBLE);
				break;
			case 3:
				faceStatusView.setBackgroundDrawable(getResources().getDrawable(R.drawable.pf_open_account_identity_success));
				faceMarkView.setVisibility(GONE);
				break;
		}
	}

	/**
	 * 设置反面身份证的状态
	 * @param i 状态（1/未上传，2/识别失败，3/识别成功）
	 */
	public void setReverseStatus(int i){
		if(reverseStatusView==null||reverseMarkView==null){
			return;
		}
		// Same rules as setFaceStatus, applied to the back slot and reverseStatus.
		reverseStatus=i;
		switch (i){
			case 1:
				reverseStatusView.setBackgroundDrawable(getResources().getDrawable(R.drawable.pf_open_account_identity_add));
				reverseMarkView.setVisibility(GONE);
				break;
			case 2:
				reverseStatusView.setBackgroundDrawable(getResources().getDrawable(R.drawable.pf_open_account_identity_failed));
				reverseMarkView.setVisibility(VISIBLE);
				break;
			case 3:
				reverseStatusView.setBackgroundDrawable(getResources().getDrawable(R.drawable.pf_open_account_identity_success));
				reverseMarkView.setVisibility(GONE);
				break;
		}
	}

	/**
	 * 设置正面身份证的图片
	 * @param url 图片地址
	 */
	public void setFaceDrawable(String url){
		// A null or empty URL keeps the current image, such as the placeholder.
		if(TextUtils.isEmpty(url)||faceImageView==null){
			return;
		}
		ImageLoader.load(getContext(), url,faceImageView,ImageLoader.getInstance().getDefaultOptions());

	}

	/**
	 * 设置反面身份证的图片
	 * @param url 图片地址
	 */
	public void setReverseDrawable(String url){
		if(TextUtils.isEmpty(url)||reverseImageView==null){
			return;
		}
		ImageLoader.load(getContext(), url,reverseImageView,ImageLoader.getInstance().getDefaultOptions());
	}

	public int getFaceStatus(){
		return faceStatus;
	}

	public int getReverseStatus(){
		return reverseStatus;
	}
}
