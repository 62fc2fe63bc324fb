/*
 * Binds R.layout.booking_detail, whose root must be a RelativeLayout, to typed fields for its
 * confirm button, item list and scroll view. Both inflate overloads end in bind. bind looks up the
 * three ids in order and throws a NullPointerException naming the first one it cannot find;
 * otherwise the private constructor stores the views unchanged.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

public final class BookingDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button bookingConfirmBooktripButton;

  @NonNull
  public final LinearLayout bookingConfirmItemList;

  @NonNull
  public final NestedScrollView bookingConfirmScrollview;

  private BookingDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull Button bookingConfirmBooktripButton, @NonNull LinearLayout bookingConfirmItemList,
      @NonNull NestedScrollView bookingConfirmScrollview) {
    this.rootView = rootView;
    this.bookingConfirmBooktripButton = bookingConfirmBooktripButton;
    this.bookingConfirmItemList = bookingConfirmItemList;
    this.bookingConfirmScrollview = bookingConfirmScrollview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating, so a true flag with a null parent throws
    // on addView.
    View root = inflater.inflate(R.layout.booking_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookup order is button, list, then scroll view. With both the list and the scroll view
    // missing, id stops at R.id.booking_confirm_item_list and only that name is reported.
    missingId: {
      id = R.id.booking_confirm_booktrip_button;
      Button bookingConfirmBooktripButton = rootView.findViewById(id);
      if (bookingConfirmBooktripButton == null) {
        break missingId;
      }

      id = R.id.booking_confirm_item_list;
      LinearLayout bookingConfirmItemList = rootView.findViewById(id);
      if (bookingConfirmItemList == null) {
        break missingId;
      }

      id = R.id.booking_confirm_scrollview;
      NestedScrollView bookingConfirmScrollview = rootView.findViewById(id);
      if (bookingConfirmScrollview == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a RelativeLayout, even though all
      // three children were found.
      return new BookingDetailBinding((RelativeLayout) rootView, bookingConfirmBooktripButton,
          bookingConfirmItemList, bookingConfirmScrollview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
