package org.veltarel.finance.person.talent;

/**
 * 交易接口所用的Callback
 */
public interface TalentCallback<T> {


    /**
     * 请求成功，且接口status == 1000
     * @param t
     */
    void onSuccess(T t);


    /**
     * 网络请求失败，或接口status != 1000
     * @param code: HTTP code，或业务status
     * @return void
     */
    void onFailure(int code, String message);
}
