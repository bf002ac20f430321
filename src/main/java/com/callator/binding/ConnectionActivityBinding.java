/*
 * Binds a screen layout made of a FrameLayout container, a ViewPager, a TabLayout, and an included
 * toolbar. The toolbar gets its own LayoutToolbarFontScrollBinding instead of a raw view. The
 * one-argument inflate builds a parentless root for use as activity content. The three-argument
 * form and bind follow the same find-by-id, fail-on-first-miss flow as the other bindings.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.disrupt.callator.R;
import com.google.android.material.tabs.TabLayout;

public final class ConnectionActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout tabs;

  /**
   * A nested binding, so callers reach the toolbar's children through topbar rather than through
   * findViewById.
   */
  @NonNull
  public final LayoutToolbarFontScrollBinding topbar;

  private ConnectionActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container, @NonNull ViewPager pager, @NonNull TabLayout tabs,
      @NonNull LayoutToolbarFontScrollBinding topbar) {
    this.rootView = rootView;
    this.container = container;
    this.pager = pager;
    this.tabs = tabs;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent layout params, and false is required because
    // there is nothing to attach to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectionActivityBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.topbar;
      // Looked up as a plain View, because the included layout's root type is decided by the
      // nested binding's bind, not here.
      View topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }
      // Built only after the null check, so the nested bind never receives null from this method.
      LayoutToolbarFontScrollBinding binding_topbar = LayoutToolbarFontScrollBinding.bind(topbar);

      return new ConnectionActivityBinding((LinearLayout) rootView, container, pager, tabs,
          binding_topbar);
    }
    // If container, pager, tabs and topbar are all present, this line is never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
