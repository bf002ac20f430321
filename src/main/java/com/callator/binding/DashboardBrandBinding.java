/*
 * Binds the brand section of the dashboard. inflate creates R.layout.dashboard_brand, and bind
 * resolves two included layouts, a section header and a sorting bar, plus a recycler. Lookups run
 * in the order header, paginationHeader, rvBrand, and the first missing one stops bind with its id
 * in the exception. rootLayout is the root view itself rather than a separate child.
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

public final class DashboardBrandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SectionHeaderBinding header;

  /**
   * A nested binding for the included sorting layout, found under the id paginationHeader.
   */
  @NonNull
  public final SortingBinding paginationHeader;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView rvBrand;

  private DashboardBrandBinding(@NonNull LinearLayout rootView, @NonNull SectionHeaderBinding header,
      @NonNull SortingBinding paginationHeader, @NonNull LinearLayout rootLayout,
      @NonNull RecyclerView rvBrand) {
    this.rootView = rootView;
    this.header = header;
    this.paginationHeader = paginationHeader;
    this.rootLayout = rootLayout;
    this.rvBrand = rvBrand;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dashboard_brand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardBrandBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      SectionHeaderBinding binding_header = SectionHeaderBinding.bind(header);

      id = R.id.paginationHeader;
      View paginationHeader = rootView.findViewById(id);
      if (paginationHeader == null) {
        break missingId;
      }
      SortingBinding binding_paginationHeader = SortingBinding.bind(paginationHeader);

      // Needs no null check because rootView is the view bind was given; it is the same object
      // getRoot() returns. A root of another type fails this cast with a ClassCastException.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.rvBrand;
      RecyclerView rvBrand = rootView.findViewById(id);
      if (rvBrand == null) {
        break missingId;
      }

      return new DashboardBrandBinding((LinearLayout) rootView, binding_header,
          binding_paginationHeader, rootLayout, rvBrand);
    }
    // For example, when rvBrand is missing, both headers have already been bound and id still
    // equals R.id.rvBrand.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
