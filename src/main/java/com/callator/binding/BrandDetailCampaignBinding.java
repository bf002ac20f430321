/*
 * Binds the campaign section of a brand detail layout. inflate creates
 * R.layout.brand_detail_campaign, and bind finds the included header, wrapped in
 * SectionHeaderBinding, and the recycler, failing with the first missing id. container is not
 * looked up; it is the root itself.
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

public final class BrandDetailCampaignBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SectionHeaderBinding header;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final LinearLayout container;

  private BrandDetailCampaignBinding(@NonNull LinearLayout rootView,
      @NonNull SectionHeaderBinding header, @NonNull RecyclerView recycler,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.header = header;
    this.recycler = recycler;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrandDetailCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.brand_detail_campaign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrandDetailCampaignBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // The header's own views are bound here, before the recycler is searched, so an error inside
      // the header layout surfaces first.
      SectionHeaderBinding binding_header = SectionHeaderBinding.bind(header);

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      // This is rootView cast again, so getRoot() and container return the same LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      return new BrandDetailCampaignBinding((LinearLayout) rootView, binding_header, recycler,
          container);
    }
    // id is R.id.header or R.id.recycler, whichever search failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
