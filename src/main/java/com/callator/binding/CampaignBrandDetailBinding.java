/*
 * Gives typed access to the campaign_brand_detail layout, whose top element is a
 * CoordinatorLayout. The single inflate method builds the view tree, attaches it if asked and
 * passes its root to bind. bind resolves ten children by id and calls the private constructor with
 * them. The first child that cannot be found stops bind with a NullPointerException carrying that
 * id's resource name, so a returned instance holds no null views.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class CampaignBrandDetailBinding implements ViewBinding {
  /**
   * This field is typed as CoordinatorLayout, so getRoot returns that type and callers need no
   * cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This button is found under the id btnGetCashback, the same id BrandItemBinding uses for its
   * button.
   */
  @NonNull
  public final AppCompatButton cashbackButton;

  @NonNull
  public final AppCompatTextView days;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final AppCompatTextView hours;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView mints;

  @NonNull
  public final AppCompatTextView percentage;

  /**
   * A CardView child found by the id rootCard; it is not the view getRoot returns.
   */
  @NonNull
  public final CardView rootCard;

  @NonNull
  public final AppCompatImageView share;

  @NonNull
  public final LinearLayout timerRoot;

  private CampaignBrandDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatButton cashbackButton, @NonNull AppCompatTextView days,
      @NonNull FrameLayout frameLayout, @NonNull AppCompatTextView hours,
      @NonNull AppCompatImageView image, @NonNull AppCompatTextView mints,
      @NonNull AppCompatTextView percentage, @NonNull CardView rootCard,
      @NonNull AppCompatImageView share, @NonNull LinearLayout timerRoot) {
    this.rootView = rootView;
    this.cashbackButton = cashbackButton;
    this.days = days;
    this.frameLayout = frameLayout;
    this.hours = hours;
    this.image = image;
    this.mints = mints;
    this.percentage = percentage;
    this.rootCard = rootCard;
    this.share = share;
    this.timerRoot = timerRoot;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampaignBrandDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params that suit it, while false keeps inflate
    // returning the layout's own root. A true attachToParent with a null parent makes addView
    // throw.
    View root = inflater.inflate(R.layout.campaign_brand_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampaignBrandDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each missing view breaks out of this block with id naming it. The order written decides
    // which id is reported when several are absent; with both days and share missing, days is
    // reported.
    missingId: {
      id = R.id.btnGetCashback;
      AppCompatButton cashbackButton = rootView.findViewById(R.id.btnGetCashback);
      if (cashbackButton == null) {
        break missingId;
      }

      id = R.id.days;
      AppCompatTextView days = rootView.findViewById(R.id.days);
      if (days == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = rootView.findViewById(R.id.frameLayout);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.hours;
      AppCompatTextView hours = rootView.findViewById(R.id.hours);
      if (hours == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = rootView.findViewById(R.id.image);
      if (image == null) {
        break missingId;
      }

      id = R.id.mints;
      AppCompatTextView mints = rootView.findViewById(R.id.mints);
      if (mints == null) {
        break missingId;
      }

      id = R.id.percentage;
      AppCompatTextView percentage = rootView.findViewById(R.id.percentage);
      if (percentage == null) {
        break missingId;
      }

      id = R.id.rootCard;
      CardView rootCard = rootView.findViewById(R.id.rootCard);
      if (rootCard == null) {
        break missingId;
      }

      id = R.id.share;
      AppCompatImageView share = rootView.findViewById(R.id.share);
      if (share == null) {
        break missingId;
      }

      id = R.id.timerRoot;
      LinearLayout timerRoot = rootView.findViewById(R.id.timerRoot);
      if (timerRoot == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a CoordinatorLayout. Any other type
      // throws ClassCastException after every lookup has passed.
      return new CampaignBrandDetailBinding((CoordinatorLayout) rootView, cashbackButton, days,
          frameLayout, hours, image, mints, percentage, rootCard, share, timerRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
