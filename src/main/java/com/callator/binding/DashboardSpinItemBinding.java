/*
 * Exposes a dashboard card's views: background and placeholder images, reward and validity texts,
 * a card container, and a header held as its own SectionHeaderBinding. inflate always creates the
 * card unattached and then binds it. bind resolves the six ids in field order and stops with an
 * exception naming the first one it cannot find, so a constructed instance never holds a null
 * field.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class DashboardSpinItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView bgImage;

  @NonNull
  public final AppCompatTextView cashbackRewardText;

  /**
   * Holds a nested binding, so the header's own views are reached through this object rather than
   * by id from the card root.
   */
  @NonNull
  public final SectionHeaderBinding header;

  @NonNull
  public final LinearLayout layoutCard;

  @NonNull
  public final AppCompatImageView placeHolder;

  @NonNull
  public final AppCompatTextView validTill;

  private DashboardSpinItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView bgImage, @NonNull AppCompatTextView cashbackRewardText,
      @NonNull SectionHeaderBinding header, @NonNull LinearLayout layoutCard,
      @NonNull AppCompatImageView placeHolder, @NonNull AppCompatTextView validTill) {
    this.rootView = rootView;
    this.bgImage = bgImage;
    this.cashbackRewardText = cashbackRewardText;
    this.header = header;
    this.layoutCard = layoutCard;
    this.placeHolder = placeHolder;
    this.validTill = validTill;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardSpinItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The card root is inflated against parent for layout params but never auto-attached. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dashboard_item_spin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardSpinItemBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // Order is bgImage, cashbackRewardText, header, layoutCard, placeHolder, validTill. A card
      // lacking both header and validTill reports header.
      id = R.id.bgImage;
      AppCompatImageView bgImage = rootView.findViewById(id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.cashbackRewardText;
      AppCompatTextView cashbackRewardText = rootView.findViewById(id);
      if (cashbackRewardText == null) {
        break missingId;
      }

      id = R.id.header;
      // Found as a plain View, because only the nested binding decides how to type the header's
      // root.
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // Runs before the remaining three lookups, so a later failure discards an already-built
      // header binding.
      SectionHeaderBinding binding_header = SectionHeaderBinding.bind(header);

      id = R.id.layoutCard;
      LinearLayout layoutCard = rootView.findViewById(id);
      if (layoutCard == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      AppCompatImageView placeHolder = rootView.findViewById(id);
      if (placeHolder == null) {
        break missingId;
      }

      id = R.id.validTill;
      AppCompatTextView validTill = rootView.findViewById(id);
      if (validTill == null) {
        break missingId;
      }

      // The outer root is cast to LinearLayout only here, after all children including the header
      // have been found.
      return new DashboardSpinItemBinding((LinearLayout) rootView, bgImage, cashbackRewardText,
          binding_header, layoutCard, placeHolder, validTill);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
