/*
 * Inflates or wraps the cancellation-reason dialog layout and exposes its RecyclerView of reasons.
 * bind needs that list to be found under a LinearLayout root and throws otherwise, so a returned
 * binding always holds both views.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Typed references to the views of R.layout.dialog_cancellation_reason; every field is non-null once bind returns.
 */
public final class DialogCancellationReasonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView cancelReasons;

  private DialogCancellationReasonBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView cancelReasons) {
    this.rootView = rootView;
    this.cancelReasons = cancelReasons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCancellationReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCancellationReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflation from attaching; the addView below attaches only when asked,
    // and then parent must not be null.
    View root = inflater.inflate(R.layout.dialog_cancellation_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCancellationReasonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cancel_reasons;
      // A view with this id that is not a RecyclerView fails with ClassCastException here, not
      // with the missing-view message.
      RecyclerView cancelReasons = rootView.findViewById(id);
      if (cancelReasons == null) {
        break missingId;
      }

      return new DialogCancellationReasonBinding((LinearLayout) rootView, cancelReasons);
    }
    // Turns the missing id into its package:type/entry resource name, so the message names
    // cancel_reasons.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
