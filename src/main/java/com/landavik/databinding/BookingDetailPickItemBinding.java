/*
 * Inflates or wraps the booking-detail pick item layout and exposes nine of its descendants as
 * typed fields for text, images and connector lines. Both inflate overloads route through bind.
 * bind looks each view up under the root in a fixed order and throws NullPointerException naming
 * the first id that is absent. A returned binding therefore never holds a null field, and the root
 * must be a LinearLayout or the final cast throws ClassCastException.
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
 * Typed references to the views of R.layout.booking_detail_pick_item; every field is non-null once bind returns.
 */
public final class BookingDetailPickItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bookingDetailItemAddress;

  /**
   * Declared as plain View, as are the bottom separator and the top connector, so any view class
   * with these ids satisfies the lookup.
   */
  @NonNull
  public final View bookingDetailItemBottomConnector;

  @NonNull
  public final View bookingDetailItemBottomSeparator;

  @NonNull
  public final TextView bookingDetailItemCity;

  /**
   * findViewById infers its type from the assignment, so a view of another class with this id
   * throws ClassCastException in bind instead of the missing-view error.
   */
  @NonNull
  public final ImageView bookingDetailItemIndicatorImage;

  @NonNull
  public final TextView bookingDetailItemLocalTimeLabel;

  @NonNull
  public final ImageView bookingDetailItemMessageIcon;

  @NonNull
  public final TextView bookingDetailItemTitle;

  @NonNull
  public final View bookingDetailItemTopConnector;

  /**
   * Only bind calls this constructor, and only after every argument has been checked for null.
   */
  private BookingDetailPickItemBinding(@NonNull LinearLayout rootView, @NonNull TextView bookingDetailItemAddress, @NonNull View bookingDetailItemBottomConnector, @NonNull View bookingDetailItemBottomSeparator, @NonNull TextView bookingDetailItemCity, @NonNull ImageView bookingDetailItemIndicatorImage, @NonNull TextView bookingDetailItemLocalTimeLabel, @NonNull ImageView bookingDetailItemMessageIcon, @NonNull TextView bookingDetailItemTitle, @NonNull View bookingDetailItemTopConnector) {
    this.rootView = rootView;
    this.bookingDetailItemAddress = bookingDetailItemAddress;
    this.bookingDetailItemBottomConnector = bookingDetailItemBottomConnector;
    this.bookingDetailItemBottomSeparator = bookingDetailItemBottomSeparator;
    this.bookingDetailItemCity = bookingDetailItemCity;
    this.bookingDetailItemIndicatorImage = bookingDetailItemIndicatorImage;
    this.bookingDetailItemLocalTimeLabel = bookingDetailItemLocalTimeLabel;
    this.bookingDetailItemMessageIcon = bookingDetailItemMessageIcon;
    this.bookingDetailItemTitle = bookingDetailItemTitle;
    this.bookingDetailItemTopConnector = bookingDetailItemTopConnector;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingDetailPickItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the inflated root gets no layout parameters from a container
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingDetailPickItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then adding by hand lets parent shape the layout parameters;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.booking_detail_pick_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingDetailPickItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.booking_detail_item_address;
      TextView bookingDetailItemAddress = rootView.findViewById(id);
      if (bookingDetailItemAddress == null) {
        break missingId;
      }

      id = R.id.booking_detail_item_bottom_connector;
      View bookingDetailItemBottomConnector = rootView.findViewById(id);
      if (bookingDetailItemBottomConnector == null) {
        break missingId;
      }

      id = R.id.booking_detail_item_bottom_separator;
      View bookingDetailItemBottomSeparator = rootView.findViewById(id);
      if (bookingDetailItemBottomSeparator == null) {
        break missingId;
      }

      // Example: if only the city view is absent, the three earlier lookups succeed, id becomes
      // R.id.booking_detail_item_city, the null check breaks out, and the message ends with the
      // entry name booking_detail_item_city.
      id = R.id.booking_detail_item_city;
      TextView bookingDetailItemCity = rootView.findViewById(id);
      if (bookingDetailItemCity == null) {
        break missingId;
      }

      id = R.id.booking_detail_item_indicator_image;
      ImageView bookingDetailItemIndicatorImage = rootView.findViewById(id);
      if (bookingDetailItemIndicatorImage == null) {
        break missingId;
      }

      id = R.id.booking_detail_item_local_time_label;
      TextView bookingDetailItemLocalTimeLabel = rootView.findViewById(id);
      if (bookingDetailItemLocalTimeLabel == null) {
        break missingId;
      }

      id = R.id.booking_detail_item_message_icon;
      ImageView bookingDetailItemMessageIcon = rootView.findViewById(id);
      if (bookingDetailItemMessageIcon == null) {
        break missingId;
      }

      id = R.id.booking_detail_item_title;
      TextView bookingDetailItemTitle = rootView.findViewById(id);
      if (bookingDetailItemTitle == null) {
        break missingId;
      }

      id = R.id.booking_detail_item_top_connector;
      View bookingDetailItemTopConnector = rootView.findViewById(id);
      if (bookingDetailItemTopConnector == null) {
        break missingId;
      }

      // The LinearLayout cast comes last, so a root of another type passes all nine lookups first
      // and only then fails with ClassCastException.
      return new BookingDetailPickItemBinding((LinearLayout) rootView, bookingDetailItemAddress, bookingDetailItemBottomConnector, bookingDetailItemBottomSeparator, bookingDetailItemCity, bookingDetailItemIndicatorImage, bookingDetailItemLocalTimeLabel, bookingDetailItemMessageIcon, bookingDetailItemTitle, bookingDetailItemTopConnector);
    }
    // Converts the id left by the break into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
