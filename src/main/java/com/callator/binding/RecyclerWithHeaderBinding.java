/*
 * Binds a LinearLayout that holds an included section header above a RecyclerView. inflate creates
 * the views without attaching, optionally adds the root to the parent, then calls bind. bind finds
 * the header's root, wraps it in SectionHeaderBinding, then finds the recycler, and returns the
 * holder only when both exist. Otherwise it throws a NullPointerException naming the missing id.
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

public final class RecyclerWithHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SectionHeaderBinding header;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Private, so bind is the only way in, and bind has already checked both views for null.
   */
  private RecyclerWithHeaderBinding(@NonNull LinearLayout rootView, @NonNull SectionHeaderBinding header,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.header = header;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerWithHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_with_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerWithHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and keeps its id for the error message.
    int id;
    missingId: {
      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // Views inside the included header are checked by SectionHeaderBinding.bind, which may throw before
      // the recycler is looked up.
      SectionHeaderBinding binding_header = SectionHeaderBinding.bind(header);

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      return new RecyclerWithHeaderBinding((LinearLayout) rootView, binding_header, recycler);
    }
    // Only reached through break. A header that is present with no recycler gives the recycler
    // id's name, while a problem inside the header's include throws earlier, from
    // SectionHeaderBinding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
