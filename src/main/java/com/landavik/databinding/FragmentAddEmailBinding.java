/*
 * Binds an add-email fragment layout made of two TextViews, a Material input layout with its edit
 * field, a save Button and a ProgressBar. inflate creates the tree and calls bind. bind fetches
 * the six children by id in declaration order and returns an instance only when every one exists,
 * throwing a NullPointerException for the first that does not.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Typed references into R.layout.fragment_add_email.
 */
public final class FragmentAddEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addEmailHeader;

  @NonNull
  public final TextView addEmailDescription;

  /**
   * The input layout and its edit text are separate fields, each found by its own id, so the
   * layout must give both an id for bind to succeed.
   */
  @NonNull
  public final TextInputLayout addEmailInputLayout;

  @NonNull
  public final TextInputEditText addEmailInputText;

  @NonNull
  public final Button addEmailSaveButton;

  @NonNull
  public final ProgressBar addEmailSaveButtonProgress;

  private FragmentAddEmailBinding(@NonNull LinearLayout rootView, @NonNull TextView addEmailHeader, @NonNull TextView addEmailDescription, @NonNull TextInputLayout addEmailInputLayout, @NonNull TextInputEditText addEmailInputText, @NonNull Button addEmailSaveButton, @NonNull ProgressBar addEmailSaveButtonProgress) {
    this.rootView = rootView;
    this.addEmailHeader = addEmailHeader;
    this.addEmailDescription = addEmailDescription;
    this.addEmailInputLayout = addEmailInputLayout;
    this.addEmailInputText = addEmailInputText;
    this.addEmailSaveButton = addEmailSaveButton;
    this.addEmailSaveButtonProgress = addEmailSaveButtonProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and attach false, so the root is added nowhere and the caller places
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes the inflater return the layout's own root rather than parent, which bind
    // needs; the later addView means parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_add_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddEmailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_email_header;
      TextView addEmailHeader = rootView.findViewById(id);
      if (addEmailHeader == null) {
        break missingId;
      }

      id = R.id.add_email_description;
      TextView addEmailDescription = rootView.findViewById(id);
      if (addEmailDescription == null) {
        break missingId;
      }

      id = R.id.add_email_input_layout;
      // findViewById is generic, so this assignment casts to TextInputLayout; a view with this id
      // but another class fails with ClassCastException, not with the missing-view error below.
      TextInputLayout addEmailInputLayout = rootView.findViewById(id);
      if (addEmailInputLayout == null) {
        break missingId;
      }

      id = R.id.add_email_input_text;
      TextInputEditText addEmailInputText = rootView.findViewById(id);
      if (addEmailInputText == null) {
        break missingId;
      }

      id = R.id.add_email_save_button;
      Button addEmailSaveButton = rootView.findViewById(id);
      if (addEmailSaveButton == null) {
        break missingId;
      }

      id = R.id.add_email_save_button_progress;
      ProgressBar addEmailSaveButtonProgress = rootView.findViewById(id);
      if (addEmailSaveButtonProgress == null) {
        break missingId;
      }

      return new FragmentAddEmailBinding((LinearLayout) rootView, addEmailHeader, addEmailDescription, addEmailInputLayout, addEmailInputText, addEmailSaveButton, addEmailSaveButtonProgress);
    }
    // id holds the lookup that broke out; if only add_email_save_button_progress is missing, the
    // first five checks pass and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
