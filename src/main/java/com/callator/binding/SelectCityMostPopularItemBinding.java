/*
 * Gives typed access to the select_city_most_popular_item layout: an image and a text view under a
 * LinearLayout root. inflate builds the tree and calls bind, which requires both views before
 * creating the binding. A missing view raises a NullPointerException naming its id.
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

public final class SelectCityMostPopularItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView cityImage;

  @NonNull
  public final AppCompatTextView cityName;

  private SelectCityMostPopularItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView cityImage, @NonNull AppCompatTextView cityName) {
    this.rootView = rootView;
    this.cityImage = cityImage;
    this.cityName = cityName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectCityMostPopularItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params, so it returns the item's own root.
    // Attaching, if asked for, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.select_city_most_popular_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectCityMostPopularItemBinding bind(@NonNull View rootView) {
    int id;
    // cityImage is checked before cityName, so if both are absent the message names cityImage.
    missingId: {
      id = R.id.cityImage;
      AppCompatImageView cityImage = rootView.findViewById(R.id.cityImage);
      if (cityImage == null) {
        break missingId;
      }

      id = R.id.cityName;
      AppCompatTextView cityName = rootView.findViewById(R.id.cityName);
      if (cityName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the item's top element is not a LinearLayout.
      return new SelectCityMostPopularItemBinding((LinearLayout) rootView, cityImage, cityName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
