/*
 * Base presenter that holds its view through a weak reference, plus its model, an application
 * context and a list of issued CallRequests. attachView replaces the view reference. detachView
 * cancels and clears every recorded request and drops the view, so getView then returns null and
 * callers must check it.
 */
package com.welnolin.finance.mvp;

import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import org.veltarel.net.CallRequest;
import org.veltarel.netmodel.BaseModel;

public class BasePresenter<V extends BaseView, P extends BaseModel> implements Presenter<V, BaseModel> {

    private WeakReference<V> viewRef;

    private P model;

    protected Context context;
    private List<CallRequest> requests;

    public BasePresenter(Context context) {
        // Any other context is rejected. For example, passing an Activity throws
        // IllegalArgumentException.
        if (!(context instanceof Application)) {
            throw new IllegalArgumentException("context must be ApplicationContext");
        }
        this.context = context;
        requests = new LinkedList<>();
    }

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    protected final void addRequest(CallRequest request) {
        // Null requests are ignored.
        if (requests != null && request != null) {
            requests.add(request);
        }
    }

    private void cancelRequests() {
        if (requests != null && requests.size() > 0) {
            for (CallRequest request : requests) {
                if (request != null) {
                    request.cancel();
                }
            }
            // Clearing the list means a later detach does not cancel the same requests again. The
            // presenter can keep adding requests afterwards.
            requests.clear();
        }
    }

    protected V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public P getModel() {
        return model;
    }

    protected void setModel(P model) {
        this.model = model;
    }

    @Override
    public void detachView() {
        cancelRequests();
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }
}
