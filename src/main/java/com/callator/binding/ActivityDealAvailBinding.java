/*
 * Wraps the views of the activity_deal_avail layout so callers get typed references instead of
 * repeated lookups. A caller either inflates the layout through one of the inflate methods, both
 * of which end in bind, or passes an already inflated root straight to bind. bind looks up each
 * required id in a fixed order and turns each included sub-layout into its own binding object. It
 * builds the instance only after every lookup succeeds; otherwise it throws, naming the first id
 * that was absent. The resulting object holds final references and does not query the view tree
 * again.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

/**
 * View binding for activity_deal_avail. Every view is required; bind fails on the first one absent.
 */
public final class ActivityDealAvailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the passed root to RelativeLayout, so a
   * root of any other type throws ClassCastException after all lookups have passed.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Binding for the included toolbar layout. It is built from the view found under the header id,
   * not stored as that raw view.
   */
  @NonNull
  public final LayoutToolbarFontScrollBinding header;

  @NonNull
  public final DealBrandHeaderBinding brandHeader;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final OrderDetailBinding orderDetail;

  @NonNull
  public final RecyclerView orderList;

  @NonNull
  public final AppCompatTextView likeCount;

  @NonNull
  public final AppCompatTextView dislikeCount;

  @NonNull
  public final AppCompatImageView locationImage;

  @NonNull
  public final LinearLayout locationLayout;

  @NonNull
  public final LinearLayout nearbyLayout;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final View footerSpacing;

  @NonNull
  public final VideoView dealConsumedVideo;

  /**
   * Private, so instances come only from bind, which has already found every argument non-null
   * before calling it.
   */
  private ActivityDealAvailBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutToolbarFontScrollBinding header,
      @NonNull DealBrandHeaderBinding brandHeader,
      @NonNull LinearLayout mainLayout,
      @NonNull OrderDetailBinding orderDetail,
      @NonNull RecyclerView orderList,
      @NonNull AppCompatTextView likeCount,
      @NonNull AppCompatTextView dislikeCount,
      @NonNull AppCompatImageView locationImage,
      @NonNull LinearLayout locationLayout,
      @NonNull LinearLayout nearbyLayout,
      @NonNull AppCompatTextView footerText,
      @NonNull View footerSpacing,
      @NonNull VideoView dealConsumedVideo) {
    this.rootView = rootView;
    this.header = header;
    this.brandHeader = brandHeader;
    this.mainLayout = mainLayout;
    this.orderDetail = orderDetail;
    this.orderList = orderList;
    this.likeCount = likeCount;
    this.dislikeCount = dislikeCount;
    this.locationImage = locationImage;
    this.locationLayout = locationLayout;
    this.nearbyLayout = nearbyLayout;
    this.footerText = footerText;
    this.footerSpacing = footerSpacing;
    this.dealConsumedVideo = dealConsumedVideo;
  }

  /**
   * Returns the same root that bind received, typed as the RelativeLayout it was cast to.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityDealAvailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDealAvailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view. Attaching is done by hand below, so the returned root is always the
    // layout's own root, not the parent.
    View root = inflater.inflate(R.layout.activity_deal_avail, parent, false);
    if (attachToParent) {
      // parent is nullable in the signature, but with attachToParent true a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    // If the layout drops any of the listed ids, this call throws even though inflation itself
    // succeeded.
    return bind(root);
  }

  @NonNull
  public static ActivityDealAvailBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. After a break it still names the view that was not
    // found, which the error message below relies on.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor and falling
    // through to the throw. The order of lookups decides which id is reported when several are
    // absent.
    missingId: {
      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // The nested binding is built right away, so its own lookups run before any later id here is
      // tried.
      LayoutToolbarFontScrollBinding binding_header = LayoutToolbarFontScrollBinding.bind(header);

      id = R.id.brandHeader;
      View brandHeader = rootView.findViewById(id);
      if (brandHeader == null) {
        break missingId;
      }
      DealBrandHeaderBinding binding_brandHeader = DealBrandHeaderBinding.bind(brandHeader);

      id = R.id.mainLayout;
      // findViewById searches the root and its descendants and casts to the declared type. A view
      // with this id but a different class throws ClassCastException rather than the missing-view
      // error.
      LinearLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.orderDetail;
      View orderDetail = rootView.findViewById(id);
      if (orderDetail == null) {
        break missingId;
      }
      OrderDetailBinding binding_orderDetail = OrderDetailBinding.bind(orderDetail);

      id = R.id.orderList;
      RecyclerView orderList = rootView.findViewById(id);
      if (orderList == null) {
        break missingId;
      }

      id = R.id.likeCount;
      AppCompatTextView likeCount = rootView.findViewById(id);
      if (likeCount == null) {
        break missingId;
      }

      id = R.id.dislikeCount;
      AppCompatTextView dislikeCount = rootView.findViewById(id);
      if (dislikeCount == null) {
        break missingId;
      }

      id = R.id.locationImage;
      AppCompatImageView locationImage = rootView.findViewById(id);
      if (locationImage == null) {
        break missingId;
      }

      id = R.id.locationLayout;
      LinearLayout locationLayout = rootView.findViewById(id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.nearbyLayout;
      LinearLayout nearbyLayout = rootView.findViewById(id);
      if (nearbyLayout == null) {
        break missingId;
      }

      id = R.id.footerText;
      AppCompatTextView footerText = rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.footerSpacing;
      View footerSpacing = rootView.findViewById(id);
      if (footerSpacing == null) {
        break missingId;
      }

      id = R.id.dealConsumedVideo;
      // Last lookup; only after it succeeds is the instance built.
      VideoView dealConsumedVideo = rootView.findViewById(id);
      if (dealConsumedVideo == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups have succeeded. The three nested bindings are
      // passed in, not their raw views.
      return new ActivityDealAvailBinding((RelativeLayout) rootView, binding_header,
          binding_brandHeader, mainLayout, binding_orderDetail, orderList, likeCount, dislikeCount,
          locationImage, locationLayout, nearbyLayout, footerText, footerSpacing,
          dealConsumedVideo);
    }
    // Turns the numeric id into its full resource name for the message. For example, a missing
    // footerText gives a name ending in id/footerText.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that catch failures from bind must catch NullPointerException; the message carries
    // the resource name from the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
