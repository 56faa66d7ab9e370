package org.veltarel.netmodel;

/**
 * Response whose payload is one object of type T; data stays null when the reply has none.
 */
public class BaseObjectResponse<T> extends BaseResponse {
    public T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
