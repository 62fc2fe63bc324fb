/*
 * Binds an email-entry fragment made of a Material input layout, its edit field, a next Button and
 * a ProgressBar. inflate builds the tree and calls bind. bind resolves the four ids in declaration
 * order and returns an instance only when all are found; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Typed references to the views of R.layout.fragment_start_create_account; bind either finds all of them or throws.
 */
public final class FragmentStartCreateAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The input layout and its edit text are separate fields with separate ids, and bind requires
   * both to be present.
   */
  @NonNull
  public final TextInputLayout startCreateAccountEmailLayout;

  @NonNull
  public final TextInputEditText startCreateAccountEmailText;

  @NonNull
  public final Button startCreateAccountNextButton;

  @NonNull
  public final ProgressBar startCreateAccountNextButtonProgress;

  private FragmentStartCreateAccountBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout startCreateAccountEmailLayout, @NonNull TextInputEditText startCreateAccountEmailText, @NonNull Button startCreateAccountNextButton, @NonNull ProgressBar startCreateAccountNextButtonProgress) {
    this.rootView = rootView;
    this.startCreateAccountEmailLayout = startCreateAccountEmailLayout;
    this.startCreateAccountEmailText = startCreateAccountEmailText;
    this.startCreateAccountNextButton = startCreateAccountNextButton;
    this.startCreateAccountNextButtonProgress = startCreateAccountNextButtonProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStartCreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and attach false, so the root stays unattached until the caller adds getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStartCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the layout's own root rather than parent, which bind needs; the addView
    // below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_start_create_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStartCreateAccountBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching, so a break leaves id at the view not found and skips
    // every later lookup.
    missingId: {
      id = R.id.start_create_account_email_layout;
      TextInputLayout startCreateAccountEmailLayout = rootView.findViewById(id);
      if (startCreateAccountEmailLayout == null) {
        break missingId;
      }

      id = R.id.start_create_account_email_text;
      TextInputEditText startCreateAccountEmailText = rootView.findViewById(id);
      if (startCreateAccountEmailText == null) {
        break missingId;
      }

      id = R.id.start_create_account_next_button;
      Button startCreateAccountNextButton = rootView.findViewById(id);
      if (startCreateAccountNextButton == null) {
        break missingId;
      }

      id = R.id.start_create_account_next_button_progress;
      ProgressBar startCreateAccountNextButtonProgress = rootView.findViewById(id);
      if (startCreateAccountNextButtonProgress == null) {
        break missingId;
      }

      return new FragmentStartCreateAccountBinding((LinearLayout) rootView, startCreateAccountEmailLayout, startCreateAccountEmailText, startCreateAccountNextButton, startCreateAccountNextButtonProgress);
    }
    // If only start_create_account_next_button_progress is missing, three checks pass and this
    // message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
