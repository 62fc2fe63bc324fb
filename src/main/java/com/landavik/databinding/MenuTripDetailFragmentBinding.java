/*
 * Binds R.layout.menu_trip_detail_fragment, a FrameLayout root with seven children: title,
 * subtitle and rating TextViews, a FrameLayout map container, a rate Button, a LinearLayout list
 * and a ProgressBar. inflate produces the tree and forwards the root to bind, which searches for
 * each child by ID in a fixed order. Either all seven are found and stored in final fields, or
 * bind throws naming the first absent one. No partial binding is ever returned.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Typed references into R.layout.menu_trip_detail_fragment.
 */
public final class MenuTripDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView menuTripDetailTitle;

  @NonNull
  public final TextView menuTripDetailSubtitle;

  @NonNull
  public final TextView menuTripDetailRating;

  /**
   * A FrameLayout found by ID inside the tree, distinct from rootView. findViewById is typed by
   * the assignment in bind, so a view of another class under this ID throws ClassCastException
   * there.
   */
  @NonNull
  public final FrameLayout menuTripDetailMap;

  @NonNull
  public final Button menuTripDetailRate;

  @NonNull
  public final LinearLayout menuTripDetailList;

  @NonNull
  public final ProgressBar menuTripDetailProgress;

  private MenuTripDetailFragmentBinding(@NonNull FrameLayout rootView, @NonNull TextView menuTripDetailTitle, @NonNull TextView menuTripDetailSubtitle, @NonNull TextView menuTripDetailRating, @NonNull FrameLayout menuTripDetailMap, @NonNull Button menuTripDetailRate, @NonNull LinearLayout menuTripDetailList, @NonNull ProgressBar menuTripDetailProgress) {
    this.rootView = rootView;
    this.menuTripDetailTitle = menuTripDetailTitle;
    this.menuTripDetailSubtitle = menuTripDetailSubtitle;
    this.menuTripDetailRating = menuTripDetailRating;
    this.menuTripDetailMap = menuTripDetailMap;
    this.menuTripDetailRate = menuTripDetailRate;
    this.menuTripDetailList = menuTripDetailList;
    this.menuTripDetailProgress = menuTripDetailProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuTripDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuTripDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so the view given to bind is the layout root in both
    // modes. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.menu_trip_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuTripDetailFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break carries the ID of the view just missed. For
    // example, if title, subtitle and rating are present but the map is not, the message names
    // menu_trip_detail_map.
    missingId: {
      id = R.id.menu_trip_detail_title;
      TextView menuTripDetailTitle = rootView.findViewById(id);
      if (menuTripDetailTitle == null) {
        break missingId;
      }

      id = R.id.menu_trip_detail_subtitle;
      TextView menuTripDetailSubtitle = rootView.findViewById(id);
      if (menuTripDetailSubtitle == null) {
        break missingId;
      }

      id = R.id.menu_trip_detail_rating;
      TextView menuTripDetailRating = rootView.findViewById(id);
      if (menuTripDetailRating == null) {
        break missingId;
      }

      id = R.id.menu_trip_detail_map;
      FrameLayout menuTripDetailMap = rootView.findViewById(id);
      if (menuTripDetailMap == null) {
        break missingId;
      }

      id = R.id.menu_trip_detail_rate;
      Button menuTripDetailRate = rootView.findViewById(id);
      if (menuTripDetailRate == null) {
        break missingId;
      }

      id = R.id.menu_trip_detail_list;
      LinearLayout menuTripDetailList = rootView.findViewById(id);
      if (menuTripDetailList == null) {
        break missingId;
      }

      id = R.id.menu_trip_detail_progress;
      ProgressBar menuTripDetailProgress = rootView.findViewById(id);
      if (menuTripDetailProgress == null) {
        break missingId;
      }

      return new MenuTripDetailFragmentBinding((FrameLayout) rootView, menuTripDetailTitle, menuTripDetailSubtitle, menuTripDetailRating, menuTripDetailMap, menuTripDetailRate, menuTripDetailList, menuTripDetailProgress);
    }
    // getResourceName looks the id up in the root's Resources to produce a readable name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
