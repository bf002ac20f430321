/*
 * Binds the views of activity_all_categories into final fields by id and wraps the two included
 * layouts in their own binding classes. inflate inflates without attaching, optionally adds the
 * root to the parent, and hands the root to bind. bind looks up each id in turn and either builds
 * the binding or throws, naming the first id it could not find.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

/**
 * View binding for activity_all_categories. Every view is required; bind fails on the first one absent.
 */
public final class ActivityAllCategoriesBinding implements ViewBinding {
  /**
   * This is the root the layout was inflated to. bind casts it to LinearLayout, so a layout with a
   * different root type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutToolbarFontScrollBinding toolbarBinding;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EmptyStateBinding emptyStateBinding;

  private ActivityAllCategoriesBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutToolbarFontScrollBinding toolbarBinding,
      @NonNull RecyclerView recyclerView,
      @NonNull EmptyStateBinding emptyStateBinding) {
    this.rootView = rootView;
    this.toolbarBinding = toolbarBinding;
    this.recyclerView = recyclerView;
    this.emptyStateBinding = emptyStateBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root, which bind needs, rather
    // than the parent; any attaching happens in the step after. The one-argument overload passes a
    // null parent and false, so it never reaches addView.
    View root = inflater.inflate(R.layout.activity_all_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllCategoriesBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed. For
    // example, if the list is absent, id is left at R.id.recyclerView and the exception names that
    // resource.
    missingId: {
      id = R.id.toolbarBinding;
      View toolbarBinding = rootView.findViewById(id);
      if (toolbarBinding == null) {
        break missingId;
      }
      // The include's id finds the root of the included layout, and that root is handed to the
      // nested binding's own bind.
      LayoutToolbarFontScrollBinding binding_toolbarBinding = LayoutToolbarFontScrollBinding.bind(toolbarBinding);

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.emptyStateBinding;
      View emptyStateBinding = rootView.findViewById(id);
      if (emptyStateBinding == null) {
        break missingId;
      }
      EmptyStateBinding binding_emptyStateBinding = EmptyStateBinding.bind(emptyStateBinding);

      return new ActivityAllCategoriesBinding((LinearLayout) rootView, binding_toolbarBinding,
          recyclerView, binding_emptyStateBinding);
    }
    // This line is reached only through a break. getResourceName turns the integer id back into a
    // readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
