/*
 * Response model for an image upload, holding the returned image URLs.
 */
package org.veltarel.finance.active.explore.tradecircle.commit;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

// 图片上传结果
public class UploadPicInfo extends BaseRespModel {
	public ArrayList<String> urls = null;
}
