/*
 * Holds typed views for activity_notification: a toolbar include, a swipe-refresh container, a
 * list, a loader include and an empty-state include. Both inflate paths end in bind, which looks
 * up five ids in order and builds the instance only after all succeed. Otherwise the first missing
 * id is turned into a NullPointerException message.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

/**
 * View binding for activity_notification. Every view is required; bind fails on the first one absent.
 */
public final class ActivityNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutToolbarFontScrollBinding toolbarBinding;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Loader include found under the content id and wrapped by LoaderBinding, so the field name
   * differs from the include's type.
   */
  @NonNull
  public final LoaderBinding content;

  @NonNull
  public final EmptyStateBinding emptyState;

  private ActivityNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutToolbarFontScrollBinding toolbarBinding,
      @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull RecyclerView recyclerView,
      @NonNull LoaderBinding content,
      @NonNull EmptyStateBinding emptyState) {
    this.rootView = rootView;
    this.toolbarBinding = toolbarBinding;
    this.swipeRefresh = swipeRefresh;
    this.recyclerView = recyclerView;
    this.content = content;
    this.emptyState = emptyState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done explicitly below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup skip to the throw, with id still set to the missing view.
    missingId: {
      id = R.id.toolbarBinding;
      View toolbarBinding = rootView.findViewById(id);
      if (toolbarBinding == null) {
        break missingId;
      }
      // The toolbar include is bound at once, before later ids are checked.
      LayoutToolbarFontScrollBinding binding_toolbarBinding = LayoutToolbarFontScrollBinding.bind(toolbarBinding);

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.content;
      View content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }
      // LoaderBinding.bind runs against whatever view has the content id.
      LoaderBinding binding_content = LoaderBinding.bind(content);

      id = R.id.emptyState;
      View emptyState = rootView.findViewById(id);
      if (emptyState == null) {
        break missingId;
      }
      EmptyStateBinding binding_emptyState = EmptyStateBinding.bind(emptyState);

      // The root must be a LinearLayout; another root type fails this cast after all lookups
      // succeed.
      return new ActivityNotificationBinding((LinearLayout) rootView, binding_toolbarBinding,
          swipeRefresh, recyclerView, binding_content, binding_emptyState);
    }
    // Resolves the id to its resource name, so the message identifies the view rather than a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
