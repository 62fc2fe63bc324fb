/*
 * Binds R.layout.loader_overlay_with_message: a RelativeLayout root, a message TextView, and a
 * nested loader view exposed as its own LoaderViewBinding. bind finds both ids and passes the
 * loader view to LoaderViewBinding.bind before building this binding. A failure inside the nested
 * binding therefore stops the outer one from being built.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

public final class LoaderOverlayWithMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView loadingMessage;

  /**
   * Holds a binding rather than a View; the loader's root is reached through
   * loadingView.getRoot().
   */
  @NonNull
  public final LoaderViewBinding loadingView;

  private LoaderOverlayWithMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView loadingMessage, @NonNull LoaderViewBinding loadingView) {
    this.rootView = rootView;
    this.loadingMessage = loadingMessage;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoaderOverlayWithMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoaderOverlayWithMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loader_overlay_with_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoaderOverlayWithMessageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.loading_message;
      TextView loadingMessage = rootView.findViewById(id);
      if (loadingMessage == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // Runs after the loading_view null check, so the nested bind receives a non-null view. Any
      // exception it throws passes through this method uncaught, not through the missing-id path
      // below.
      LoaderViewBinding binding_loadingView = LoaderViewBinding.bind(loadingView);

      return new LoaderOverlayWithMessageBinding((RelativeLayout) rootView, loadingMessage,
          binding_loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
