/*
 * Maps this module's data-bound layouts to their binding classes by resource id and by view tag.
 * INTERNAL_LAYOUT_ID_LOOKUP turns an R.layout id into a local number from 1 to 17. getDataBinder
 * switches on that number and checks the root view's tag against the string "layout/<name>_0"
 * before building the binding. InnerLayoutIdLookup turns the same tag strings back into resource
 * ids. A layout added here needs matching entries in the constants, the lookup table, the switch
 * and the tag map. Binding-variable ids are named through InnerBrLookup, and collectDependencies
 * lists the mappers of the packages this module builds on.
 */
package com.lanmenex.smartlife.user;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanmenex.smartlife.user.databinding.UserAccountDeleteActivityBindingImpl;
import com.lanmenex.smartlife.user.databinding.UserAccountSecurityActivityBindingImpl;
import com.lanmenex.smartlife.user.databinding.UserCenterActivityBindingImpl;
import com.lanmenex.smartlife.user.databinding.UserHeaderLayoutBindingImpl;
import com.lanmenex.smartlife.user.databinding.UserMineFragmentBindingImpl;
import com.lanmenex.smartlife.user.databinding.UserModifyPasswordActivityBindingImpl;
import com.lanmenex.smartlife.user.databinding.UserMyAcceptFragmentBindingImpl;
import com.lanmenex.smartlife.user.databinding.UserMyAcceptListLayoutBindingImpl;
import com.lanmenex.smartlife.user.databinding.UserMyShareFragmentBindingImpl;
import com.lanmenex.smartlife.user.databinding.UserQrActivityBindingImpl;
import com.lanmenex.smartlife.user.databinding.UserSettingsActivityBindingImpl;
import com.lanmenex.smartlife.user.databinding.UserShareActivityBindingImpl;
import com.lanmenex.smartlife.user.databinding.UserShareDeviceDetailActivityBindingImpl;
import com.lanmenex.smartlife.user.databinding.UserShareFragmentBindingImpl;
import com.lanmenex.smartlife.user.databinding.UserShareHeaderLayoutBindingImpl;
import com.lanmenex.smartlife.user.databinding.UserTextBindingImpl;
import com.lanmenex.smartlife.user.databinding.UserThirdPartVoiceSkillActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * can only mean the layout id is not one of this module's.
   */
  private static final int LAYOUT_USERACCOUNTDELETEACTIVITY = 1;

  private static final int LAYOUT_USERACCOUNTSECURITYACTIVITY = 2;

  private static final int LAYOUT_USERCENTERACTIVITY = 3;

  private static final int LAYOUT_USERHEADERLAYOUT = 4;

  private static final int LAYOUT_USERMINEFRAGMENT = 5;

  private static final int LAYOUT_USERMODIFYPASSWORDACTIVITY = 6;

  private static final int LAYOUT_USERMYACCEPTFRAGMENT = 7;

  private static final int LAYOUT_USERMYACCEPTLISTLAYOUT = 8;

  private static final int LAYOUT_USERMYSHAREFRAGMENT = 9;

  private static final int LAYOUT_USERQRACTIVITY = 10;

  private static final int LAYOUT_USERSETTINGSACTIVITY = 11;

  private static final int LAYOUT_USERSHAREACTIVITY = 12;

  private static final int LAYOUT_USERSHAREDEVICEDETAILACTIVITY = 13;

  private static final int LAYOUT_USERSHAREFRAGMENT = 14;

  private static final int LAYOUT_USERSHAREHEADERLAYOUT = 15;

  private static final int LAYOUT_USERTEXT = 16;

  private static final int LAYOUT_USERTHIRDPARTVOICESKILLACTIVITY = 17;

  /**
   * Initial capacity 17 matches the entry count; keys are R.layout ids and values are the local
   * numbers above, filled once by the static block when the class is initialised.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(17);

  static {
    // Each R.layout id is paired with the constant of the same name; the switch in getDataBinder
    // relies on this pairing, so a crossed pair would compare a view against the wrong tag and
    // throw, or build the wrong binding class.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_account_delete_activity, LAYOUT_USERACCOUNTDELETEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_account_security_activity, LAYOUT_USERACCOUNTSECURITYACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_center_activity, LAYOUT_USERCENTERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_header_layout, LAYOUT_USERHEADERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_mine_fragment, LAYOUT_USERMINEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_modify_password_activity, LAYOUT_USERMODIFYPASSWORDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_my_accept_fragment, LAYOUT_USERMYACCEPTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_my_accept_list_layout, LAYOUT_USERMYACCEPTLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_my_share_fragment, LAYOUT_USERMYSHAREFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_qr_activity, LAYOUT_USERQRACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_settings_activity, LAYOUT_USERSETTINGSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_share_activity, LAYOUT_USERSHAREACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_share_device_detail_activity, LAYOUT_USERSHAREDEVICEDETAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_share_fragment, LAYOUT_USERSHAREFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_share_header_layout, LAYOUT_USERSHAREHEADERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_text, LAYOUT_USERTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_third_part_voice_skill_activity, LAYOUT_USERTHIRDPARTVOICESKILLACTIVITY);
  }

  /**
   * Builds the binding for a single root view. Example: a view inflated from
   * R.layout.user_qr_activity looks up 10 and reaches case LAYOUT_USERQRACTIVITY. If its tag is
   * "layout/user_qr_activity_0" a new UserQrActivityBindingImpl is returned. Any other tag throws
   * IllegalArgumentException naming the layout and the tag received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A lookup miss yields 0, which skips straight to the null return, so the tag is only
    // inspected for layouts this mapper knows.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched to a binding, so this fails with an
      // exception rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern: compare the tag with that layout's own tag string, return
      // its binding on a match, otherwise throw.
      switch(localizedLayoutId) {
        case  LAYOUT_USERACCOUNTDELETEACTIVITY: {
          // The literal is the receiver of equals, so a tag of another type simply fails the match
          // and falls through to the throw instead of raising a cast error.
          if ("layout/user_account_delete_activity_0".equals(tag)) {
            return new UserAccountDeleteActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_account_delete_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACCOUNTSECURITYACTIVITY: {
          if ("layout/user_account_security_activity_0".equals(tag)) {
            return new UserAccountSecurityActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_account_security_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_USERCENTERACTIVITY: {
          if ("layout/user_center_activity_0".equals(tag)) {
            return new UserCenterActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_center_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_USERHEADERLAYOUT: {
          if ("layout/user_header_layout_0".equals(tag)) {
            return new UserHeaderLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_header_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_USERMINEFRAGMENT: {
          if ("layout/user_mine_fragment_0".equals(tag)) {
            return new UserMineFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_mine_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_USERMODIFYPASSWORDACTIVITY: {
          if ("layout/user_modify_password_activity_0".equals(tag)) {
            return new UserModifyPasswordActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_modify_password_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_USERMYACCEPTFRAGMENT: {
          if ("layout/user_my_accept_fragment_0".equals(tag)) {
            return new UserMyAcceptFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_my_accept_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_USERMYACCEPTLISTLAYOUT: {
          if ("layout/user_my_accept_list_layout_0".equals(tag)) {
            return new UserMyAcceptListLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_my_accept_list_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_USERMYSHAREFRAGMENT: {
          if ("layout/user_my_share_fragment_0".equals(tag)) {
            return new UserMyShareFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_my_share_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_USERQRACTIVITY: {
          if ("layout/user_qr_activity_0".equals(tag)) {
            return new UserQrActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_qr_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_USERSETTINGSACTIVITY: {
          if ("layout/user_settings_activity_0".equals(tag)) {
            return new UserSettingsActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_settings_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_USERSHAREACTIVITY: {
          if ("layout/user_share_activity_0".equals(tag)) {
            return new UserShareActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_share_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_USERSHAREDEVICEDETAILACTIVITY: {
          if ("layout/user_share_device_detail_activity_0".equals(tag)) {
            return new UserShareDeviceDetailActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_share_device_detail_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_USERSHAREFRAGMENT: {
          if ("layout/user_share_fragment_0".equals(tag)) {
            return new UserShareFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_share_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_USERSHAREHEADERLAYOUT: {
          if ("layout/user_share_header_layout_0".equals(tag)) {
            return new UserShareHeaderLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_share_header_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_USERTEXT: {
          if ("layout/user_text_0".equals(tag)) {
            return new UserTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_text is invalid. Received: " + tag);
        }
        case  LAYOUT_USERTHIRDPARTVOICESKILLACTIVITY: {
          if ("layout/user_third_part_voice_skill_activity_0".equals(tag)) {
            return new UserThirdPartVoiceSkillActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_third_part_voice_skill_activity is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP, because every case in the
    // switch either returns or throws.
    return null;
  }

  /**
   * Variant for a layout with several root views. A null or empty array returns null at once. For
   * a known layout only the first view's tag is checked for null, and since no layout here has an
   * array case the method then returns null.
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
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check keeps the automatic unboxing of tmpVal from throwing when the tag is unknown.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Names a binding-variable id from InnerBrLookup: 0 gives "_all", 1 gives "viewModel", and any
   * other id gives null, since SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on every call holding six mappers from other packages, among them the
   * androidx base adapters; the capacity of 6 matches the number added.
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
   * Nested holder classes are initialised only on first use of their sKeys, so these tables are
   * built the first time convertBrIdToString or getLayoutId needs them rather than when the outer
   * class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Keys are the same tag strings the switch in getDataBinder compares against, values the
   * matching R.layout ids, so this map is the inverse of those checks; capacity 17 matches the
   * entry count.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

    static {
      // The ids here are written fully qualified with the module's R class, but they name the same
      // layouts as the unqualified R.layout ids in INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/user_account_delete_activity_0", com.lanmenex.smartlife.user.R.layout.user_account_delete_activity);
      sKeys.put("layout/user_account_security_activity_0", com.lanmenex.smartlife.user.R.layout.user_account_security_activity);
      sKeys.put("layout/user_center_activity_0", com.lanmenex.smartlife.user.R.layout.user_center_activity);
      sKeys.put("layout/user_header_layout_0", com.lanmenex.smartlife.user.R.layout.user_header_layout);
      sKeys.put("layout/user_mine_fragment_0", com.lanmenex.smartlife.user.R.layout.user_mine_fragment);
      sKeys.put("layout/user_modify_password_activity_0", com.lanmenex.smartlife.user.R.layout.user_modify_password_activity);
      sKeys.put("layout/user_my_accept_fragment_0", com.lanmenex.smartlife.user.R.layout.user_my_accept_fragment);
      sKeys.put("layout/user_my_accept_list_layout_0", com.lanmenex.smartlife.user.R.layout.user_my_accept_list_layout);
      sKeys.put("layout/user_my_share_fragment_0", com.lanmenex.smartlife.user.R.layout.user_my_share_fragment);
      sKeys.put("layout/user_qr_activity_0", com.lanmenex.smartlife.user.R.layout.user_qr_activity);
      sKeys.put("layout/user_settings_activity_0", com.lanmenex.smartlife.user.R.layout.user_settings_activity);
      sKeys.put("layout/user_share_activity_0", com.lanmenex.smartlife.user.R.layout.user_share_activity);
      sKeys.put("layout/user_share_device_detail_activity_0", com.lanmenex.smartlife.user.R.layout.user_share_device_detail_activity);
      sKeys.put("layout/user_share_fragment_0", com.lanmenex.smartlife.user.R.layout.user_share_fragment);
      sKeys.put("layout/user_share_header_layout_0", com.lanmenex.smartlife.user.R.layout.user_share_header_layout);
      sKeys.put("layout/user_text_0", com.lanmenex.smartlife.user.R.layout.user_text);
      sKeys.put("layout/user_third_part_voice_skill_activity_0", com.lanmenex.smartlife.user.R.layout.user_third_part_voice_skill_activity);
    }
  }
}
