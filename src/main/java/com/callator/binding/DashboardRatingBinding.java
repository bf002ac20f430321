/*
 * Binds the dashboard_item_rating layout, a CardView holding an image, a name, a rating text and a
 * star icon. inflate builds the tree for a given parent, and bind resolves the four children by
 * ID, throwing for the first one absent; the cardView field and getRoot() both return the root
 * card.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class DashboardRatingBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView rating;

  @NonNull
  public final AppCompatImageView star;

  private DashboardRatingBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull AppCompatImageView image, @NonNull AppCompatTextView name,
      @NonNull AppCompatTextView rating, @NonNull AppCompatImageView star) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.image = image;
    this.name = name;
    this.rating = rating;
    this.star = star;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the card itself, not the parent, is returned; addView attaches it only on
    // request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dashboard_item_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardRatingBinding bind(@NonNull View rootView) {
    // id holds the current lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.image;
      AppCompatImageView image = (AppCompatImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = (AppCompatTextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rating;
      AppCompatTextView rating = (AppCompatTextView) rootView.findViewById(id);
      if (rating == null) {
        break missingId;
      }

      // cardView is the root itself, cast rather than looked up, so it needs no ID check; the cast
      // throws ClassCastException if the root is not a CardView, and it leaves id unchanged.
      CardView cardView = (CardView) rootView;

      id = R.id.star;
      AppCompatImageView star = (AppCompatImageView) rootView.findViewById(id);
      if (star == null) {
        break missingId;
      }

      return new DashboardRatingBinding((CardView) rootView, cardView, image, name, rating, star);
    }
    // If only R.id.star is absent, id still holds R.id.star here, because the root cast between
    // the lookups never touched it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
