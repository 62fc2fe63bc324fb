/*
 * Inflates or wraps the start-screen layout, whose root is a MotionLayout, and exposes the root
 * plus four of its descendants as typed fields. Both inflate overloads delegate to bind. bind
 * looks the descendants up one at a time and throws on the first one that is absent, so a returned
 * binding never holds a null view.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Typed references to the views of R.layout.activity_start; bind either finds all of them or throws.
 */
public final class ActivityStartBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  /**
   * Same object as getRoot(); bind fills it by casting the root rather than by an id lookup.
   */
  @NonNull
  public final MotionLayout userRegistrationMotion;

  @NonNull
  public final FrameLayout startFragmentContainer;

  @NonNull
  public final RelativeLayout startCurtain;

  @NonNull
  public final ImageView startLogo;

  @NonNull
  public final Toolbar topBar;

  private ActivityStartBinding(@NonNull MotionLayout rootView, @NonNull MotionLayout userRegistrationMotion, @NonNull FrameLayout startFragmentContainer, @NonNull RelativeLayout startCurtain, @NonNull ImageView startLogo, @NonNull Toolbar topBar) {
    this.rootView = rootView;
    this.userRegistrationMotion = userRegistrationMotion;
    this.startFragmentContainer = startFragmentContainer;
    this.startCurtain = startCurtain;
    this.startLogo = startLogo;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps parent as a source of layout
    // parameters only; when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a MotionLayout raises
      // ClassCastException instead of the missing-view error.
      MotionLayout userRegistrationMotion = (MotionLayout) rootView;

      // Lookups run in field order; if both start_curtain and top_bar were missing, the error
      // would name start_curtain, since it is checked first.
      id = R.id.start_fragment_container;
      FrameLayout startFragmentContainer = rootView.findViewById(id);
      if (startFragmentContainer == null) {
        break missingId;
      }

      id = R.id.start_curtain;
      RelativeLayout startCurtain = rootView.findViewById(id);
      if (startCurtain == null) {
        break missingId;
      }

      id = R.id.start_logo;
      ImageView startLogo = rootView.findViewById(id);
      if (startLogo == null) {
        break missingId;
      }

      id = R.id.top_bar;
      Toolbar topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      return new ActivityStartBinding((MotionLayout) rootView, userRegistrationMotion, startFragmentContainer, startCurtain, startLogo, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
