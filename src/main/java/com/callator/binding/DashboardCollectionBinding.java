/*
 * Binds a section made of an included header and a list under a LinearLayout root. bind first
 * finds the header's root by id and passes it to SectionHeaderBinding.bind, then looks up the
 * RecyclerView by rv_collection. Any missing id stops the search and is reported in a
 * NullPointerException. inflate only creates the views and leaves all checks to bind.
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

public final class DashboardCollectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SectionHeaderBinding header;

  @NonNull
  public final RecyclerView collection;

  private DashboardCollectionBinding(@NonNull LinearLayout rootView,
      @NonNull SectionHeaderBinding header, @NonNull RecyclerView collection) {
    this.rootView = rootView;
    this.header = header;
    this.collection = collection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dashboard_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardCollectionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and keeps its id for the error message.
    int id;
    missingId: {
      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // Views inside the included header are checked by SectionHeaderBinding.bind, which may throw before
      // the list is looked up.
      SectionHeaderBinding binding_header = SectionHeaderBinding.bind(header);

      // The list's id is rv_collection, unlike the field name collection, so when the list is
      // absent the exception names rv_collection.
      id = R.id.rv_collection;
      RecyclerView collection = rootView.findViewById(id);
      if (collection == null) {
        break missingId;
      }

      // Both casts rely on the layout's root being a LinearLayout. Any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new DashboardCollectionBinding((LinearLayout) rootView, binding_header, collection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
