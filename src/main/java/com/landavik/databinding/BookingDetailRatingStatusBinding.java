/*
 * Wraps R.layout.booking_detail_rating_status, a ConstraintLayout root holding a LandavikRatingBar
 * and a TextView, in typed fields. inflate builds the tree and hands it to bind. bind looks up
 * rating_bar, then textView, and either returns the binding or throws a NullPointerException
 * naming the first missing id.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;
import com.landavik.customviews.LandavikRatingBar;

public final class BookingDetailRatingStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LandavikRatingBar ratingBar;

  @NonNull
  public final TextView textView;

  private BookingDetailRatingStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull LandavikRatingBar ratingBar, @NonNull TextView textView) {
    this.rootView = rootView;
    this.ratingBar = ratingBar;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingDetailRatingStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingDetailRatingStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater and attaches by hand, so parent only shapes the layout params
    // unless attachToParent is true.
    View root = inflater.inflate(R.layout.booking_detail_rating_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingDetailRatingStatusBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If rating_bar is present but textView is not, id has already moved to R.id.textView when the
    // break runs, so the message names textView.
    missingId: {
      id = R.id.rating_bar;
      LandavikRatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The root cast comes last, after both lookups; a root that is not a ConstraintLayout, with
      // both children present, fails here with ClassCastException.
      return new BookingDetailRatingStatusBinding((ConstraintLayout) rootView, ratingBar, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
