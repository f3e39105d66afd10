/*
 * Keeps the RecyclerView that the generated subclass hands in, and passes the binding component,
 * root view and local field count on to ViewDataBinding's constructor.
 */
package com.lanmenex.smartlife.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for user_third_part_voice_skill_activity. Its root is the list (android:id/list).
 */
public abstract class UserThirdPartVoiceSkillActivityBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  protected UserThirdPartVoiceSkillActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
  }
}
