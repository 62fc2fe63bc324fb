/*
 * Binds R.layout.menu_trips_fragment: a FrameLayout root holding a SwipeRefreshLayout, a
 * RecyclerView and a TextView. inflate creates the tree and hands its root to bind, which resolves
 * the three children once and throws if any is missing.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Typed references into R.layout.menu_trips_fragment.
 */
public final class MenuTripsFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwipeRefreshLayout menuTripsRefresh;

  @NonNull
  public final RecyclerView menuTripsList;

  @NonNull
  public final TextView menuTripsEmpty;

  private MenuTripsFragmentBinding(@NonNull FrameLayout rootView, @NonNull SwipeRefreshLayout menuTripsRefresh, @NonNull RecyclerView menuTripsList, @NonNull TextView menuTripsEmpty) {
    this.rootView = rootView;
    this.menuTripsRefresh = menuTripsRefresh;
    this.menuTripsList = menuTripsList;
    this.menuTripsEmpty = menuTripsEmpty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuTripsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuTripsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here. Attachment happens by addView
    // afterwards, which needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.menu_trips_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuTripsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked refresh, list, empty in that order. The first null breaks out with id
    // still set to its ID, and the later lookups are skipped.
    missingId: {
      id = R.id.menu_trips_refresh;
      SwipeRefreshLayout menuTripsRefresh = rootView.findViewById(id);
      if (menuTripsRefresh == null) {
        break missingId;
      }

      id = R.id.menu_trips_list;
      RecyclerView menuTripsList = rootView.findViewById(id);
      if (menuTripsList == null) {
        break missingId;
      }

      id = R.id.menu_trips_empty;
      TextView menuTripsEmpty = rootView.findViewById(id);
      if (menuTripsEmpty == null) {
        break missingId;
      }

      // rootView must be a FrameLayout; otherwise this cast throws ClassCastException even after
      // all three lookups succeed.
      return new MenuTripsFragmentBinding((FrameLayout) rootView, menuTripsRefresh, menuTripsList, menuTripsEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
