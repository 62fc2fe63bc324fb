/*
 * Binds a fragment layout whose only required child is a login Button under a LinearLayout root;
 * inflate builds the tree and bind finds the button by id.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Typed references to the views of R.layout.fragment_start_account_exist; bind either finds all of them or throws.
 */
public final class FragmentStartAccountExistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child view bind resolves; the constructor is reached only after it is found.
   */
  @NonNull
  public final Button startAccountExistLoginButton;

  private FragmentStartAccountExistBinding(@NonNull LinearLayout rootView, @NonNull Button startAccountExistLoginButton) {
    this.rootView = rootView;
    this.startAccountExistLoginButton = startAccountExistLoginButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStartAccountExistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStartAccountExistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the layout's root rather than parent; the manual addView needs parent
    // to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_start_account_exist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStartAccountExistBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the throw below can only report start_account_exist_login_button, or
    // fail earlier with ClassCastException if that id is on a non-Button view.
    missingId: {
      id = R.id.start_account_exist_login_button;
      Button startAccountExistLoginButton = rootView.findViewById(id);
      if (startAccountExistLoginButton == null) {
        break missingId;
      }

      return new FragmentStartAccountExistBinding((LinearLayout) rootView, startAccountExistLoginButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
