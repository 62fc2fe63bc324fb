/*
 * Wraps the views of R.layout.menu_initial_fragment in one object with typed fields: a FrameLayout
 * root, seven Buttons and a ProgressBar. Callers either inflate the layout through inflate, which
 * hands the new root to bind, or pass an existing root straight to bind. bind resolves each child
 * by ID once, so later code reads fields instead of repeating findViewById. The object holds no
 * state beyond those final references.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Typed references into R.layout.menu_initial_fragment.
 */
public final class MenuInitialFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to FrameLayout, so a root of another type
   * throws ClassCastException there.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button menuProfile;

  @NonNull
  public final Button menuLogin;

  @NonNull
  public final Button menuHistory;

  @NonNull
  public final Button menuPayment;

  @NonNull
  public final Button menuFavorite;

  @NonNull
  public final Button menuFaq;

  @NonNull
  public final Button menuAbout;

  @NonNull
  public final ProgressBar menuLoader;

  private MenuInitialFragmentBinding(@NonNull FrameLayout rootView, @NonNull Button menuProfile, @NonNull Button menuLogin, @NonNull Button menuHistory, @NonNull Button menuPayment, @NonNull Button menuFavorite, @NonNull Button menuFaq, @NonNull Button menuAbout, @NonNull ProgressBar menuLoader) {
    this.rootView = rootView;
    this.menuProfile = menuProfile;
    this.menuLogin = menuLogin;
    this.menuHistory = menuHistory;
    this.menuPayment = menuPayment;
    this.menuFavorite = menuFavorite;
    this.menuFaq = menuFaq;
    this.menuAbout = menuAbout;
    this.menuLoader = menuLoader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuInitialFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout parameters are not resolved against a container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuInitialFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, and parent only supplies layout params. Attaching is
    // done by addView below, so the same root reaches bind in both modes. attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.menu_initial_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuInitialFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID last looked up, so a break out of this block leaves the first missing
    // view's ID in it. For example, if menu_profile is found but menu_login is absent, id is
    // R.id.menu_login and the error names that view.
    missingId: {
      id = R.id.menu_profile;
      Button menuProfile = rootView.findViewById(id);
      if (menuProfile == null) {
        break missingId;
      }

      id = R.id.menu_login;
      Button menuLogin = rootView.findViewById(id);
      if (menuLogin == null) {
        break missingId;
      }

      id = R.id.menu_history;
      Button menuHistory = rootView.findViewById(id);
      if (menuHistory == null) {
        break missingId;
      }

      id = R.id.menu_payment;
      Button menuPayment = rootView.findViewById(id);
      if (menuPayment == null) {
        break missingId;
      }

      id = R.id.menu_favorite;
      Button menuFavorite = rootView.findViewById(id);
      if (menuFavorite == null) {
        break missingId;
      }

      id = R.id.menu_faq;
      Button menuFaq = rootView.findViewById(id);
      if (menuFaq == null) {
        break missingId;
      }

      id = R.id.menu_about;
      Button menuAbout = rootView.findViewById(id);
      if (menuAbout == null) {
        break missingId;
      }

      id = R.id.menu_loader;
      ProgressBar menuLoader = rootView.findViewById(id);
      if (menuLoader == null) {
        break missingId;
      }

      return new MenuInitialFragmentBinding((FrameLayout) rootView, menuProfile, menuLogin, menuHistory, menuPayment, menuFavorite, menuFaq, menuAbout, menuLoader);
    }
    // Reached only by a break. getResourceName turns the numeric id into a name such as
    // com.landavik:id/menu_login for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
