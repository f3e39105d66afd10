/*
 * Declares the typed view holder for the scan screen layout: four named views (a back control, a
 * flashlight toggle row, an album row and a ZXing scanner view), plus static factories that either
 * inflate that layout or attach to a view already inflated from it. Each factory passes the fixed
 * layout id to the ViewDataBinding helpers, and the concrete subclass fills in the view fields.
 */
package com.lanmenex.smartlife.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.lanmenex.smartlife.scan.R;

public abstract class ScanMainActivityBinding extends ViewDataBinding {
  /**
   * Set once in the constructor; the layout must contain this view, so it is never null after
   * inflation or binding.
   */
  @NonNull
  public final FrameLayout flActionBack;

  @NonNull
  public final LinearLayout llChangeFlashlight;

  @NonNull
  public final LinearLayout llOpenAlbum;

  /**
   * Scanner view from the bingoogolapple ZXing library; camera start, stop and decode callbacks
   * are driven by whoever holds this binding.
   */
  @NonNull
  public final ZXingView zXingView;

  protected ScanMainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flActionBack, LinearLayout llChangeFlashlight, LinearLayout llOpenAlbum,
      ZXingView zXingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flActionBack = flActionBack;
    this.llChangeFlashlight = llChangeFlashlight;
    this.llOpenAlbum = llOpenAlbum;
    this.zXingView = zXingView;
  }

  /**
   * Uses the app-wide default binding component, so the four-argument overload below is needed
   * only for a custom component.
   */
  @NonNull
  public static ScanMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ScanMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here or at the two-argument variant, so the layout id is fixed to
    // scan_main_activity.
    return ViewDataBinding.<ScanMainActivityBinding>inflateInternal(inflater, R.layout.scan_main_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ScanMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ScanMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attach, so the caller must add the returned root view to
    // a hierarchy itself.
    return ViewDataBinding.<ScanMainActivityBinding>inflateInternal(inflater, R.layout.scan_main_activity, null, false, component);
  }

  public static ScanMainActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ScanMainActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a scan_main_activity inflation; the cast assumes the helper
    // returns a binding for that layout.
    return (ScanMainActivityBinding)bind(component, view, R.layout.scan_main_activity);
  }
}
