/*
 * Gives typed access to the views of the activity_home layout. inflate builds the tree and hands
 * the root to bind, which requires a container, a bottom navigation view and an included topbar
 * before calling the private constructor. The constructor also looks up the included layout with
 * id appBar and wraps it in HomeAppBarBinding.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final BottomNavigationView navigationView;

  @NonNull
  public final ToolbarImageScrollBinding topbar;

  /** Read by the screen under this name; looked up when the binding is made. */
  public final HomeAppBarBinding appBar;

  private ActivityHomeBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout container,
      @NonNull BottomNavigationView navigationView, @NonNull ToolbarImageScrollBinding topbar) {
    this.rootView = rootView;
    this.container = container;
    this.navigationView = navigationView;
    this.topbar = topbar;
    // This lookup sits in the constructor, outside the missingId checks in bind, so an absent
    // appBar id is never named by bind's message. What happens then depends on what
    // HomeAppBarBinding.bind does with the result of findViewById.
    this.appBar = HomeAppBarBinding.bind(rootView.findViewById(R.id.appBar));
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only, and false keeps the returned view the layout's own root.
    // Attaching happens below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order written and break out at the first null, leaving id set to that
    // view for the exception.
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      id = R.id.navigationView;
      BottomNavigationView navigationView = rootView.findViewById(R.id.navigationView);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.topbar;
      View topbar = rootView.findViewById(R.id.topbar);
      if (topbar == null) {
        break missingId;
      }
      // This wraps the included topbar, so its own children are resolved by
      // ToolbarImageScrollBinding.bind.
      ToolbarImageScrollBinding binding_topbar = ToolbarImageScrollBinding.bind(topbar);

      // The cast throws ClassCastException if the layout's top element is not a RelativeLayout.
      return new ActivityHomeBinding((RelativeLayout) rootView, container, navigationView,
          binding_topbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
