/*
 * Gives typed access to the card, the feature RecyclerView and the empty-state LinearLayout of
 * smart_device_features_activity. Every inflate overload ends in ViewDataBinding.inflateInternal
 * with that layout id, and bind wraps a view that is already inflated. Either way
 * SmartDeviceFeaturesActivityBindingImpl fills the three fields. The overloads without a component
 * argument pass DataBindingUtil's default component and are the ones to call.
 */
package com.lanmenex.smartlife.smart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenex.smartlife.smart.R;

/**
 * Typed view references for the layout smart_device_features_activity: the feature list in its
 * card and the empty-state box.
 */
public abstract class SmartDeviceFeaturesActivityBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardviewBgDevices;

  @NonNull
  public final LinearLayout llDataEmpty;

  @NonNull
  public final RecyclerView rvFeatures;

  /**
   * The fields are final and set once here. The subclass passes 0 as _localFieldCount because this
   * layout observes no fields.
   */
  protected SmartDeviceFeaturesActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardviewBgDevices, LinearLayout llDataEmpty, RecyclerView rvFeatures) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardviewBgDevices = cardviewBgDevices;
    this.llDataEmpty = llDataEmpty;
    this.rvFeatures = rvFeatures;
  }

  @NonNull
  public static SmartDeviceFeaturesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SmartDeviceFeaturesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SmartDeviceFeaturesActivityBinding>inflateInternal(inflater, R.layout.smart_device_features_activity, root, attachToRoot, component);
  }

  @NonNull
  public static SmartDeviceFeaturesActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SmartDeviceFeaturesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root comes back detached, so the caller must
    // add it to a view hierarchy itself.
    return ViewDataBinding.<SmartDeviceFeaturesActivityBinding>inflateInternal(inflater, R.layout.smart_device_features_activity, null, false, component);
  }

  public static SmartDeviceFeaturesActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SmartDeviceFeaturesActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view passed in must be the root of smart_device_features_activity for this cast to the
    // binding type to hold.
    return (SmartDeviceFeaturesActivityBinding)bind(component, view, R.layout.smart_device_features_activity);
  }
}
