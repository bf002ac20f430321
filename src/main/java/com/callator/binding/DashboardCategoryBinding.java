/*
 * Binds the dashboard_category layout: an included section header and a RecyclerView inside a
 * LinearLayout root. bind requires header and then recycler, throwing with the first id not found.
 * inflate creates the layout and hands it to bind.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class DashboardCategoryBinding implements ViewBinding {
  private final LinearLayout rootLayout;

  public final SectionHeaderBinding header;
  public final RecyclerView recycler;
  /**
   * bind sets this to the root LinearLayout itself, so it and getRoot return one view.
   */
  public final LinearLayout container;

  private DashboardCategoryBinding(LinearLayout rootLayout,
                                   SectionHeaderBinding header,
                                   RecyclerView recycler,
                                   LinearLayout container
  ) {
    this.rootLayout = rootLayout;
    this.header = header;
    this.recycler = recycler;
    this.container = container;
  }

  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  public static DashboardCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dashboard_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DashboardCategoryBinding bind(View rootView) {
    int id;
    missingId: {
      // The header is checked before the recycler. If both are missing, the exception names
      // header, because the search stops at the first failure.
      id = R.id.header;
      View header = rootView.findViewById(R.id.header);
      if (header != null) {
        SectionHeaderBinding binding_header = SectionHeaderBinding.bind(header);
        id = R.id.recycler;
        RecyclerView recycler = rootView.findViewById(R.id.recycler);
        if (recycler != null) {
          // The cast is unchecked, so the root passed to bind must be a LinearLayout.
          LinearLayout container = (LinearLayout) rootView;
          return new DashboardCategoryBinding((LinearLayout) rootView, binding_header, recycler, container);
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
