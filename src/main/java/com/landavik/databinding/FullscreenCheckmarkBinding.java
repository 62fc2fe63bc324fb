/*
 * Wraps the inflated full-screen check mark layout and exposes only its FrameLayout root. There is
 * no one-argument inflate here, so callers either pass a parent and attach flag or call bind on an
 * existing view.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Typed reference to R.layout.fullscreen_checkmark, a full-screen check mark.
 */
public final class FullscreenCheckmarkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FullscreenCheckmarkBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullscreenCheckmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fullscreen_checkmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullscreenCheckmarkBinding bind(@NonNull View rootView) {
    // No child lookups take place, so bind never throws the missing-view error. Its one failure
    // case is a ClassCastException when the root is not a FrameLayout.
    return new FullscreenCheckmarkBinding((FrameLayout) rootView);
  }
}
