/*
 * Downloads and decodes an image in one blocking call: the URL's content is opened as a stream,
 * decoded to a Bitmap and closed. A failure to open is only printed, and decodeStream then gets
 * null.
 */
package org.veltarel.finance.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

public class BitmapLoader {

	public static Bitmap downloadBitmap(String url){
		Bitmap mDefaultBitmap;
		InputStream in = null;
		 try {
			URL url1 = new URL(url);
			in = (InputStream) url1.getContent();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		try {
			mDefaultBitmap = BitmapFactory.decodeStream(in);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		
		return mDefaultBitmap;
		
		
	}

}
