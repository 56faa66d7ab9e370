/*
 * Single entry point that builds Volley requests, optionally encrypts their parameters, and adds
 * them to the queue held by RequestQueueHolder. Most public send methods only pick a timeout, an
 * encryption flag and an encryption type number, then delegate to executeRequest. executeRequest
 * maps the host, checks the rtp header against the rtp parameter, builds the query through
 * buildQueryString and encodeParams, wraps the RequestCallback in Volley listeners and signs the
 * request with GatewayHelper. uploadFile and sendMultipartRequest build their own request types
 * with no encryption or signing. getInstance(Context) must run with the Application before the
 * no-argument getInstance returns anything but null.
 */
package org.veltarel.finance.network;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.CryptoUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestQueueHolder;
import com.android.volley.a.RequestParams;
import com.android.volley.ProtocolKeys;
import com.welnolin.finance.mvp.BaseRespModel;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.HostMapper;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.spdb.common.ChannelType;
import org.veltarel.finance.trade.event.TradeRecord;

/**
 * 使用Volley发送GET\POST请求，获取响应数据
 */
public class VolleyRequestManager {
	/**
	 * Shared by both getInstance overloads; it is null until the first getInstance(Context) call.
	 */
	private static VolleyRequestManager instance;
	private Context appContext;

	public static synchronized VolleyRequestManager getInstance() {
		return instance;
	}

	/**
	 * Creates the instance only once, so later contexts are ignored for appContext.
	 * RequestQueueHolder.getInstance still receives the given context on every call.
	 */
	public static synchronized VolleyRequestManager getInstance(Context context) {
		if (instance == null)
			instance = new VolleyRequestManager(context);
		RequestQueueHolder.getInstance(context);
		return instance;
	}

	private VolleyRequestManager(Context context) {
		// Only an Application object is accepted. Passing an Activity or Service throws, so
		// appContext always holds the Application.
		if (context instanceof Application) {
			this.appContext = context;
		} else {
			throw new IllegalArgumentException("Context must be ApplicationContext!");
		}
	}

	/**
	 * 网络请求回应的回调
	 */
	public interface RequestCallback<T> {
		public void onErrorResponse(VolleyError error);

		public void onResponse(T response);
		
		/**
		 * Reached through GsonRequest.ResultListener.onResult, separately from onResponse; every
		 * wrapper in this class forwards it unchanged.
		 */
		public void onAsyncResponse(T response);
	}

	/**
	 * 发送请求，不需要任何特殊的加密
	 * 
	 * @param url
	 *            请求url
	 * @param headers
	 *            请求头，不能为null
	 */
	public <T extends BaseRespModel> Request<T> sendRequest(int requestMethod, String url, Map<String, String> headers, RequestParams requestParams, Class<T> clazz, RequestCallback<T> callback) {
		// Encryption is off, so buildQueryString takes its plain branch and type 0 plays no part.
		// The timeout 0 is passed on to GsonRequest as is.
		return executeRequest(null, requestMethod, url, headers, requestParams, clazz, callback, 0, false, 0, "UTF-8");
	}

	/**
	 * 发送请求，不需要任何特殊的加密
	 * 
	 * @param url
	 *            请求url
	 * @param headers
	 *            请求头，不能为null
	 * @param charsetName
	 *            字符集
	 */
	public <T extends BaseRespModel> Request<T> sendRequestWithCharset(int requestMethod, String url, Map<String, String> headers, RequestParams requestParams, Class<T> clazz, RequestCallback<T> callback, String charsetName) {
		return executeRequest(null, requestMethod, url, headers, requestParams, clazz, callback, 0, false, 0, charsetName);
	}

	/**
	 * 发送请求，GloableData.isLoggedOut为false时使用357类型加密
	 * 
	 * @param url
	 *            请求url
	 * @param headers
	 *            请求头，不能为null
	 */
	public <T extends BaseRespModel> Request<T> sendEncryptedRequest(int requestMethod, String url, Map<String, String> headers, RequestParams requestParams, Class<T> clazz, RequestCallback<T> callback) {
		// Whether to encrypt is read from GloableData.isLoggedOut at call time: while it is true
		// the request goes out in plain form and executeRequest skips its rtp checks.
		return executeRequest(null, requestMethod, url, headers, requestParams, clazz, callback, 0, !GloableData.isLoggedOut, 357, "UTF-8");
	}

	/**
	 * 发送请求，GloableData.isLoggedOut为false时使用357类型加密
	 * 
	 * @param url
	 *            请求url
	 * @param headers
	 *            请求头，不能为null
	 */
	public <T extends BaseRespModel> Request<T> sendRequestWithTimeout(int requestMethod, String url, Map<String, String> headers, RequestParams requestParams, Class<T> clazz, RequestCallback<T> callback, int connectionTimeout) {
		// Same settings as sendEncryptedRequest, except the caller's timeout replaces 0.
		return executeRequest(null, requestMethod, url, headers, requestParams, clazz, callback, connectionTimeout, !GloableData.isLoggedOut, 357, "UTF-8");
	}

	/**
	 * 发送请求，使用359类型加密
	 * 
	 * @param url
	 *            请求url
	 * @param headers
	 *            请求头，不能为null
	 */

	public <T extends BaseRespModel> Request<T> sendSignedRequest(int requestMethod, String url, Map<String, String> headers, RequestParams requestParams, Class<T> clazz, RequestCallback<T> callback) {
		// Always encrypted, whatever the login state. For type 359, buildQueryString adds
		// ProtocolKeys.tradeSessionKey to the parameters under "key".
		return executeRequest(null, requestMethod, url, headers, requestParams, clazz, callback, 0, true, 359, "UTF-8");
	}

	/**
	 * 发送请求，使用359类型加密
	 * 
	 * @param url
	 *            请求url
	 * @param headers
	 *            请求头，不能为null
	 */
	public <T extends BaseRespModel> Request<T> sendSignedRequestWithTimeout(int requestMethod, String url, Map<String, String> headers, RequestParams requestParams, Class<T> clazz, RequestCallback<T> callback, int connectionTimeout) {
		return executeRequest(null, requestMethod, url, headers, requestParams, clazz, callback, connectionTimeout, true, 359, "UTF-8");
	}

	/**
	 * 发送请求，使用358类型加密
	 * 
	 * @param url
	 *            请求url
	 * @param headers
	 *            请求头，不能为null
	 */

	public <T extends BaseRespModel> Request<T> sendHashedRequest(int requestMethod, String url, Map<String, String> headers, RequestParams requestParams, Class<T> clazz, RequestCallback<T> callback) {
		// For type 358, buildQueryString adds no key entry before calling CryptoUtils.encryptHash.
		return executeRequest(null, requestMethod, url, headers, requestParams, clazz, callback, 0, true, 358, "UTF-8");
	}

	/**
	 * 发送请求，使用358类型加密
	 * 
	 * @param url
	 *            请求url
	 * @param headers
	 *            请求头，不能为null
	 */
	public <T extends BaseRespModel> Request<T> sendHashedRequestWithTimeout(int requestMethod, String url, Map<String, String> headers, RequestParams requestParams, Class<T> clazz, RequestCallback<T> callback, int connectionTimeout) {
		return executeRequest(null, requestMethod, url, headers, requestParams, clazz, callback, connectionTimeout, true, 358, "UTF-8");
	}

	/**
	 * 发送长请求，使用360类型加密
	 * 
	 * @param url
	 *            请求url
	 * @param headers
	 *            请求头，不能为null
	 */
	public <T extends BaseRespModel> Request<T> sendLongRequest(int requestMethod, String url, Map<String, String> headers, RequestParams requestParams, Class<T> clazz, RequestCallback<T> callback) {
		// Fixed 10000 timeout with type 360, the same settings sendBankRequest uses for SPDB.
		return executeRequest(null, requestMethod, url, headers, requestParams, clazz, callback, 10000, true, 360, "UTF-8");
	}

	/**
	 * 发送请求，使用360类型加密
	 * 
	 * @param url
	 *            请求url
	 * @param headers
	 *            请求头，不能为null
	 */
	public <T extends BaseRespModel> Request<T> sendLongRequestWithTimeout(int requestMethod, String url, Map<String, String> headers, RequestParams requestParams, Class<T> clazz, RequestCallback<T> callback, int connectionTimeout) {
		return executeRequest(null, requestMethod, url, headers, requestParams, clazz, callback, connectionTimeout, true, 360, "UTF-8");
	}

	/**
	 * 发送请求，使用363类型加密
	 * 
	 * @param url
	 *            请求url
	 * @param headers
	 *            请求头，不能为null
	 */
	public <T extends BaseRespModel> Request<T> sendTimedRequest(int requestMethod, String url, Map<String, String> headers, RequestParams requestParams, Class<T> clazz, RequestCallback<T> callback) {
		// Type 363 with a 10000 timeout; the parameters gain the encript_key entry before
		// CryptoUtils.encryptTime runs.
		return executeRequest(null, requestMethod, url, headers, requestParams, clazz, callback, 10000, true, 363, "UTF-8");
	}

	/**
	 * 根据渠道类型选择加密类型发送请求
	 * 
	 * @param channelType
	 *            渠道类型
	 */
	public <T extends BaseRespModel> Request<T> sendBankRequest(int requestMethod, String url, Map<String, String> headers, RequestParams requestParams, Class<T> clazz, RequestCallback<T> callback, ChannelType channelType) {
		// Switching on a null channelType throws NullPointerException. Any channel other than SPDB
		// and ICBC falls back to type 360, so only ICBC gets 361.
		switch (channelType) {
		case SPDB:
			return executeRequest(null, requestMethod, url, headers, requestParams, clazz, callback, 10000, true, 360, "UTF-8");
		case ICBC:
			return executeRequest(null, requestMethod, url, headers, requestParams, clazz, callback, 10000, true, 361, "UTF-8");
		}
		return executeRequest(null, requestMethod, url, headers, requestParams, clazz, callback, 10000, true, 360, "UTF-8");
	}

	/**
	 * 使用362类型加密发送请求，响应状态为1006时交给路由处理并发送事件
	 * 
	 * @param requestMethod
	 *            请求方式 POST/GET
	 * @param url
	 *            请求url
	 * @param headers
	 *            请求头，不能为null
	 * @param requestParams
	 *            请求参数
	 * @param clazz
	 *            响应要绑定的类型
	 * @param callback
	 *            请求回调接口
	 */
	public <T extends BaseRespModel> Request<T> sendAuthenticatedRequest(int requestMethod, String url, Map<String, String> headers, RequestParams requestParams, Class<T> clazz, final RequestCallback<T> callback) {
		// The wrapper runs inside executeRequest's own listener, so a 1014 status is routed there
		// first. Here status 1006 goes to the router with appContext and posts a TradeRecord event
		// instead of reaching the caller's onResponse. A null response reaches neither.
		return executeRequest(null, requestMethod, url, headers, requestParams, clazz, new RequestCallback<T>() {

			@Override
			public void onResponse(T response) {
				handleResponse(response);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (null != callback)
					callback.onErrorResponse(error);
			}

			@Override
			public void onAsyncResponse(T response) {
				handleAsyncResponse(response);
			}

			protected void handleResponse(T response) {
				if (null != response) {
					if (1006 == response.status) {
						Router.getInstance().route(134217743, appContext);
						EventBus.getDefault().post(new TradeRecord());
					} else {
						if (null != callback)
							callback.onResponse(response);
					}
				}
			}

			protected void handleAsyncResponse(T response) {
				if (null != callback)
					callback.onAsyncResponse(response);
			}
		}, 10000, true, 362, "UTF-8");
	}

	/**
	 * 发送请求，同sendEncryptedRequest（GloableData.isLoggedOut为false时使用357类型加密）
	 */
	public <T extends BaseRespModel> Request<T> request(int requestMethod, String url, Map<String, String> headers, RequestParams requestParams, Class<T> clazz, RequestCallback<T> callback) {
		// Like several one-line methods below, this only forwards its arguments unchanged to
		// another send method.
		return sendEncryptedRequest(requestMethod, url, headers, requestParams, clazz, callback);
	}

	/**
	 * 同sendEncryptedRequest
	 */
	public <T extends BaseRespModel> Request<T> addRequest(int requestMethod, String url, Map<String, String> headers, RequestParams requestParams, Class<T> clazz, RequestCallback<T> callback) {
		return sendEncryptedRequest(requestMethod, url, headers, requestParams, clazz, callback);
	}

	/**
	 * 同sendEncryptedRequest
	 */
	public <T extends BaseRespModel> Request<T> requestApi(int requestMethod, String url, Map<String, String> headers, RequestParams requestParams, Class<T> clazz, RequestCallback<T> callback) {
		return sendEncryptedRequest(requestMethod, url, headers, requestParams, clazz, callback);
	}

	/**
	 * 行情请求，同sendEncryptedRequest
	 */
	public <T extends BaseRespModel> Request<T> sendQuotesRequest(int requestMethod, String url, Map<String, String> headers, RequestParams requestParams, Class<T> clazz, RequestCallback<T> callback) {
		return sendEncryptedRequest(requestMethod, url, headers, requestParams, clazz, callback);
	}

	/**
	 * POST请求，同sendEncryptedRequest
	 */
	public <T extends BaseRespModel> Request<T> sendEncryptedPostRequest(int requestMethod, String url, Map<String, String> headers, RequestParams requestParams, Class<T> clazz, RequestCallback<T> callback) {
		return sendEncryptedRequest(requestMethod, url, headers, requestParams, clazz, callback);
	}

	/**
	 * 静态资源请求，不加密，同sendRequest
	 */
	public <T extends BaseRespModel> Request<T> requestStatic(int requestMethod, String url, Map<String, String> headers, RequestParams requestParams, Class<T> clazz, RequestCallback<T> callback) {
		return sendRequest(requestMethod, url, headers, requestParams, clazz, callback);
	}

	/**
	 * 浦发渠道请求，同sendBankRequest(ChannelType.SPDB)
	 */
	public <T extends BaseRespModel> Request<T> sendSpdbRequest(int requestMethod, String url, Map<String, String> headers, RequestParams requestParams, Class<T> clazz, RequestCallback<T> callback) {
		return sendBankRequest(requestMethod, url, headers, requestParams, clazz, callback, ChannelType.SPDB);
	}

	/**
	 * 按渠道发送请求，同sendBankRequest
	 */
	public <T extends BaseRespModel> Request<T> sendChannelRequest(int requestMethod, String url, Map<String, String> headers, RequestParams requestParams, Class<T> clazz, RequestCallback<T> callback, ChannelType channelType) {
		return sendBankRequest(requestMethod, url, headers, requestParams, clazz, callback, channelType);
	}

	/**
	 * 按渠道发送请求，同sendBankRequest
	 */
	public <T extends BaseRespModel> Request<T> addChannelRequest(int requestMethod, String url, Map<String, String> headers, RequestParams requestParams, Class<T> clazz, RequestCallback<T> callback, ChannelType channelType) {
		return sendBankRequest(requestMethod, url, headers, requestParams, clazz, callback, channelType);
	}

	/**
	 * 中行积存金请求，同sendAuthenticatedRequest（362类型加密，1006交给路由处理）
	 */
	public <T extends BaseRespModel> Request<T> sendBocRequest(int requestMethod, String url, Map<String, String> headers, RequestParams requestParams, Class<T> clazz, RequestCallback<T> callback) {
		// Goes through sendAuthenticatedRequest, so replies with status 1006 never reach this
		// caller's onResponse.
		return sendAuthenticatedRequest(requestMethod, url, headers, requestParams, clazz, callback);
	}

	/**
	 * 带标记的请求（可用cancelRequests取消），同sendEncryptedRequest
	 */
	public <T extends BaseRespModel> Request<T> request(String tag, int requestMethod, String url, Map<String, String> headers, RequestParams requestParams, Class<T> clazz, RequestCallback<T> callback) {
		// Calls executeRequest directly so the tag can be passed; the other settings match
		// sendEncryptedRequest.
		return executeRequest(tag, requestMethod, url, headers, requestParams, clazz, callback, 0, !GloableData.isLoggedOut, 357, "UTF-8");
	}

	/**
	 * 同sendRequestWithCharset
	 */
	public <T extends BaseRespModel> Request<T> sendRequest(int requestMethod, String url, Map<String, String> headers, RequestParams requestParams, Class<T> clazz, RequestCallback<T> callback, String charsetName) {
		// Overload of sendRequest that differs only by the trailing charset, which sets how the
		// response is read.
		return sendRequestWithCharset(requestMethod, url, headers, requestParams, clazz, callback, charsetName);
	}

	/**
	 * 同sendEncryptedRequest
	 */
	public <T extends BaseRespModel> Request<T> doRequest(int requestMethod, String url, Map<String, String> headers, RequestParams requestParams, Class<T> clazz, RequestCallback<T> callback) {
		return sendEncryptedRequest(requestMethod, url, headers, requestParams, clazz, callback);
	}

	/**
	 * 同requestStatic
	 */
	public <T extends BaseRespModel> Request<T> doStaticRequest(int requestMethod, String url, Map<String, String> headers, RequestParams requestParams, Class<T> clazz, RequestCallback<T> callback) {
		return requestStatic(requestMethod, url, headers, requestParams, clazz, callback);
	}

	/**
	 * 根据渠道类型选择加密类型发送请求
	 * 
	 * @param channelType
	 *            渠道类型
	 * @param timeout
	 *            超时时间
	 */
	public <T extends BaseRespModel> Request<T> sendBankRequestWithTimeout(int requestMethod, String url, Map<String, String> headers, RequestParams requestParams, Class<T> clazz, RequestCallback<T> callback, int timeout, ChannelType channelType) {
		// Same channel choice as sendBankRequest, with the caller's timeout in place of 10000; a
		// null channelType throws here too.
		switch (channelType) {
		case SPDB:
			return executeRequest(null, requestMethod, url, headers, requestParams, clazz, callback, timeout, true, 360, "UTF-8");
		case ICBC:
			return executeRequest(null, requestMethod, url, headers, requestParams, clazz, callback, timeout, true, 361, "UTF-8");
		}
		return executeRequest(null, requestMethod, url, headers, requestParams, clazz, callback, timeout, true, 360, "UTF-8");
	}

	/**
	 * 上传文件
	 * 
	 * @param url
	 *            上传链接
	 * @param clazz
	 *            返回的数据范型
	 * @param requestParams
	 *            请求参数
	 * @param file
	 *            要上传的文件
	 * @param callback
	 *            监听器
	 */
	public <T extends BaseRespModel> Request<T> uploadFile(String url, Class<T> clazz, RequestParams requestParams, File file, RequestCallback<T> callback) {
		return uploadFile(null, url, clazz, requestParams, file, callback);
	}

	/**
	 * 上传文件
	 * 
	 * @param tag
	 *            请求的标记，主要用于取消请求
	 * @param url
	 *            上传链接
	 * @param clazz
	 *            返回的数据范型
	 * @param requestParams
	 *            请求参数
	 * @param file
	 *            要上传的文件
	 * @param callback
	 *            监听器
	 */
	public <T extends BaseRespModel> Request<T> uploadFile(String tag, String url, Class<T> clazz, RequestParams requestParams, File file, final RequestCallback<T> callback) {
		// headers are null here, so HostMapper.replaceHost gets no header map. An empty url
		// becomes "", and with params it then becomes "?" plus the query.
		url = buildUrl(url, null);
		// The query is appended right after an existing '?': "/up?" with query "b=2" gives
		// "/up?b=2", and "/up" gives the same result.
		if (url.contains("?") && null != requestParams) {
			url = url + requestParams.toQueryString();
		} else if (null != requestParams) {
			url = url + "?" + requestParams.toQueryString();
		}
		// This path has no encryption, no rtp check and no GatewayHelper signing. Parameters
		// travel only in the url, and the file travels in the body built by FileUploadRequest.
		FileUploadRequest<T> request = new FileUploadRequest<T>(url, clazz, file, new Response.Listener<T>() {

			@Override
			public void onResponse(T response) {
				handleResponse(response);
			}

			protected void handleResponse(T response) {
				if (null != callback)
					callback.onResponse(response);
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (null != callback)
					callback.onErrorResponse(error);
			}

		}, new GsonRequest.ResultListener<T>() {

			@Override
			public void onResult(T result) {
				if (null != callback)
					callback.onAsyncResponse(result);
			}
		});

		// A tag is set only when it is non-empty, so untagged uploads cannot be cancelled through
		// cancelRequests.
		if (!TextUtils.isEmpty(tag))
			request.setTag(tag);
		RequestQueueHolder.getInstance(appContext).getRequestQueue().add(request);
		return request;
	}

	/**
	 * 取消请求
	 * 
	 * @param tag
	 *            请求的标记
	 */
	public void cancelRequest(String tag) {
		cancelRequests(tag);
	}

	public void cancel(String tag) {
		cancelRequests(tag);
	}

	/**
	 * A null or empty tag does nothing. Otherwise every queued request whose tag, as set by
	 * setTag, equals this one is cancelled.
	 */
	public void cancelRequests(String tag) {
		if (!TextUtils.isEmpty(tag)) {
			RequestQueueHolder.getInstance(appContext.getApplicationContext()).getRequestQueue().cancelAll(tag);
		}
	}

	/**
	 * 执行请求
	 * 
	 * @param tag
	 *            请求的标记，主要用于取消请求
	 * @param requestMethod
	 *            请求类型，GET/POST
	 * @param url
	 *            请求链接
	 * @param headers
	 *            请求头部参数，不能为null
	 * @param requestParams
	 *            请求参数
	 * @param clazz
	 *            返回的数据类型
	 * @param callback
	 *            请求结果传递的回调接口
	 * @param connectionTimeout
	 *            超时时间
	 * @param needEncrypt
	 *            是否需要加密
	 * @param encryptType
	 *            加密类型
	 * @param responseCharSet
	 *            数据传递字符集
	 * @throws RuntimeException
	 *             headers为null，或请求参数与请求头中的 "rtp" 不一致时抛出
	 * @return 请求
	 */
	public synchronized <T extends BaseRespModel> Request<T> executeRequest(String tag, int requestMethod, String url, Map<String, String> headers, RequestParams requestParams, Class<T> clazz, final RequestCallback<T> callback, int connectionTimeout, boolean needEncrypt, int encryptType, String responseCharSet) {
		// Synchronized on this instance, so requests are built one at a time. The two log lines
		// show the url before and after host mapping.
		Logger.logVerbose("foxlee+++++++++++origin_url ",url);
		url = buildUrl(url, headers);
		Logger.logVerbose("foxlee+++++++++++replace_url ",url);
		String rtp = "";

		// This check runs after buildUrl, which already received the headers. Every rtp check
		// below relies on headers being non-null.
		if (null == headers) {
			throw new RuntimeException("Http headers must be not null!");
		}
		// A new key is made for every request, even when encryption is off. It goes into the query
		// string and also to GsonRequest.
		String encrypt_key = CryptoUtils.generateKey();
		// 处理rtp参数，并为GET请求拼接查询串
		if (null != requestParams) {
			// The rtp rules apply only while logged in. A non-empty rtp parameter must match the
			// rtp header exactly, and an rtp header without the parameter is rejected. While
			// logged out, neither is checked and rtp stays in the parameters.
			if (!GloableData.isLoggedOut) {
				rtp = requestParams.get("rtp");
				if (!TextUtils.isEmpty(rtp)) {
					if (!headers.containsKey("rtp")) {
						throw new RuntimeException("Http headers must need rtp!");
					}
					String headerRtp = headers.get("rtp");
					if (!TextUtils.equals(rtp, headerRtp)) {
						throw new RuntimeException("Http param's rtp not equals header's rtp!");
					}
					// Moves rtp into the path: every '?' becomes '/', then rtp and a new '?'
					// follow, so "h/api?" with rtp "q1" gives "h/api/q1?". The parameter is then
					// removed so it is not sent a second time.
					url = url.replace("?", "/") + rtp + "?";
					requestParams.getParams().remove("rtp");
				} else if (headers.containsKey("rtp")) {
					// 无rtp字段的请求不应该带有"rtp"
					throw new RuntimeException("Http headers do not need rtp!");
				}
			}
			// A '?' is added before the query string when the url has none. For other methods the
			// params go to GsonRequest instead.
			if (requestMethod == Request.Method.GET) {
				if (!url.contains("?")) {
					url += "?";
				}
				// For an encrypted GET, buildQueryString writes the key entry into the same map
				// that is later passed to GsonRequest as its params.
				url += buildQueryString(needEncrypt, encryptType, requestParams.getParams(), encrypt_key);
			}

		} else {
			// Without params, an rtp header is rejected whatever the login state.
			if (headers.containsKey("rtp")) {
				// 无rtp字段的请求不应该带有"rtp"
				throw new RuntimeException("Http headers do not need rtp!");
			} else {

				// An encrypted GET still carries an x= query. The fresh map holds only the key
				// entry added by buildQueryString, so type 357 encrypts "encript_key=<key>&".
				if (needEncrypt && requestMethod == Request.Method.GET) {
					if (!url.contains("?")) {
						url += "?";
					}
					url += buildQueryString(true, encryptType, new HashMap<String, String>(), encrypt_key);
				}
			}
		}
		// 请求参数为null时传入空Map
		GsonRequest<T> request = new GsonRequest<T>(requestMethod, url, clazz, headers, requestParams == null ? new HashMap<String, String>() : requestParams.getParams(), new Response.Listener<T>() {

			@Override
			public void onResponse(T response) {
				handleResponse(response);
			}

			protected void handleResponse(T response) {
				// 状态码为1014时清空desc并交给路由处理
				if (response != null && response.status == 1014) {
					response.desc = "";
					Router.getInstance().route(134217733, appContext, response);
				}
				// The callback still runs after the 1014 routing, and it gets a null response
				// unchanged.
				if (null != callback)
					callback.onResponse(response);
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (null != callback)
					callback.onErrorResponse(error);
			}

		}, new GsonRequest.ResultListener<T>() {

			@Override
			public void onResult(T result) {
				if (null != callback)
					callback.onAsyncResponse(result);
			}
		}, connectionTimeout, needEncrypt, encryptType, encrypt_key, responseCharSet);

		if (!TextUtils.isEmpty(tag))
			request.setTag(tag);
		// Stores rtp in the request's tag field: the value read from params, or "" when the rtp
		// check was skipped.
		request.tag = rtp;
		// Called once the url, params and tags are final, and before the request enters the queue.
		GatewayHelper.signRequest(request, appContext);
		RequestQueueHolder.getInstance(appContext).getRequestQueue().add(request);
		return request;
	}

	public <T extends BaseRespModel> Request<T> sendMultipartRequest(String url, Class<T> clazz, Map<String, String> headers, RequestParams requestParams, ArrayList<UploadFile> files, RequestCallback<T> callback) {
		return sendMultipartRequest(null, url, clazz, headers, requestParams, files, callback);
	}

	public <T extends BaseRespModel> Request<T> sendMultipartRequest(String tag, String url, Class<T> clazz, Map<String, String> headers, RequestParams requestParams, ArrayList<UploadFile> files, final RequestCallback<T> callback) {
		// Unlike executeRequest, this moves rtp into the path without any header or login check.
		// The url also gets no host mapping, encryption or signing.
		if (requestParams != null) {
			String rtp = requestParams.get("rtp");
			if (!TextUtils.isEmpty(rtp)) {
				url = url.replace("?", "/") + rtp + "?";
				requestParams.getParams().remove("rtp");
			}
			// Makes sure a '?' comes before the query. A url that already has one gets the query
			// right after it.
			if (!url.contains("?")) {
				url += "?";
			}
			url += requestParams.toQueryString();
		}
		// headers go to MultipartRequest unchecked, so null is passed through.
		MultipartRequest<T> request = new MultipartRequest<T>(url, headers, clazz, files, new Response.Listener<T>() {

			@Override
			public void onResponse(T response) {
				handleResponse(response);
			}

			protected void handleResponse(T response) {
				if (null != callback)
					callback.onResponse(response);
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (null != callback)
					callback.onErrorResponse(error);
			}

		}, new GsonRequest.ResultListener<T>() {

			@Override
			public void onResult(T result) {
				if (null != callback)
					callback.onAsyncResponse(result);
			}
		});
		if (!TextUtils.isEmpty(tag))
			request.setTag(tag);
		RequestQueueHolder.getInstance(appContext).getRequestQueue().add(request);
		return request;
	}

	/**
	 * 处理请求url，url为空时返回空串
	 * 
	 * @param url
	 * @param headers
	 * @return
	 */
	public static String buildUrl(String url, Map<String, String> headers) {
		// A null or empty url returns "" before HostMapper is reached.
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		return HostMapper.replaceHost(url, headers);

	}

	public static String buildQueryString(boolean needEncrypt, int encryptType, Map<String, String> requestParams, String encryptKey) {

		String queryStr = "";
		try {

			// When encrypting, a key entry is first added to the caller's map: encript_key for 357
			// and 360 to 363, the trade session key under "key" for 359, and nothing for 358 or
			// other types.
			if (needEncrypt) {

				if (requestParams != null) {
					switch (encryptType) {
					case 357:
					case 360:
					case 361:
					case 362:
					case 363:
						requestParams.put("encript_key", encryptKey);
						break;
					case 359:
						requestParams.put("key", ProtocolKeys.tradeSessionKey);
						break;
					default:
						break;
					}
				}
				byte[] bytes = new byte[0];
				// An empty map leaves zero bytes, and those are still encrypted into an x= value.
				if (requestParams != null && requestParams.size() > 0) {
					bytes = encodeParams(requestParams, "UTF-8");
				}
				// 根据加密类型加密参数
				switch (encryptType) {
				// Each known type puts "x=" before its cipher output, so the whole query is one
				// parameter. An unknown type leaves queryStr empty.
				case 357:
				case 359:
					queryStr = "x=" + CryptoUtils.encryptNormal(bytes);
					break;
				case 358:
					queryStr = "x=" + CryptoUtils.encryptHash(bytes);
					break;
				case 360:
					queryStr = "x=" + CryptoUtils.encryptSpdb(bytes);
					break;
				case 361:
					queryStr = "x=" + CryptoUtils.encryptIcbc(bytes);
					break;
				case 362:
					queryStr = "x=" + CryptoUtils.encryptAuth(bytes);
					break;
				case 363:
					queryStr = "x=" + CryptoUtils.encryptTime(bytes);
					break;
				default:
					break;
				}
			} else {
				// The plain form is the raw encoded pairs. A null map makes encodeParams return an
				// empty array, which gives "".
				queryStr = new String(encodeParams(requestParams, "UTF-8"));
			}
		} catch (Exception e) {
			// Any failure, including one inside CryptoUtils, yields an empty query instead of an
			// exception.
			queryStr = "";
		}
		return queryStr;

	}

	public static byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
		// Joins entries as key=value& in the map's iteration order, with a trailing '&'. A map
		// holding a=1 and b=2 yields "a=1&b=2&" or "b=2&a=1&", with keys and values appended as
		// given.
		StringBuilder encodedParams = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				encodedParams.append(entry.getKey());
				encodedParams.append('=');
				encodedParams.append(entry.getValue());
				encodedParams.append('&');
			}
			return encodedParams.toString().getBytes(paramsEncoding);
		} catch (UnsupportedEncodingException uee) {
			// An unsupported encoding becomes a RuntimeException. Any other failure, such as a
			// null map, falls through to the empty array.
			throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
		} catch (Exception e) {
		}
		return new byte[0];
	}
}
