/*
 * Keeps final, non-null references to three views of one layout: a TextView, an EditText and a
 * LinearLayout. Callers reach them without lookups. A subclass finds the views and passes them to
 * the constructor, which stores each one once after the base binding is built.
 */
package com.lanmenex.smartlife.family.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for family_new_activity.
 */
public abstract class FamilyNewActivityBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnAddRoom;

  @NonNull
  public final EditText familyNameInput;

  @NonNull
  public final LinearLayout roomBox;

  protected FamilyNewActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnAddRoom,
      EditText familyNameInput,
      LinearLayout roomBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddRoom = btnAddRoom;
    this.familyNameInput = familyNameInput;
    this.roomBox = roomBox;
  }
}
