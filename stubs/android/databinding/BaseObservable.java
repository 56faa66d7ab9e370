// Stand-in for the data binding runtime's BaseObservable: keeps property-change callbacks and tells them of changes.
package android.databinding;

public class BaseObservable implements Observable {

    private transient CallbackRegistry<OnPropertyChangedCallback, Observable, Void> callbacks;

    @Override
    public synchronized void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        if (callbacks == null) {
            callbacks = new CallbackRegistry<OnPropertyChangedCallback, Observable, Void>(
                    new CallbackRegistry.NotifierCallback<OnPropertyChangedCallback, Observable, Void>() {
                        @Override
                        public void onNotifyCallback(OnPropertyChangedCallback callback, Observable sender, int arg, Void unused) {
                            callback.onPropertyChanged(sender, arg);
                        }
                    });
        }
        callbacks.add(callback);
    }

    @Override
    public synchronized void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        if (callbacks != null) {
            callbacks.remove(callback);
        }
    }

    /** Every property changed (property id 0). */
    public void notifyChange() {
        notifyPropertyChanged(0);
    }

    public void notifyPropertyChanged(int fieldId) {
        CallbackRegistry<OnPropertyChangedCallback, Observable, Void> registry;
        synchronized (this) {
            registry = callbacks;
        }
        if (registry != null) {
            registry.notifyCallbacks(this, fieldId, null);
        }
    }
}
