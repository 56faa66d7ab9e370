/*
 * Observable view model that holds its view weakly, plus its model and a context, all set by
 * MvvmBaseFragment. Subclasses implement the Volley error callback and the success and update
 * callbacks for data of type N.
 */
package com.welnolin.finance.mvvm;

import android.content.Context;
import android.databinding.BaseObservable;

import com.android.volley.VolleyError;

import java.lang.ref.WeakReference;

public abstract class MvvmBaseViewModel<V extends MvvmBaseView, M extends MvvmBaseModel, N> extends BaseObservable {

    private WeakReference<V> viewRef;
    private M model;
    private Context context;


    public V getView() {
        // Returns null before attachView, after detachView, or once the view has been
        // garbage-collected.
        return viewRef == null ? null : viewRef.get();
    }

    public void attachView(V view) {
        viewRef = new WeakReference<V>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public M getModel() {
        return model;
    }

    public void setModel(M model) {
        this.model = model;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public abstract void onError(final VolleyError e);

    public abstract void onSuccess(N data);

    public abstract void onUpdate(N data);
}
