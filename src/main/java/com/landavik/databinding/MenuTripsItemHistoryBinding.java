/*
 * Binds R.layout.menu_trips_item_history, a LinearLayout row with title, description and rate
 * TextViews. inflate builds the row and passes its root to bind. bind finds the three children in
 * order and either returns a binding holding all of them or throws naming the one it could not
 * find.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Typed references into R.layout.menu_trips_item_history.
 */
public final class MenuTripsItemHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView menuTripsItemHistoryTitle;

  @NonNull
  public final TextView menuTripsItemHistoryDescription;

  @NonNull
  public final TextView menuTripsItemHistoryRate;

  private MenuTripsItemHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView menuTripsItemHistoryTitle, @NonNull TextView menuTripsItemHistoryDescription, @NonNull TextView menuTripsItemHistoryRate) {
    this.rootView = rootView;
    this.menuTripsItemHistoryTitle = menuTripsItemHistoryTitle;
    this.menuTripsItemHistoryDescription = menuTripsItemHistoryDescription;
    this.menuTripsItemHistoryRate = menuTripsItemHistoryRate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuTripsItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuTripsItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is split out to addView so bind gets the layout root in both modes. With
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.menu_trips_item_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuTripsItemHistoryBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup. For instance, a missing rate view after title and description
    // are found breaks with id equal to R.id.menu_trips_item_history_rate.
    missingId: {
      id = R.id.menu_trips_item_history_title;
      TextView menuTripsItemHistoryTitle = rootView.findViewById(id);
      if (menuTripsItemHistoryTitle == null) {
        break missingId;
      }

      id = R.id.menu_trips_item_history_description;
      TextView menuTripsItemHistoryDescription = rootView.findViewById(id);
      if (menuTripsItemHistoryDescription == null) {
        break missingId;
      }

      id = R.id.menu_trips_item_history_rate;
      TextView menuTripsItemHistoryRate = rootView.findViewById(id);
      if (menuTripsItemHistoryRate == null) {
        break missingId;
      }

      return new MenuTripsItemHistoryBinding((LinearLayout) rootView, menuTripsItemHistoryTitle, menuTripsItemHistoryDescription, menuTripsItemHistoryRate);
    }
    // Only the break path gets here; getResourceName makes the numeric id readable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
