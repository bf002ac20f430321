/*
 * Gives typed access to the views of the campaign_pagination layout. It looks up the same fourteen
 * child ids and view types as CampaignDashboardBinding, so code written against one binding's
 * fields reads the other's the same way. inflate creates the layout and passes its root to bind.
 * bind checks each id in turn and either returns a binding holding every view or throws naming the
 * first id it could not find. All fields are final and set once in the private constructor.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class CampaignPaginationBinding implements ViewBinding {
  /**
   * Top CoordinatorLayout of campaign_pagination, returned by getRoot; the public fields below are
   * all found beneath it.
   */
  private final CoordinatorLayout rootView;

  public final AppCompatButton btnGetCashback;

  public final LinearLayout cashbackLayout;

  public final AppCompatTextView currentCashback;

  public final AppCompatTextView days;

  public final AppCompatTextView hours;

  public final AppCompatImageView image;

  public final AppCompatTextView mints;

  public final AppCompatTextView previousCashback;

  public final LinearLayout previousCashbackRoot;

  public final CardView rootCard;

  public final AppCompatImageView share;

  public final AppCompatTextView subTitle;

  public final LinearLayout timerRoot;

  public final AppCompatTextView title;

  /**
   * Only bind calls this, after confirming every view is present, so each field is non-null for
   * the life of the binding.
   */
  private CampaignPaginationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatButton btnGetCashback, @NonNull LinearLayout cashbackLayout,
      @NonNull AppCompatTextView currentCashback, @NonNull AppCompatTextView days,
      @NonNull AppCompatTextView hours, @NonNull AppCompatImageView image,
      @NonNull AppCompatTextView mints, @NonNull AppCompatTextView previousCashback,
      @NonNull LinearLayout previousCashbackRoot, @NonNull CardView rootCard,
      @NonNull AppCompatImageView share, @NonNull AppCompatTextView subTitle,
      @NonNull LinearLayout timerRoot, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.btnGetCashback = btnGetCashback;
    this.cashbackLayout = cashbackLayout;
    this.currentCashback = currentCashback;
    this.days = days;
    this.hours = hours;
    this.image = image;
    this.mints = mints;
    this.previousCashback = previousCashback;
    this.previousCashbackRoot = previousCashbackRoot;
    this.rootCard = rootCard;
    this.share = share;
    this.subTitle = subTitle;
    this.timerRoot = timerRoot;
    this.title = title;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampaignPaginationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not forwarded to the inflater: with true it would return
    // parent, not the inflated root, and bind would look for the ids on the wrong view.
    View root = inflater.inflate(R.layout.campaign_pagination, parent, false);
    // parent must be non-null whenever attachToParent is true; addView on a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampaignPaginationBinding bind(@NonNull View rootView) {
    // When the block is left early, id holds the view that was not found.
    int id;
    // Each step stores the id before the lookup, so a break leaves id pointing at the first view
    // that was null. Later views are not searched; for example, a layout missing only share and
    // timerRoot reports share.
    missingId: {
      id = R.id.btnGetCashback;
      AppCompatButton btnGetCashback = rootView.findViewById(id);
      if (btnGetCashback == null) {
        break missingId;
      }

      id = R.id.cashbackLayout;
      LinearLayout cashbackLayout = rootView.findViewById(id);
      if (cashbackLayout == null) {
        break missingId;
      }

      id = R.id.currentCashback;
      AppCompatTextView currentCashback = rootView.findViewById(id);
      if (currentCashback == null) {
        break missingId;
      }

      id = R.id.days;
      AppCompatTextView days = rootView.findViewById(id);
      if (days == null) {
        break missingId;
      }

      id = R.id.hours;
      AppCompatTextView hours = rootView.findViewById(id);
      if (hours == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.mints;
      AppCompatTextView mints = rootView.findViewById(id);
      if (mints == null) {
        break missingId;
      }

      id = R.id.previousCashback;
      AppCompatTextView previousCashback = rootView.findViewById(id);
      if (previousCashback == null) {
        break missingId;
      }

      id = R.id.previousCashbackRoot;
      LinearLayout previousCashbackRoot = rootView.findViewById(id);
      if (previousCashbackRoot == null) {
        break missingId;
      }

      id = R.id.rootCard;
      CardView rootCard = rootView.findViewById(id);
      if (rootCard == null) {
        break missingId;
      }

      id = R.id.share;
      AppCompatImageView share = rootView.findViewById(id);
      if (share == null) {
        break missingId;
      }

      id = R.id.subTitle;
      AppCompatTextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.timerRoot;
      LinearLayout timerRoot = rootView.findViewById(id);
      if (timerRoot == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Only reached after every required lookup returned a view. The cast fails with
      // ClassCastException when the root is not a CoordinatorLayout.
      return new CampaignPaginationBinding((CoordinatorLayout) rootView, btnGetCashback,
          cashbackLayout, currentCashback, days, hours, image, mints, previousCashback,
          previousCashbackRoot, rootCard, share, subTitle, timerRoot, title);
    }
    // The numeric id is turned into its resource name purely for the error text. The exception
    // means callers either get a complete binding or none at all.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
