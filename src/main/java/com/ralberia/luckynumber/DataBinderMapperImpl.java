/*
 * Maps each of the app's fourteen bound layouts to its generated binding class after checking that
 * the view carries the expected layout tag. It also answers the reverse lookups from tag to layout
 * id and from BR id to variable name. LAYOUT_INDEXES turns a layout resource id into a case number
 * for the switch in getDataBinder, LayoutIdsByTag maps tags back to resource ids, and BrIdNames
 * holds the variable names. The tables have to change together when a layout is added or removed,
 * because a case number without a switch branch yields null and a tag without an entry yields 0.
 */
package com.ralberia.luckynumber;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralberia.dailyluckynumber.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.ralberia.luckynumber.databinding.ActivityMainBinding;
import com.ralberia.luckynumber.databinding.AdsLayoutBinding;
import com.ralberia.luckynumber.databinding.DailyLuckynumberLayoutBinding;
import com.ralberia.luckynumber.databinding.LayoutEditProfileBinding;
import com.ralberia.luckynumber.databinding.LayoutMessageBinding;
import com.ralberia.luckynumber.databinding.LayoutPrivacyPolicyBinding;
import com.ralberia.luckynumber.databinding.LayoutSplashBinding;
import com.ralberia.luckynumber.databinding.OtherAppsFragmentBinding;
import com.ralberia.luckynumber.databinding.OtherAppsItemRowBinding;
import com.ralberia.luckynumber.databinding.ProfileFragmentBinding;
import com.ralberia.luckynumber.databinding.TodaysLuckynumberFragmentBinding;
import com.ralberia.luckynumber.databinding.TomorrowsLuckynumberFragmentBinding;
import com.ralberia.luckynumber.databinding.WhatToAskPopUpBinding;
import com.ralberia.luckynumber.databinding.YesterdaysLuckynumberFragmentBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps each layout resource id to its case in getDataBinder.
  private static final SparseIntArray LAYOUT_INDEXES = new SparseIntArray(14);

  static {
    // Case numbers start at 1 because 0 is what SparseIntArray.get returns for an unregistered
    // layout, and each number here must match a case label in getDataBinder.
    LAYOUT_INDEXES.put(R.layout.activity_main, 1);
    LAYOUT_INDEXES.put(R.layout.ads_layout, 2);
    LAYOUT_INDEXES.put(R.layout.daily_luckynumber_layout, 3);
    LAYOUT_INDEXES.put(R.layout.layout_edit_profile, 4);
    LAYOUT_INDEXES.put(R.layout.layout_message, 5);
    LAYOUT_INDEXES.put(R.layout.layout_privacy_policy, 6);
    LAYOUT_INDEXES.put(R.layout.layout_splash, 7);
    LAYOUT_INDEXES.put(R.layout.other_apps_fragment, 8);
    LAYOUT_INDEXES.put(R.layout.other_apps_item_row, 9);
    LAYOUT_INDEXES.put(R.layout.profile_fragment, 10);
    LAYOUT_INDEXES.put(R.layout.todays_luckynumber_fragment, 11);
    LAYOUT_INDEXES.put(R.layout.tomorrows_luckynumber_fragment, 12);
    LAYOUT_INDEXES.put(R.layout.what_to_ask_pop_up, 13);
    LAYOUT_INDEXES.put(R.layout.yesterdays_luckynumber_fragment, 14);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The com.ralberia.base mapper is listed here, so its custom_dialog layout is covered
    // alongside the base adapters mapper.
    ArrayList<DataBinderMapper> list = new ArrayList<>(2);
    list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    list.add(new com.ralberia.base.DataBinderMapperImpl());
    return list;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int i) {
    // For example, R.layout.ads_layout gives 2, the switch runs case 2, and a view tagged
    // layout/ads_layout_0 gets an AdsLayoutBinding. An unregistered layout id gives 0, and the
    // method returns null.
    int get = LAYOUT_INDEXES.get(i);
    if (get > 0) {
      Object tag = view.getTag();
      // A registered layout whose view has no tag is treated as an error, not as a null result.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (get) {
        case 1:
          // Each case accepts only its own tag string, so a view passed with the wrong layout id
          // throws instead of being bound to the wrong class.
          if (!"layout/activity_main_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
          }
          return new ActivityMainBinding(component, view);
        case 2:
          if (!"layout/ads_layout_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for ads_layout is invalid. Received: " + tag);
          }
          return new AdsLayoutBinding(component, view);
        case 3:
          if (!"layout/daily_luckynumber_layout_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for daily_luckynumber_layout is invalid. Received: "
                + tag);
          }
          return new DailyLuckynumberLayoutBinding(component, view);
        case 4:
          if (!"layout/layout_edit_profile_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for layout_edit_profile is invalid. Received: "
                + tag);
          }
          return new LayoutEditProfileBinding(component, view);
        case 5:
          if (!"layout/layout_message_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for layout_message is invalid. Received: " + tag);
          }
          return new LayoutMessageBinding(component, view);
        case 6:
          if (!"layout/layout_privacy_policy_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for layout_privacy_policy is invalid. Received: "
                + tag);
          }
          return new LayoutPrivacyPolicyBinding(component, view);
        case 7:
          if (!"layout/layout_splash_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for layout_splash is invalid. Received: " + tag);
          }
          return new LayoutSplashBinding(component, view);
        case 8:
          if (!"layout/other_apps_fragment_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for other_apps_fragment is invalid. Received: "
                + tag);
          }
          return new OtherAppsFragmentBinding(component, view);
        case 9:
          if (!"layout/other_apps_item_row_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for other_apps_item_row is invalid. Received: "
                + tag);
          }
          return new OtherAppsItemRowBinding(component, view);
        case 10:
          if (!"layout/profile_fragment_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for profile_fragment is invalid. Received: " + tag);
          }
          return new ProfileFragmentBinding(component, view);
        case 11:
          if (!"layout/todays_luckynumber_fragment_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for todays_luckynumber_fragment is invalid. Received: "
                + tag);
          }
          return new TodaysLuckynumberFragmentBinding(component, view);
        case 12:
          if (!"layout/tomorrows_luckynumber_fragment_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for tomorrows_luckynumber_fragment is invalid. Received: "
                + tag);
          }
          return new TomorrowsLuckynumberFragmentBinding(component, view);
        case 13:
          if (!"layout/what_to_ask_pop_up_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for what_to_ask_pop_up is invalid. Received: " + tag);
          }
          return new WhatToAskPopUpBinding(component, view);
        case 14:
          if (!"layout/yesterdays_luckynumber_fragment_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for yesterdays_luckynumber_fragment is invalid. Received: "
                + tag);
          }
          return new YesterdaysLuckynumberFragmentBinding(component, view);
        // Not reached for the numbers registered above; it falls through to return null.
        default:
          break;
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String s) {
    // Looks the tag up in LayoutIdsByTag. A null or unregistered tag gives 0, for example any
    // string without the _0 suffix that every key carries.
    int i = 0;
    if (s == null) {
      return 0;
    }
    Integer integer = LayoutIdsByTag.LAYOUT_IDS.get(s);
    return integer != null ? integer.intValue() : i;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int i) {
    // Never builds a binding from several views. It throws only when a registered layout's first
    // view has no tag, and it returns null otherwise, including for a null or empty array.
    if (views != null && views.length != 0 && LAYOUT_INDEXES.get(i) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int i) {
    // Ids 0 through 9 are registered; any other id gives null from SparseArray.get.
    return BrIdNames.NAMES.get(i);
  }

  // Layout resource ids keyed by their view tag.
  private static class LayoutIdsByTag {
    /**
     * The keys are exactly the tag strings compared in getDataBinder, so a renamed tag must change
     * in both places.
     */
    static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<>(14);

    static {
      // Each value is the same resource id that is registered in LAYOUT_INDEXES, so getLayoutId
      // followed by getDataBinder reaches the matching case.
      LAYOUT_IDS.put("layout/activity_main_0", R.layout.activity_main);
      LAYOUT_IDS.put("layout/ads_layout_0", R.layout.ads_layout);
      LAYOUT_IDS.put("layout/daily_luckynumber_layout_0", R.layout.daily_luckynumber_layout);
      LAYOUT_IDS.put("layout/layout_edit_profile_0", R.layout.layout_edit_profile);
      LAYOUT_IDS.put("layout/layout_message_0", R.layout.layout_message);
      LAYOUT_IDS.put("layout/layout_privacy_policy_0", R.layout.layout_privacy_policy);
      LAYOUT_IDS.put("layout/layout_splash_0", R.layout.layout_splash);
      LAYOUT_IDS.put("layout/other_apps_fragment_0", R.layout.other_apps_fragment);
      LAYOUT_IDS.put("layout/other_apps_item_row_0", R.layout.other_apps_item_row);
      LAYOUT_IDS.put("layout/profile_fragment_0", R.layout.profile_fragment);
      LAYOUT_IDS.put("layout/todays_luckynumber_fragment_0", R.layout.todays_luckynumber_fragment);
      LAYOUT_IDS.put("layout/tomorrows_luckynumber_fragment_0", R.layout.tomorrows_luckynumber_fragment);
      LAYOUT_IDS.put("layout/what_to_ask_pop_up_0", R.layout.what_to_ask_pop_up);
      LAYOUT_IDS.put("layout/yesterdays_luckynumber_fragment_0", R.layout.yesterdays_luckynumber_fragment);
    }
  }

  // Binding variable names keyed by their BR id.
  private static class BrIdNames {
    /**
     * The capacity of 10 matches the ten entries below, which use ids 0 to 9 with no gaps.
     */
    static final SparseArray<String> NAMES = new SparseArray<>(10);

    static {
      NAMES.put(0, "_all");
      NAMES.put(1, "dailyQuotes");
      NAMES.put(2, "dailyQuotesViewModel");
      NAMES.put(3, "editProfileViewModel");
      NAMES.put(4, "notificationListAdapter");
      NAMES.put(5, "notificationViewModel");
      NAMES.put(6, "otherAppViewModel");
      NAMES.put(7, "otherAppsAdapter");
      NAMES.put(8, "profileViewModel");
      NAMES.put(9, "splashviewmodel");
    }
  }
}
