/*
 * Uploads one file with form fields through LegacyHttpClient and turns the JSON reply into a
 * Message. Status 1000 yields what 4002 carrying the reply's url. Any other status yields what
 * 4003 carrying desc, and that status is stored in apiCode. Both fallback hooks return null.
 */
package org.veltarel.finance.tools;

import android.content.Context;
import android.os.Message;

import com.android.volley.a.RequestParams;

import java.io.File;
import java.util.Hashtable;

import org.json.JSONObject;
import org.veltarel.finance.common.ApiRequestTask;
import org.veltarel.finance.network.LegacyHttpClient;

/**
 * 上传图片Task
 */
public class ImageUploadTask extends ApiRequestTask {

	private File file = null;
	
	/**
	 * Form fields sent with the file. buildMessage ignores its RequestParams argument and sends
	 * these instead.
	 */
	Hashtable<String, String> params;

	@Override
	protected Message buildMessage(RequestParams params) throws Exception {
		LegacyHttpClient httpClient = LegacyHttpClient.getInstance(context);
		String res = httpClient.uploadFile("http://img.imagehost.example/img/editor",
				this.params, file);
		return buildMessageFromString(res);
	}

	@Override
	protected Message handleFallback(RequestParams params) throws Exception {
		return null;
	}

	public ImageUploadTask(Context context, File file,
			Hashtable<String, String> params) {
		super(context, 4001,
				4002,
				4003);
		this.file = file;
		this.params = params;
	}
	
	@Override
	protected Message handleSecondFallback(RequestParams params)
			throws Exception {
		return null;
	}

	@Override
	protected Message buildMessageFromString(String jsonString) throws Exception {
		// getInt and getString throw JSONException when status, url or desc is missing, so a
		// malformed reply surfaces as an exception from buildMessage.
		JSONObject json = new JSONObject(jsonString);
		int status = json.getInt("status");
		if (status == 1000) {
			Message msg = Message.obtain();
			msg.what = 4002;
			msg.obj = json.getString("url");
			return msg;
		} else {
			Message msg = Message.obtain();
			msg.what = 4003;
			msg.obj = json.getString("desc");
			this.apiCode = status;
			return msg;
		}
	}
}
