/*
 * Maps this module's layout resources to their binding classes so that data binding can turn an
 * inflated view into the matching typed binding object. A layout resource id is first turned into
 * a small local number through a static lookup table. A switch on that number then checks the root
 * view's tag and builds the binding, and unknown ids yield null. A reverse table turns a root tag
 * string back into a layout id, a one-entry table turns binding-variable id 0 into its name, and a
 * list of other modules' mappers lets layouts owned elsewhere be resolved too. Every table is
 * static, filled once in a static initializer and only read afterwards.
 */
package com.lanmenex.smartlife.device;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanmenex.smartlife.device.databinding.DeviceAddBleActivityBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceBleListFragmentBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceBleScanFragmentBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceCameraActivityBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceCameraCardPlayBackFragmentBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceCameraCardStorageActivityBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceCameraCloudPlayBackFragmentBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceCameraFuncSettingActivityBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceCameraOfflineTipsActivityBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceCameraPanBoardFragmentBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceCameraPlayBackBoardFragmentBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceCameraRecordBoardFragmentBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceCameraSettingActivityBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceCameraTalkBoardFragmentBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceCameraWarnActivityBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceCameraWarnBoardFragmentBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceCameraWarnSettingActivityBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceCommonTopIconLayoutBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceConnectActivityBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceConnectModifyNameFragmentBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceConnectModifyRoomFragmentBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceFirmwareUpgradeActivityBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceFragmentActivityBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceGroupActivityBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceGroupManagerActivityBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceGroupSettingActivityBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceGuideActivityBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceInfoActivityBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceListActivityBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceLiveBottomLayoutBindingImpl;
import com.lanmenex.smartlife.device.databinding.DevicePlayBackActivityBindingImpl;
import com.lanmenex.smartlife.device.databinding.DevicePlayBackHeaderLayoutBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceQrConnectGuideBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceSetWifiActivityBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceSettingActivityBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceShareByAccountActivityBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceShareCodeActivityBindingImpl;
import com.lanmenex.smartlife.device.databinding.DeviceTimerActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each override answers only for this module's 38 layouts; for anything else it returns null or 0,
 * so the data binding library can try another mapper.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 38 with no gaps. 0 is left unused because a SparseIntArray
   * lookup of an absent key returns 0, so 0 can stand for "not a layout of this module". Each
   * constant is used twice, once as a value in the lookup table and once as a case label, and both
   * uses must stay the same.
   */
  private static final int LAYOUT_DEVICEADDBLEACTIVITY = 1;

  private static final int LAYOUT_DEVICEBLELISTFRAGMENT = 2;

  private static final int LAYOUT_DEVICEBLESCANFRAGMENT = 3;

  private static final int LAYOUT_DEVICECAMERAACTIVITY = 4;

  private static final int LAYOUT_DEVICECAMERACARDPLAYBACKFRAGMENT = 5;

  private static final int LAYOUT_DEVICECAMERACARDSTORAGEACTIVITY = 6;

  private static final int LAYOUT_DEVICECAMERACLOUDPLAYBACKFRAGMENT = 7;

  private static final int LAYOUT_DEVICECAMERAFUNCSETTINGACTIVITY = 8;

  private static final int LAYOUT_DEVICECAMERAOFFLINETIPSACTIVITY = 9;

  private static final int LAYOUT_DEVICECAMERAPANBOARDFRAGMENT = 10;

  private static final int LAYOUT_DEVICECAMERAPLAYBACKBOARDFRAGMENT = 11;

  private static final int LAYOUT_DEVICECAMERARECORDBOARDFRAGMENT = 12;

  private static final int LAYOUT_DEVICECAMERASETTINGACTIVITY = 13;

  private static final int LAYOUT_DEVICECAMERATALKBOARDFRAGMENT = 14;

  private static final int LAYOUT_DEVICECAMERAWARNACTIVITY = 15;

  private static final int LAYOUT_DEVICECAMERAWARNBOARDFRAGMENT = 16;

  private static final int LAYOUT_DEVICECAMERAWARNSETTINGACTIVITY = 17;

  private static final int LAYOUT_DEVICECOMMONTOPICONLAYOUT = 18;

  private static final int LAYOUT_DEVICECONNECTACTIVITY = 19;

  private static final int LAYOUT_DEVICECONNECTMODIFYNAMEFRAGMENT = 20;

  private static final int LAYOUT_DEVICECONNECTMODIFYROOMFRAGMENT = 21;

  private static final int LAYOUT_DEVICEFIRMWAREUPGRADEACTIVITY = 22;

  private static final int LAYOUT_DEVICEFRAGMENTACTIVITY = 23;

  private static final int LAYOUT_DEVICEGROUPACTIVITY = 24;

  private static final int LAYOUT_DEVICEGROUPMANAGERACTIVITY = 25;

  private static final int LAYOUT_DEVICEGROUPSETTINGACTIVITY = 26;

  private static final int LAYOUT_DEVICEGUIDEACTIVITY = 27;

  private static final int LAYOUT_DEVICEINFOACTIVITY = 28;

  private static final int LAYOUT_DEVICELISTACTIVITY = 29;

  private static final int LAYOUT_DEVICELIVEBOTTOMLAYOUT = 30;

  private static final int LAYOUT_DEVICEPLAYBACKACTIVITY = 31;

  private static final int LAYOUT_DEVICEPLAYBACKHEADERLAYOUT = 32;

  private static final int LAYOUT_DEVICEQRCONNECTGUIDE = 33;

  private static final int LAYOUT_DEVICESETWIFIACTIVITY = 34;

  private static final int LAYOUT_DEVICESETTINGACTIVITY = 35;

  private static final int LAYOUT_DEVICESHAREBYACCOUNTACTIVITY = 36;

  private static final int LAYOUT_DEVICESHARECODEACTIVITY = 37;

  /**
   * The highest local number, 38, equals the count of layouts and matches the initial capacity of
   * both lookup tables below. Adding a layout means a new constant 39, a new table entry, a new
   * case and a new tag entry.
   */
  private static final int LAYOUT_DEVICETIMERACTIVITY = 38;

  /**
   * Keys are layout resource ids and values are the local numbers above; sizing it for 38 entries
   * lets the static block fill it without growing the backing arrays.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(38);

  static {
    // The static block runs once when the class is initialized, so the table is complete before
    // any getDataBinder call reads it. Keys must be distinct resource ids, because putting the
    // same key twice keeps only the last local number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_add_ble_activity, LAYOUT_DEVICEADDBLEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_ble_list_fragment, LAYOUT_DEVICEBLELISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_ble_scan_fragment, LAYOUT_DEVICEBLESCANFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_camera_activity, LAYOUT_DEVICECAMERAACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_camera_card_play_back_fragment, LAYOUT_DEVICECAMERACARDPLAYBACKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_camera_card_storage_activity, LAYOUT_DEVICECAMERACARDSTORAGEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_camera_cloud_play_back_fragment, LAYOUT_DEVICECAMERACLOUDPLAYBACKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_camera_func_setting_activity, LAYOUT_DEVICECAMERAFUNCSETTINGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_camera_offline_tips_activity, LAYOUT_DEVICECAMERAOFFLINETIPSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_camera_pan_board_fragment, LAYOUT_DEVICECAMERAPANBOARDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_camera_play_back_board_fragment, LAYOUT_DEVICECAMERAPLAYBACKBOARDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_camera_record_board_fragment, LAYOUT_DEVICECAMERARECORDBOARDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_camera_setting_activity, LAYOUT_DEVICECAMERASETTINGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_camera_talk_board_fragment, LAYOUT_DEVICECAMERATALKBOARDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_camera_warn_activity, LAYOUT_DEVICECAMERAWARNACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_camera_warn_board_fragment, LAYOUT_DEVICECAMERAWARNBOARDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_camera_warn_setting_activity, LAYOUT_DEVICECAMERAWARNSETTINGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_common_top_icon_layout, LAYOUT_DEVICECOMMONTOPICONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_connect_activity, LAYOUT_DEVICECONNECTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_connect_modify_name_fragment, LAYOUT_DEVICECONNECTMODIFYNAMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_connect_modify_room_fragment, LAYOUT_DEVICECONNECTMODIFYROOMFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_firmware_upgrade_activity, LAYOUT_DEVICEFIRMWAREUPGRADEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_fragment_activity, LAYOUT_DEVICEFRAGMENTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_group_activity, LAYOUT_DEVICEGROUPACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_group_manager_activity, LAYOUT_DEVICEGROUPMANAGERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_group_setting_activity, LAYOUT_DEVICEGROUPSETTINGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_guide_activity, LAYOUT_DEVICEGUIDEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_info_activity, LAYOUT_DEVICEINFOACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_list_activity, LAYOUT_DEVICELISTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_live_bottom_layout, LAYOUT_DEVICELIVEBOTTOMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_play_back_activity, LAYOUT_DEVICEPLAYBACKACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_play_back_header_layout, LAYOUT_DEVICEPLAYBACKHEADERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_qr_connect_guide, LAYOUT_DEVICEQRCONNECTGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_set_wifi_activity, LAYOUT_DEVICESETWIFIACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_setting_activity, LAYOUT_DEVICESETTINGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_share_by_account_activity, LAYOUT_DEVICESHAREBYACCOUNTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_share_code_activity, LAYOUT_DEVICESHARECODEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_timer_activity, LAYOUT_DEVICETIMERACTIVITY);
  }

  /**
   * Builds the binding for a single-root layout. Returns null when layoutId is not one of this
   * module's layouts, so another mapper may handle it. Throws when the layout is known but the
   * root tag is missing or does not name that same layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For an id absent from the table, SparseIntArray returns 0, which fails the test below and
    // leads straight to the final return null without touching the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to belong here, so views of other modules'
      // layouts are never required to carry a tag by this method.
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be checked against the expected name, so this
      // is treated as an error rather than as a miss.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern: the tag must equal "layout/" plus the layout name plus
      // "_0", and on a match that layout's binding class is built from the component and the root
      // view. For example, R.layout.device_camera_activity maps to 4, the tag
      // "layout/device_camera_activity_0" matches, and a DeviceCameraActivityBindingImpl is
      // returned.
      switch(localizedLayoutId) {
        case  LAYOUT_DEVICEADDBLEACTIVITY: {
          // The string literal is the receiver of equals, so a tag that is not a String, such as
          // an Integer, compares false and reaches the throw instead of causing a cast error.
          if ("layout/device_add_ble_activity_0".equals(tag)) {
            return new DeviceAddBleActivityBindingImpl(component, view);
          }
          // Reached when the tag is present but names something else; a tag of
          // "layout/device_add_ble_activity_1" would throw here with that tag in the message. No
          // case falls through, since each one either returns or throws.
          throw new IllegalArgumentException("The tag for device_add_ble_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEBLELISTFRAGMENT: {
          if ("layout/device_ble_list_fragment_0".equals(tag)) {
            return new DeviceBleListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_ble_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEBLESCANFRAGMENT: {
          if ("layout/device_ble_scan_fragment_0".equals(tag)) {
            return new DeviceBleScanFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_ble_scan_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICECAMERAACTIVITY: {
          if ("layout/device_camera_activity_0".equals(tag)) {
            return new DeviceCameraActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_camera_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICECAMERACARDPLAYBACKFRAGMENT: {
          if ("layout/device_camera_card_play_back_fragment_0".equals(tag)) {
            return new DeviceCameraCardPlayBackFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_camera_card_play_back_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICECAMERACARDSTORAGEACTIVITY: {
          if ("layout/device_camera_card_storage_activity_0".equals(tag)) {
            return new DeviceCameraCardStorageActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_camera_card_storage_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICECAMERACLOUDPLAYBACKFRAGMENT: {
          if ("layout/device_camera_cloud_play_back_fragment_0".equals(tag)) {
            return new DeviceCameraCloudPlayBackFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_camera_cloud_play_back_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICECAMERAFUNCSETTINGACTIVITY: {
          if ("layout/device_camera_func_setting_activity_0".equals(tag)) {
            return new DeviceCameraFuncSettingActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_camera_func_setting_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICECAMERAOFFLINETIPSACTIVITY: {
          if ("layout/device_camera_offline_tips_activity_0".equals(tag)) {
            return new DeviceCameraOfflineTipsActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_camera_offline_tips_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICECAMERAPANBOARDFRAGMENT: {
          if ("layout/device_camera_pan_board_fragment_0".equals(tag)) {
            return new DeviceCameraPanBoardFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_camera_pan_board_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICECAMERAPLAYBACKBOARDFRAGMENT: {
          if ("layout/device_camera_play_back_board_fragment_0".equals(tag)) {
            return new DeviceCameraPlayBackBoardFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_camera_play_back_board_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICECAMERARECORDBOARDFRAGMENT: {
          if ("layout/device_camera_record_board_fragment_0".equals(tag)) {
            return new DeviceCameraRecordBoardFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_camera_record_board_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICECAMERASETTINGACTIVITY: {
          if ("layout/device_camera_setting_activity_0".equals(tag)) {
            return new DeviceCameraSettingActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_camera_setting_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICECAMERATALKBOARDFRAGMENT: {
          if ("layout/device_camera_talk_board_fragment_0".equals(tag)) {
            return new DeviceCameraTalkBoardFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_camera_talk_board_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICECAMERAWARNACTIVITY: {
          if ("layout/device_camera_warn_activity_0".equals(tag)) {
            return new DeviceCameraWarnActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_camera_warn_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICECAMERAWARNBOARDFRAGMENT: {
          if ("layout/device_camera_warn_board_fragment_0".equals(tag)) {
            return new DeviceCameraWarnBoardFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_camera_warn_board_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICECAMERAWARNSETTINGACTIVITY: {
          if ("layout/device_camera_warn_setting_activity_0".equals(tag)) {
            return new DeviceCameraWarnSettingActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_camera_warn_setting_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICECOMMONTOPICONLAYOUT: {
          if ("layout/device_common_top_icon_layout_0".equals(tag)) {
            return new DeviceCommonTopIconLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_common_top_icon_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICECONNECTACTIVITY: {
          if ("layout/device_connect_activity_0".equals(tag)) {
            return new DeviceConnectActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_connect_activity is invalid. Received: " + tag);
        }
        // The tag string in each case and its key in InnerLayoutIdLookup must match character for
        // character; if they diverged, getLayoutId would return 0 for the very tag this case
        // accepts.
        case  LAYOUT_DEVICECONNECTMODIFYNAMEFRAGMENT: {
          if ("layout/device_connect_modify_name_fragment_0".equals(tag)) {
            return new DeviceConnectModifyNameFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_connect_modify_name_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICECONNECTMODIFYROOMFRAGMENT: {
          if ("layout/device_connect_modify_room_fragment_0".equals(tag)) {
            return new DeviceConnectModifyRoomFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_connect_modify_room_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEFIRMWAREUPGRADEACTIVITY: {
          if ("layout/device_firmware_upgrade_activity_0".equals(tag)) {
            return new DeviceFirmwareUpgradeActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_firmware_upgrade_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEFRAGMENTACTIVITY: {
          if ("layout/device_fragment_activity_0".equals(tag)) {
            return new DeviceFragmentActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_fragment_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEGROUPACTIVITY: {
          if ("layout/device_group_activity_0".equals(tag)) {
            return new DeviceGroupActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_group_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEGROUPMANAGERACTIVITY: {
          if ("layout/device_group_manager_activity_0".equals(tag)) {
            return new DeviceGroupManagerActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_group_manager_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEGROUPSETTINGACTIVITY: {
          if ("layout/device_group_setting_activity_0".equals(tag)) {
            return new DeviceGroupSettingActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_group_setting_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEGUIDEACTIVITY: {
          if ("layout/device_guide_activity_0".equals(tag)) {
            return new DeviceGuideActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_guide_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEINFOACTIVITY: {
          if ("layout/device_info_activity_0".equals(tag)) {
            return new DeviceInfoActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_info_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICELISTACTIVITY: {
          if ("layout/device_list_activity_0".equals(tag)) {
            return new DeviceListActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_list_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICELIVEBOTTOMLAYOUT: {
          if ("layout/device_live_bottom_layout_0".equals(tag)) {
            return new DeviceLiveBottomLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_live_bottom_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEPLAYBACKACTIVITY: {
          if ("layout/device_play_back_activity_0".equals(tag)) {
            return new DevicePlayBackActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_play_back_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEPLAYBACKHEADERLAYOUT: {
          if ("layout/device_play_back_header_layout_0".equals(tag)) {
            return new DevicePlayBackHeaderLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_play_back_header_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEQRCONNECTGUIDE: {
          if ("layout/device_qr_connect_guide_0".equals(tag)) {
            return new DeviceQrConnectGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_qr_connect_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICESETWIFIACTIVITY: {
          if ("layout/device_set_wifi_activity_0".equals(tag)) {
            return new DeviceSetWifiActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_set_wifi_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICESETTINGACTIVITY: {
          if ("layout/device_setting_activity_0".equals(tag)) {
            return new DeviceSettingActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_setting_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICESHAREBYACCOUNTACTIVITY: {
          if ("layout/device_share_by_account_activity_0".equals(tag)) {
            return new DeviceShareByAccountActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_share_by_account_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICESHARECODEACTIVITY: {
          if ("layout/device_share_code_activity_0".equals(tag)) {
            return new DeviceShareCodeActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_share_code_activity is invalid. Received: " + tag);
        }
        // The last case, for local number 38. The table only ever yields numbers from 1 to 38,
        // each of which has a case, so for a known layout the switch never exits without returning
        // or throwing.
        case  LAYOUT_DEVICETIMERACTIVITY: {
          if ("layout/device_timer_activity_0".equals(tag)) {
            return new DeviceTimerActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_timer_activity is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in the lookup table, because every case above either
    // returns or throws.
    return null;
  }

  /**
   * Multi-root variant taking an array of root views. A null or empty array gives null before any
   * lookup. For a layout of this module the first view must carry a tag, or a RuntimeException is
   * thrown. The switch holds no cases, so after that check the method returns null here as well.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before the lookup, so views[0] below is always in range.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view method, giving 0 for ids this module does not know.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is examined; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root tag to its layout resource id, reading the holder class below.
   * Returns 0 for a null tag and for any tag not in the table. For example,
   * "layout/device_timer_activity_0" gives R.layout.device_timer_activity, while
   * "layout/device_timer_activity_1" gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the holder class, so its table is not built for a
    // lookup that cannot succeed.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys triggers that nested class's initialization, so
    // the 38-entry map is built on demand rather than when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The boxed value is unboxed only after the null test; unboxing a missing entry directly would
    // throw a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Gives the name for a binding-variable id. Only id 0 is known and yields "_all".
   * SparseArray.get returns null for any other id, and that null is passed back to the caller
   * unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers of six other modules and libraries, each a new instance on every call, so
   * layouts and variable ids they own can be looked up alongside this module's. The list is
   * created fresh with capacity 6, exactly the number of entries added, so a caller may keep or
   * change it without affecting later calls.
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
   * Holder for the variable-id names. As a nested static class it is initialized on its first
   * access from convertBrIdToString, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 1 matches its single entry.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the only entry, so "_all" is returned for id 0 and for no other id.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for the tag-to-layout map used by getLayoutId, initialized lazily by the same rule as
   * InnerBrLookup. Its 38 keys are the exact tag strings tested in the first getDataBinder switch,
   * so both lists must change together.
   */
  private static class InnerLayoutIdLookup {
    /**
     * An initial capacity of 38 makes HashMap use a 64-slot table with a resize threshold of 48 at
     * the default load factor of 0.75, so all 38 puts happen without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(38);

    static {
      // Each key pairs with the layout id whose case in getDataBinder tests the same string, so a
      // tag read from a root view maps back to the layout it would be bound as.
      sKeys.put("layout/device_add_ble_activity_0", R.layout.device_add_ble_activity);
      sKeys.put("layout/device_ble_list_fragment_0", R.layout.device_ble_list_fragment);
      sKeys.put("layout/device_ble_scan_fragment_0", R.layout.device_ble_scan_fragment);
      sKeys.put("layout/device_camera_activity_0", R.layout.device_camera_activity);
      sKeys.put("layout/device_camera_card_play_back_fragment_0", R.layout.device_camera_card_play_back_fragment);
      sKeys.put("layout/device_camera_card_storage_activity_0", R.layout.device_camera_card_storage_activity);
      sKeys.put("layout/device_camera_cloud_play_back_fragment_0", R.layout.device_camera_cloud_play_back_fragment);
      sKeys.put("layout/device_camera_func_setting_activity_0", R.layout.device_camera_func_setting_activity);
      sKeys.put("layout/device_camera_offline_tips_activity_0", R.layout.device_camera_offline_tips_activity);
      sKeys.put("layout/device_camera_pan_board_fragment_0", R.layout.device_camera_pan_board_fragment);
      sKeys.put("layout/device_camera_play_back_board_fragment_0", R.layout.device_camera_play_back_board_fragment);
      sKeys.put("layout/device_camera_record_board_fragment_0", R.layout.device_camera_record_board_fragment);
      sKeys.put("layout/device_camera_setting_activity_0", R.layout.device_camera_setting_activity);
      sKeys.put("layout/device_camera_talk_board_fragment_0", R.layout.device_camera_talk_board_fragment);
      sKeys.put("layout/device_camera_warn_activity_0", R.layout.device_camera_warn_activity);
      sKeys.put("layout/device_camera_warn_board_fragment_0", R.layout.device_camera_warn_board_fragment);
      sKeys.put("layout/device_camera_warn_setting_activity_0", R.layout.device_camera_warn_setting_activity);
      sKeys.put("layout/device_common_top_icon_layout_0", R.layout.device_common_top_icon_layout);
      sKeys.put("layout/device_connect_activity_0", R.layout.device_connect_activity);
      sKeys.put("layout/device_connect_modify_name_fragment_0", R.layout.device_connect_modify_name_fragment);
      sKeys.put("layout/device_connect_modify_room_fragment_0", R.layout.device_connect_modify_room_fragment);
      sKeys.put("layout/device_firmware_upgrade_activity_0", R.layout.device_firmware_upgrade_activity);
      sKeys.put("layout/device_fragment_activity_0", R.layout.device_fragment_activity);
      sKeys.put("layout/device_group_activity_0", R.layout.device_group_activity);
      sKeys.put("layout/device_group_manager_activity_0", R.layout.device_group_manager_activity);
      sKeys.put("layout/device_group_setting_activity_0", R.layout.device_group_setting_activity);
      sKeys.put("layout/device_guide_activity_0", R.layout.device_guide_activity);
      sKeys.put("layout/device_info_activity_0", R.layout.device_info_activity);
      sKeys.put("layout/device_list_activity_0", R.layout.device_list_activity);
      sKeys.put("layout/device_live_bottom_layout_0", R.layout.device_live_bottom_layout);
      sKeys.put("layout/device_play_back_activity_0", R.layout.device_play_back_activity);
      sKeys.put("layout/device_play_back_header_layout_0", R.layout.device_play_back_header_layout);
      sKeys.put("layout/device_qr_connect_guide_0", R.layout.device_qr_connect_guide);
      sKeys.put("layout/device_set_wifi_activity_0", R.layout.device_set_wifi_activity);
      sKeys.put("layout/device_setting_activity_0", R.layout.device_setting_activity);
      sKeys.put("layout/device_share_by_account_activity_0", R.layout.device_share_by_account_activity);
      sKeys.put("layout/device_share_code_activity_0", R.layout.device_share_code_activity);
      // The last of the 38 entries. A layout added to the outer lookup table and switch also needs
      // its tag added here, or getLayoutId returns 0 for it.
      sKeys.put("layout/device_timer_activity_0", R.layout.device_timer_activity);
    }
  }
}
