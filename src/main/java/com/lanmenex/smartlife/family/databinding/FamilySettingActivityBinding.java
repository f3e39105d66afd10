/*
 * Keeps final references to six views of one layout: four CommonListItemViews, a RecyclerView and
 * a TextView. A subclass locates them and passes them to the constructor, which stores each once
 * after the base binding is built. Four parameters share one type, so passing them in the wrong
 * order still compiles but assigns the wrong views.
 */
package com.lanmenex.smartlife.family.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenex.smartlife.common.widget.CommonListItemView;

/**
 * Binding for family_setting_activity.
 */
public abstract class FamilySettingActivityBinding extends ViewDataBinding {
  @NonNull
  public final TextView familyDelete;

  @NonNull
  public final CommonListItemView familyDeviceCount;

  @NonNull
  public final CommonListItemView familyLocate;

  @NonNull
  public final RecyclerView familyMemberList;

  @NonNull
  public final CommonListItemView familyName;

  @NonNull
  public final CommonListItemView familyRoomCount;

  /**
   * The parameters follow the fields' alphabetical order, not the order of the slots they come
   * from.
   */
  protected FamilySettingActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView familyDelete,
      CommonListItemView familyDeviceCount,
      CommonListItemView familyLocate,
      RecyclerView familyMemberList,
      CommonListItemView familyName,
      CommonListItemView familyRoomCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.familyDelete = familyDelete;
    this.familyDeviceCount = familyDeviceCount;
    this.familyLocate = familyLocate;
    this.familyMemberList = familyMemberList;
    this.familyName = familyName;
    this.familyRoomCount = familyRoomCount;
  }
}
