/*
 * Binds the dashboard_feature_banner layout: a LinearLayout root containing a section header, a
 * page indicator, a BannerViewPager and a separate single-banner image. inflate inflates the
 * layout unattached, optionally adds it to parent, then calls bind. bind checks the four children
 * in order and throws, naming the first one missing. The header child is wrapped in a
 * SectionHeaderBinding, and container is the root itself.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;
import com.callator.ui.view.BannerViewPager;
import com.callator.util.ui.indicator.CirclePageIndicator;

public final class DashboardFeatureBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SectionHeaderBinding header;

  @NonNull
  public final CirclePageIndicator indicators;

  @NonNull
  public final BannerViewPager pager;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatImageView singleBanner;

  private DashboardFeatureBannerBinding(@NonNull LinearLayout rootView,
      @NonNull SectionHeaderBinding header, @NonNull CirclePageIndicator indicators,
      @NonNull BannerViewPager pager, @NonNull LinearLayout container,
      @NonNull AppCompatImageView singleBanner) {
    this.rootView = rootView;
    this.header = header;
    this.indicators = indicators;
    this.pager = pager;
    this.container = container;
    this.singleBanner = singleBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardFeatureBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that bind sees the new root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dashboard_feature_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardFeatureBannerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      View header = rootView.findViewById(R.id.header);
      if (header == null) {
        id = R.id.header;
        break missingId;
      }
      // The header is wrapped right after it is found, so SectionHeaderBinding.bind runs even if a
      // later child turns out to be missing.
      SectionHeaderBinding binding_header = SectionHeaderBinding.bind(header);
      CirclePageIndicator indicators = rootView.findViewById(R.id.indicators);
      if (indicators == null) {
        id = R.id.indicators;
        break missingId;
      }
      BannerViewPager pager = rootView.findViewById(R.id.pager);
      if (pager == null) {
        id = R.id.pager;
        break missingId;
      }

      // The root cast happens before the singleBanner lookup. A root that is not a LinearLayout
      // therefore throws ClassCastException here, even when singleBanner is also missing, instead
      // of the missing-view error.
      LinearLayout container = (LinearLayout) rootView;

      AppCompatImageView singleBanner = rootView.findViewById(R.id.singleBanner);
      if (singleBanner == null) {
        id = R.id.singleBanner;
        break missingId;
      }
      return new DashboardFeatureBannerBinding((LinearLayout) rootView, binding_header, indicators,
          pager, container, singleBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
