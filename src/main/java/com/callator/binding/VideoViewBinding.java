/*
 * Binds a video screen with a RelativeLayout root holding a close image, a Lottie loading
 * animation and an ExoPlayer PlayerView. inflate builds the root, attaches it only when asked, and
 * delegates to bind. bind resolves the three children in order and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.disrupt.callator.R;
import com.google.android.exoplayer2.ui.PlayerView;

public final class VideoViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final LottieAnimationView loading;

  /**
   * Only the view is looked up here. Any player must be created and attached to it by the caller.
   */
  @NonNull
  public final PlayerView videoView;

  private VideoViewBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView close,
      @NonNull LottieAnimationView loading, @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.close = close;
    this.loading = loading;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach give a standalone root suited to use as activity content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation. If attachToParent is true it must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.activity_video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoViewBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // Order is close, loading, videoView. With loading and videoView both missing, the message
      // names loading.
      id = R.id.close;
      AppCompatImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.loading;
      LottieAnimationView loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.videoView;
      PlayerView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all three children are found, so a wrong
      // root type shows up as ClassCastException.
      return new VideoViewBinding((RelativeLayout) rootView, close, loading, videoView);
    }
    // id holds whichever of the three lookups returned null, and getResourceName turns it into a
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
