/*
 * Binds a profile row that shows a location. inflate creates R.layout.profile_item_location, and
 * bind finds its text view, failing with a NullPointerException that names the id if it is absent.
 * container is the root itself, not a separate child.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class ProfileItemLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView location;

  @NonNull
  public final LinearLayout container;

  private ProfileItemLocationBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView location, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.location = location;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileItemLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the view is added to it below when attachToParent is
    // true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.profile_item_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileItemLocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.location;
      AppCompatTextView location = rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }

      // Same object as rootView, so getRoot() and container return one LinearLayout. A root of
      // another type fails here with a ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      return new ProfileItemLocationBinding((LinearLayout) rootView, location, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
