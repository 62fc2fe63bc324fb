/*
 * Gives typed access to the views of R.layout.booking_detail_status_item, whose root is a
 * LinearLayout. bind checks five child ids in a fixed order and builds the binding only when all
 * are present; otherwise it throws a NullPointerException with the first missing id's resource
 * name. Both inflate overloads go through bind. The root appears twice in the binding, as
 * getRoot() and as bookingConfirmBaseItemLayout.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

public final class BookingDetailStatusItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind takes it from a cast of the root, not from a lookup.
   */
  @NonNull
  public final LinearLayout bookingConfirmBaseItemLayout;

  @NonNull
  public final TextView bookingConfirmItemSubtitle;

  @NonNull
  public final TextView bookingDetailItemTitle;

  /**
   * Typed only as View, so the layout may put any widget under this id; callers must cast to use
   * anything beyond View methods.
   */
  @NonNull
  public final View bookingStatusProgressBar;

  @NonNull
  public final TextView driverRatings;

  @NonNull
  public final ImageView driverStar;

  private BookingDetailStatusItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bookingConfirmBaseItemLayout,
      @NonNull TextView bookingConfirmItemSubtitle, @NonNull TextView bookingDetailItemTitle,
      @NonNull View bookingStatusProgressBar, @NonNull TextView driverRatings,
      @NonNull ImageView driverStar) {
    this.rootView = rootView;
    this.bookingConfirmBaseItemLayout = bookingConfirmBaseItemLayout;
    this.bookingConfirmItemSubtitle = bookingConfirmItemSubtitle;
    this.bookingDetailItemTitle = bookingDetailItemTitle;
    this.bookingStatusProgressBar = bookingStatusProgressBar;
    this.driverRatings = driverRatings;
    this.driverStar = driverStar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingDetailStatusItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingDetailStatusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.booking_detail_status_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingDetailStatusItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs first, before any id is set; a root of another type throws
      // ClassCastException here, and the code that reads id is never reached in that case.
      LinearLayout bookingConfirmBaseItemLayout = (LinearLayout) rootView;

      id = R.id.booking_confirm_item_subtitle;
      TextView bookingConfirmItemSubtitle = rootView.findViewById(id);
      if (bookingConfirmItemSubtitle == null) {
        break missingId;
      }

      id = R.id.booking_detail_item_title;
      TextView bookingDetailItemTitle = rootView.findViewById(id);
      if (bookingDetailItemTitle == null) {
        break missingId;
      }

      id = R.id.booking_status_progress_bar;
      View bookingStatusProgressBar = rootView.findViewById(id);
      if (bookingStatusProgressBar == null) {
        break missingId;
      }

      id = R.id.driver_ratings;
      TextView driverRatings = rootView.findViewById(id);
      if (driverRatings == null) {
        break missingId;
      }

      id = R.id.driver_star;
      ImageView driverStar = rootView.findViewById(id);
      if (driverStar == null) {
        break missingId;
      }

      // All five lookups have passed, so every field is non-null; the root is cast a second time
      // for the rootView field.
      return new BookingDetailStatusItemBinding((LinearLayout) rootView,
          bookingConfirmBaseItemLayout, bookingConfirmItemSubtitle, bookingDetailItemTitle,
          bookingStatusProgressBar, driverRatings, driverStar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
