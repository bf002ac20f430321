/*
 * Binds the recycler_profile_connection layout: a LinearLayout with a text view, an included
 * section header and a RecyclerView. bind looks up these views in that order, wraps the header in
 * its own SectionHeaderBinding and throws naming the first missing id. inflate creates the layout
 * and passes it to bind.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class RecyclerProfileConnectionBinding implements ViewBinding {
  private final LinearLayout rootLayout;

  public final AppCompatTextView findFriends;
  public final SectionHeaderBinding header;
  public final RecyclerView recycler;

  private RecyclerProfileConnectionBinding(LinearLayout rootLayout,
                                           AppCompatTextView findFriends,
                                           SectionHeaderBinding header,
                                           RecyclerView recycler
  ) {
    this.rootLayout = rootLayout;
    this.findFriends = findFriends;
    this.header = header;
    this.recycler = recycler;
  }

  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  public static RecyclerProfileConnectionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false lets the parent supply layout params. The view is added only
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.recycler_profile_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerProfileConnectionBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.findFriends;
      AppCompatTextView findFriends = rootView.findViewById(R.id.findFriends);
      if (findFriends != null) {
        id = R.id.header;
        View header = rootView.findViewById(R.id.header);
        if (header != null) {
          SectionHeaderBinding binding_header = SectionHeaderBinding.bind(header);
          id = R.id.recycler;
          RecyclerView recycler = rootView.findViewById(R.id.recycler);
          if (recycler != null) {
            // The root is cast to LinearLayout without a check, so only this layout's root may be
            // passed to bind.
            return new RecyclerProfileConnectionBinding((LinearLayout) rootView, findFriends, binding_header, recycler);
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
