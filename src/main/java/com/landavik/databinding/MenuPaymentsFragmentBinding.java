/*
 * Binds R.layout.menu_payments_fragment: a FrameLayout root with a SwipeRefreshLayout, a
 * RecyclerView and a ProgressBar, looked up once and kept as final typed fields. inflate creates
 * the view tree and forwards its root to bind. bind either returns a complete binding or throws
 * when any of the three views is absent.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Typed references into R.layout.menu_payments_fragment.
 */
public final class MenuPaymentsFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwipeRefreshLayout menuPaymentsRefresh;

  @NonNull
  public final RecyclerView menuPaymentsList;

  @NonNull
  public final ProgressBar menuPaymentsLoader;

  private MenuPaymentsFragmentBinding(@NonNull FrameLayout rootView, @NonNull SwipeRefreshLayout menuPaymentsRefresh, @NonNull RecyclerView menuPaymentsList, @NonNull ProgressBar menuPaymentsLoader) {
    this.rootView = rootView;
    this.menuPaymentsRefresh = menuPaymentsRefresh;
    this.menuPaymentsList = menuPaymentsList;
    this.menuPaymentsLoader = menuPaymentsLoader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuPaymentsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuPaymentsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only shapes the layout params. addView does the attach
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.menu_payments_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuPaymentsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run refresh, list, loader in that order and stop at the first null. id then still
    // holds that view's ID for the error message below.
    missingId: {
      id = R.id.menu_payments_refresh;
      SwipeRefreshLayout menuPaymentsRefresh = rootView.findViewById(id);
      if (menuPaymentsRefresh == null) {
        break missingId;
      }

      id = R.id.menu_payments_list;
      RecyclerView menuPaymentsList = rootView.findViewById(id);
      if (menuPaymentsList == null) {
        break missingId;
      }

      id = R.id.menu_payments_loader;
      ProgressBar menuPaymentsLoader = rootView.findViewById(id);
      if (menuPaymentsLoader == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a root of another type throws ClassCastException here
      // rather than the missing-view NullPointerException.
      return new MenuPaymentsFragmentBinding((FrameLayout) rootView, menuPaymentsRefresh, menuPaymentsList, menuPaymentsLoader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
