/*
 * Gives typed access to a terms dialog's message TextView and accept Button under a LinearLayout
 * root, created by inflate from the layout resource and then checked by bind.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Typed references to the views of R.layout.dialog_start_terms; bind either finds all of them or throws.
 */
public final class DialogStartTermsBinding implements ViewBinding {
  /**
   * Same object bind was given, cast to LinearLayout there; getRoot returns it so callers can
   * install the whole tree, for example as a dialog's content.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView startTermsDialogMessage;

  @NonNull
  public final Button startTermsDialogAcceptButton;

  private DialogStartTermsBinding(@NonNull LinearLayout rootView, @NonNull TextView startTermsDialogMessage, @NonNull Button startTermsDialogAcceptButton) {
    this.rootView = rootView;
    this.startTermsDialogMessage = startTermsDialogMessage;
    this.startTermsDialogAcceptButton = startTermsDialogAcceptButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStartTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStartTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when a parent is given, so the inflater returns the layout's root
    // rather than parent; the manual addView then needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_start_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStartTermsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order, and a break leaves id at the failed one; if the message view is
    // missing, the accept button is never searched and only start_terms_dialog_message is
    // reported.
    missingId: {
      id = R.id.start_terms_dialog_message;
      TextView startTermsDialogMessage = rootView.findViewById(id);
      if (startTermsDialogMessage == null) {
        break missingId;
      }

      id = R.id.start_terms_dialog_accept_button;
      Button startTermsDialogAcceptButton = rootView.findViewById(id);
      if (startTermsDialogAcceptButton == null) {
        break missingId;
      }

      return new DialogStartTermsBinding((LinearLayout) rootView, startTermsDialogMessage, startTermsDialogAcceptButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
