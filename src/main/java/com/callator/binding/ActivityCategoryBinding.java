/*
 * Binds the views of activity_category into final fields by id: two included layouts wrapped in
 * their own binding classes, a TabLayout and a ViewPager. inflate inflates without attaching,
 * optionally adds the root to the given parent, and passes it to bind. bind resolves the four ids
 * in order and either returns the binding or throws with the name of the first id it could not
 * find.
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

/**
 * View binding for activity_category. Every view is required; bind fails on the first one absent.
 */
public final class ActivityCategoryBinding implements ViewBinding {
  /**
   * This is the view bind was given. It is cast to LinearLayout, so a layout whose root is another
   * type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutToolbarFontScrollBinding toolbarLayout;

  @NonNull
  public final FilterLayoutBinding filterLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private ActivityCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutToolbarFontScrollBinding toolbarLayout,
      @NonNull FilterLayoutBinding filterLayout,
      @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.filterLayout = filterLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the layout's root rather than the parent, which
    // bind needs; attaching is done separately. The one-argument form passes a null parent and
    // false, so addView is never reached from it.
    View root = inflater.inflate(R.layout.activity_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before looking it up, so a break leaves id at the view that was
    // absent. For example, a missing tab strip leaves R.id.tabLayout, and the two included layouts
    // are already bound by then.
    missingId: {
      id = R.id.toolbarLayout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The include's id finds the root of the included toolbar, and its own binding class binds
      // the views beneath it.
      LayoutToolbarFontScrollBinding binding_toolbarLayout = LayoutToolbarFontScrollBinding.bind(toolbarLayout);

      id = R.id.filterLayout;
      View filterLayout = rootView.findViewById(id);
      if (filterLayout == null) {
        break missingId;
      }
      FilterLayoutBinding binding_filterLayout = FilterLayoutBinding.bind(filterLayout);

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The return runs only once all four lookups succeed. The included layouts go in as their
      // binding objects, while the tab strip and pager go in as plain views.
      return new ActivityCategoryBinding((LinearLayout) rootView, binding_toolbarLayout,
          binding_filterLayout, tabLayout, viewPager);
    }
    // Reached only by a break out of the block above; the integer id is turned back into its
    // resource name so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
