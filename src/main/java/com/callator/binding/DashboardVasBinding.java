/*
 * Binds the dashboard_vas layout, a LinearLayout holding an included section header and the
 * RecyclerView with id rv_store. The header is found as a plain View and wrapped by
 * SectionHeaderBinding.bind, so its children are reached through that nested binding. inflate
 * builds the tree detached, attaches it if asked, and passes the root to bind. bind checks
 * headerSection and then rv_store, and throws on the first one missing.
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

public final class DashboardVasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SectionHeaderBinding headerSection;

  @NonNull
  public final RecyclerView storeRecycler;

  private DashboardVasBinding(@NonNull LinearLayout rootView,
      @NonNull SectionHeaderBinding headerSection, @NonNull RecyclerView storeRecycler) {
    this.rootView = rootView;
    this.headerSection = headerSection;
    this.storeRecycler = storeRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardVasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the layout's root is returned; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dashboard_vas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardVasBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.headerSection;
      // The included layout's root is looked up as a generic View, because only its binding class
      // knows what is inside it.
      View headerSection = rootView.findViewById(id);
      if (headerSection == null) {
        break missingId;
      }
      // The nested binding is built before rv_store is checked, so any failure inside
      // SectionHeaderBinding.bind happens first.
      SectionHeaderBinding binding_headerSection = SectionHeaderBinding.bind(headerSection);

      id = R.id.rv_store;
      RecyclerView storeRecycler = rootView.findViewById(id);
      if (storeRecycler == null) {
        break missingId;
      }

      return new DashboardVasBinding((LinearLayout) rootView, binding_headerSection,
          storeRecycler);
    }
    // Only reached after a break. It converts the last id tried into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
