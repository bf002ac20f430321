/*
 * Holds typed references to the views of activity_deal_detail: a toolbar include, a swipe-refresh
 * container, a list, a button and a loading include. Both inflate methods end in bind, which looks
 * up each id in order and wraps the two includes in their own bindings. It builds the instance
 * only when all five lookups succeed; otherwise it reports the first absent id in a
 * NullPointerException.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

/**
 * View binding for activity_deal_detail. Every view is required; bind fails on the first one absent.
 */
public final class ActivityDealDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Binding of the include found under the outlet id. Its type is LayoutToolbarFontScrollBinding
   * even though the id name differs, so that binding's bind runs against whatever view carries
   * this id.
   */
  @NonNull
  public final LayoutToolbarFontScrollBinding outlet;

  @NonNull
  public final SwipeRefreshLayout refreshDeal;

  @NonNull
  public final RecyclerView pobList;

  @NonNull
  public final AppCompatButton continueWithDealBtn;

  @NonNull
  public final LoadingIndicatorBinding progressLayout;

  private ActivityDealDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutToolbarFontScrollBinding outlet,
      @NonNull SwipeRefreshLayout refreshDeal,
      @NonNull RecyclerView pobList,
      @NonNull AppCompatButton continueWithDealBtn,
      @NonNull LoadingIndicatorBinding progressLayout) {
    this.rootView = rootView;
    this.outlet = outlet;
    this.refreshDeal = refreshDeal;
    this.pobList = pobList;
    this.continueWithDealBtn = continueWithDealBtn;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDealDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDealDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here. With attachToParent true, a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.activity_deal_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDealDetailBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves id set to the missing view's id and breaks to the throw below,
    // skipping construction entirely.
    missingId: {
      id = R.id.outlet;
      View outlet = rootView.findViewById(id);
      if (outlet == null) {
        break missingId;
      }
      LayoutToolbarFontScrollBinding binding_outlet = LayoutToolbarFontScrollBinding.bind(outlet);

      id = R.id.refreshDeal;
      SwipeRefreshLayout refreshDeal = rootView.findViewById(id);
      if (refreshDeal == null) {
        break missingId;
      }

      id = R.id.pobList;
      RecyclerView pobList = rootView.findViewById(id);
      if (pobList == null) {
        break missingId;
      }

      id = R.id.continueWithDealBtn;
      AppCompatButton continueWithDealBtn = rootView.findViewById(id);
      if (continueWithDealBtn == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      View progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }
      // Bound last, so a failure inside the loading include shows up only after the other four
      // views are found.
      LoadingIndicatorBinding binding_progressLayout = LoadingIndicatorBinding.bind(progressLayout);

      // The cast requires the layout root to be a RelativeLayout. Calling bind on another view
      // type fails here after all lookups pass.
      return new ActivityDealDetailBinding((RelativeLayout) rootView, binding_outlet, refreshDeal,
          pobList, continueWithDealBtn, binding_progressLayout);
    }
    // Example: if pobList were absent, id would still hold R.id.pobList and the message would end
    // with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
