/*
 * Data binding mapper for this package that binds none of its own layouts and leaves them to the
 * base adapters mapper it lists as a dependency. Its id table is empty, so both getDataBinder
 * overloads return null for every layout id.
 */
package org.veltarel.redpoint;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public android.databinding.ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an absent key, so the tag check is skipped while idMap
        // holds no entries.
        if (idMap.get(layoutId) > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public android.databinding.ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns early, before views[0] is read.
        if(views == null || views.length == 0) {
            return null;
        }
        if(idMap.get(layoutId) > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    private static final SparseIntArray idMap = new SparseIntArray(0);

    @Override
    public String convertBrIdToString(int layoutId) {
        // Only id 0 is mapped, to "_all"; SparseArray.get gives null for any other id.
        return DataNames.names.get(layoutId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class DataNames {
        static final SparseArray<String> names = new SparseArray<String>(2);
        static {
            names.put(0, "_all");
        }
    }
}
