/*
 * Binds the activity_invited_friends layout: a LinearLayout root holding a TabLayout, an included
 * toolbar layout and a ViewPager. Each of the three is exposed under two field names that refer to
 * the same object, so either spelling can be read. inflate, with or without a parent, ends in
 * bind, which resolves the views in order and throws naming the first missing id.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.disrupt.callator.R;
import com.google.android.material.tabs.TabLayout;

public final class InvitedFriendsActivityBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TabLayout tabs;
  /** Same view as tabs, under the name the screen reads. */
  public final TabLayout tabLayout;

  public final LayoutToolbarFontScrollBinding topbar;
  /** Same view as topbar, under the name the screen reads. */
  public final LayoutToolbarFontScrollBinding toolbarBinding;

  public final ViewPager viewPager;
  /** Same view as viewPager, under the name the screen reads. */
  public final ViewPager viewpager;

  /**
   * Each alias is copied from the field just assigned, so the two names can never point at
   * different views.
   */
  private InvitedFriendsActivityBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabs,
      @NonNull LayoutToolbarFontScrollBinding topbar, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.tabLayout = this.tabs;
    this.topbar = topbar;
    this.toolbarBinding = this.topbar;
    this.viewPager = viewPager;
    this.viewpager = this.viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvitedFriendsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvitedFriendsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_invited_friends, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvitedFriendsActivityBinding bind(@NonNull View rootView) {
    // When the block is left early, id holds the view that was not found.
    int id;
    // The tabs, topbar and viewpager views are checked in that order, and the first null one ends
    // the search and names the error.
    missingId: {
      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.topbar;
      View topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }
      // topbar is an included layout, so it is wrapped in its own binding before the next lookup.
      // Any failure inside that bind propagates from here.
      LayoutToolbarFontScrollBinding binding_topbar = LayoutToolbarFontScrollBinding.bind(topbar);

      // The resource id is viewpager (lower case p); the field carrying it is viewPager, with
      // viewpager as its alias.
      id = R.id.viewpager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // All three views were found; the cast requires a LinearLayout root.
      return new InvitedFriendsActivityBinding((LinearLayout) rootView, tabs, binding_topbar,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
