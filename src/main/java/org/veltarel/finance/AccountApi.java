/*
 * Wraps the account endpoints (phone codes, login, registration, phone change, user info and
 * third-party binding) as static calls. Each call builds a request from one shared proxy service,
 * runs it through a common dispatcher and returns the request it started. The dispatcher points
 * every request at the user web server and attaches headers chosen by the request's path. It then
 * maps the server's status code onto a ResponseCallback, so callers only ever see onSuccess or
 * onFailure.
 */
package org.veltarel.finance;

import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.model.AuthLoginModel;
import org.veltarel.finance.model.ChangePhoneModel;
import org.veltarel.finance.model.PhoneVailCodeModel;
import org.veltarel.finance.model.RegisterInfoModel;
import org.veltarel.finance.model.RegisterStatusModel;
import org.veltarel.finance.util.RequestHeaderManager;
import org.veltarel.net.CallRequest;
import org.veltarel.net.GRequest;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.GET;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.net.exception.ResponseThrowable;
import org.veltarel.net.protocol.OnResponseHandlerListener;
import org.veltarel.netcrypto.NormalCrypto;
import org.veltarel.netmodel.BaseObjectResponse;
import org.veltarel.netmodel.BaseResponse;

public class AccountApi {
	/**
	 * Built once when the class loads: GRequest turns the annotated interface below into
	 * request-building methods, and every static helper in this class shares this one instance.
	 */
	private static AccountService service = GRequest.getInstance()
            .createService(AccountService.class);


    @CRYPTO(NormalCrypto.class)
    public interface AccountService {
        @POST("phoneCode/send")
        CallRequest<BaseObjectResponse<PhoneVailCodeModel>> requestPhoneCode(@Param("phone") String phone, @Param("captcha") String captcha);

        @POST("user/ChangePhone")
        CallRequest<BaseObjectResponse<ChangePhoneModel>> requestChangePhone(@Param("accessToken")String accessToken,
                                                                             @Param("phone") String phone,
                                                                             @Param("code") String verifyCode);

        @POST("user/Login")
        CallRequest<BaseObjectResponse<UserBean>> requestLogin(@Param("username") String userName,
                                                                                @Param("password") String password,
                                                                                @Param("uuid") String uuid,
                                                                                @Param("device") String device);

        @POST("register/check")
        CallRequest<BaseObjectResponse<RegisterStatusModel>> requestRegisterCheck(@Param("phone") String phone,
                                                                          @Param("code") String verifyCode);


        @POST("register/register")
        CallRequest<BaseObjectResponse<RegisterInfoModel>> requestRegister(@Param("phone") String phone,
                                                                           @Param("code") String verifyCode,
                                                                           @Param("nick") String nickName,
                                                                           @Param("password") String password);
		/**
		 * A GET that sends only the access token and yields a UserBean; getUserInfo is its only
		 * caller here.
		 */
		@GET("user/getNumber")
		CallRequest<BaseObjectResponse<UserBean>> getAccountNumber(@Param("accessToken")String accessToken);

        @GET("auth/selectBindingByOpenId")
        CallRequest<BaseObjectResponse<AuthLoginModel>> requestAuthBinding(@Param("type") String type, @Param("openId")String openId);

        @POST("auth/bindingByPhone")
        CallRequest<BaseObjectResponse<AuthLoginModel>> requestBindByPhone(@Param("phone")String phone,
                                                    @Param("openId") String openId,
                                                    @Param("type")String type,
                                                    @Param("code") String code);
    }

    /**
     * The captcha field is always sent as null. Status 1012 also reaches onSuccess for this path,
     * as well as 1000, so callers must read response.status themselves.
     */
    public static CallRequest sendVerifyCode(String phoneNumber, final ResponseCallback<BaseObjectResponse<PhoneVailCodeModel>> callback) {
        CallRequest request =  service.requestPhoneCode(phoneNumber, null);
        executeRequest(request,callback);
        return request;
    }


    /**
     * For this path executeRequest passes status 1014 to onSuccess as well as 1000, so callers
     * must check the status before treating the UserBean as a logged-in user.
     */
    public static CallRequest login(String phoneNumber, String password,String uuid,String device,
                                    final ResponseCallback<BaseObjectResponse<UserBean>> callback) {
        CallRequest request = service.requestLogin(phoneNumber, password,uuid, device);
        executeRequest(request,callback);
        return request;
    }

    /**
     * Checks a phone and code before registration; only status 1000 counts as success for this
     * path.
     */
    public static CallRequest checkRegister(String phone,String code,final ResponseCallback<BaseObjectResponse<RegisterStatusModel>> callback){
         CallRequest request = service.requestRegisterCheck(phone,code);
        executeRequest(request,callback);
        return request;
    }

    /**
     * The password goes out unchanged as the password field; this class applies nothing beyond the
     * service-level crypto annotation.
     */
    public static CallRequest register(String phone, String code, String nickName, String password,
                                       final ResponseCallback<BaseObjectResponse<RegisterInfoModel>> callback){
        CallRequest request  = service.requestRegister(phone,code,nickName,password);
        executeRequest(request,callback);
        return request;
    }

    public static CallRequest getUserInfo(String accessToken,final ResponseCallback<BaseObjectResponse<UserBean>> callback){
	    CallRequest request = service.getAccountNumber(accessToken);
        executeRequest(request,callback);
        return request;
    }

    /**
     * Status 1012 reaches onSuccess here as well as 1000, because executeRequest matches the
     * user/ChangePhone path.
     */
    public static CallRequest changePhone(String accessToken,String phone, String verifyCode,
                                          final ResponseCallback<BaseObjectResponse<ChangePhoneModel>> callback){
        CallRequest request  = service.requestChangePhone(accessToken, phone, verifyCode);
        executeRequest(request,callback);
        return request;
    }

    /**
     * A GET lookup of the binding for an openId of the given type; type and openId are passed
     * through unchanged.
     */
    public  static CallRequest queryAuthBinding(final String type,final String openId,ResponseCallback<BaseObjectResponse<AuthLoginModel>> callback){
	    CallRequest request = service.requestAuthBinding(type,openId);
	    executeRequest(request,callback);
	    return request;
    }

    /**
     * Binds the openId of the given type to a phone, with the code proving the phone; only status
     * 1000 counts as success for this path.
     */
    public static CallRequest bindPhoneByAuth(final String phone,final String openId,final String type,final String code,
                                              ResponseCallback<BaseObjectResponse<AuthLoginModel>> callback){
	    CallRequest request = service.requestBindByPhone(phone,openId,type,code);
	    executeRequest(request,callback);
	    return request;
    }


	/**
	 * Shared dispatch for every call. It overwrites the URL and headers on the request's config
	 * before handing the request to GRequest, so each endpoint supplies only its path and
	 * parameters. The headers come from RequestHeaderManager and depend on the request's getRtp()
	 * value, and ContextHolder must already hold a Context.
	 */
	private static <T> void executeRequest(final CallRequest<T> request, final ResponseCallback<T> callback) {
		GRequestConfig requestConfig = request.getRequestConfig();
		requestConfig.setUrl(ServerUrls.userWebUrl);
		requestConfig.setHeaders(RequestHeaderManager.getInstance(ContextHolder.getContext()).getHeaders(requestConfig.getRtp()));

		GRequest.getInstance().invokeHttpRequest(request, new OnResponseHandlerListener<T>() {
			@Override
			public void onSuccess(T result) {
				// A null callback does not stop the request; the result is simply dropped.
				if (callback == null){
					return;
				}
				// Read again from the request, and checked for null before getRtp() is used in the
				// path matches below.
				final GRequestConfig requestConfig = request.getRequestConfig();
				// The cast assumes each result type extends BaseResponse, so that status and desc
				// can be read.
				BaseResponse response = (BaseResponse) result;
				// Status 1000 is success for every endpoint. Two other codes count as success only
				// for certain paths, matched as substrings of getRtp(): 1012 for phoneCode/send
				// and user/ChangePhone, and 1014 for user/Login.
				if (response.status == 1000) {
					callback.onSuccess(result);
				} else if (response.status == 1012) {
                    if (requestConfig != null && (requestConfig.getRtp().contains("phoneCode/send")
                            ||  requestConfig.getRtp().contains("user/ChangePhone"))){
                        callback.onSuccess(result);
                    }
                } else if (response.status == 1014) {
                    if(requestConfig != null
                            && requestConfig.getRtp().contains("user/Login")) {
                        callback.onSuccess(result);
                    }
                } else {
					// Any other status goes to onFailure with the server's status and its desc
					// text.
					callback.onFailure(response.status, response.desc);
				}
			}

			@Override
			public void onError(ResponseThrowable throwable) {
				if (callback == null){
					return;
				}
				// Errors raised by GRequest are reported through the same onFailure, using the
				// throwable's own code and message.
				callback.onFailure(throwable.code, throwable.message);
			}
		});
	}
}
