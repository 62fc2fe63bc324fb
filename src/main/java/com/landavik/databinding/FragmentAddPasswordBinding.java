/*
 * Binds a password-entry fragment layout made of a Material input layout, its edit field, a save
 * Button and a ProgressBar. inflate builds the views and passes the root to bind. bind checks the
 * four ids in a fixed order and either returns a complete instance or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Typed references into R.layout.fragment_add_password.
 */
public final class FragmentAddPasswordBinding implements ViewBinding {
  /**
   * The view handed to bind, cast there to LinearLayout; a layout whose root has another class
   * makes bind throw ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout addPasswordInputLayout;

  @NonNull
  public final TextInputEditText addPasswordInputText;

  @NonNull
  public final Button addPasswordSaveButton;

  @NonNull
  public final ProgressBar addPasswordSaveButtonProgress;

  private FragmentAddPasswordBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout addPasswordInputLayout, @NonNull TextInputEditText addPasswordInputText, @NonNull Button addPasswordSaveButton, @NonNull ProgressBar addPasswordSaveButtonProgress) {
    this.rootView = rootView;
    this.addPasswordInputLayout = addPasswordInputLayout;
    this.addPasswordInputText = addPasswordInputText;
    this.addPasswordSaveButton = addPasswordSaveButton;
    this.addPasswordSaveButtonProgress = addPasswordSaveButtonProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the return value the layout's root instead of parent; the manual addView
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_add_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so at a break id names exactly the view not found;
    // later views are never searched.
    missingId: {
      id = R.id.add_password_input_layout;
      TextInputLayout addPasswordInputLayout = rootView.findViewById(id);
      if (addPasswordInputLayout == null) {
        break missingId;
      }

      id = R.id.add_password_input_text;
      TextInputEditText addPasswordInputText = rootView.findViewById(id);
      if (addPasswordInputText == null) {
        break missingId;
      }

      id = R.id.add_password_save_button;
      Button addPasswordSaveButton = rootView.findViewById(id);
      if (addPasswordSaveButton == null) {
        break missingId;
      }

      // Last required view: with the other three present and this one missing, the exception
      // message names add_password_save_button_progress.
      id = R.id.add_password_save_button_progress;
      ProgressBar addPasswordSaveButtonProgress = rootView.findViewById(id);
      if (addPasswordSaveButtonProgress == null) {
        break missingId;
      }

      return new FragmentAddPasswordBinding((LinearLayout) rootView, addPasswordInputLayout, addPasswordInputText, addPasswordSaveButton, addPasswordSaveButtonProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
