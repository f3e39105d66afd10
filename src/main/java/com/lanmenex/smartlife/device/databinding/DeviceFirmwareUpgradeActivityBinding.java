/*
 * Declares the views of device_firmware_upgrade_activity: four TextViews, a CircleProgressBar, an
 * AnimatedImageView, a Space and three LinearLayout groups. The constructor only stores the views
 * that the concrete subclass cast from its slots.
 */
package com.lanmenex.smartlife.device.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.lanmenex.smartlife.common.view.AnimatedImageView;
import com.lanmenex.smartlife.common.widget.CircleProgressBar;

/**
 * Binding for device_firmware_upgrade_activity: the views its screen uses.
 */
public abstract class DeviceFirmwareUpgradeActivityBinding extends ViewDataBinding {
  /**
   * The type is AnimatedImageView, so the subclass's cast needs a view of that class in the
   * layout.
   */
  @NonNull
  public final AnimatedImageView aivUpgrading;

  @NonNull
  public final Space bottomMarginSpace;

  @NonNull
  public final LinearLayout llFirmwareUpgrading;

  @NonNull
  public final LinearLayout llFirmwareVersion;

  @NonNull
  public final LinearLayout llUpgradeProgress;

  @NonNull
  public final CircleProgressBar progressBar;

  @NonNull
  public final TextView tvOpreate;

  @NonNull
  public final TextView tvServerVersion;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvVersion;

  /**
   * Parameters come in alphabetical order of field name, which differs from the slot order in the
   * subclass, so each cast there must line up with its position here, not with its slot.
   */
  protected DeviceFirmwareUpgradeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, AnimatedImageView aivUpgrading, Space bottomMarginSpace, LinearLayout llFirmwareUpgrading, LinearLayout llFirmwareVersion, LinearLayout llUpgradeProgress, CircleProgressBar progressBar, TextView tvOpreate, TextView tvServerVersion, TextView tvStatus, TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aivUpgrading = aivUpgrading;
    this.bottomMarginSpace = bottomMarginSpace;
    this.llFirmwareUpgrading = llFirmwareUpgrading;
    this.llFirmwareVersion = llFirmwareVersion;
    this.llUpgradeProgress = llUpgradeProgress;
    this.progressBar = progressBar;
    this.tvOpreate = tvOpreate;
    this.tvServerVersion = tvServerVersion;
    this.tvStatus = tvStatus;
    this.tvVersion = tvVersion;
  }
}
