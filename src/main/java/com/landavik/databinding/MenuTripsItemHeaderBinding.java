/*
 * Binds R.layout.menu_trips_item_header, whose root is a lone TextView with no child views to look
 * up. inflate passes the root to bind, which checks, casts and wraps it.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Typed references into R.layout.menu_trips_item_header.
 */
public final class MenuTripsItemHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private MenuTripsItemHeaderBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuTripsItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuTripsItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_trips_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuTripsItemHeaderBinding bind(@NonNull View rootView) {
    // This explicit check throws a NullPointerException with the message rootView for a null
    // argument, before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a TextView throws ClassCastException here.
    return new MenuTripsItemHeaderBinding((TextView) rootView);
  }
}
