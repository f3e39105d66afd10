/*
 * Holds the three ImageViews of a layout as public final fields for callers to use directly; a
 * subclass finds the views and passes them in.
 */
package com.lanmenex.smartlife.user.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for user_qr_activity.
 */
public abstract class UserQrActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgScanGuide0;

  @NonNull
  public final ImageView imgScanGuide1;

  @NonNull
  public final ImageView qtCodeImg;

  /**
   * The views arrive already cast and are stored in the order the fields are declared.
   */
  protected UserQrActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgScanGuide0,
      ImageView imgScanGuide1,
      ImageView qtCodeImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgScanGuide0 = imgScanGuide0;
    this.imgScanGuide1 = imgScanGuide1;
    this.qtCodeImg = qtCodeImg;
  }
}
