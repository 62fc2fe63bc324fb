/*
 * Holds typed views for R.layout.splashscreen_activity, whose RelativeLayout root doubles as the
 * splashBackground field. bind looks up center, loaderProgress, splash_overlay and
 * voucher_added_success_screen in that order. It wraps the last of these in a nested
 * FullscreenCheckmarkBinding and throws a NullPointerException naming the first id it cannot find.
 * Both inflate overloads end in bind.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

public final class SplashscreenActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Only View is required of this id, so any widget type satisfies the lookup.
   */
  @NonNull
  public final View center;

  @NonNull
  public final ProgressBar loaderProgress;

  @NonNull
  public final RelativeLayout splashBackground;

  @NonNull
  public final ImageView splashOverlay;

  /**
   * Nested binding for the included layout; its views are reached through its own fields, and its
   * root through getRoot().
   */
  @NonNull
  public final FullscreenCheckmarkBinding voucherAddedSuccessScreen;

  private SplashscreenActivityBinding(@NonNull RelativeLayout rootView, @NonNull View center,
      @NonNull ProgressBar loaderProgress, @NonNull RelativeLayout splashBackground,
      @NonNull ImageView splashOverlay,
      @NonNull FullscreenCheckmarkBinding voucherAddedSuccessScreen) {
    this.rootView = rootView;
    this.center = center;
    this.loaderProgress = loaderProgress;
    this.splashBackground = splashBackground;
    this.splashOverlay = splashOverlay;
    this.voucherAddedSuccessScreen = voucherAddedSuccessScreen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashscreenActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashscreenActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.splashscreen_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashscreenActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.center;
      View center = rootView.findViewById(id);
      if (center == null) {
        break missingId;
      }

      id = R.id.loaderProgress;
      ProgressBar loaderProgress = rootView.findViewById(id);
      if (loaderProgress == null) {
        break missingId;
      }

      // This is a cast of the root, not a lookup, so splashBackground and getRoot() return the
      // same object. id keeps the value R.id.loaderProgress until the next assignment.
      RelativeLayout splashBackground = (RelativeLayout) rootView;

      id = R.id.splash_overlay;
      ImageView splashOverlay = rootView.findViewById(id);
      if (splashOverlay == null) {
        break missingId;
      }

      id = R.id.voucher_added_success_screen;
      View voucherAddedSuccessScreen = rootView.findViewById(id);
      if (voucherAddedSuccessScreen == null) {
        break missingId;
      }
      // Called only once the included view is known to be non-null; exceptions from the nested
      // bind pass straight out of this method.
      FullscreenCheckmarkBinding binding_voucherAddedSuccessScreen = FullscreenCheckmarkBinding.bind(voucherAddedSuccessScreen);

      return new SplashscreenActivityBinding((RelativeLayout) rootView, center, loaderProgress,
          splashBackground, splashOverlay, binding_voucherAddedSuccessScreen);
    }
    // Names the missing id, for example "com.landavik:id/splash_overlay".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
