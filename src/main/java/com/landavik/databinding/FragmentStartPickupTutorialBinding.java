/*
 * Wraps the inflated pickup-tutorial layout, a LinearLayout root holding an introduction text, a
 * done button and that button's progress bar, in one typed object. inflate builds the view
 * hierarchy and passes its root to bind. bind looks up the three children in order and throws on
 * the first one absent, so a returned binding has every field set.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Typed references to the views of R.layout.fragment_start_pickup_tutorial; bind either finds all of them or throws.
 */
public final class FragmentStartPickupTutorialBinding implements ViewBinding {
  /**
   * Unlike the scroll-based screens, the root here must be a LinearLayout, or the cast in bind
   * throws.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView startPickupTutorialIntroduction;

  @NonNull
  public final Button startPickupTutorialDoneButton;

  @NonNull
  public final ProgressBar startPickupTutorialDoneButtonProgress;

  private FragmentStartPickupTutorialBinding(@NonNull LinearLayout rootView, @NonNull TextView startPickupTutorialIntroduction, @NonNull Button startPickupTutorialDoneButton, @NonNull ProgressBar startPickupTutorialDoneButtonProgress) {
    this.rootView = rootView;
    this.startPickupTutorialIntroduction = startPickupTutorialIntroduction;
    this.startPickupTutorialDoneButton = startPickupTutorialDoneButton;
    this.startPickupTutorialDoneButtonProgress = startPickupTutorialDoneButtonProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStartPickupTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStartPickupTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // For example, inflate(inflater, container, true) inflates with container's layout params,
    // adds the root to container, then binds the root rather than container.
    View root = inflater.inflate(R.layout.fragment_start_pickup_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStartPickupTutorialBinding bind(@NonNull View rootView) {
    // After the labeled block ends early, id still holds the failed lookup. If the introduction is
    // found but the done button is not, the message names the done button's id.
    int id;
    missingId: {
      id = R.id.start_pickup_tutorial_introduction;
      TextView startPickupTutorialIntroduction = rootView.findViewById(id);
      if (startPickupTutorialIntroduction == null) {
        break missingId;
      }

      id = R.id.start_pickup_tutorial_done_button;
      Button startPickupTutorialDoneButton = rootView.findViewById(id);
      if (startPickupTutorialDoneButton == null) {
        break missingId;
      }

      id = R.id.start_pickup_tutorial_done_button_progress;
      ProgressBar startPickupTutorialDoneButtonProgress = rootView.findViewById(id);
      if (startPickupTutorialDoneButtonProgress == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views.
      return new FragmentStartPickupTutorialBinding((LinearLayout) rootView, startPickupTutorialIntroduction, startPickupTutorialDoneButton, startPickupTutorialDoneButtonProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
