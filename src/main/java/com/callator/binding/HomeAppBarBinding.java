/*
 * Wraps the home app bar layout, whose root is a Material AppBarLayout containing a Toolbar, two
 * image views and two text views. inflate creates the view tree without attaching it, adds it to a
 * parent if asked, and passes the root to bind. bind resolves the five children in declaration
 * order and then builds the binding, so every public field refers to a view found under this root.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * View binding for layout_home_app_bar. Every view is required; bind fails on the first one absent.
 */
public final class HomeAppBarBinding implements ViewBinding {
  /**
   * Typed as AppBarLayout rather than LinearLayout, so getRoot returns that type and callers reach
   * AppBarLayout methods without a cast.
   */
  @NonNull
  private final AppBarLayout rootView;

  /**
   * This is the androidx appcompat Toolbar, the type AppCompatActivity.setSupportActionBar
   * accepts, not android.widget.Toolbar.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatImageView profileImage;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  private HomeAppBarBinding(@NonNull AppBarLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull AppCompatImageView backButton,
      @NonNull AppCompatImageView profileImage,
      @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.backButton = backButton;
    this.profileImage = profileImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeAppBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeAppBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_home_app_bar, parent, false);
    // A true attachToParent with a null parent fails at this addView, so callers that attach must
    // supply the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeAppBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search starts with the toolbar; if it is absent, the later four ids are never searched
      // and only the toolbar's id is reported.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.backButton;
      AppCompatImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.profileImage;
      AppCompatImageView profileImage = rootView.findViewById(id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      AppCompatTextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root must be an AppBarLayout; binding any other view type fails here with
      // ClassCastException, after all five lookups have already succeeded.
      return new HomeAppBarBinding((AppBarLayout) rootView, toolbar, backButton, profileImage,
          titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
