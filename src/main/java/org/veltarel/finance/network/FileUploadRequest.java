/*
 * POSTs one file as a multipart/form-data body through GsonRequest, parsing the reply into clazz
 * for the given listeners. The constructor fixes the timeout and retry policy. getBody assembles
 * the whole body in memory from the file on each call, and getBodyContentType declares the
 * boundary that body uses.
 */
package org.veltarel.finance.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUploadRequest<T> extends GsonRequest<T> {

	private File file;

	public FileUploadRequest(String url, Class<T> clazz, File file, Response.Listener<T> listener, Response.ErrorListener errorListener, ResultListener<T> resultListener) {
		// No headers or params are given and encryption is off, so the only payload is what
		// getBody builds.
		super(Method.POST, url, clazz, null, null, listener, errorListener, resultListener, 20000, false, 0, "", "UTF-8");
		// 20000 ms initial timeout, at most 2 retries, and a backoff multiplier of 2.0 applied on
		// each retry.
		setRetryPolicy(new DefaultRetryPolicy(20000, 2, 2.0F));
		this.file = file;
	}

	/**
	 * 重写getbody
	 * 
	 * @see com.android.volley.Request#getBody()
	 */
	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream stream = null;
		DataInputStream dis = null;
		stream = new ByteArrayOutputStream();
		// Closing delimiter: the boundary from getBodyContentType with two hyphens before it and
		// two after it.
		byte[] bcr = "-----------7d4a6d158c9--".getBytes();

		try {
			String contentDisposition = "Content-Disposition: form-data;name=\"file\";filename=\"" + file.getName() + "\"\r\n";
			String tContentType = "-----------7d4a6d158c9\r\n" + contentDisposition + "Content-Type:" + "application/octet-stream" + "\r\n\r\n";

			stream.write(tContentType.getBytes());

			dis = new DataInputStream(new FileInputStream(file));
			int bytes = 0;
			byte[] bufferOut = new byte[1024];

			// Copies the file in 1024-byte chunks; the last read may fill only part of the buffer,
			// so only the returned count is written.
			while ((bytes = dis.read(bufferOut)) != -1) {
				stream.write(bufferOut, 0, bytes);
			}

			stream.write("\r\n".getBytes());

			// 添加空值的bid字段
			String bid = "--" + "---------7d4a6d158c9" + "\r\n" + "Content-Disposition: form-data;name=\"bid\"" + "\r\n" + "\r\n";

			stream.write(bid.getBytes());

			stream.write("\r\n".getBytes());
			stream.write(bcr);

			stream.flush();

		} catch (IOException ex) {
			if (null != dis) {
				try {
					dis.close();
				} catch (IOException e) {

				}
			}
			// Any read failure reaches Volley as AuthFailureError, the checked exception getBody
			// is declared to throw.
			throw new AuthFailureError("Could not read upload file", ex);
		} finally {
			if (null != dis) {
				try {
					dis.close();
				} catch (IOException e) {
				}
			}
			try {
				stream.close();
			} catch (IOException e) {
			}
		}

		return stream.toByteArray();
	}

	/**
	 * 重写getBodyContentType（）方法
	 * 
	 * @see com.android.volley.Request#getBodyContentType()
	 */
	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=---------7d4a6d158c9";
	}
}
