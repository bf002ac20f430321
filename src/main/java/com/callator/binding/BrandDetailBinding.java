/*
 * Gives the brand detail screen typed references to its scroll container, list, brand section,
 * pull-to-refresh view, timer text and toolbar. inflate creates the layout and bind looks each
 * view up in a fixed order; the first one not found aborts with an exception, so a returned
 * binding never carries a null field. The root must be a RelativeLayout for the final cast to
 * succeed.
 */
package com.callator.binding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.disrupt.callator.R;
import com.callator.util.ui.CustomSwipeToRefresh;

public final class BrandDetailBinding implements ViewBinding {

  private final RelativeLayout rootView;

  public final NestedScrollView nestedScroll;

  public final RecyclerView recycler;

  public final LinearLayout specialBrandsRoot;

  public final CustomSwipeToRefresh swipeRefresh;

  public final AppCompatTextView timer;

  public final Toolbar toolbar;

  private BrandDetailBinding(RelativeLayout rootView, NestedScrollView nestedScroll,
                             RecyclerView recycler, LinearLayout specialBrandsRoot,
                             CustomSwipeToRefresh swipeRefresh, AppCompatTextView timer,
                             Toolbar toolbar) {
    this.rootView = rootView;
    this.nestedScroll = nestedScroll;
    this.recycler = recycler;
    this.specialBrandsRoot = specialBrandsRoot;
    this.swipeRefresh = swipeRefresh;
    this.timer = timer;
    this.toolbar = toolbar;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root gets no parent-derived layout params and is left unattached.
   */
  public static BrandDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BrandDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                           boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_brand_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is nestedScroll, recycler, specialBrandsRoot, swipeRefresh, timer, toolbar; when
   * several are missing the exception names whichever comes first, e.g. with both timer and
   * toolbar absent it reports timer.
   */
  public static BrandDetailBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.nestedScroll;
      NestedScrollView nestedScroll = rootView.findViewById(id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.specialBrandsRoot;
      LinearLayout specialBrandsRoot = rootView.findViewById(id);
      if (specialBrandsRoot == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      // The generic findViewById result is assigned to the custom refresh type, so a view with
      // this id of another class fails with ClassCastException rather than through the missing-id
      // path.
      CustomSwipeToRefresh swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.timer;
      AppCompatTextView timer = rootView.findViewById(id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new BrandDetailBinding((RelativeLayout) rootView, nestedScroll, recycler,
              specialBrandsRoot, swipeRefresh, timer, toolbar);
    }
    // getResourceName returns the package-qualified type/entry name, so the message identifies the
    // exact id resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
