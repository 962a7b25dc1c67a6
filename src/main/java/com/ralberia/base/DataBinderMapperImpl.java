/*
 * Maps this module's custom_dialog layout to its generated binding class after checking the view's
 * tag. It also resolves tags and BR ids back to layout ids and variable names.
 */
package com.ralberia.base;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralberia.dailyluckynumber.R;
import com.ralberia.luckynumber.databinding.CustomDialogBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps each layout resource id to its case in getDataBinder.
  private static final SparseIntArray LAYOUT_INDEXES = new SparseIntArray(1);

  static {
    LAYOUT_INDEXES.put(R.layout.custom_dialog, 1);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> list = new ArrayList<>(1);
    // Reports the base adapters mapper as the only dependency of this mapper.
    list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return list;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int i) {
    // SparseIntArray.get returns 0 for an absent key, so 0 means the layout is not handled here,
    // and the method returns null.
    int get = LAYOUT_INDEXES.get(i);
    if (get > 0) {
      Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if (get == 1) {
        // Any tag other than this exact string is rejected rather than bound.
        if (!"layout/custom_dialog_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for custom_dialog is invalid. Received: " + tag);
        }
        return new CustomDialogBinding(component, view);
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String s) {
    int i = 0;
    if (s == null) {
      return 0;
    }
    // An unknown tag falls through to 0, the same value that a null tag returns.
    Integer integer = LayoutIdsByTag.LAYOUT_IDS.get(s);
    return integer != null ? integer.intValue() : i;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int i) {
    // Only the first view's tag is checked, and no binding is ever built from a view array; the
    // method either throws or returns null.
    if (views != null && views.length != 0 && LAYOUT_INDEXES.get(i) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int i) {
    // Returns null for any id other than 0.
    return BrIdNames.NAMES.get(i);
  }

  // Layout resource ids keyed by their view tag.
  private static class LayoutIdsByTag {
    static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<>(1);

    static {
      LAYOUT_IDS.put("layout/custom_dialog_0", R.layout.custom_dialog);
    }
  }

  // Binding variable names keyed by their BR id.
  private static class BrIdNames {
    static final SparseArray<String> NAMES = new SparseArray<>(1);

    static {
      NAMES.put(0, "_all");
    }
  }
}
