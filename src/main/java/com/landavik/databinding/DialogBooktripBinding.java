/*
 * Inflates or wraps the book-trip dialog layout and exposes only its LinearLayout root; no child
 * views are looked up, so bind fails only on a null or wrongly typed root.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Typed references to the views of R.layout.dialog_booktrip.
 */
public final class DialogBooktripBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DialogBooktripBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBooktripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBooktripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; attachToParent true adds the root to parent afterwards, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_booktrip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBooktripBinding bind(@NonNull View rootView) {
    // The cast alone would let null through, so this check makes a null argument fail at once.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DialogBooktripBinding((LinearLayout) rootView);
  }
}
