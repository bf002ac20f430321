/*
 * Binds the dashboard_welcome_video_small layout: a RelativeLayout holding a subtitle, a title and
 * a video image. bind looks up the three views in order and throws an exception naming the first
 * ID it cannot find. inflate builds the tree, optionally attaches it, and returns the result of
 * bind.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class WelcomeVideoSmallBinding implements ViewBinding {

    @NonNull
    public final AppCompatTextView subtitle;
    @NonNull
    public final AppCompatTextView title;
    @NonNull
    public final AppCompatImageView videoImage;
    @NonNull
    private final RelativeLayout rootView;

    private WelcomeVideoSmallBinding(@NonNull RelativeLayout rootView
            , @NonNull AppCompatTextView subtitle, @NonNull AppCompatTextView title
            , @NonNull AppCompatImageView videoImage) {
        this.rootView = rootView;
        this.subtitle = subtitle;
        this.title = title;
        this.videoImage = videoImage;
    }

    @NonNull
    public static WelcomeVideoSmallBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // id is set before each lookup so the exception names the failed one. For example, if
            // subtitle is found but title is not, the message names title and videoImage is never
            // looked up.
            id = R.id.subtitle;
            AppCompatTextView subtitle = rootView.findViewById(R.id.subtitle);
            if (subtitle != null) {
                id = R.id.title;
                AppCompatTextView title = rootView.findViewById(R.id.title);
                if (title != null) {
                    id = R.id.videoImage;
                    AppCompatImageView videoImage = rootView.findViewById(R.id.videoImage);
                    if (videoImage != null) {
                        // The outer view must be a RelativeLayout for this cast to succeed.
                        return new WelcomeVideoSmallBinding((RelativeLayout) rootView, subtitle
                                , title, videoImage);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static WelcomeVideoSmallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent
            , boolean attachToParent) {
        // Inflating with false returns the new view itself instead of the parent, so bind receives
        // the card root. The parent still supplies layout parameters.
        View root = inflater.inflate(R.layout.dashboard_welcome_video_small, parent, false);
        if (attachToParent) {
            // A non-null parent is required when attachToParent is true, because it is
            // dereferenced here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
