/*
 * Inflates or wraps the chip layout, whose only view is a TextView root, and exposes it both as
 * getRoot() and as chip. No lookups are made, so bind cannot fail on a missing view.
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
 * Typed reference to R.layout.blue_chip_item, whose root is the chip itself.
 */
public final class BlueChipItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView chip;

  private BlueChipItemBinding(@NonNull TextView rootView, @NonNull TextView chip) {
    this.rootView = rootView;
    this.chip = chip;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlueChipItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlueChipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.blue_chip_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlueChipItemBinding bind(@NonNull View rootView) {
    // Casting null yields null and the constructor would store it, so this explicit check is what
    // makes a null argument fail here instead of later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root stands in as chip, so chip and getRoot() are the same object.
    TextView chip = (TextView) rootView;
    return new BlueChipItemBinding((TextView) rootView, chip);
  }
}
