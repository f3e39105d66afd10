/*
 * Abstract base of the generated binding for the BLE scan fragment's layout, exposing its next
 * button, radar view and tip text as final fields the subclass constructor sets once.
 */
package com.lanmenex.smartlife.device.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.lanmenex.smartlife.device.widget.RadarScanView;

/**
 * Binding for device_ble_scan_fragment: the views its screen uses.
 */
public abstract class DeviceBleScanFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button nextButton;

  @NonNull
  public final RadarScanView radarScanView;

  @NonNull
  public final TextView scanTips;

  /**
   * View parameters come in name order, not the order of their ids.
   */
  protected DeviceBleScanFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button nextButton, RadarScanView radarScanView, TextView scanTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nextButton = nextButton;
    this.radarScanView = radarScanView;
    this.scanTips = scanTips;
  }
}
