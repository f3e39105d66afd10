/*
 * Data-binding mapper for this module: it resolves a layout resource id and an inflated view's tag
 * to the binding class for that layout. A layout id is first turned into a small local code (1 to
 * 15) through a sparse table. The view's tag must then equal the expected "layout/<name>_0"
 * string, or an exception is thrown. Ids not in the table return null, which leaves them to the
 * mappers listed by collectDependencies. Two lazily built tables serve reverse lookups: tag string
 * to layout id, and binding-variable id to name.
 */
package com.lanmenex.smartlife.family;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanmenex.smartlife.family.databinding.FamilyInvitedMamberActivityBindingImpl;
import com.lanmenex.smartlife.family.databinding.FamilyListLayoutBindingImpl;
import com.lanmenex.smartlife.family.databinding.FamilyMainFragmentBindingImpl;
import com.lanmenex.smartlife.family.databinding.FamilyMainItemFragmentBindingImpl;
import com.lanmenex.smartlife.family.databinding.FamilyMainToolbarLayoutBindingImpl;
import com.lanmenex.smartlife.family.databinding.FamilyManagerActivityBindingImpl;
import com.lanmenex.smartlife.family.databinding.FamilyMemberDetailActivityBindingImpl;
import com.lanmenex.smartlife.family.databinding.FamilyNewActivityBindingImpl;
import com.lanmenex.smartlife.family.databinding.FamilyRoomDetailActivityBindingImpl;
import com.lanmenex.smartlife.family.databinding.FamilyRoomListFragmentBindingImpl;
import com.lanmenex.smartlife.family.databinding.FamilyRoomManagerActivityBindingImpl;
import com.lanmenex.smartlife.family.databinding.FamilyRoomManagerFragmentBindingImpl;
import com.lanmenex.smartlife.family.databinding.FamilyRoomSettingActivityBindingImpl;
import com.lanmenex.smartlife.family.databinding.FamilySettingActivityBindingImpl;
import com.lanmenex.smartlife.family.databinding.FamilySwitchActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for absent keys, and 0 therefore
   * means the layout is not handled here.
   */
  private static final int LAYOUT_FAMILYINVITEDMAMBERACTIVITY = 1;

  private static final int LAYOUT_FAMILYLISTLAYOUT = 2;

  private static final int LAYOUT_FAMILYMAINFRAGMENT = 3;

  private static final int LAYOUT_FAMILYMAINITEMFRAGMENT = 4;

  private static final int LAYOUT_FAMILYMAINTOOLBARLAYOUT = 5;

  private static final int LAYOUT_FAMILYMANAGERACTIVITY = 6;

  private static final int LAYOUT_FAMILYMEMBERDETAILACTIVITY = 7;

  private static final int LAYOUT_FAMILYNEWACTIVITY = 8;

  private static final int LAYOUT_FAMILYROOMDETAILACTIVITY = 9;

  private static final int LAYOUT_FAMILYROOMLISTFRAGMENT = 10;

  private static final int LAYOUT_FAMILYROOMMANAGERACTIVITY = 11;

  private static final int LAYOUT_FAMILYROOMMANAGERFRAGMENT = 12;

  private static final int LAYOUT_FAMILYROOMSETTINGACTIVITY = 13;

  private static final int LAYOUT_FAMILYSETTINGACTIVITY = 14;

  private static final int LAYOUT_FAMILYSWITCHACTIVITY = 15;

  /**
   * Maps each layout resource id of this module to its local code; it is filled once in the static
   * block and only read afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // A layout added here also needs a LAYOUT_ constant, a switch case in getDataBinder and an
    // entry in InnerLayoutIdLookup, with the same tag string in both places.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanmenex.smartlife.family.R.layout.family_invited_mamber_activity, LAYOUT_FAMILYINVITEDMAMBERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanmenex.smartlife.family.R.layout.family_list_layout, LAYOUT_FAMILYLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanmenex.smartlife.family.R.layout.family_main_fragment, LAYOUT_FAMILYMAINFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanmenex.smartlife.family.R.layout.family_main_item_fragment, LAYOUT_FAMILYMAINITEMFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanmenex.smartlife.family.R.layout.family_main_toolbar_layout, LAYOUT_FAMILYMAINTOOLBARLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanmenex.smartlife.family.R.layout.family_manager_activity, LAYOUT_FAMILYMANAGERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanmenex.smartlife.family.R.layout.family_member_detail_activity, LAYOUT_FAMILYMEMBERDETAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanmenex.smartlife.family.R.layout.family_new_activity, LAYOUT_FAMILYNEWACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanmenex.smartlife.family.R.layout.family_room_detail_activity, LAYOUT_FAMILYROOMDETAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanmenex.smartlife.family.R.layout.family_room_list_fragment, LAYOUT_FAMILYROOMLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanmenex.smartlife.family.R.layout.family_room_manager_activity, LAYOUT_FAMILYROOMMANAGERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanmenex.smartlife.family.R.layout.family_room_manager_fragment, LAYOUT_FAMILYROOMMANAGERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanmenex.smartlife.family.R.layout.family_room_setting_activity, LAYOUT_FAMILYROOMSETTINGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanmenex.smartlife.family.R.layout.family_setting_activity, LAYOUT_FAMILYSETTINGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanmenex.smartlife.family.R.layout.family_switch_activity, LAYOUT_FAMILYSWITCHACTIVITY);
  }

  /**
   * Single-root overload: for a layout in the table, the root view must carry a tag, and that tag
   * must be the layout name followed by _0.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: the id of family_switch_activity gives 15, so the tag must be
    // "layout/family_switch_activity_0" and a FamilySwitchActivityBindingImpl is built. An unknown
    // id gives 0 and goes straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A missing tag on a layout from the table is an error rather than a miss, because the table
      // has already claimed the layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FAMILYINVITEDMAMBERACTIVITY: {
          if ("layout/family_invited_mamber_activity_0".equals(tag)) {
            return new FamilyInvitedMamberActivityBindingImpl(component, view);
          }
          // A tag naming another layout or variant means the view was not inflated from this
          // layout; the message includes the received tag to show which one it was.
          throw new IllegalArgumentException("The tag for family_invited_mamber_activity is invalid. Received: " + tag);
        }
        // This binding takes an array of roots, so the single view is wrapped in a one-element
        // array. The other layouts take the view directly.
        case  LAYOUT_FAMILYLISTLAYOUT: {
          if ("layout/family_list_layout_0".equals(tag)) {
            return new FamilyListLayoutBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for family_list_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FAMILYMAINFRAGMENT: {
          if ("layout/family_main_fragment_0".equals(tag)) {
            return new FamilyMainFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for family_main_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FAMILYMAINITEMFRAGMENT: {
          if ("layout/family_main_item_fragment_0".equals(tag)) {
            return new FamilyMainItemFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for family_main_item_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FAMILYMAINTOOLBARLAYOUT: {
          if ("layout/family_main_toolbar_layout_0".equals(tag)) {
            return new FamilyMainToolbarLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for family_main_toolbar_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FAMILYMANAGERACTIVITY: {
          if ("layout/family_manager_activity_0".equals(tag)) {
            return new FamilyManagerActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for family_manager_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_FAMILYMEMBERDETAILACTIVITY: {
          if ("layout/family_member_detail_activity_0".equals(tag)) {
            return new FamilyMemberDetailActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for family_member_detail_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_FAMILYNEWACTIVITY: {
          if ("layout/family_new_activity_0".equals(tag)) {
            return new FamilyNewActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for family_new_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_FAMILYROOMDETAILACTIVITY: {
          if ("layout/family_room_detail_activity_0".equals(tag)) {
            return new FamilyRoomDetailActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for family_room_detail_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_FAMILYROOMLISTFRAGMENT: {
          if ("layout/family_room_list_fragment_0".equals(tag)) {
            return new FamilyRoomListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for family_room_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FAMILYROOMMANAGERACTIVITY: {
          if ("layout/family_room_manager_activity_0".equals(tag)) {
            return new FamilyRoomManagerActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for family_room_manager_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_FAMILYROOMMANAGERFRAGMENT: {
          if ("layout/family_room_manager_fragment_0".equals(tag)) {
            return new FamilyRoomManagerFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for family_room_manager_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FAMILYROOMSETTINGACTIVITY: {
          if ("layout/family_room_setting_activity_0".equals(tag)) {
            return new FamilyRoomSettingActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for family_room_setting_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_FAMILYSETTINGACTIVITY: {
          if ("layout/family_setting_activity_0".equals(tag)) {
            return new FamilySettingActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for family_setting_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_FAMILYSWITCHACTIVITY: {
          if ("layout/family_switch_activity_0".equals(tag)) {
            return new FamilySwitchActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for family_switch_activity is invalid. Received: " + tag);
        }
      }
    }
    // Reached for ids not in the table; each of the fifteen local codes has its own case above.
    return null;
  }

  /**
   * Multi-root overload: only family_list_layout accepts several root views, and the tag is read
   * from the first one. Null or empty arrays return null before any lookup.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Any other layout from the table matches no case and falls through to the null return,
      // since those bindings take only a single root.
      switch(localizedLayoutId) {
        case  LAYOUT_FAMILYLISTLAYOUT: {
          if ("layout/family_list_layout_0".equals(tag)) {
            return new FamilyListLayoutBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for family_list_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag to its layout resource id. For example,
   * "layout/family_new_activity_0" gives the id of family_new_activity; a null or unknown tag
   * gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name for a binding id: 0 gives "_all", 1 gives "viewModel", and any other
   * id gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Mappers of the modules this one builds on, which the data-binding runtime consults for layouts
   * not listed here; the initial capacity of 6 equals the number added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.lanmenex.smartlife.common.DataBinderMapperImpl());
    result.add(new com.lanmenex.smartlife.data.DataBinderMapperImpl());
    result.add(new com.lanmenex.smartlife.device.client.DataBinderMapperImpl());
    result.add(new com.lanmenex.smartlife.recource.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class: Java initializes a nested class on first use, so this table is built only when
   * convertBrIdToString first runs.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Holder for the tag-to-id table, built on the first getLayoutId call. Its keys are the same tag
   * strings checked in getDataBinder, so the two must stay in step when layouts change.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      sKeys.put("layout/family_invited_mamber_activity_0", com.lanmenex.smartlife.family.R.layout.family_invited_mamber_activity);
      sKeys.put("layout/family_list_layout_0", com.lanmenex.smartlife.family.R.layout.family_list_layout);
      sKeys.put("layout/family_main_fragment_0", com.lanmenex.smartlife.family.R.layout.family_main_fragment);
      sKeys.put("layout/family_main_item_fragment_0", com.lanmenex.smartlife.family.R.layout.family_main_item_fragment);
      sKeys.put("layout/family_main_toolbar_layout_0", com.lanmenex.smartlife.family.R.layout.family_main_toolbar_layout);
      sKeys.put("layout/family_manager_activity_0", com.lanmenex.smartlife.family.R.layout.family_manager_activity);
      sKeys.put("layout/family_member_detail_activity_0", com.lanmenex.smartlife.family.R.layout.family_member_detail_activity);
      sKeys.put("layout/family_new_activity_0", com.lanmenex.smartlife.family.R.layout.family_new_activity);
      sKeys.put("layout/family_room_detail_activity_0", com.lanmenex.smartlife.family.R.layout.family_room_detail_activity);
      sKeys.put("layout/family_room_list_fragment_0", com.lanmenex.smartlife.family.R.layout.family_room_list_fragment);
      sKeys.put("layout/family_room_manager_activity_0", com.lanmenex.smartlife.family.R.layout.family_room_manager_activity);
      sKeys.put("layout/family_room_manager_fragment_0", com.lanmenex.smartlife.family.R.layout.family_room_manager_fragment);
      sKeys.put("layout/family_room_setting_activity_0", com.lanmenex.smartlife.family.R.layout.family_room_setting_activity);
      sKeys.put("layout/family_setting_activity_0", com.lanmenex.smartlife.family.R.layout.family_setting_activity);
      sKeys.put("layout/family_switch_activity_0", com.lanmenex.smartlife.family.R.layout.family_switch_activity);
    }
  }
}
