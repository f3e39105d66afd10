/*
 * Runs the family home screen: it shows the current house name, hosts a devices tab and a rooms
 * tab in a ViewPager2, and shows local weather based on the device's location. Data flows one way:
 * the fragment calls the activity-scoped FamilyMainViewModel, and the ViewModel's LiveData drives
 * the house name, the switch-house dialog list, the end of pull-to-refresh and the weather
 * widgets. The LocationClient singleton's result is written to SPUtils as the last longitude and
 * latitude and then fed into refreshWeatherInfo. Network reconnects and EventBus device or house
 * events cause reloads. Notification extras in the arguments open a camera screen once, after the
 * cloud SDK reports initialisation.
 */
package com.lanmenex.smartlife.family.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.lanmenex.smartlife.common.annotation.BindEventBus;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmFragment;
import com.lanmenex.smartlife.common.mvvm.viewmodel.ViewModelFactory;
import com.lanmenex.smartlife.common.receiver.NetworkStateChangeReceiver;
import com.lanmenex.smartlife.common.service.LocationClient;
import com.lanmenex.smartlife.common.utils.AppLanguageUtils;
import com.lanmenex.smartlife.common.utils.NotificationUtils;
import com.lanmenex.smartlife.common.utils.ToastExUtils;
import com.lanmenex.smartlife.common.utils.WeatherIconUtil;
import com.lanmenex.smartlife.common.view.HomeRefreshHeader;
import com.lanmenex.smartlife.common.widget.dialog.BottomListDialog;
import com.lanmenex.smartlife.common.widget.dialog.MessageDialog;
import com.lanmenex.smartlife.common.widget.dialog.NotificationSettingsDialog;
import com.lanmenex.smartlife.common.widget.recycleview.CommonDividerItemDecoration;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.entity.HouseDetail;
import com.lanmenex.smartlife.data.event.HouseChangeEvent;
import com.lanmenex.smartlife.data.repository.data.SPUtils;
import com.lanmenex.smartlife.family.R;
import com.lanmenex.smartlife.family.databinding.FamilyMainFragmentBinding;
import com.lanmenex.smartlife.family.main.fragment.FamilyDevicesFragment;
import com.lanmenex.smartlife.family.main.fragment.FamilyRoomsFragment;
import com.lanmenex.smartlife.sdk.common.entity.WCloudWeatherInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDevice;
import com.lanmenex.smartlife.sdk.device.entity.WCloudGroupDevice;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 家庭主页
 */
@BindEventBus
public class FamilyMainFragment extends BaseMvvmFragment<FamilyMainViewModel, FamilyMainFragmentBinding> {

  /**
   * Built from this fragment in onAttach; used by checkPermission and by the city box click to
   * test and request permissions.
   */
  private RxPermissions mRxPermissions;
  /**
   * Subscription of the latest permission request; checkPermission disposes it before issuing a
   * new request, so repeated refreshes do not stack live subscribers.
   */
  private Disposable mDisposable;
  /**
   * SPUtils keys holding the last located coordinates, written by the location observer and read
   * when the city box is tapped.
   */
  private static final String SP_KEY_LAST_LAT = "WEATHER_LOCATION_LAT";
  private static final String SP_KEY_LAST_LNG = "WEATHER_LOCATION_LNG";
  /**
   * Latest value of the ViewModel's house LiveData; stays null until the first emission, and the
   * add-device check skips its owner test while it is null.
   */
  HouseDetail mHouseDetail;
  /**
   * Shared between the house-list observer and the switch dialog, so list updates reach the dialog
   * even while it is open.
   */
  private final SwitchHouseAdapter mHouseAdapter = new SwitchHouseAdapter();
  private MainTabAdapter mAdapter;
  /**
   * Created lazily on the first switch-house tap and then re-shown, so its listeners are attached
   * only once.
   */
  BottomListDialog dialog;
  /**
   * Set from the arguments; it is cleared after use so the camera screen opens only once per
   * notification.
   */
  private String deviceId;
  private boolean isSysNoticeOpen;

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    mRxPermissions = new RxPermissions(this);

    // The network type is observed with the fragment as lifecycle owner; the null check skips
    // emissions that arrive before the ViewModel has been set.
    NetworkStateChangeReceiver.with(context, this).getNetworkType().observe(this, type -> {
      if (type == NetworkUtils.NetworkType.NETWORK_NO || mViewModel == null) {
        //检测到网络断开
        LogUtils.e("网络断开了。。。");
        return;
      }
      LogUtils.e("网络重新连接，去查询设备状态");
      // Any type other than NETWORK_NO counts as a reconnect and triggers a fresh query of device
      // properties.
      mViewModel.fetchDeviceProperties();
    });

  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.family_main_fragment;
  }

  @Override
  public void initView() {
    // Gives layout expressions access to the ViewModel, including the familyName field that the
    // house observer fills.
    mDataBinding.setViewModel(mViewModel);
    // Placeholder until the location status or a weather result replaces it.
    mDataBinding.cityInfo.setText("-");
    initTab();
    initRefresh();
    // The notification prompt appears each time the view is built while notifications are off;
    // confirming opens the push settings.
    if (!NotificationUtils.isNotificationEnabled(getContext())) {
      NotificationSettingsDialog.show((AppCompatActivity) requireActivity(),
                                      getString(R.string.permission_notification_title,
                                                getContext().getString(R.string.app_name)),
                                      getString(R.string.permission_notification_message),
                                      getString(R.string.cancel),
                                      getString(R.string.action_to_settings))
          .setConfirmClickListener(
              dialog -> NotificationUtils.openPush(getActivity()));
    }
    // Passing false means a denial does not open the settings guide from here; only an explicit
    // tap on the city box does that.
    checkPermission(false);
    // First read of the notification extras; the SDK-initialised observer reads them again,
    // because they can arrive after this point.
    Bundle bundle = getArguments();
    if (bundle != null) {
      deviceId = bundle.getString("deviceId", "");
      isSysNoticeOpen = bundle.getBoolean("isSysNoticeOpen", false);
    }
  }

  private void initTab() {
    // The adapter is built on this fragment, so the tab pages are hosted as its children.
    mAdapter = new MainTabAdapter(this);
    TabLayout tabLayout = mDataBinding.tabLayout;
    tabLayout.selectTab(tabLayout.getTabAt(0));
    mDataBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // Only the selected tab gets the bold custom TextView; unselecting removes it so the tab
        // falls back to its plain text.
        tab.setCustomView(createTabItemView(tab.getText()));
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        tab.setCustomView(null);
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }
    });
    mDataBinding.viewPager.setAdapter(mAdapter);
    // The mediator names each tab from the label array by position and keeps tab selection and
    // pager page in sync.
    new TabLayoutMediator(mDataBinding.tabLayout,
                          mDataBinding.viewPager,
                          new TabLayoutMediator.TabConfigurationStrategy() {
                            @Override
                            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                              tab.setText(mAdapter.getLabel(position));
                            }
                          }).attach();
  }

  private TextView createTabItemView(CharSequence text) {
    TextView item = new TextView(getActivity());
    // applyDimension with COMPLEX_UNIT_PX returns its input unchanged, so the size works out to 18
    // sp.
    item.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                     TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                                               18f,
                                               getResources().getDisplayMetrics()));
    item.setTextColor(getResources().getColor(R.color.color_363636));
    item.setText(text);
    // Bold is faked on the paint rather than set through a typeface.
    item.getPaint().setFakeBoldText(true);
    return item;
  }


  @SuppressLint("CheckResult")
  private void initRefresh() {
    mDataBinding.refreshLayout.setRefreshHeader(new HomeRefreshHeader(getContext()));
    // A pull reloads the ViewModel data and restarts location without the settings guide; the
    // header is closed by the loading-event observer.
    mDataBinding.refreshLayout.setOnRefreshListener(layout -> {
      mViewModel.refreshData();
      checkPermission(false);
    });
  }

  @Override
  public void initListener() {
    mDataBinding.toolBar.familyName.setOnClickListener(v -> {
      // Ignored until a house has loaded, because the dialog marks the current house.
      if (mViewModel.getHouseDetail().getValue() == null) {
        return;
      }
      showSwitchHouseDialog();
    });
    mDataBinding.toolBar.btnAdd.setOnClickListener(v -> {
      // 非房主/家庭成员不让增加设备
      if (mHouseDetail != null &&
          !TextUtils.equals(mHouseDetail.getOwnerId(), mHouseDetail.getUserId())) {
        ToastExUtils.showCustomToast(2,
                                   getString(R.string.family_no_add_device_permission));
        return;
      }
      ARouter.getInstance().build("/device/list").navigation();
    });
    mDataBinding.cityBox.setOnClickListener(view -> {
      // Only coarse location is tested here; without it, checkPermission(true) runs so a permanent
      // denial shows the settings guide.
      if (mRxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
        // A new fix is started when one is already running or none exists yet, and the weather
        // detail opens from its callback; otherwise the cached result is used at once.
        if (LocationClient.getInstance().isPositioning() || LocationClient.getInstance()
                                                                          .getLocationResult()
                                                                          .getValue() == null) {
          LocationClient.getInstance().start(requireActivity().getApplicationContext(),
                                             AppLanguageUtils.getCurrentLangMode().getLocale())
                        .setLocationListener(location -> {
                          // One fix per tap: the client is stopped on the first callback.
                          LocationClient.getInstance().stop();
                          AMapLocation data = LocationClient.getInstance()
                                                            .getLocationResult()
                                                            .getValue();
                          // Coordinates come from the saved SPUtils values, not from the callback
                          // argument.
                          mViewModel.refreshWeatherInfo(SPUtils.get().getDouble(SP_KEY_LAST_LNG),
                                                        SPUtils.get().getDouble(SP_KEY_LAST_LAT));
                          // City and district fall back to empty strings when no location result
                          // exists.
                          mViewModel.openWeatherDetail(SPUtils.get().getDouble(SP_KEY_LAST_LNG),
                                                       SPUtils.get().getDouble(SP_KEY_LAST_LAT),
                                                       data != null ? data.getCity() : "",
                                                       data != null ? data.getDistrict() : "");
                        });
        } else {
          // The condition above established that the location result is non-null when this branch
          // runs.
          AMapLocation data = LocationClient.getInstance().getLocationResult().getValue();
          mViewModel.refreshWeatherInfo(SPUtils.get().getDouble(SP_KEY_LAST_LNG),
                                        SPUtils.get().getDouble(SP_KEY_LAST_LAT));
          mViewModel.openWeatherDetail(SPUtils.get().getDouble(SP_KEY_LAST_LNG),
                                       SPUtils.get().getDouble(SP_KEY_LAST_LAT),
                                       data.getCity(),
                                       data.getDistrict());
        }
      } else {
        checkPermission(true);
      }
    });
  }

  @Override
  public void initData() {
    // First load of house and device data; pull-to-refresh repeats the same call.
    mViewModel.refreshData();
  }

  @Override
  protected void initViewObservable() {
    // Keeps the field used by the add-device check and updates the name bound in the toolbar.
    mViewModel.getHouseDetail().observe(this, houseDetail -> {
      mHouseDetail = houseDetail;
      mViewModel.familyName.set(mHouseDetail.getName());
    });
    mViewModel.getShowLoadingViewEvent().observe(this, aBoolean -> {
      if (!aBoolean) {
        // Only the end of loading matters here: the refresh header closes after a 100 ms delay.
        mDataBinding.refreshLayout.finishRefresh(100);
      }
    });
    mViewModel.getHouseDetailList().observe(this, houseDetails -> {
      mHouseAdapter.setNewInstance(houseDetails);
      mHouseAdapter.notifyDataSetChanged();
    });
    // The singleton's LiveData is observed with this fragment's lifecycle. Each non-null fix saves
    // the coordinates, shows again the weather views that startFetchLocation hid, and requests
    // weather for that spot.
    LocationClient.getInstance().getLocationResult().observe(this, aMapLocation -> {
      if (aMapLocation == null) {
        return;
      }
      SPUtils.get().putDouble(SP_KEY_LAST_LNG, aMapLocation.getLongitude());
      SPUtils.get().putDouble(SP_KEY_LAST_LAT, aMapLocation.getLatitude());
      mDataBinding.weatherInfo.setVisibility(View.VISIBLE);
      mDataBinding.icWeather.setVisibility(View.VISIBLE);
      mViewModel.refreshWeatherInfo(aMapLocation.getLongitude(), aMapLocation.getLatitude());
    });
    // Only success changes the views; loading and error leave them as they are. The city line is
    // "parentCity-location", for example "Hangzhou" and "Xihu" give "Hangzhou-Xihu", and an empty
    // location gives "Hangzhou-". The temperature gets a ℃ suffix, and the icon is looked up from
    // the condition code.
    mViewModel.getWeatherInfoModel().observe(this, (ViewState<WCloudWeatherInfo.HeWeather6Bean> stateData) -> stateData.onLoading(loading -> {
    })
                                                                         .onSuccess(o -> {
                                                                           mDataBinding.weatherInfo.setVisibility(
                                                                               View.VISIBLE);
                                                                           mDataBinding.icWeather.setVisibility(
                                                                               View.VISIBLE);
                                                                           mDataBinding.cityInfo.setText(
                                                                               o.getBasic()
                                                                                .getParent_city()
                                                                               + "-" + (TextUtils
                                                                                   .isEmpty(o.getBasic()
                                                                                             .getLocation()) ?
                                                                                   "" :
                                                                                   o.getBasic()
                                                                                    .getLocation()));

                                                                           mDataBinding.weatherInfo.setText(
                                                                               o.getNow()
                                                                                .getTmp() + "℃");
                                                                           int resource = WeatherIconUtil.getMainResourceId(
                                                                               o.getNow()
                                                                                .getCond_code());
                                                                           mDataBinding.icWeather.setImageResource(
                                                                               resource);
                                                                         })
                                                                         .onError(e -> {
                                                                         }));

    // 云SDK初始化成功后，如果是从系统通知进入，则打开对应设备的摄像头界面
    mViewModel.getInitWorthCloudSDK().observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(Boolean aBoolean) {
        // The main screen hands its notification extras on after this page's view exists, so they
        // are read again here; the flag is taken out of them so they open the camera once.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getBoolean("isSysNoticeOpen", false)) {
          deviceId = bundle.getString("deviceId", "");
          isSysNoticeOpen = true;
          bundle.putBoolean("isSysNoticeOpen", false);
        }
        // Nothing opens until the SDK reports true; if the first emission is false, the flag stays
        // set so a later true emission still opens the camera. The flag is cleared before the call
        // so later emissions do not reopen it.
        if(aBoolean && isSysNoticeOpen && !TextUtils.isEmpty(deviceId))
        {
          isSysNoticeOpen = false;
          mViewModel.openCameraActivity(deviceId);
        }
      }
    });

  }

  @Override
  protected FamilyMainViewModel createViewModel() {

    // The ViewModel is scoped to the host activity, so it survives this fragment's view being
    // rebuilt, and any other request for this class from the same activity gets the same instance.
    return new ViewModelProvider(requireActivity(),
                                 ViewModelFactory.getInstance(requireActivity().getApplication()))
        .get(FamilyMainViewModel.class);
  }

  @Override
  protected boolean enableToolbar() {
    return false;
  }

  @Override
  protected boolean isImmersion() {
    return true;
  }

  private void showSwitchHouseDialog() {
    // Does nothing until the house list has loaded.
    List<HouseDetail> houseDetails = mViewModel.getHouseDetailList().getValue();
    if (houseDetails == null) {
      return;
    }
    // Marks the current house for highlighting; the list is reloaded before both first creation
    // and later re-showing.
    mHouseAdapter.mCurHouse = mViewModel.getHouseDetail().getValue();
    mHouseAdapter.setNewInstance(houseDetails);
    // The divider is built on every call but only passed in when the dialog is first created.
    CommonDividerItemDecoration dividerItem = new CommonDividerItemDecoration(requireContext(),
                                                                              RecyclerView.VERTICAL);
    dividerItem.setDrawable(ContextCompat.getDrawable(requireContext(),
                                                      R.drawable.family_switch_dialog_list_divider));
    if (dialog == null) {
      // Created only once, with a fixed list height of 406 dp converted to pixels.
      dialog = BottomListDialog.show((AppCompatActivity) requireActivity(),
                                     getString(R.string.family_switch),
                                     mHouseAdapter,
                                     dividerItem,
                                     R.layout.family_switch_dialog_footer,
                                     SizeUtils.dp2px(406),
                                     getResources().getDimensionPixelOffset(R.dimen.dp_14),
                                     4);
      // Both footer buttons close the dialog before routing, to house creation or to house
      // management.
      dialog.setOnFooterViewCreatedListener((dialog, footerView) -> {
        footerView.findViewById(R.id.btn_add).setOnClickListener(v -> {
          dialog.dismiss();
          ARouter.getInstance()
                 .build("/family/create")
                 .navigation();
        });
        footerView.findViewById(R.id.btn_family_manage).setOnClickListener(v -> {
          dialog.dismiss();
          ARouter.getInstance()
                 .build("/family/manager")
                 .navigation();
        });
      });
      // A switch happens only when a different house id is picked; tapping the current house just
      // closes the dialog. The highlight moves before switchHouse is called.
      dialog.setItemClickListener((dialog, adapter, view, position) -> {
        HouseDetail houseDetail = mHouseAdapter.getItem(position);
        if (mHouseAdapter.mCurHouse == null ||
            houseDetail.getHouseId() != mHouseAdapter.mCurHouse.getHouseId()) {
          mHouseAdapter.mCurHouse = mHouseAdapter.getItem(position);
          mHouseAdapter.notifyDataSetChanged();
          mViewModel.switchHouse(mHouseAdapter.mCurHouse.getHouseId());
        }
        dialog.dismiss();
      });
    } else {
      dialog.show((AppCompatActivity) requireActivity());
    }


  }

  /**
   * Binds each house name and marks the row whose house id matches mCurHouse through the view's
   * selected state; with no current house no row is selected.
   */
  static class SwitchHouseAdapter extends BottomListDialog.ListItemAdapter<HouseDetail> {

    HouseDetail mCurHouse;

    public SwitchHouseAdapter() {
      super(R.layout.family_switch_dialog_list_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, HouseDetail item) {
      holder.setText(android.R.id.title, item.getName());
      holder.itemView.setSelected(mCurHouse != null && item.getHouseId() == mCurHouse.getHouseId());
    }

  }

  /**
   * Serves two fixed pages, devices then rooms, whose fragments are created once in the
   * constructor and returned by position. The labels come from a string-array resource.
   */
  static class MainTabAdapter extends FragmentStateAdapter {

    private final List<Fragment> mFragments = new ArrayList<>();
    private final String[] mLabels;

    public MainTabAdapter(Fragment fragment) {
      super(fragment);
      mLabels = fragment.getResources().getStringArray(R.array.family_main_tab);
      mFragments.add(new FamilyDevicesFragment());
      mFragments.add(new FamilyRoomsFragment());
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
      return mFragments.get(position);
    }

    String getLabel(int position) {
      // Positions past the end of the array give an empty label; for example, a one-entry array
      // gives "" for the rooms tab at position 1.
      return mLabels != null && mLabels.length > position ? mLabels[position] : "";
    }

    @Override
    public int getItemCount() {
      return mFragments.size();
    }

  }

  /**
   * Any posted group-device event triggers a full reload; the payload itself is not read.
   */
  @Subscribe
  public void onEvent(WCloudGroupDevice device) {
    mViewModel.refreshData();
  }

  @Subscribe
  public void onEvent(WCloudDevice device) {
    // As with group devices, any single-device event reloads everything.
    mViewModel.refreshData();
  }

  /** Another screen picked the current house: switched as the house dialog switches it. */
  @Subscribe
  public void onEvent(HouseChangeEvent event) {
    mViewModel.switchHouse(event.getHouseId());
  }

  /**
   * Below API 23 permissions are granted at install, so location starts directly. Otherwise five
   * permissions are requested; requestEach emits one result per name, and only the location
   * entries are acted on. restart controls whether a permanent denial of coarse location opens the
   * settings guide.
   */
  private void checkPermission(boolean restart) {
    //SDK在23以下，不用管.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      startFetchLocation();
    } else {
      List<String> needStoragePermissionGroup = new ArrayList<>();
      needStoragePermissionGroup.add(Manifest.permission.ACCESS_COARSE_LOCATION);
      needStoragePermissionGroup.add(Manifest.permission.ACCESS_FINE_LOCATION);
      needStoragePermissionGroup.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
      needStoragePermissionGroup.add(Manifest.permission.READ_EXTERNAL_STORAGE);
      needStoragePermissionGroup.add(Manifest.permission.READ_PHONE_STATE);

      if (mDisposable != null && !mDisposable.isDisposed()) {
        mDisposable.dispose();
      }

      mDisposable = mRxPermissions.requestEach((String[]) needStoragePermissionGroup.toArray(
                                      new String[needStoragePermissionGroup.size()]))
                                  .subscribe(permission -> {
                                    switch (permission.name) {
                                      case Manifest.permission.ACCESS_COARSE_LOCATION:
                                        // On grant, location starts; on denial, the city text
                                        // shows the no-permission message and the weather views
                                        // are hidden.
                                        if (permission.granted) {
                                          startFetchLocation();
                                        } else {
                                          mDataBinding.cityInfo.setText(R.string.location_not_permission);
                                          mDataBinding.weatherInfo.setVisibility(View.INVISIBLE);
                                          mDataBinding.icWeather.setVisibility(View.INVISIBLE);
                                          //用户权限一直拒绝权限,显示引导设置
                                          if (!permission.shouldShowRequestPermissionRationale && restart) {
                                            showLocationPermissionDialog();


                                          }
                                        }
                                        break;
                                      case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
                                        if (permission.shouldShowRequestPermissionRationale) {
                                            SPUtils.get().putBoolean("BACKGROUND_LOCATION", true);
                                        }
                                        break;
                                      default:
                                        break;
                                    }
                                  }, e -> LogUtils.d(e.getMessage()));

    }
  }

  /**
   * Shows the loading text and hides the weather views; the location observer and the weather
   * result make them visible again. The client stops after its first callback, so each call yields
   * one fix.
   */
  private void startFetchLocation() {
    mDataBinding.cityInfo.setText(R.string.location_loading);
    mDataBinding.weatherInfo.setVisibility(View.INVISIBLE);
    mDataBinding.icWeather.setVisibility(View.INVISIBLE);
    LocationClient.getInstance().start(requireActivity().getApplicationContext(),
                                       AppLanguageUtils.getCurrentLangMode().getLocale())
                  .setLocationListener(aMapLocation -> {
                    LocationClient.getInstance().stop();
                  });

  }

  private void showLocationPermissionDialog() {
    String title = getString(R.string.location);
    // The dialog names the location permission and its confirm button opens this app's system
    // settings page.
    MessageDialog.show((AppCompatActivity) requireActivity(),
                       getString(R.string.permission_tips,
                                 title),
                       "",
                       getString(R.string.action_to_settings))
        .setConfirmClickListener(dialog -> AppUtils.launchAppDetailsSettings());
  }

  /**
   * 释放定位服务
   */
  @Override
  public void onDestroy() {
    // Releases the shared location client when this fragment is destroyed, since its listeners
    // refer to this fragment's views and ViewModel.
    LocationClient.getInstance().destroy();
    super.onDestroy();
  }
}
