/*
 * Maps data-binding layout ids to their binding classes for this module. A static table turns each
 * of six layout ids into a local code from 1 to 6. getDataBinder switches on that code and checks
 * that the root view's tag is "layout/<name>_0" before building the binding. getLayoutId maps
 * those same tags back to layout ids. collectDependencies supplies the base-adapters mapper and
 * the com.chad.library mapper, so layouts not listed here can be resolved by them.
 */
package com.telmerel.sixjfkd;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ActivityLauncher.Factory.databinding.ActivityDetailBinding;
import app.ActivityLauncher.Factory.databinding.RecyclerLayoutBinding;
import app.ActivityLauncher.Factory.databinding.ConstraintRecyclerBinding;
import app.ActivityLauncher.Factory.databinding.CardListBinding;
import app.ActivityLauncher.Factory.databinding.ActivityAdBinding;
import app.ActivityLauncher.Factory.databinding.ListBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for a missing key. Codes therefore start at 1, and 0 means the
   * layout is not listed here.
   */
  public static final SparseIntArray LAYOUT_ID_TO_CODE = new SparseIntArray(6);

  static {
    LAYOUT_ID_TO_CODE.put(R.layout.layout_common_list_pop, 1);
    LAYOUT_ID_TO_CODE.put(R.layout.layout_cs_more_func_list_pop, 2);
    LAYOUT_ID_TO_CODE.put(R.layout.layout_list_popup_window, 3);
    LAYOUT_ID_TO_CODE.put(R.layout.layout_list_popup_window1, 4);
    LAYOUT_ID_TO_CODE.put(R.layout.layout_report_type_pop, 5);
    LAYOUT_ID_TO_CODE.put(R.layout.layout_si_zhu_info, 6);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For example, layout_report_type_pop gives code 5. If the tag is
    // "layout/layout_report_type_pop_0", an ActivityAdBinding is returned. Any layout id not in
    // the table gives 0 and falls through to return null.
    int localizedLayoutId = LAYOUT_ID_TO_CODE.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A layout listed here whose root view has no tag is an error. It throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if("layout/layout_common_list_pop_0".equals(tag)) {
            return new RecyclerLayoutBinding(bindingComponent, view);
          }
          // A known layout whose tag does not match throws, and the message includes the tag it
          // received.
          throw new IllegalArgumentException("The tag for layout_common_list_pop is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/layout_cs_more_func_list_pop_0".equals(tag)) {
            return new ListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_cs_more_func_list_pop is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/layout_list_popup_window_0".equals(tag)) {
            return new ConstraintRecyclerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_list_popup_window is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/layout_list_popup_window1_0".equals(tag)) {
            return new CardListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_list_popup_window1 is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/layout_report_type_pop_0".equals(tag)) {
            return new ActivityAdBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_report_type_pop is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/layout_si_zhu_info_0".equals(tag)) {
            return new ActivityDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_si_zhu_info is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    // A null or empty view array returns null before the table is consulted.
    if(view == null || view.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_ID_TO_CODE.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no cases. A listed layout with a tagged first view still reaches return
      // null, while an untagged first view throws above.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Tags look like "layout/<name>_0"; an unknown tag gives 0.
    if (tag == null) {
      // Switching on a null String throws NullPointerException, so null is handled before the
      // switch.
      return 0;
    }
    switch (tag) {
      case "layout/layout_common_list_pop_0": return R.layout.layout_common_list_pop;
      case "layout/layout_cs_more_func_list_pop_0": return R.layout.layout_cs_more_func_list_pop;
      case "layout/layout_list_popup_window_0": return R.layout.layout_list_popup_window;
      case "layout/layout_list_popup_window1_0": return R.layout.layout_list_popup_window1;
      case "layout/layout_report_type_pop_0": return R.layout.layout_report_type_pop;
      case "layout/layout_si_zhu_info_0": return R.layout.layout_si_zhu_info;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The layouts bind no variables, so BR holds only _all (0).
    return localId == 0 ? "_all" : null;
  }
}
