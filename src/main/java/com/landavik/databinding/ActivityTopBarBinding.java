/*
 * Inflates or wraps the top-bar layout and exposes its toolbar and fragment container as typed
 * fields. bind is the only way to get an instance. It needs both views to be found under the root
 * and the root to be a LinearLayout, and it throws otherwise.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Typed references into R.layout.activity_top_bar.
 */
public final class ActivityTopBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar topBar;

  @NonNull
  public final FrameLayout topBarFragmentContainer;

  private ActivityTopBarBinding(@NonNull LinearLayout rootView, @NonNull Toolbar topBar, @NonNull FrameLayout topBarFragmentContainer) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.topBarFragmentContainer = topBarFragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the optional addView below does, so a null parent is
    // only allowed while attachToParent is false.
    View root = inflater.inflate(R.layout.activity_top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.top_bar;
      Toolbar topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // Reached only when top_bar was found, so a missing container is reported only after the
      // toolbar check passes.
      id = R.id.top_bar_fragment_container;
      FrameLayout topBarFragmentContainer = rootView.findViewById(id);
      if (topBarFragmentContainer == null) {
        break missingId;
      }

      return new ActivityTopBarBinding((LinearLayout) rootView, topBar, topBarFragmentContainer);
    }
    // Turns the int id into its full resource name, in package:type/entry form, so the exception
    // message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
