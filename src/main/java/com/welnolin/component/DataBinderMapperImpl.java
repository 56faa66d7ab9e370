/*
 * Maps layout ids to generated data-binding classes for this module, but no layouts are registered
 * here. The tag table is empty, so both getDataBinder overloads pass their tag check and return
 * null. convertBrIdToString knows only id 0. collectDependencies hands back the mapper instances
 * of three other libraries.
 */
package com.welnolin.component;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray tagRequired = new SparseIntArray(0);
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an absent key, and the table is empty, so this check
        // passes for every layoutId.
        if(tagRequired.get(layoutId) > 0) {
            if(view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // A null or empty array returns null here, before view[0] is read.
    if(view == null || view.length == 0) {
            return null;
    }
        if(tagRequired.get(layoutId) > 0) {
            if(view[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    
  }

  @Override
  public String convertBrIdToString(int id) {
        // Returns null for any id other than 0, because SparseArray.get yields null for a missing
        // key.
        return Strings.names.get(id);
    
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new org.veltarel.permission.DataBinderMapperImpl());
    result.add(new org.veltarel.redpoint.DataBinderMapperImpl());
    return result;
  }

  private static class Strings {
    static final SparseArray<String> names = new SparseArray<String>(2);

    static {
      names.put(0, "_all");
    }
  }
}
