/*
 * Binds R.layout.menu_trips_item_progress, whose root is the single ProgressBar. There are no
 * children to find, so bind only checks and casts the root.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Typed references into R.layout.menu_trips_item_progress.
 */
public final class MenuTripsItemProgressBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  private MenuTripsItemProgressBinding(@NonNull ProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuTripsItemProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuTripsItemProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_trips_item_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuTripsItemProgressBinding bind(@NonNull View rootView) {
    // This null check throws a NullPointerException naming rootView up front, instead of letting
    // the failure surface later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a ProgressBar throws ClassCastException here.
    return new MenuTripsItemProgressBinding((ProgressBar) rootView);
  }
}
