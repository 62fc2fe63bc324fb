/*
 * Binds R.layout.menu_payments_item, a LinearLayout row with an icon ImageView and title and
 * subtitle TextViews. inflate builds the row and passes its root to bind. bind finds the three
 * children in order and builds the binding only when every one is present; otherwise it throws
 * with the missing ID's name.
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

/**
 * Typed references into R.layout.menu_payments_item.
 */
public final class MenuPaymentsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView menuPaymentsItemIcon;

  @NonNull
  public final TextView menuPaymentsItemTitle;

  @NonNull
  public final TextView menuPaymentsItemSubtitle;

  private MenuPaymentsItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView menuPaymentsItemIcon, @NonNull TextView menuPaymentsItemTitle, @NonNull TextView menuPaymentsItemSubtitle) {
    this.rootView = rootView;
    this.menuPaymentsItemIcon = menuPaymentsItemIcon;
    this.menuPaymentsItemTitle = menuPaymentsItemTitle;
    this.menuPaymentsItemSubtitle = menuPaymentsItemSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuPaymentsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuPaymentsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps one path into bind for both attach
    // modes. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.menu_payments_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuPaymentsItemBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id at the view that was not found. For example, a missing subtitle after
    // icon and title succeed reports menu_payments_item_subtitle.
    missingId: {
      id = R.id.menu_payments_item_icon;
      ImageView menuPaymentsItemIcon = rootView.findViewById(id);
      if (menuPaymentsItemIcon == null) {
        break missingId;
      }

      id = R.id.menu_payments_item_title;
      TextView menuPaymentsItemTitle = rootView.findViewById(id);
      if (menuPaymentsItemTitle == null) {
        break missingId;
      }

      id = R.id.menu_payments_item_subtitle;
      TextView menuPaymentsItemSubtitle = rootView.findViewById(id);
      if (menuPaymentsItemSubtitle == null) {
        break missingId;
      }

      return new MenuPaymentsItemBinding((LinearLayout) rootView, menuPaymentsItemIcon, menuPaymentsItemTitle, menuPaymentsItemSubtitle);
    }
    // Only reached via break; the numeric id is turned into its resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
