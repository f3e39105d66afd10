/*
 * Gives typed access to the views of the smart_auto_detail_activity layout. These are a scene name
 * area, condition and task sections (each with a default block, an add control and a
 * RecyclerView), an enable switch and a delete label. Every public field is final and set once in
 * the protected constructor, which a concrete binding calls after locating the views. The static
 * inflate methods create the layout and its binding together, while bind wraps a view tree that
 * already exists. The overloads without a component pass DataBindingUtil's default component.
 */
package com.lanmenex.smartlife.smart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenex.smartlife.smart.R;

public abstract class SmartAutoDetailActivityBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clSceneName;

  @NonNull
  public final AppCompatImageView ivAddCondition;

  @NonNull
  public final AppCompatImageView ivAddTask;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final AppCompatImageView ivTask;

  @NonNull
  public final ConstraintLayout layoutActionDefault;

  @NonNull
  public final ConstraintLayout layoutAddAction;

  @NonNull
  public final ConstraintLayout layoutAddCondition;

  @NonNull
  public final ConstraintLayout layoutConditionDefault;

  @NonNull
  public final LinearLayout llConditionType;

  @NonNull
  public final RecyclerView rvSceneCondition;

  @NonNull
  public final RecyclerView rvSceneTask;

  @NonNull
  public final SwitchCompat switchSceneEnable;

  @NonNull
  public final TextView tvAddCondition;

  @NonNull
  public final TextView tvAddTask;

  @NonNull
  public final TextView tvConditionType;

  @NonNull
  public final TextView tvSceneDelete;

  @NonNull
  public final TextView tvSceneName;

  @NonNull
  public final CardView viewAddCondition;

  @NonNull
  public final CardView viewAddTask;

  @NonNull
  public final View viewLines;

  @NonNull
  public final View viewLinesTask;

  /**
   * Stores each located view in its matching final field. _localFieldCount goes to ViewDataBinding
   * as the number of observable fields it should track.
   */
  protected SmartAutoDetailActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clSceneName, AppCompatImageView ivAddCondition, AppCompatImageView ivAddTask,
      AppCompatImageView ivBg, AppCompatImageView ivTask, ConstraintLayout layoutActionDefault,
      ConstraintLayout layoutAddAction, ConstraintLayout layoutAddCondition,
      ConstraintLayout layoutConditionDefault, LinearLayout llConditionType,
      RecyclerView rvSceneCondition, RecyclerView rvSceneTask, SwitchCompat switchSceneEnable,
      TextView tvAddCondition, TextView tvAddTask, TextView tvConditionType,
      TextView tvSceneDelete, TextView tvSceneName, CardView viewAddCondition,
      CardView viewAddTask, View viewLines, View viewLinesTask) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clSceneName = clSceneName;
    this.ivAddCondition = ivAddCondition;
    this.ivAddTask = ivAddTask;
    this.ivBg = ivBg;
    this.ivTask = ivTask;
    this.layoutActionDefault = layoutActionDefault;
    this.layoutAddAction = layoutAddAction;
    this.layoutAddCondition = layoutAddCondition;
    this.layoutConditionDefault = layoutConditionDefault;
    this.llConditionType = llConditionType;
    this.rvSceneCondition = rvSceneCondition;
    this.rvSceneTask = rvSceneTask;
    this.switchSceneEnable = switchSceneEnable;
    this.tvAddCondition = tvAddCondition;
    this.tvAddTask = tvAddTask;
    this.tvConditionType = tvConditionType;
    this.tvSceneDelete = tvSceneDelete;
    this.tvSceneName = tvSceneName;
    this.viewAddCondition = viewAddCondition;
    this.viewAddTask = viewAddTask;
    this.viewLines = viewLines;
    this.viewLinesTask = viewLinesTask;
  }

  /**
   * Inflates under root, attaching to it only when attachToRoot is true, using the default binding
   * component.
   */
  @NonNull
  public static SmartAutoDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Does the actual inflation through ViewDataBinding.inflateInternal, with this layout's resource
   * id and the given component.
   */
  @NonNull
  @Deprecated
  public static SmartAutoDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SmartAutoDetailActivityBinding>inflateInternal(inflater, R.layout.smart_auto_detail_activity, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, for callers that place the returned root
   * themselves.
   */
  @NonNull
  public static SmartAutoDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SmartAutoDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SmartAutoDetailActivityBinding>inflateInternal(inflater, R.layout.smart_auto_detail_activity, null, false, component);
  }

  /**
   * Binds to a view tree already inflated from this layout, using the default component.
   */
  public static SmartAutoDetailActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Delegates to ViewDataBinding.bind with the component, the view and this layout's id, then
   * casts the result to this type.
   */
  @Deprecated
  public static SmartAutoDetailActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (SmartAutoDetailActivityBinding)bind(component, view, R.layout.smart_auto_detail_activity);
  }
}
