/*
 * Wraps the inflated favorites screen: a LinearLayout root, a swipe-to-refresh container, a
 * RecyclerView list, a text and an add button. inflate hands the created root to bind, which looks
 * these four up in field order. bind returns a binding only when all four exist, so callers can
 * use each field without null checks.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Typed references into R.layout.menu_favorites_fragment.
 */
public final class MenuFavoritesFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeRefreshLayout menuFavoritesRefresh;

  @NonNull
  public final RecyclerView menuFavoritesList;

  @NonNull
  public final TextView menuFavoritesEmpty;

  @NonNull
  public final Button menuFavoritesAdd;

  private MenuFavoritesFragmentBinding(@NonNull LinearLayout rootView, @NonNull SwipeRefreshLayout menuFavoritesRefresh, @NonNull RecyclerView menuFavoritesList, @NonNull TextView menuFavoritesEmpty, @NonNull Button menuFavoritesAdd) {
    this.rootView = rootView;
    this.menuFavoritesRefresh = menuFavoritesRefresh;
    this.menuFavoritesList = menuFavoritesList;
    this.menuFavoritesEmpty = menuFavoritesEmpty;
    this.menuFavoritesAdd = menuFavoritesAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuFavoritesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuFavoritesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params. It returns the layout root because
    // attachToRoot is false, and that root is what bind expects.
    View root = inflater.inflate(R.layout.menu_favorites_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuFavoritesFragmentBinding bind(@NonNull View rootView) {
    // Set before each lookup, so the failure path reports the first id that came back null.
    int id;
    missingId: {
      // findViewById searches the whole subtree, so these views need not be direct children of the
      // root. A found view of the wrong class throws ClassCastException from the generic cast.
      id = R.id.menu_favorites_refresh;
      SwipeRefreshLayout menuFavoritesRefresh = rootView.findViewById(id);
      if (menuFavoritesRefresh == null) {
        break missingId;
      }

      id = R.id.menu_favorites_list;
      RecyclerView menuFavoritesList = rootView.findViewById(id);
      if (menuFavoritesList == null) {
        break missingId;
      }

      id = R.id.menu_favorites_empty;
      TextView menuFavoritesEmpty = rootView.findViewById(id);
      if (menuFavoritesEmpty == null) {
        break missingId;
      }

      id = R.id.menu_favorites_add;
      Button menuFavoritesAdd = rootView.findViewById(id);
      if (menuFavoritesAdd == null) {
        break missingId;
      }

      return new MenuFavoritesFragmentBinding((LinearLayout) rootView, menuFavoritesRefresh, menuFavoritesList, menuFavoritesEmpty, menuFavoritesAdd);
    }
    // Reached only through a break. The message ends in the entry name, for example
    // ":id/menu_favorites_add" when the button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
