/*
 * Performs HTTP calls for the older network path: a multipart file upload over HttpURLConnection
 * and a GET over Apache DefaultHttpClient. Both go through the system default proxy when Wi-Fi is
 * not connected. Both send the one session cookie held in a static field, and get replaces it with
 * any Set-Cookie headers a response returns. setCommonHeaders builds the device, user and app
 * headers and a sign header from the same locals, so signed and sent values agree.
 */
package org.veltarel.finance.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.ellalix.location.LocationInfo;
import org.ellalix.oaid.OaidProvider;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.common.ChainedException;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.device.util.DeviceInfo2;

public class LegacyHttpClient {
	private static LegacyHttpClient instance = null;
	private String tag = "NetManager";
	private String encoding = "utf8";
	/**
	 * Static, so all users of this class share one cookie string, separate from the one
	 * OkHttpNetManager keeps.
	 */
	private static String sessionCookie = null;
	private Context context;
	private int timeoutMs = 5000; // 5sec.

	/**
	 * The first caller's context decides the stored application context; later calls return the
	 * same instance and ignore their argument.
	 */
	public static LegacyHttpClient getInstance(Context context) {
		if (instance == null) {
			instance = new LegacyHttpClient();
			instance.context = context.getApplicationContext();
		}

		return instance;
	}

	/**
	 * Sends hs as a query string and the file as a multipart body, then returns the response text
	 * with line terminators removed by readLine.
	 */
	public String uploadFile(String urlString, Hashtable<String, String> hs,
			File uploadFile) throws Exception {

		// Pairs are joined as key=value with & between them, without URL encoding, in Hashtable
		// enumeration order.
		StringBuffer str_buf1 = new StringBuffer();
		for (Enumeration<String> e = hs.keys(); e.hasMoreElements();) {
			String key = e.nextElement();
			str_buf1.append(key + "=" + hs.get(key));
			if (e.hasMoreElements()) {
				str_buf1.append("&");
			}
		}

		HttpURLConnection con = openConnection2(urlString + "?"
				+ str_buf1.toString());

		con.setDoOutput(true);
		con.setDoInput(true);
		// setFollowRedirects is a static HttpURLConnection setting, so it affects every connection
		// in the process.
		HttpURLConnection.setFollowRedirects(true);
		con.setUseCaches(false);
		if (sessionCookie != null && !sessionCookie.equals("")) {
			con.setRequestProperty("Cookie", sessionCookie);
		}
		con.setRequestMethod("POST");
		con.setRequestProperty("connection", "Keep-Alive");
		String agent = "veltarel/" + AppUtils.getVersionName(context) + "(Anroid;"
				+ Build.VERSION.RELEASE + ";" + DeviceGlobals.screenHeight
				+ "*" + DeviceGlobals.screenWidth + "";
		con.setRequestProperty("User-Agent", agent);
		con.setRequestProperty("Charsert", "UTF-8");
		String boundary = "";
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary="
				+ boundary);
		DataOutputStream ds = new DataOutputStream(con.getOutputStream());
		String end = "\r\n";
		String twoHyphens = "--";
		String fileDisposition = "Content-Disposition: form-data;name=\"file\";filename=\""
				+ uploadFile.getName() + "\"\r\n";
		ds.write((fileDisposition + "Content-Type:application/octet-stream\r\n\r\n").getBytes());
		// 发送文件数据
		DataInputStream dis = new DataInputStream(new FileInputStream(uploadFile));
		int bytes = 0;
		byte[] bufferOut = new byte[1024];
		while ((bytes = dis.read(bufferOut)) != -1) {
			ds.write(bufferOut, 0, bytes);
		}
		ds.write(end.getBytes());

		// 当文件在传过来的明细中 还有其他的数据的时候,下面的参数可以用作能上传更多的参数
		ds.write(("--" + boundary + end).getBytes());
		String content = "Content-Disposition: form-data;name=\"" + "bid" + "\""
				+ end + end;
		ds.write(content.getBytes());
		ds.write(end.getBytes());
		ds.write((twoHyphens + boundary + twoHyphens).getBytes());

		ds.flush();
		ds.close();
		dis.close();

		// 读取返回数据
		StringBuffer strBuf = null;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
					con.getInputStream()));
			strBuf = new StringBuffer();
			String line = null;

			while ((line = reader.readLine()) != null) {
				strBuf.append(line);
			}
		} catch (IOException e) {
			throw e;
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
		return strBuf.toString();
	}

	/**
	 * Returns the response entity's content stream, which the caller must read and close. A
	 * timeout of 0 means the 5000 ms default and is set as the connection timeout; the socket
	 * timeout stays the one createHttpClient set. Any failure is wrapped in ChainedException.
	 */
	public InputStream get(String url, long timeout, String jsonParams)
			throws ChainedException {
		try {
			HttpClient client = createHttpClient();
			HttpGet get = new HttpGet(url);
			if (sessionCookie != null && !sessionCookie.equals("")) {
				get.setHeader("Cookie", sessionCookie);
			}
			this.setCommonHeaders(get, jsonParams);

			if (timeout == 0) {
				timeout = timeoutMs;
			}
			get.getParams().setParameter("http.connection.timeout",
					(int) timeout);

			HttpResponse response = client.execute(get);
			// Every Set-Cookie value is joined with a trailing ';' and replaces the stored cookie
			// only when at least one was present.
			Header[] headers = response.getHeaders("Set-Cookie");
			StringBuffer setcookie = new StringBuffer();
			for (Header header : headers) {
				setcookie.append(header.getValue()).append(";");
			}
			if (!setcookie.toString().equals("")) {
				sessionCookie = setcookie.toString();
			}
			return response.getEntity().getContent();
		} catch (Exception e) {
			throw new ChainedException(e.toString(), e);
		}
	}

	/**
	 * The sign value covers userAgent, jsonParams, time, epid, appVersion, uid, imei, buildDisplay
	 * and device in that order, the last two URL-encoded, so changing any value or the order
	 * changes the signature. A null jsonParams enters as the text null, and imei carries the OAID.
	 */
	private void setCommonHeaders(HttpGet get, String jsonParams) {
		String userAgent = "veltarel/" + AppUtils.getVersionName(this.context)
				+ "(Anroid;" + Build.VERSION.RELEASE + ";"
				+ DeviceGlobals.screenHeight + "*" + DeviceGlobals.screenWidth
				+ "";

		String time = String.valueOf(System.currentTimeMillis());

		String appVersion = AppUtils.getVersionName(this.context);

		String uid = UserData.getInstance(this.context).getUserBean().uid;
		String imei = OaidProvider.getInstance().getOaid();
		String device;

		device = Build.MODEL;
		device = device + "_ANDROID_" + Build.VERSION.RELEASE;
		String channel = Preferences.getInstance(this.context).getAppChannel();
		String buildDisplay = "";

		// UTF-8 is a charset every Java platform must support, so this catch is not expected to
		// run.
		try {
			buildDisplay = URLEncoder.encode(DeviceInfo2.getBuildDisplay(),
					"UTF-8");
			device = URLEncoder.encode(device, "UTF-8");
			// A null channel becomes empty because URLEncoder.encode cannot take null.
			if (TextUtils.isEmpty(channel)) {
				channel = "";
			}
			channel = URLEncoder.encode(channel, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String epid = "";
		String location = LocationInfo.location;

		get.setHeader("User-Agent", userAgent);
		if (!TextUtils.isEmpty(jsonParams)) {
			get.setHeader("", jsonParams);
		}
		get.setHeader("time", time);
		get.setHeader(
				"sign",
				com.CryptoUtils.sign(userAgent + jsonParams + time + epid + appVersion
						+ uid + imei + buildDisplay
						+ device));
		get.setHeader("app_name", "");
		get.setHeader("platform", "Android");
		get.setHeader("app_version", appVersion);
		get.setHeader("uid", uid);
		get.setHeader("imei", imei);
		get.setHeader("", buildDisplay);
		get.setHeader("device", device);
		get.setHeader("epid", epid);
		get.setHeader("location", location);
		get.setHeader("channel", channel);

	}

	/**
	 * True as soon as any reported network is CONNECTED; a missing ConnectivityManager or network
	 * list gives false.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);

		NetworkInfo[] info = null;
		if (connMgr != null) {
			info = connMgr.getAllNetworkInfo();
		} else {
			return false;
		}

		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}

		return false;
	}

	public boolean isWifiConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) this.context
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);

		NetworkInfo[] info = null;
		if (connMgr != null) {
			info = connMgr.getAllNetworkInfo();
		} else {
			return false;
		}

		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				String name = info[i].getTypeName();
				// Only a connected network whose type name is exactly WIFI counts; mobile data
				// does not.
				if (name.equals("WIFI") && info[i].isConnected()) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Off Wi-Fi, the default proxy host and port are used when a host is set; otherwise the
	 * connection is direct. The form-urlencoded Content-Type is a default that uploadFile
	 * overwrites.
	 */
	public HttpURLConnection openConnection2(String url) throws Exception {
		// Http访问
		HttpURLConnection con = null;
		if (isWifiConnected()) {
			con = (HttpURLConnection) new URL(url).openConnection();
		} else {
			if (android.net.Proxy.getDefaultHost() != null) {
				java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(
						android.net.Proxy.getDefaultHost(),
						android.net.Proxy.getDefaultPort()));
				con = (HttpURLConnection) new URL(url).openConnection(proxy);
			} else {
				con = (HttpURLConnection) new URL(url).openConnection();
			}
		}

		con.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded; charset=UTF-8");

		return con;
	}


	/**
	 * Builds a new client on each call with connect and socket timeouts of timeoutMs and the same
	 * proxy rule as openConnection2.
	 */
	public HttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, timeoutMs);
		HttpConnectionParams.setSoTimeout(params, timeoutMs);

		HttpClient httpClient = new DefaultHttpClient(params);

		if (!isWifiConnected()) {
			if (android.net.Proxy.getDefaultHost() != null) {
				HttpHost proxy = new HttpHost(
						android.net.Proxy.getDefaultHost(), android.net.Proxy
								.getDefaultPort());
				httpClient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
		}

		return httpClient;
	}
}
