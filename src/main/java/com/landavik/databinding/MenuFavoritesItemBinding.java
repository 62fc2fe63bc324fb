/*
 * Wraps one inflated favorites row, a LinearLayout holding an icon, title and subtitle texts and a
 * progress bar, in a typed object. A row is created either by inflate or by bind on a view that
 * already exists. Both paths check the four children and throw if any is absent.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Typed references into R.layout.menu_favorites_item.
 */
public final class MenuFavoritesItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView menuFavoritesItemIcon;

  @NonNull
  public final TextView menuFavoritesItemTitle;

  @NonNull
  public final TextView menuFavoritesItemSubtitle;

  @NonNull
  public final ProgressBar menuFavoritesItemProgress;

  /**
   * Only bind calls this, with views it has already found and null-checked.
   */
  private MenuFavoritesItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView menuFavoritesItemIcon, @NonNull TextView menuFavoritesItemTitle, @NonNull TextView menuFavoritesItemSubtitle, @NonNull ProgressBar menuFavoritesItemProgress) {
    this.rootView = rootView;
    this.menuFavoritesItemIcon = menuFavoritesItemIcon;
    this.menuFavoritesItemTitle = menuFavoritesItemTitle;
    this.menuFavoritesItemSubtitle = menuFavoritesItemSubtitle;
    this.menuFavoritesItemProgress = menuFavoritesItemProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuFavoritesItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the row gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuFavoritesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the row layout params matched to parent while
    // the inflater still returns the row itself. When attachToParent is true, addView attaches the
    // row, and parent must not be null.
    View root = inflater.inflate(R.layout.menu_favorites_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuFavoritesItemBinding bind(@NonNull View rootView) {
    // Records each id before its lookup, so a break leaves the id of the missing view.
    int id;
    missingId: {
      // Lookups stop at the first null. For a row lacking only the subtitle, the icon and title
      // are found, the third lookup breaks out, and id equals R.id.menu_favorites_item_subtitle.
      id = R.id.menu_favorites_item_icon;
      ImageView menuFavoritesItemIcon = rootView.findViewById(id);
      if (menuFavoritesItemIcon == null) {
        break missingId;
      }

      id = R.id.menu_favorites_item_title;
      TextView menuFavoritesItemTitle = rootView.findViewById(id);
      if (menuFavoritesItemTitle == null) {
        break missingId;
      }

      id = R.id.menu_favorites_item_subtitle;
      TextView menuFavoritesItemSubtitle = rootView.findViewById(id);
      if (menuFavoritesItemSubtitle == null) {
        break missingId;
      }

      id = R.id.menu_favorites_item_progress;
      ProgressBar menuFavoritesItemProgress = rootView.findViewById(id);
      if (menuFavoritesItemProgress == null) {
        break missingId;
      }

      return new MenuFavoritesItemBinding((LinearLayout) rootView, menuFavoritesItemIcon, menuFavoritesItemTitle, menuFavoritesItemSubtitle, menuFavoritesItemProgress);
    }
    // Turns that id into its "package:type/entry" name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
