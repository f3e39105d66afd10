/*
 * Abstract binding for the main family screen. It holds the city and weather views, the refresh
 * layout, the tab layout, the pager and the included toolbar binding, plus the bindable
 * FamilyMainViewModel. Subclasses supply setViewModel, which must store the value in mViewModel
 * for getViewModel to return it.
 */
package com.lanmenex.smartlife.family.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lanmenex.smartlife.family.main.FamilyMainViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding for family_main_fragment. The viewModel is handed on to the included toolbar, which shows its family name.
 */
public abstract class FamilyMainFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout cityBox;

  @NonNull
  public final TextView cityInfo;

  @NonNull
  public final ImageView icWeather;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final FamilyMainToolbarLayoutBinding toolBar;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TextView weatherInfo;

  @Bindable
  protected FamilyMainViewModel mViewModel;

  protected FamilyMainFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout cityBox,
      TextView cityInfo,
      ImageView icWeather,
      SmartRefreshLayout refreshLayout,
      TabLayout tabLayout,
      FamilyMainToolbarLayoutBinding toolBar,
      ViewPager2 viewPager,
      TextView weatherInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cityBox = cityBox;
    this.cityInfo = cityInfo;
    this.icWeather = icWeather;
    this.refreshLayout = refreshLayout;
    this.tabLayout = tabLayout;
    this.toolBar = toolBar;
    // Registers the included toolbar as a child binding, so it is tied to this binding's rebinding
    // and lifecycle. toolBar must be non-null at this point.
    setContainedBinding(this.toolBar);
    this.viewPager = viewPager;
    this.weatherInfo = weatherInfo;
  }

  /**
   * Implementations store the value, mark it dirty and request a rebind.
   */
  public abstract void setViewModel(@Nullable FamilyMainViewModel viewModel);

  @Nullable
  public FamilyMainViewModel getViewModel() {
    // Returns null until setViewModel is called, or after null has been set.
    return mViewModel;
  }
}
