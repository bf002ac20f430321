/*
 * Binds the dashboard_welcome_video_large_card layout, three text views and one image under a
 * LinearLayout root, to typed fields. inflate creates the view tree and hands it to bind. bind
 * checks message, subtitle, title and videoImage in that order and constructs the object only when
 * all four exist. Otherwise it throws, naming the first missing id.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class DashboardWelcomeVideoLargeCardBinding implements ViewBinding {
  /**
   * Outer view returned by getRoot; bind casts the passed view to LinearLayout.
   */
  private final LinearLayout rootView;

  public final AppCompatTextView message;

  public final AppCompatTextView subtitle;

  public final AppCompatTextView title;

  public final AppCompatImageView videoImage;

  private DashboardWelcomeVideoLargeCardBinding(LinearLayout rootView, AppCompatTextView message,
      AppCompatTextView subtitle, AppCompatTextView title, AppCompatImageView videoImage) {
    this.rootView = rootView;
    this.message = message;
    this.subtitle = subtitle;
    this.title = title;
    this.videoImage = videoImage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup records its id in i before searching, so a null result leaves i on the failing id.
   * Example: if message, subtitle and title exist but videoImage does not, the exception names
   * R.id.videoImage.
   */
  public static DashboardWelcomeVideoLargeCardBinding bind(View rootView) {
    int i;
    i = R.id.message;
    AppCompatTextView message = (AppCompatTextView) rootView.findViewById(i);
    if (message != null) {
      i = com.disrupt.callator.R.id.subtitle;
      AppCompatTextView subtitle = (AppCompatTextView) rootView.findViewById(i);
      if (subtitle != null) {
        i = R.id.title;
        AppCompatTextView title = (AppCompatTextView) rootView.findViewById(i);
        if (title != null) {
          i = com.disrupt.callator.R.id.videoImage;
          AppCompatImageView videoImage = (AppCompatImageView) rootView.findViewById(i);
          if (videoImage != null) {
            // All four children were found; the cast needs the layout root to be a LinearLayout.
            return new DashboardWelcomeVideoLargeCardBinding((LinearLayout) rootView, message, subtitle, title, videoImage);
          }
        }
      }
    }
    // Reached after any null lookup; getResourceName turns i into a readable id name.
    String missingId = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static DashboardWelcomeVideoLargeCardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false gives the view parent's layout parameters. It is
    // added below only when requested, so parent must be non-null in that case.
    View root = inflater.inflate(com.disrupt.callator.R.layout.dashboard_welcome_video_large_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
