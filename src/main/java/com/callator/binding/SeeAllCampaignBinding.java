/*
 * Binds the see_all_dashboard_campaign layout: a LinearLayout root with a header include, a
 * pagination include and a RecyclerView of campaigns. bind resolves them by ID in that order,
 * wraps the two includes in their own binding types, and fails on the first absent view.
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

public final class SeeAllCampaignBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView campaigns;

  @NonNull
  public final SectionHeaderBinding header;

  @NonNull
  public final CampaignFilterBinding pagination;

  /**
   * The parameter order header, pagination, campaigns differs from the field declaration order;
   * call sites must follow the parameters.
   */
  private SeeAllCampaignBinding(@NonNull LinearLayout rootView, @NonNull SectionHeaderBinding header,
      @NonNull CampaignFilterBinding pagination, @NonNull RecyclerView campaigns) {
    this.rootView = rootView;
    this.header = header;
    this.pagination = pagination;
    this.campaigns = campaigns;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeeAllCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.see_all_dashboard_campaign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeeAllCampaignBinding bind(@NonNull View rootView) {
    // id holds the current lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      SectionHeaderBinding binding_header = SectionHeaderBinding.bind(header);

      // The field is named pagination, but the view is found under R.id.paginationHeader and bound
      // as a CampaignFilterBinding.
      id = R.id.paginationHeader;
      View pagination = rootView.findViewById(id);
      if (pagination == null) {
        break missingId;
      }
      CampaignFilterBinding binding_pagination = CampaignFilterBinding.bind(pagination);

      // The campaigns field comes from R.id.rvCampaign; this RecyclerView is the last lookup, so
      // it is reported missing only when both includes were found.
      id = R.id.rvCampaign;
      RecyclerView campaigns = (RecyclerView) rootView.findViewById(id);
      if (campaigns == null) {
        break missingId;
      }

      return new SeeAllCampaignBinding((LinearLayout) rootView, binding_header, binding_pagination,
          campaigns);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
