/*
 * Binds R.layout.menu_trips_item_active, a LinearLayout row with title and description TextViews,
 * an icon ImageView, a LinearLayout, a status TextView, a Google Maps MapView and two Buttons.
 * inflate creates the row and passes its root to bind, which resolves all eight children by ID in
 * declaration order. The binding exists only when every one is found; otherwise bind throws naming
 * the first missing ID. All fields are final, so a binding keeps pointing at the same views for
 * its lifetime.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.maps.MapView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Typed references into R.layout.menu_trips_item_active.
 */
public final class MenuTripsItemActiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView menuTripsItemActiveTitle;

  @NonNull
  public final TextView menuTripsItemActiveDescription;

  @NonNull
  public final ImageView menuTripsItemActiveIcon;

  @NonNull
  public final LinearLayout menuTripsItemExpandGroup;

  @NonNull
  public final TextView menuTripsItemActiveExpandStatus;

  /**
   * The MapView is only found and stored here; this class calls none of its methods.
   */
  @NonNull
  public final MapView menuTripsItemActiveMap;

  @NonNull
  public final Button menuTripsItemActiveExpandShowTrip;

  @NonNull
  public final Button menuTripsItemActiveExpandCancel;

  private MenuTripsItemActiveBinding(@NonNull LinearLayout rootView, @NonNull TextView menuTripsItemActiveTitle, @NonNull TextView menuTripsItemActiveDescription, @NonNull ImageView menuTripsItemActiveIcon, @NonNull LinearLayout menuTripsItemExpandGroup, @NonNull TextView menuTripsItemActiveExpandStatus, @NonNull MapView menuTripsItemActiveMap, @NonNull Button menuTripsItemActiveExpandShowTrip, @NonNull Button menuTripsItemActiveExpandCancel) {
    this.rootView = rootView;
    this.menuTripsItemActiveTitle = menuTripsItemActiveTitle;
    this.menuTripsItemActiveDescription = menuTripsItemActiveDescription;
    this.menuTripsItemActiveIcon = menuTripsItemActiveIcon;
    this.menuTripsItemExpandGroup = menuTripsItemExpandGroup;
    this.menuTripsItemActiveExpandStatus = menuTripsItemActiveExpandStatus;
    this.menuTripsItemActiveMap = menuTripsItemActiveMap;
    this.menuTripsItemActiveExpandShowTrip = menuTripsItemActiveExpandShowTrip;
    this.menuTripsItemActiveExpandCancel = menuTripsItemActiveExpandCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuTripsItemActiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuTripsItemActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, and addView then attaches when requested,
    // so bind receives the layout root in both modes. A null parent with attachToParent true
    // throws at addView.
    View root = inflater.inflate(R.layout.menu_trips_item_active, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuTripsItemActiveBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so on a break the message names the failing view. For
    // example, if title through status are found but the map is absent, the message names
    // menu_trips_item_active_map and the two Buttons are never searched.
    missingId: {
      id = R.id.menu_trips_item_active_title;
      TextView menuTripsItemActiveTitle = rootView.findViewById(id);
      if (menuTripsItemActiveTitle == null) {
        break missingId;
      }

      id = R.id.menu_trips_item_active_description;
      TextView menuTripsItemActiveDescription = rootView.findViewById(id);
      if (menuTripsItemActiveDescription == null) {
        break missingId;
      }

      id = R.id.menu_trips_item_active_icon;
      ImageView menuTripsItemActiveIcon = rootView.findViewById(id);
      if (menuTripsItemActiveIcon == null) {
        break missingId;
      }

      id = R.id.menu_trips_item_expand_group;
      LinearLayout menuTripsItemExpandGroup = rootView.findViewById(id);
      if (menuTripsItemExpandGroup == null) {
        break missingId;
      }

      id = R.id.menu_trips_item_active_expand_status;
      TextView menuTripsItemActiveExpandStatus = rootView.findViewById(id);
      if (menuTripsItemActiveExpandStatus == null) {
        break missingId;
      }

      id = R.id.menu_trips_item_active_map;
      MapView menuTripsItemActiveMap = rootView.findViewById(id);
      if (menuTripsItemActiveMap == null) {
        break missingId;
      }

      id = R.id.menu_trips_item_active_expand_show_trip;
      Button menuTripsItemActiveExpandShowTrip = rootView.findViewById(id);
      if (menuTripsItemActiveExpandShowTrip == null) {
        break missingId;
      }

      id = R.id.menu_trips_item_active_expand_cancel;
      Button menuTripsItemActiveExpandCancel = rootView.findViewById(id);
      if (menuTripsItemActiveExpandCancel == null) {
        break missingId;
      }

      // Reached only when all eight views are non-null; the root cast requires a LinearLayout.
      return new MenuTripsItemActiveBinding((LinearLayout) rootView, menuTripsItemActiveTitle, menuTripsItemActiveDescription, menuTripsItemActiveIcon, menuTripsItemExpandGroup, menuTripsItemActiveExpandStatus, menuTripsItemActiveMap, menuTripsItemActiveExpandShowTrip, menuTripsItemActiveExpandCancel);
    }
    // Converts id into its package-qualified resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
