/*
 * Downloads an image off the main thread and reports it to a Handler. doInBackground fetches and
 * decodes the bitmap at the first string, and onPostExecute calls handler.handleMessage directly
 * on the main thread, with what set to 1 for a bitmap and 0 otherwise.
 */
package org.veltarel.finance.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapLoadTask extends AsyncTask {
	Context context = null;
	Activity activity;
	Handler handler;

	@Override
	protected Object doInBackground(Object... params) {
		// The cast succeeds only if execute received an actual String[] array.
		return loadBitmap((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Message) result);
	}
	
	public BitmapLoadTask(Activity activity,Handler handler){
		this.activity = activity;
		this.handler = handler;
		
	}

	protected Message loadBitmap(String... params) {
		Message message = Message.obtain();
		try {
			URL url = new URL(params[0]);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			message.obj = bitmap;
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}

	protected void handleResult(Message result) {
		if(result.obj == null) {
			result.what = 0;
			handler.handleMessage(result);
		}
		else {
			result.what = 1;
			handler.handleMessage(result);
		}
	}

}
