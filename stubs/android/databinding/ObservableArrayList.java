// Stand-in for the data binding runtime's ObservableArrayList: an ArrayList that tells its callbacks which items changed.
package android.databinding;

import java.util.ArrayList;
import java.util.Collection;

public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {

    private static final int CHANGED = 1, INSERTED = 2, REMOVED = 3;

    private transient CallbackRegistry<OnListChangedCallback, ObservableList, int[]> listeners;

    @Override
    public synchronized void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        if (listeners == null) {
            listeners = new CallbackRegistry<OnListChangedCallback, ObservableList, int[]>(
                    new CallbackRegistry.NotifierCallback<OnListChangedCallback, ObservableList, int[]>() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void onNotifyCallback(OnListChangedCallback callback, ObservableList sender, int what, int[] range) {
                            switch (what) {
                                case CHANGED:
                                    callback.onItemRangeChanged(sender, range[0], range[1]);
                                    break;
                                case INSERTED:
                                    callback.onItemRangeInserted(sender, range[0], range[1]);
                                    break;
                                case REMOVED:
                                    callback.onItemRangeRemoved(sender, range[0], range[1]);
                                    break;
                                default:
                                    callback.onChanged(sender);
                            }
                        }
                    });
        }
        listeners.add(callback);
    }

    @Override
    public synchronized void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        if (listeners != null) {
            listeners.remove(callback);
        }
    }

    private void notify(int what, int start, int count) {
        CallbackRegistry<OnListChangedCallback, ObservableList, int[]> registry;
        synchronized (this) {
            registry = listeners;
        }
        if (registry != null) {
            registry.notifyCallbacks(this, what, new int[]{start, count});
        }
    }

    @Override
    public boolean add(T object) {
        super.add(object);
        notify(INSERTED, size() - 1, 1);
        return true;
    }

    @Override
    public void add(int index, T object) {
        super.add(index, object);
        notify(INSERTED, index, 1);
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        int start = size();
        boolean added = super.addAll(collection);
        if (added) {
            notify(INSERTED, start, size() - start);
        }
        return added;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        boolean added = super.addAll(index, collection);
        if (added) {
            notify(INSERTED, index, collection.size());
        }
        return added;
    }

    @Override
    public void clear() {
        int count = size();
        super.clear();
        if (count != 0) {
            notify(REMOVED, 0, count);
        }
    }

    @Override
    public T remove(int index) {
        T removed = super.remove(index);
        notify(REMOVED, index, 1);
        return removed;
    }

    @Override
    public boolean remove(Object object) {
        int index = indexOf(object);
        if (index >= 0) {
            remove(index);
            return true;
        }
        return false;
    }

    @Override
    public T set(int index, T object) {
        T old = super.set(index, object);
        notify(CHANGED, index, 1);
        return old;
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
        notify(REMOVED, fromIndex, toIndex - fromIndex);
    }
}
