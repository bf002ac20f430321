/*
 * Maps activity_outlet_detail to typed fields: a toolbar, a location container with its text, a
 * swipe-refresh container, a nested scroll view and a list. Every field is a plain view, so bind
 * does six direct lookups and no nested binding calls. Any null lookup ends in a
 * NullPointerException naming that id.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

/**
 * View binding for activity_outlet_detail. Every view is required; bind fails on the first one absent.
 */
public final class ActivityOutletDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The toolbar is held directly as an androidx Toolbar widget, not through a toolbar include
   * binding.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout locationContainer;

  @NonNull
  public final AppCompatTextView locationText;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final RecyclerView recycler;

  private ActivityOutletDetailBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull LinearLayout locationContainer,
      @NonNull AppCompatTextView locationText,
      @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull NestedScrollView nestedScroll,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.locationContainer = locationContainer;
    this.locationText = locationText;
    this.swipeRefresh = swipeRefresh;
    this.nestedScroll = nestedScroll;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOutletDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOutletDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_outlet_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOutletDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks to the throw. id keeps its value, so the message names the absent
    // view.
    missingId: {
      id = R.id.toolbar;
      // Cast to androidx Toolbar on assignment. A framework Toolbar or any other class under this
      // id throws ClassCastException.
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.locationContainer;
      LinearLayout locationContainer = rootView.findViewById(id);
      if (locationContainer == null) {
        break missingId;
      }

      id = R.id.locationText;
      AppCompatTextView locationText = rootView.findViewById(id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.nestedScroll;
      // nestedScroll and recycler are separate lookups; bind does not check that one sits inside
      // the other.
      NestedScrollView nestedScroll = rootView.findViewById(id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to pass.
      return new ActivityOutletDetailBinding((LinearLayout) rootView, toolbar, locationContainer,
          locationText, swipeRefresh, nestedScroll, recycler);
    }
    // Example: if locationText is absent, the first two lookups pass and the message carries the
    // locationText resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
