/*
 * Binds R.layout.menu_payments_header, whose root is itself the single TextView. No child lookup
 * is needed, so inflate hands the inflated root straight to bind.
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
 * Typed references into R.layout.menu_payments_header.
 */
public final class MenuPaymentsHeaderBinding implements ViewBinding {
  /**
   * Same object as menuPaymentsHeader, because bind stores one TextView in both fields.
   */
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView menuPaymentsHeader;

  private MenuPaymentsHeaderBinding(@NonNull TextView rootView, @NonNull TextView menuPaymentsHeader) {
    this.rootView = rootView;
    this.menuPaymentsHeader = menuPaymentsHeader;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuPaymentsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuPaymentsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_payments_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuPaymentsHeaderBinding bind(@NonNull View rootView) {
    // There is no findViewById and no missing-view check here; a root that is not a TextView
    // throws ClassCastException.
    return new MenuPaymentsHeaderBinding((TextView) rootView, (TextView) rootView);
  }
}
