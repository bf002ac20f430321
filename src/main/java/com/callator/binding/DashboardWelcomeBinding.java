/*
 * Binds the dashboard_welcome layout: a LinearLayout with an included section header above a
 * RecyclerView with id recycler. inflate inflates the layout detached, optionally adds it to the
 * parent, and then calls bind. bind finds headerSection, wraps it in a SectionHeaderBinding, finds
 * recycler, and throws a NullPointerException carrying the resource name of the first id that
 * returned null.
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

public final class DashboardWelcomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SectionHeaderBinding headerSection;

  @NonNull
  public final RecyclerView recycler;

  private DashboardWelcomeBinding(@NonNull LinearLayout rootView,
      @NonNull SectionHeaderBinding headerSection, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.headerSection = headerSection;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back from inflate unattached; addView then places it in parent, which must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dashboard_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardWelcomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.headerSection;
      // Found as a plain View because it is the root of an included layout;
      // SectionHeaderBinding.bind resolves its children.
      View headerSection = rootView.findViewById(id);
      if (headerSection == null) {
        break missingId;
      }
      SectionHeaderBinding binding_headerSection = SectionHeaderBinding.bind(headerSection);

      id = R.id.recycler;
      // Checked after the header is wrapped, so a missing header is always reported before a
      // missing recycler.
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      return new DashboardWelcomeBinding((LinearLayout) rootView, binding_headerSection,
          recycler);
    }
    // The id variable still holds the failing id, because each lookup assigns it just before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
