/*
 * Inflates or binds R.layout.activity_booking_flow and holds a typed field for each view with an
 * id that the screen uses. inflate always ends in bind, which looks up every id in a fixed order
 * and builds the binding only when all of them are found. A missing view throws a
 * NullPointerException that names its resource, so a layout that has lost an id fails at binding
 * time rather than on first use.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.landavik.R;
import com.landavik.customviews.ConnectivityIssuesLabel;
import com.landavik.customviews.LandavikStatusButton;

/**
 * Typed references into R.layout.activity_booking_flow, with bookingCard wrapped in its own nested
 * binding.
 */
public final class ActivityBookingFlowBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind casts it to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding rather than a View; its views are reached through its own fields or
   * getRoot().
   */
  @NonNull
  public final BookingDetailBinding bookingCard;

  @NonNull
  public final Barrier bookingFlowTopContentBarrier;

  @NonNull
  public final ConstraintLayout bookingFlowUi;

  @NonNull
  public final LandavikStatusButton buttonAddToCalendar;

  @NonNull
  public final ConnectivityIssuesLabel labelConnectivityIssues;

  @NonNull
  public final LinearLayout locationNotAvailable;

  @NonNull
  public final LinearLayout pickAddressView;

  @NonNull
  public final TextView returnTripNext;

  @NonNull
  public final LinearLayout selectionPinViewHolder;

  @NonNull
  public final View splashOverlay;

  @NonNull
  public final Button topLeftMapButton;

  @NonNull
  public final Button topRightMapButton;

  /**
   * Private, so instances come only from inflate or bind, after every view has been found.
   */
  private ActivityBookingFlowBinding(@NonNull FrameLayout rootView,
      @NonNull BookingDetailBinding bookingCard,
      @NonNull Barrier bookingFlowTopContentBarrier,
      @NonNull ConstraintLayout bookingFlowUi,
      @NonNull LandavikStatusButton buttonAddToCalendar,
      @NonNull ConnectivityIssuesLabel labelConnectivityIssues,
      @NonNull LinearLayout locationNotAvailable,
      @NonNull LinearLayout pickAddressView,
      @NonNull TextView returnTripNext,
      @NonNull LinearLayout selectionPinViewHolder,
      @NonNull View splashOverlay,
      @NonNull Button topLeftMapButton,
      @NonNull Button topRightMapButton) {
    this.rootView = rootView;
    this.bookingCard = bookingCard;
    this.bookingFlowTopContentBarrier = bookingFlowTopContentBarrier;
    this.bookingFlowUi = bookingFlowUi;
    this.buttonAddToCalendar = buttonAddToCalendar;
    this.labelConnectivityIssues = labelConnectivityIssues;
    this.locationNotAvailable = locationNotAvailable;
    this.pickAddressView = pickAddressView;
    this.returnTripNext = returnTripNext;
    this.selectionPinViewHolder = selectionPinViewHolder;
    this.splashOverlay = splashOverlay;
    this.topLeftMapButton = topLeftMapButton;
    this.topRightMapButton = topRightMapButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookingFlowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookingFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false, then added by hand when requested; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_booking_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookingFlowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup sets id before calling findViewById, so leaving the block keeps the id that
    // failed. For example, if button_add_to_calendar and splash_overlay are both missing, the
    // exception names button_add_to_calendar because it is checked first.
    missingId: {
      id = R.id.booking_card;
      // Found as a plain View because it is the root of a nested layout, bound by
      // BookingDetailBinding below.
      View bookingCard = rootView.findViewById(id);
      if (bookingCard == null) {
        break missingId;
      }
      // Binds the nested card before the remaining lookups run, so its own views are resolved as
      // part of this binding.
      BookingDetailBinding binding_bookingCard = BookingDetailBinding.bind(bookingCard);

      id = R.id.booking_flow_top_content_barrier;
      Barrier bookingFlowTopContentBarrier = rootView.findViewById(id);
      if (bookingFlowTopContentBarrier == null) {
        break missingId;
      }

      id = R.id.booking_flow_ui;
      ConstraintLayout bookingFlowUi = rootView.findViewById(id);
      if (bookingFlowUi == null) {
        break missingId;
      }

      id = R.id.button_add_to_calendar;
      LandavikStatusButton buttonAddToCalendar = rootView.findViewById(id);
      if (buttonAddToCalendar == null) {
        break missingId;
      }

      id = R.id.label_connectivity_issues;
      ConnectivityIssuesLabel labelConnectivityIssues = rootView.findViewById(id);
      if (labelConnectivityIssues == null) {
        break missingId;
      }

      id = R.id.location_not_available;
      LinearLayout locationNotAvailable = rootView.findViewById(id);
      if (locationNotAvailable == null) {
        break missingId;
      }

      id = R.id.pick_address_view;
      LinearLayout pickAddressView = rootView.findViewById(id);
      if (pickAddressView == null) {
        break missingId;
      }

      id = R.id.return_trip_next;
      TextView returnTripNext = rootView.findViewById(id);
      if (returnTripNext == null) {
        break missingId;
      }

      id = R.id.selection_pin_view_holder;
      LinearLayout selectionPinViewHolder = rootView.findViewById(id);
      if (selectionPinViewHolder == null) {
        break missingId;
      }

      id = R.id.splash_overlay;
      // Kept as a plain View, so the splash overlay may be a view of any type.
      View splashOverlay = rootView.findViewById(id);
      if (splashOverlay == null) {
        break missingId;
      }

      id = R.id.top_left_map_button;
      Button topLeftMapButton = rootView.findViewById(id);
      if (topLeftMapButton == null) {
        break missingId;
      }

      id = R.id.top_right_map_button;
      Button topRightMapButton = rootView.findViewById(id);
      if (topRightMapButton == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView must be a FrameLayout or the cast
      // throws.
      return new ActivityBookingFlowBinding((FrameLayout) rootView, binding_bookingCard,
          bookingFlowTopContentBarrier, bookingFlowUi, buttonAddToCalendar, labelConnectivityIssues,
          locationNotAvailable, pickAddressView, returnTripNext, selectionPinViewHolder, splashOverlay,
          topLeftMapButton, topRightMapButton);
    }
    // Names the missing id, for example "com.landavik:id/booking_card".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException so that a missing view fails here instead of leaving a null
    // in a @NonNull field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
