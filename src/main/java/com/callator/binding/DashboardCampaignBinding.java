/*
 * Binds the campaign section of the dashboard. inflate creates R.layout.dashboard_campaign, and
 * bind finds the included header, wrapped in SectionHeaderBinding, and then the campaign recycler.
 * If either is absent, bind throws a NullPointerException naming the missing id.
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

public final class DashboardCampaignBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SectionHeaderBinding header;

  @NonNull
  public final RecyclerView rvCampaign;

  private DashboardCampaignBinding(@NonNull LinearLayout rootView, @NonNull SectionHeaderBinding header,
      @NonNull RecyclerView rvCampaign) {
    this.rootView = rootView;
    this.header = header;
    this.rvCampaign = rvCampaign;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dashboard_campaign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardCampaignBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // Runs before the recycler lookup, so a failure inside the header layout is reported ahead
      // of a missing rvCampaign.
      SectionHeaderBinding binding_header = SectionHeaderBinding.bind(header);

      id = R.id.rvCampaign;
      RecyclerView rvCampaign = rootView.findViewById(id);
      if (rvCampaign == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type fails this cast with a ClassCastException.
      return new DashboardCampaignBinding((LinearLayout) rootView, binding_header, rvCampaign);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
